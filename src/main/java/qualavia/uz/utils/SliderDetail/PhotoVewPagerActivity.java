package qualavia.uz.utils.SliderDetail;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
    TextView tvCounter;
    ImageView imgClose;
    ArrayList<String> imageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view_pager);

        imageUrls = getIntent().getStringArrayListExtra("imageUrls");
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }
        int position = getIntent().getIntExtra("position", 0);

        viewPager = findViewById(R.id.vp_photos);
        tvCounter = findViewById(R.id.tv_photo_counter);
        imgClose = findViewById(R.id.img_close);
        imgClose.setOnClickListener(v -> finish());

        viewPager.setAdapter(new PhotoAdapter(imageUrls));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCounter(position);
            }
        });
        if (position >= 0 && position < imageUrls.size()) {
            viewPager.setCurrentItem(position, false);
        }
        showCounter(viewPager.getCurrentItem());
    }

    private void showCounter(int position) {
        if (imageUrls.size() > 1) {
            tvCounter.setVisibility(View.VISIBLE);
            tvCounter.setText((position + 1) + " / " + imageUrls.size());
        } else {
            tvCounter.setVisibility(View.GONE);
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
            ImageView imageView = new ImageView(container.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(container.getContext()).load(urls.get(position)).into(imageView);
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
