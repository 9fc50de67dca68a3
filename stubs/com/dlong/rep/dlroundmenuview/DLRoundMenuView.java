/*
 * Stand-in for DLRoundMenuView (not served): a round remote-control View with a centre button and four
 * ring buttons (0 top, 1 right, 2 bottom, 3 left, clockwise); it draws their icons and reports which
 * part was clicked (-1 for the centre).
 */
package com.dlong.rep.dlroundmenuview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dlong.rep.dlroundmenuview.Interface.OnMenuClickListener;

public class DLRoundMenuView extends View {
    private final Drawable[] roundMenuDrawables = new Drawable[4];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable coreMenuDrawable;
    private OnMenuClickListener onMenuClickListener;
    private int clickedPosition = -2;

    public DLRoundMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener;
    }

    public void setCoreMenuDrawable(Drawable drawable) {
        coreMenuDrawable = drawable;
        invalidate();
    }

    public void setRoundMenuDrawable(int position, Drawable drawable) {
        roundMenuDrawables[position] = drawable;
        invalidate();
    }

    /**
     * 点击位置: -1 中心, 0 上, 1 右, 2 下, 3 左, 在圆外为 -2
     */
    private int positionAt(float x, float y) {
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        double distance = Math.hypot(dx, dy);
        if (distance > radius) {
            return -2;
        }
        if (distance < radius / 3) {
            return -1;
        }
        if (Math.abs(dy) >= Math.abs(dx)) {
            return dy < 0 ? 0 : 2;
        }
        return dx > 0 ? 1 : 3;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            clickedPosition = positionAt(event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (clickedPosition == positionAt(event.getX(), event.getY()) && clickedPosition >= -1) {
                performClick();
                if (onMenuClickListener != null) {
                    onMenuClickListener.OnMenuClick(clickedPosition);
                }
            }
            clickedPosition = -2;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(Color.argb(60, 255, 255, 255));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.argb(90, 255, 255, 255));
        canvas.drawCircle(cx, cy, radius / 3, paint);
        int halfSize = (int) (radius / 4);
        drawAt(canvas, coreMenuDrawable, cx, cy, halfSize);
        float ring = radius * 2 / 3;
        drawAt(canvas, roundMenuDrawables[0], cx, cy - ring, halfSize);
        drawAt(canvas, roundMenuDrawables[1], cx + ring, cy, halfSize);
        drawAt(canvas, roundMenuDrawables[2], cx, cy + ring, halfSize);
        drawAt(canvas, roundMenuDrawables[3], cx - ring, cy, halfSize);
    }

    private static void drawAt(Canvas canvas, Drawable drawable, float x, float y, int halfSize) {
        if (drawable != null) {
            drawable.setBounds((int) x - halfSize, (int) y - halfSize, (int) x + halfSize, (int) y + halfSize);
            drawable.draw(canvas);
        }
    }
}
