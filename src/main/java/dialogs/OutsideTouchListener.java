/*
 * Rebuilds the content view's bounds on each touch, shifted by the left and top of the rect saved
 * at construction. A touch inside returns false, so normal handling continues. A touch outside
 * passes a copy of the event to the dialog's onTouchEvent and returns its result, with ACTION_UP
 * relabeled as ACTION_OUTSIDE.
 */
package dialogs;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Forwards touches that land outside the dialog's content area to the dialog as outside touches.
 */
public class OutsideTouchListener implements View.OnTouchListener {

	private final Dialog dialog;
	private final int left;
	private final int top;
	private final int touchSlop;

	public OutsideTouchListener(Dialog dialog, Rect rect) {
		this.dialog = dialog;
		this.left = rect.left;
		this.top = rect.top;
		this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		View contentView = view.findViewById(android.R.id.content);

		int _left = contentView.getLeft() + left;
		int _right = _left + contentView.getWidth();
		int _top = contentView.getTop() + top;
		int _height = contentView.getHeight();
		RectF vRect = new RectF(_left, _top, _right, _top + _height);

		if (vRect.contains(motionEvent.getX(), motionEvent.getY())) {
			return false;
		} else {
			MotionEvent copyEvent = MotionEvent.obtain(motionEvent);
			if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				copyEvent.setAction(MotionEvent.ACTION_OUTSIDE);
			}
			// Before API 28 the copy becomes a down event at minus (slop + 1) on both axes, past
			// the slop margin the dialog allows. This replaces the relabel above.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
				copyEvent.setAction(MotionEvent.ACTION_DOWN);
				copyEvent.setLocation(-touchSlop - 1, -touchSlop - 1);
			}
			view.performClick();
			return dialog.onTouchEvent(copyEvent);
		}
	}
}
