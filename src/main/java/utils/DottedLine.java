/*
 * Draws a vertical line down the horizontal middle of the view as a row of filled dots, made by
 * stamping a small circle path along the line. Every constructor and setColor go through init, so
 * the dots use the accent color until setColor replaces it.
 */
package utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.dorvero.xssecure.carmelparentapp.R;

public class DottedLine extends View {

    public DottedLine(Context context) {
        super(context);
        init(getResources().getColor(R.color.accent));
    }

    public DottedLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(getResources().getColor(R.color.accent));
    }

    public DottedLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(getResources().getColor(R.color.accent));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DottedLine(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(getResources().getColor(R.color.accent));
    }

    /**
     * Builds a new Paint on every call. The circle radius and the gap between dots come from two
     * dimension resources, and PathDashPathEffect repeats the circle every spaceSize pixels,
     * starting at phase 0.
     */
    private void init(int color) {
        Resources r = getResources();
        mPaint = new Paint();
        mPaint.setColor(color);
        int circleSize = r.getDimensionPixelSize(R.dimen._1ROR);
        int spaceSize = r.getDimensionPixelSize(R.dimen._6ROR);
        mPaint.setStyle(Paint.Style.FILL);
        Path p = new Path();
        p.addCircle(0, 0, circleSize, Path.Direction.CW);
        mPaint.setPathEffect(new PathDashPathEffect(p, spaceSize, 0, PathDashPathEffect.Style.ROTATE));
        // path effects need software rendering
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw (Canvas canvas) {
        super.onDraw(canvas);
        // Integer division places x at the floor of the middle, so a width of 5 gives x = 2. The
        // line runs from the top edge to the full height.
        canvas.drawLine(getWidth() / 2, 0, getWidth() / 2, getHeight(), mPaint);
    }

    /**
     * Swaps in a paint rebuilt by init with the new color, keeping the same dot size and spacing.
     */
    public void setColor(int color) {
        init(color);
    }

    private Paint mPaint;
}
