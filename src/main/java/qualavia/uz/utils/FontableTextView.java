/*
 * AppCompatTextView subclass that passes its three standard constructors through unchanged and
 * adds no behaviour, so it works from code and from XML exactly like the base class.
 */
package qualavia.uz.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class FontableTextView extends AppCompatTextView {

    public FontableTextView(Context context) {
        super(context);
    }

    public FontableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
