// Stand-in for the maker's native aging view com.mpaging.AvatarView (its engine is not available here): draws
// the avatar AgingUtil holds, fitted into the view, with the chosen age as text.
package com.mpaging;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.lang.ref.WeakReference;

public class AvatarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AgingUtil.view = new WeakReference<>(this);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setShadowLayer(4, 0, 0, Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (AgingUtil.avatar != null) {
            float scale = Math.min((float) w / AgingUtil.avatar.getWidth(), (float) h / AgingUtil.avatar.getHeight());
            float aw = AgingUtil.avatar.getWidth() * scale, ah = AgingUtil.avatar.getHeight() * scale;
            canvas.drawBitmap(AgingUtil.avatar, null, new RectF((w - aw) / 2, (h - ah) / 2, (w + aw) / 2, (h + ah) / 2), paint);
        }
        if (AgingUtil.age > 0) {
            paint.setTextSize(h / 10f);
            canvas.drawText(String.valueOf(AgingUtil.age), w / 2f, h - h / 20f, paint);
        }
    }
}
