package qualavia.uz.detailscreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import qualavia.stub.ShopRunner;
import qualavia.uz.R;
import qualavia.uz.Screens;
import qualavia.uz.logregscreen.Accounts;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.utils.Preferences;

@RunWith(ShopRunner.class)
public class ScratchI9Test {
    @Test
    public void dark() {
        Preferences.init(RuntimeEnvironment.getApplication());
        Preferences.setChangedBack(false);
        Preferences.setLangId("uz");
        Accounts.signIn(1);
        DetailActivity page = DetailActivityTest.open(DetailActivity.class, 8, "", "Lenovo IdeaPad Slim 5");
        Screens.settle(500);
        System.out.println("PAGE\n" + Screens.texts(page));
        for (Class<?> c : new Class[]{DetailCartActivity.class, DetailFavouriteActivity.class}) {
            System.out.println("VARIANT\n" + Screens.texts(DetailActivityTest.open((Class) c, 9, null, "MacBook")).substring(0, 200));
        }
        page.findViewById(R.id.add_fav).performClick();
        page.findViewById(R.id.imgCompareUnselected).performClick();
        Screens.settle(500);
        MainContainer main = Robolectric.buildActivity(MainContainer.class).setup().get();
        main.findViewById(R.id.menu1).performClick();
        Screens.settle(1000);
        System.out.println("TABS\n" + Screens.texts(main));
    }
}
