/*
 * Adds nothing to ViewPager: its two constructors only hand the context and the layout attributes
 * to the matching ViewPager constructors.
 */
package qualavia.uz.utils.loopvp;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/*
 * AutoLoopViewPager ning asosi.
 */
public class LoopingViewPager extends ViewPager {

    public LoopingViewPager(Context context) {
        super(context);
    }

    public LoopingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
