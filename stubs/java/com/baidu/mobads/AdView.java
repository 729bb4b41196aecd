// Stand-in for Baidu Mobile Ads' banner AdView: a plain box with the word "广告". Once it is in a
// window and has a listener, it reports the ad as ready and shown (once).
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import org.json.JSONObject;

public class AdView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AdViewListener listener;
    private boolean shown;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFFFE4B5);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
        if (getWindowToken() != null) {
            show();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        show();
    }

    /**
     * No ad is requested: the listener gets onAdReady and then onAdShow with an empty JSON object,
     * at most once per view, and never onAdFailed.
     */
    private void show() {
        if (listener != null && !shown) {
            shown = true;
            listener.onAdReady(this);
            listener.onAdShow(new JSONObject());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (50 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText("广告", getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
    }
}
