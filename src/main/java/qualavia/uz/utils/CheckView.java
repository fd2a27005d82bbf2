/*
 * View that stays empty until check() is called, then draws a filled circle with a white tick. The
 * checked state is never cleared, so the mark stays for the life of the view.
 */
package qualavia.uz.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/*
 * Muvaffaqiyat belgisi: check() chaqirilganda doira ichida "galochka" chiziladi.
 */
public class CheckView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Galochkani chizadi
    public void check() {
        checked = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!checked) {
            return;
        }
        // Drawing is confined to the largest centred square; for example, a 200x120 view gives
        // size 120, left 40 and top 0.
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#43A047"));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2f, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size / 12f);
        paint.setColor(Color.WHITE);
        // Two segments that share a middle point; for size 120 at left 0 and top 0 they run
        // (32.4,62.4) to (52.8,81.6) to (88.8,43.2), with a stroke width of 10.
        canvas.drawLines(new float[]{left + size * 0.27f, top + size * 0.52f, left + size * 0.44f, top + size * 0.68f,
                left + size * 0.44f, top + size * 0.68f, left + size * 0.74f, top + size * 0.36f}, paint);
    }
}
