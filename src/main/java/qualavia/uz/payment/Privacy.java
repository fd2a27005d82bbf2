package qualavia.uz.payment;

import qualavia.uz.R;

/*
 * Maxfiylik siyosati (ro'yxatdan o'tish ekranidan ochiladi).
 * Matn serverdan olinadi: GET /api/pages?type=privacy
 */
public class Privacy extends Politic {

    @Override
    protected String pageType() {
        return "privacy";
    }

    @Override
    protected int pageTitle() {
        return R.string.info_privacy_title;
    }
}
