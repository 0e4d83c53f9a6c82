package layout;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Base class for behaviors of CoordinatorLayout children.
 *
 * @param <V> Type of the child view that can be interacted with this behavior.
 */
public abstract class CoordinatorBehavior<V extends View> {
	/**
	 * Default constructor for instantiating Behaviors.
	 */
	public CoordinatorBehavior() {
	}

	/**
	 * Constructor for inflating Behaviors from layout.
	 */
	public CoordinatorBehavior(Context context, AttributeSet attrs) {
	}

	/**
	 * Called when the CoordinatorBehavior has been attached to a LayoutParams instance.
	 *
	 * @param params The LayoutParams instance that this Behavior was
	 *               been attached to
	 */
	public void onAttachedToLayoutParams(CoordinatorLayout.LayoutParams params) {
	}

	/**
	 * Called when the CoordinatorBehavior has been detached from its holding LayoutParams instance.
	 */
	public void onDetachedFromLayoutParams() {
	}

	/**
	 * Respond to CoordinatorLayout touch events before they are dispatched to child views.
	 *
	 * @param parent    the parent view of the given child
	 * @param child     the child view that a touch event may occur within
	 * @param ev        the MotionEvent being dispatched to this view group.
	 * @return true if the event was handled and should not be dispatched to views beneath the
	 *         given child, or false to continue dispatching normally.
	 */
	public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
		return false;
	}

	/**
	 * Respond to CoordinatorLayout touch events after they were dispatched
	 * to each child, if the event was not already handled.
	 *
	 * @param parent    CoordinatorLayout parent view of the given child
	 * @param child     Child that this CoordinatorBehavior is assigned to
	 * @param ev        MotionEvent being dispatched to this view group.
	 * @return <code>true</code> if this {@link CoordinatorBehavior} handled the {@link MotionEvent}.
	 */
	public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
		return false;
	}


	/**
	 * Checks if the child view of the CoordinatorLayout should depend on another {@link View}.
	 *
	 * @param parent the CoordinatorLayout parent of the child that this
	 *               CoordinatorBehavior has been assigned to
	 * @param child the child that this CoordinatorBehavior has been assigned to.
	 *              This view is the dependent one
	 * @param dependency the view that <code>child</code> should depend on
	 * @return true if <code>child</code> should depend on <code>dependency</code>, false otherwise
	 */
	public boolean layoutDependsOn(CoordinatorLayout parent, V child, View dependency) {
		return false;
	}

	/**
	 * Respond to a change on a child's dependent view
	 *
	 * @param parent	the parent view of the given child
	 * @param child		the child view of this CoordinatorBehavior
	 * @param dependency the view that this CoordinatorBehavior is depending on
	 * @return true if the CoordinatorBehavior changed the child view's state
	 */
	public boolean onDependentViewChanged(CoordinatorLayout parent, V child, View dependency) {
		return false;
	}

	/**
	 * Respond to a child's dependent view being removed.
	 *
	 * @param parent    the parent view of the given child
	 * @param child     the child view of this CoordinatorBehavior
	 * @param dependency the view that this CoordinatorBehavior is depending on
	 */
	public void onDependentViewRemoved(CoordinatorLayout parent, V child, View dependency) {
	}

	
	/**
	 * The default returns false, reporting that the child was not measured here.
	 */
	public boolean onMeasureChild(CoordinatorLayout parent, V child,
			int parentWidthMeasureSpec, int widthUsed,
			int parentHeightMeasureSpec, int heightUsed) {
		return false;
	}

	/**
	 * Called when the CoordinatorBehavior needs to position a child's View.
	 *
	 * @param parent the CoordinatorLayout parent
	 * @param child the child of the CoordinatorBehavior who's View should be laid out
	 * @param layoutDirection the resolved layout direction for the CoordinatorLayout
	 * @return true if the CoordinatorBehavior handled the laying out of the child View, false
	 *         to allow the CoordinatorLayout to perform default layout.
	 */
	public boolean onLayoutChild(CoordinatorLayout parent, V child,
			int layoutDirection) {
		return false;
	}
	
	/**
	 * The default declines nested scrolls on every axis and of every type.
	 */
	public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child,
			View directTargetChild, View target, int nestedScrollAxes,
			int type) {
		return false;
	}

	/**
	 * No cleanup is needed, because the default never accepts a nested scroll.
	 */
	public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child,
			View target, int type) {
		// Do nothing
	}

	/**
	 * The default reports all unconsumed distance as consumed. consumed needs at least two slots:
	 * index 0 for x and index 1 for y.
	 */
	public void onNestedScroll(CoordinatorLayout coordinatorLayout, V child,
			View target, int dxConsumed, int dyConsumed,
			int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
		// Adds to the value already there. For example, consumed[0] = 5 with dxUnconsumed = 12
		// becomes 17.
		consumed[0] += dxUnconsumed;
		consumed[1] += dyUnconsumed;
	}

	/**
	 * consumed is left untouched, so nothing is taken before the target scrolls.
	 */
	public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child,
			View target, int dx, int dy, int[] consumed, int type) {
		// Do nothing
	}

	/**
	 * The default returns false, so the fling is not consumed here.
	 */
	public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child,
			View target, float velocityX, float velocityY) {
		return false;
	}

	/**
	 * Returns the shared empty state, so callers get a non-null Parcelable when there is nothing
	 * to save.
	 */
	public Parcelable onSaveInstanceState(CoordinatorLayout coordinatorLayout, V child) {
		return View.BaseSavedState.EMPTY_STATE;
	}

	/**
	 * Incoming state is ignored, which matches the empty state saved above.
	 */
	public void onRestoreInstanceState(CoordinatorLayout coordinatorLayout, V child, Parcelable savedState) {
		// Do nothing
	}

	/**
	 * A false return means no rectangle was written, and rect is left unchanged.
	 */
	public boolean getInsetDodgeRect(CoordinatorLayout parent, V child,
			Rect rect) {
		return false;
	}

	/**
	 * The default does not handle the request and leaves the child in place.
	 */
	public boolean onRequestChildRectangleOnScreen(CoordinatorLayout coordinatorLayout,
			V child, Rect rectangle, boolean immediate) {
		return false;
	}
}
