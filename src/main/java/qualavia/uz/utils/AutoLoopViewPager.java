/*
 * Subclasses LoopingViewPager without adding behavior; both constructors only forward to the
 * parent.
 */
package qualavia.uz.utils;

import android.content.Context;
import android.util.AttributeSet;

import qualavia.uz.utils.loopvp.LoopingViewPager;

public class AutoLoopViewPager extends LoopingViewPager {

    public AutoLoopViewPager(Context context) {
        // Passing null attributes sends instances created in code through the same superclass call
        // as layout-inflated ones.
        this(context, null);
    }

    public AutoLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

}
