/*
 * Feeds home-screen banners into a ViewPager, one fragment per SliderDatum, and turns a banner tap
 * into navigation inside MainContainer. getItem passes each banner's image and link to
 * BannerFragment through arguments; the fragment loads the image with Glide and routes the link
 * through openLink. Routing writes Preferences values and then opens the target screen;
 * WebActivity, for example, reads its address back from Preferences.getUrl().
 */
package qualavia.uz.utils.SliderDetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import qualavia.uz.R;
import qualavia.uz.detailscreen.DetailActivity;
import qualavia.uz.homescreen.ProductListFragment;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.models.MainMenu.slider.SliderDatum;
import qualavia.uz.payment.WebActivity;
import qualavia.uz.utils.Preferences;

import com.bumptech.glide.Glide;

import java.util.List;

/*
 * Bosh sahifadagi bannerlar. Banner bosilganda uning havolasi MainContainer dagidek ochiladi:
 * /catalog/ - mahsulotlar ro'yxati (slug bo'yicha), /brands/ - brend mahsulotlari,
 * /productPage/ - mahsulot sahifasi, boshqasi - WebActivity.
 */
public class BannerPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Site root used to make relative links absolute and to strip the host from absolute ones.
     */
    private static final String SITE = "https://shop.example";

    /**
     * Held by reference, and getCount reads its size on each call, so changing the list needs
     * notifyDataSetChanged on this adapter.
     */
    private final List<SliderDatum> sliders;

    public BannerPagerAdapter(FragmentManager fm, List<SliderDatum> sliders) {
        // Only the visible banner fragment reaches the resumed state; its neighbours stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.sliders = sliders;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        SliderDatum slider = sliders.get(position);
        return BannerFragment.newInstance(slider.getImage(), slider.getLink());
    }

    @Override
    public int getCount() {
        return sliders.size();
    }

    public static class BannerFragment extends Fragment {

        private static final String ARG_IMAGE = "image";
        private static final String ARG_LINK = "link";

        /**
         * The image and link travel in the argument Bundle because FragmentStatePagerAdapter may
         * destroy the fragment and later recreate it, and only arguments and saved state survive
         * that.
         */
        static BannerFragment newInstance(String image, String link) {
            BannerFragment fragment = new BannerFragment();
            Bundle args = new Bundle();
            args.putString(ARG_IMAGE, image);
            args.putString(ARG_LINK, link);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.item_slider_image, container, false);
            ImageView imageView = view.findViewById(R.id.img_slider);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Throws IllegalStateException if the fragment was created without the arguments that
            // newInstance sets.
            Bundle args = requireArguments();
            Glide.with(this).load(args.getString(ARG_IMAGE)).into(imageView);
            imageView.setOnClickListener(v -> openLink(args.getString(ARG_LINK)));
            return view;
        }

        private void openLink(String link) {
            FragmentActivity activity = getActivity();
            // A tap does nothing for a missing or empty link, or when the host is not
            // MainContainer; this includes a detached fragment, whose getActivity() is null.
            if (link == null || link.isEmpty() || !(activity instanceof MainContainer)) {
                return;
            }
            MainContainer mainContainer = (MainContainer) activity;
            Preferences.setLinkFromFirebase(null);
            // The branches are tested in this order, so a link containing both "/catalog/" and
            // "/productPage/" is treated as a catalog link. The link-from-Firebase value above is
            // cleared in all four cases.
            if (link.contains("/catalog/")) {
                resetProductList();
                Preferences.setCategoryName("");
                Preferences.setFromMainFlex(true);
                // Relative links get SITE prefixed, so "/catalog/phones" becomes SITE +
                // "/catalog/phones"; links starting with "http" are kept as they are.
                Preferences.setFromBannerProduct(link.startsWith("http") ? link : SITE + link);
                Preferences.setBrandFromLink(null);
                mainContainer.goForward(new ProductListFragment());
            } else if (link.contains("/brands/")) {
                resetProductList();
                Preferences.setFromBannerProduct(null);
                Preferences.setFromMainFlex(true);
                // The two replaces reduce the link to the part after "/brands/": SITE +
                // "/brands/acme" and "/brands/acme" both give "acme".
                Preferences.setBrandFromLink(link.replace(SITE + "/brands/", "").replace("/brands/", ""));
                mainContainer.goForward(new ProductListFragment());
            } else if (link.contains("/productPage/")) {
                // Only the SITE prefix is removed, so SITE + "/productPage/x" is stored as
                // "/productPage/x"; links on other hosts stay absolute.
                Preferences.setSlugDetail(link.replace(SITE, ""));
                startActivity(new Intent(mainContainer, DetailActivity.class));
                mainContainer.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            } else {
                // Any other link is stored whole, and WebActivity reads it back from
                // Preferences.getUrl() when it starts.
                Preferences.setUrl(link);
                startActivity(new Intent(mainContainer, WebActivity.class));
                mainContainer.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
        }

        // Oldingi ro'yxatdan qolgan tanlovlarni tozalaydi (bosh sahifadan ochilgandagidek)
        private void resetProductList() {
            // Clears the menu, search, filter, brand, price and category state; the catalog and
            // brands branches then set their own source values right after this call.
            Preferences.setFromMainMenu(false);
            Preferences.setFromSearch(false);
            Preferences.setSaveProduct(false);
            Preferences.setFiltered(false);
            Preferences.setBranded(false);
            Preferences.setSelectedId(0);
            Preferences.setDiscount(0);
            Preferences.saveValue(null);
            Preferences.saveBrands(null);
            Preferences.setMinPrice(0);
            Preferences.setMaxPrice(0);
            Preferences.setSelectedBrandId(0);
            Preferences.setSlugDetail("");
            Preferences.setSubCategoryName(null);
            Preferences.setSubSubCategoryName(null);
        }
    }
}
