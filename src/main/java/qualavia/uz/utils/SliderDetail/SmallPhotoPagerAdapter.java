/*
 * Pages through product image URLs, one PhotoFragment per URL, and loads each into the shared
 * slide layout with Glide. FragmentStatePagerAdapter may destroy pages that scroll away and
 * rebuild them later from their arguments, and only the current page is resumed.
 */
package qualavia.uz.utils.SliderDetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import qualavia.uz.R;

import com.bumptech.glide.Glide;

import java.util.List;

/*
 * Mahsulot sahifasidagi rasmlar (URL bo'yicha). Bosish - ViewPager ning o'zida (to'liq ekranli galereya).
 */
public class SmallPhotoPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Held by reference and sized in getCount on each call, so editing the list needs
     * notifyDataSetChanged.
     */
    private final List<String> images;

    public SmallPhotoPagerAdapter(FragmentManager fm, List<String> images) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.images = images;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return PhotoFragment.newInstance(images.get(position));
    }

    @Override
    public int getCount() {
        return images.size();
    }

    public static class PhotoFragment extends Fragment {

        private static final String ARG_IMAGE = "image";

        /**
         * The URL travels in the argument Bundle so that a recreated fragment can still load its
         * image.
         */
        static PhotoFragment newInstance(String image) {
            PhotoFragment fragment = new PhotoFragment();
            Bundle args = new Bundle();
            args.putString(ARG_IMAGE, image);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.item_slider_image, container, false);
            ImageView imageView = view.findViewById(R.id.img_slider);
            // Unlike the banner fragment, no scale type is set here, so the one from
            // item_slider_image applies; requireArguments() throws if newInstance was bypassed.
            Glide.with(this).load(requireArguments().getString(ARG_IMAGE)).into(imageView);
            return view;
        }
    }
}
