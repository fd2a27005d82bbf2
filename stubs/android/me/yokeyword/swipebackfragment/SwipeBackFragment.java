// Stand-in for me.yokeyword:swipebackfragment (not served by any registry here): the app's fragments never attach the swipe-back layout, so it is a plain androidx Fragment.
package me.yokeyword.swipebackfragment;

import androidx.fragment.app.Fragment;

public class SwipeBackFragment extends Fragment {
}
