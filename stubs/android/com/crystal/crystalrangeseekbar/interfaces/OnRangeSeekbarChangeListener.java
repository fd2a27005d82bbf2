// Stand-in for com.crystal:crystalrangeseekbar (not served by any registry here): told the selected range on apply() and while dragging.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
