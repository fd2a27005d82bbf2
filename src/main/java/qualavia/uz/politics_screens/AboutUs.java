package qualavia.uz.politics_screens;

import qualavia.uz.R;
import qualavia.uz.payment.Politic;

/*
 * Biz haqimizda (Profil ekranidan ochiladi).
 * Matn serverdan olinadi: GET /api/pages?type=about
 */
public class AboutUs extends Politic {

    @Override
    protected String pageType() {
        return "about";
    }

    @Override
    protected int pageTitle() {
        return R.string.info_about_title;
    }
}
