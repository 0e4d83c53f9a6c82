/*
 * Each thread reuses one cached Matrix and one cached RectF, so calls after the first allocate
 * nothing. getDescendantRect starts from the view's own bounds, has transformMatrixToGroup build
 * the view-to-ancestor matrix, maps the rectangle through it and rounds the result back into the
 * caller's Rect.
 */
package layout;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Maps the bounds of a descendant view into the coordinate space of an ancestor group,
 * taking the offsets, scroll positions and transforms of the views in between into account.
 */
public class DescendantRectUtils {
    private static final ThreadLocal<Matrix> matrixCache = new ThreadLocal<>();
    private static final ThreadLocal<RectF> rectCache = new ThreadLocal<>();


    public static void getDescendantRect(final ViewGroup parentView, final View view, final Rect rect) {
        rect.set(0, 0, view.getWidth(), view.getHeight());

        final ThreadLocal<Matrix> matrices = matrixCache;
        Matrix matrix = matrices.get();
        if (matrix == null) {
            matrix = new Matrix();
            matrices.set(matrix);
        } else {
            matrix.reset();
        }

        transformMatrixToGroup(parentView, view, matrix);

        final ThreadLocal<RectF> rectFs = rectCache;
        RectF rectF = rectFs.get();
        if (rectF == null) {
            rectF = new RectF();
            rectFs.set(rectF);
        }

        rectF.set(rect);
        matrix.mapRect(rectF);

        // Adding 0.5 before the cast rounds non-negative edges to the nearest integer; for
        // example, 10.6 becomes 11.
        rect.set(
                (int) (rectF.left + 0.5f),
                (int) (rectF.top + 0.5f),
                (int) (rectF.right + 0.5f),
                (int) (rectF.bottom + 0.5f));
    }

    private static void transformMatrixToGroup(final ViewParent parent, final View descendantView, final Matrix matrix) {
        final ViewParent currentParent = descendantView.getParent();

        // The recursion handles outer levels first, so each level's offset and matrix are
        // prepended after its parent's. Example: a view at left 20, inside a parent at left 100
        // scrolled by 30, maps x 0 to 90. The climb stops at the group or at a parent that is not
        // a View.
        if (currentParent instanceof View && currentParent != parent) {
            final View parentView = (View) currentParent;

            transformMatrixToGroup(parent, parentView, matrix);
            matrix.preTranslate(-parentView.getScrollX(), -parentView.getScrollY());
        }

        matrix.preTranslate(descendantView.getLeft(), descendantView.getTop());

        if (!descendantView.getMatrix().isIdentity()) {
            matrix.preConcat(descendantView.getMatrix());
        }
    }
}
