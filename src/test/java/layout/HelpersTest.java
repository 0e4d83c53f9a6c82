/*
 * Checks small helpers with hand-built inputs and exact outputs: a dependency graph's sort, a
 * string abbreviator, a descendant-rectangle mapper, a tint filter factory, a dialog's
 * outside-touch listener and the ad view's measuring. The worked numbers in each test record the
 * arithmetic a helper has to keep. Tests that need real views build a Robolectric activity or use
 * the application context.
 */
package layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import dialogs.OutsideTouchListener;
import tint.StringAbbreviator;
import tint.TintHelper;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void theGraphSortsEdgeTargetsFirstAndRefusesCycles() {
        DependencyGraph graph = new DependencyGraph();
        for (String node : new String[]{"a", "b", "c"}) {
            graph.addNode(node);
        }
        // The edges run a to b, b to c and a to c, so c has no outgoing edge and comes first; the
        // sort lists edge targets before their sources.
        graph.addEdge("a", "b");
        graph.addEdge("b", "c");
        graph.addEdge("a", "c");
        assertEquals(Arrays.asList("c", "b", "a"), graph.getSortedNodes());
        // Incoming edges list their sources in insertion order, and a node with none gives null
        // rather than an empty list.
        assertEquals(Arrays.asList("a", "b"), graph.getIncomingEdges("c"));
        assertEquals(Arrays.asList("b", "c"), graph.getOutgoingEdges("a"));
        assertNull(graph.getIncomingEdges("a"));
        assertFalse(graph.hasIncomingEdge("a"));
        // An edge to a node never added is refused with IllegalArgumentException, so addNode has
        // to come first.
        assertThrows(IllegalArgumentException.class, () -> graph.addEdge("a", "d"));

        // The edge from c back to a closes the cycle a, b, c, so sorting throws; clear then drops
        // every node.
        graph.addEdge("c", "a");
        assertThrows(RuntimeException.class, graph::getSortedNodes);
        graph.clear();
        assertFalse(graph.contains("a"));
    }

    @Test
    public void abbreviateKeepsTheHeadAWindowOrTheTail() {
        String text = "abcdefghijklmnopqrstuvwxyz";
        // The arguments are text, marker, offset and maximum width, and text within the width
        // comes back unchanged. Offset 3 keeps the head: seven letters plus the marker make ten.
        assertEquals("short", StringAbbreviator.abbreviate("short", "...", 0, 10));
        assertEquals("abcdefg...", StringAbbreviator.abbreviate(text, "...", 3, 10));
        // Offset 10 gives a window of marker, four letters from k and marker, again ten
        // characters.
        assertEquals("...klmn...", StringAbbreviator.abbreviate(text, "...", 10, 10));
        // Offset 24, near the end, keeps the tail: the marker plus the last seven letters.
        assertEquals("...tuvwxyz", StringAbbreviator.abbreviate(text, "...", 24, 10));
        // Width 3 leaves no room for a letter beside the marker, and a middle window of width 6
        // cannot hold two markers and a letter, so both calls throw.
        assertThrows(IllegalArgumentException.class, () -> StringAbbreviator.abbreviate(text, "...", 0, 3));
        assertThrows(IllegalArgumentException.class, () -> StringAbbreviator.abbreviate(text, "...", 10, 6));
    }

    @Test
    public void aDescendantsRectCountsOffsetsScrollAndScale() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        FrameLayout middle = new FrameLayout(activity);
        View child = new View(activity);
        root.addView(middle);
        middle.addView(child);
        // middle sits at (10, 20) in root and is scrolled down by 3, so the child's (5, 5, 55, 45)
        // becomes (15, 22, 65, 62): add the offset, subtract the scroll.
        root.layout(0, 0, 500, 500);
        middle.layout(10, 20, 210, 220);
        child.layout(5, 5, 55, 45);
        middle.scrollTo(0, 3);
        Rect rect = new Rect();
        DescendantRectUtils.getDescendantRect(root, child, rect);
        assertEquals(new Rect(15, 22, 65, 62), rect);

        // With the pivot at the origin and scale 2, the scrolled box (5, 2, 55, 42) doubles to
        // (10, 4, 110, 84) and then shifts by (10, 20), giving (20, 24, 120, 104).
        middle.setPivotX(0);
        middle.setPivotY(0);
        middle.setScaleX(2);
        middle.setScaleY(2);
        DescendantRectUtils.getDescendantRect(root, child, rect);
        assertEquals(new Rect(20, 24, 120, 104), rect);
    }

    @Test
    public void aTintFilterNeedsATintAndAMode() {
        ColorDrawable drawable = new ColorDrawable(Color.WHITE);
        // The drawable is in the pressed state, so the tint list's pressed colour, red, is picked
        // over the default blue.
        drawable.setState(new int[]{android.R.attr.state_pressed});
        ColorStateList tint = new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{Color.RED, Color.BLUE});
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN), TintHelper.createTintFilter(drawable, tint, PorterDuff.Mode.SRC_IN));
        // A missing tint or a missing mode gives null, meaning no filter at all.
        assertNull(TintHelper.createTintFilter(drawable, null, PorterDuff.Mode.SRC_IN));
        assertNull(TintHelper.createTintFilter(drawable, tint, null));
    }

    @Test
    public void onlyTouchesOutsideTheContentReachTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = new Dialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        FrameLayout root = new FrameLayout(activity);
        FrameLayout content = new FrameLayout(activity);
        content.setId(android.R.id.content);
        root.addView(content);
        root.layout(0, 0, 300, 300);
        content.layout(0, 0, 100, 100);
        // The content covers (0, 0) to (100, 100) inside a 300 by 300 root, and the dialog is set
        // to cancel on touches outside.
        OutsideTouchListener listener = new OutsideTouchListener(dialog, new Rect(10, 20, 0, 0));

        // A touch at (50, 50) lands inside the content, is not consumed and leaves the dialog
        // showing; one at (150, 150) lands outside, is consumed and cancels the dialog.
        assertFalse(listener.onTouch(root, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 50, 0)));
        assertTrue(dialog.isShowing());
        assertTrue(listener.onTouch(root, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 150, 150, 0)));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theAdViewCentresItsChild() {
        AdView ad = new AdView(RuntimeEnvironment.getApplication());
        View child = new View(RuntimeEnvironment.getApplication());
        ad.addView(child, new ViewGroup.LayoutParams(300, 50));
        // Under AT_MOST 500 the view wraps its child and measures 300 by 50.
        ad.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
        assertEquals(300, ad.getMeasuredWidth());
        assertEquals(50, ad.getMeasuredHeight());
        // Given exactly 320 by 100, the child is centred: (320 - 300) / 2 = 10 from the left and
        // (100 - 50) / 2 = 25 from the top.
        ad.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        ad.layout(0, 0, 320, 100);
        assertEquals(new Rect(10, 25, 310, 75), new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
    }
}
