/*
 * Full-screen gallery that reads a list of image URLs and a start index from the Intent and pages
 * through them, one ImageView per page. PhotoAdapter creates each page on demand and removes it
 * when the ViewPager releases it.
 */
package qualavia.uz.utils.SliderDetail;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import qualavia.uz.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/*
 * Rasmlarni to'liq ekranda ko'rsatadi.
 * Intent: "imageUrls" (ArrayList<String>) va "position" (int) - qaysi rasmdan boshlash.
 */
public class PhotoVewPagerActivity extends AppCompatActivity {

    ViewPager viewPager;
    ArrayList<String> imageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view_pager);

        imageUrls = getIntent().getStringArrayListExtra("imageUrls");
        // A missing "imageUrls" extra gives an empty gallery instead of a crash in getCount.
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }
        int position = getIntent().getIntExtra("position", 0);

        viewPager = findViewById(R.id.vp_photos);
        viewPager.setAdapter(new PhotoAdapter(imageUrls));
        // An out-of-range position is ignored and the pager stays on the first image; for example,
        // position 5 with 3 URLs opens image 0. Passing false jumps straight to the page without a
        // slide animation.
        if (position >= 0 && position < imageUrls.size()) {
            viewPager.setCurrentItem(position, false);
        }
    }

    private static class PhotoAdapter extends PagerAdapter {

        private final List<String> urls;

        PhotoAdapter(List<String> urls) {
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page is a new ImageView that fills the pager; FIT_CENTER scales the whole image
            // to fit inside it.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(container.getContext()).load(urls.get(position)).into(imageView);
            // The view itself serves as the page key: it is added here, matched by identity in
            // isViewFromObject and removed in destroyItem.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
