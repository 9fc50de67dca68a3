/*
 * Draws a round control made of four 90-degree pie wedges that form a full disc. A green circle
 * sits at its center with the text label centered on it, and a white-arrow bitmap is drawn on top.
 * onDraw recomputes the disc size into the width field on every pass. drawArc reads that field, so
 * it relies on onDraw setting width first.
 */
package com.alveria.downloader.widgets.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.alveria.downloader.R;
import com.alveria.downloader.util.ScreenUtils;

public class ArcControlView extends View {
    private String text = "AAAA";
    private int width;

    public ArcControlView(Context context) {
        this(context, null);
    }

    public ArcControlView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){

    }

    /**
     * Angles run clockwise from three o'clock. Index 0 covers 225–315 (top) in the caller's red, 1
     * covers 315–45 (right, gray), 2 covers 45–135 (bottom, yellow) and 3 covers 135–225 (left,
     * blue).
     */
    private void drawArc(Canvas canvas, Paint paint, Paint strokePaint,int i) {
        RectF rectF = new RectF(0, 0, width, width);
        if(i==0){
            canvas.drawArc(rectF, 225, 90, true, paint);
            paint.reset();
        }else if(i==1){
            paint.setColor(Color.GRAY);
            canvas.drawArc(rectF, 315, 90, true, paint);
            paint.reset();
        }else if(i==2){
            paint.setColor(Color.YELLOW);
            canvas.drawArc(rectF, 45, 90, true, paint);
            paint.reset();
        }else if(i==3){
            paint.setColor(Color.BLUE);
            canvas.drawArc(rectF, 135, 90, true, paint);
            paint.reset();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division happens before the multiply. A 500 px view gives 500/5*3 = 300. The
        // disc's box starts at the view's top-left, so its center is (150, 150).
        width = getWidth() / 5 * 3;
        int xPoint = width / 2;
        int yPoint = width / 2;

        for(int i=0;i<4;i++){
            // A fresh red paint is made for each wedge, so a color set for one index never carries
            // over to the next.
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setAntiAlias(true);
            paint.setColor(Color.RED);
            paint.setStrokeWidth(50);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setColor(Color.WHITE);
            drawArc(canvas, paint, strokePaint,i);
        }

        Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.GREEN);
        // A radius of width/4 makes the circle half the disc's diameter, for example 150 px across
        // on a 300 px disc.
        canvas.drawCircle(xPoint, yPoint, width / 4, circlePaint);

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(ScreenUtils.sp2px(getContext(), 16));
        // 获取文本的宽和高
        Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);
        // Text is placed by its baseline. Moving left by half the bounds width and down by half
        // the height centers it roughly on the disc center.
        canvas.drawText(text, xPoint - (rect.width() / 2), yPoint + (rect.height() / 2), textPaint);

        Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setColor(Color.WHITE);
        Matrix matrix = new Matrix();
        // The bitmap's top-left sits at a fixed (100, 100) px, whatever size the view is.
        matrix.postTranslate(100, 100);
        // The resource is decoded again on every draw pass.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_white);
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
    }

}
