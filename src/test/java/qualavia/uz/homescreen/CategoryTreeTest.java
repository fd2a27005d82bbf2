/*
 * Walks the catalog from the home screen's categories button down to a product list. At each level
 * it waits until the main container shows the expected fragment, then reads the listed names in
 * screen order through Catalog.texts. A category is opened either by tapping its name or by
 * tapping the arrow in its row, which Catalog.row finds by the row's text.
 */
package qualavia.uz.homescreen;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import qualavia.stub.ShopRunner;
import qualavia.uz.R;
import qualavia.uz.mainmenu.MainContainer;

/** Categories -> sub -> sub-sub (and the level below) -> the product list. */
@RunWith(ShopRunner.class)
public class CategoryTreeTest {

    @Test
    public void treeOpensLevelByLevelDownToTheProducts() {
        MainContainer main = Catalog.home();
        main.findViewById(R.id.imgEnd).performClick();
        Catalog.until(() -> Catalog.shown(main) instanceof CategoryFragment);
        assertEquals(List.of("Электроника", "Бытовая техника"), Catalog.texts(Catalog.shown(main).getView(), R.id.tvCategoryName));

        Catalog.tap(Catalog.shown(main).getView(), "Электроника");
        Catalog.until(() -> Catalog.shown(main) instanceof SubCategoryFragment);
        assertEquals(List.of("Смартфоны и гаджеты", "Компьютеры"), Catalog.texts(Catalog.shown(main).getView(), R.id.tvName));

        // In this row it is the arrow (imgLeft), not the name, that is tapped to open the next
        // level.
        Catalog.row(Catalog.shown(main).getView(), "Компьютеры").findViewById(R.id.imgLeft).performClick();
        Catalog.until(() -> Catalog.shown(main) instanceof SubSubCategoryFragment);
        assertEquals(List.of("Ноутбуки", "Мониторы"), Catalog.texts(Catalog.shown(main).getView(), R.id.tvName));

        // the level below "Ноутбуки" (its arrow used to show the same level again)
        SubSubCategoryFragment computers = (SubSubCategoryFragment) Catalog.shown(main);
        Catalog.row(computers.getView(), "Ноутбуки").findViewById(R.id.imgLeft).performClick();
        // The level below may be another instance of the same fragment class, so the wait compares
        // against the previous instance and also needs the new view to exist.
        Catalog.until(() -> Catalog.shown(main) != computers && Catalog.shown(main).getView() != null);
        assertEquals(List.of("Игровые ноутбуки", "Ультрабуки"), Catalog.texts(Catalog.shown(main).getView(), R.id.tvName));

        Catalog.tap(Catalog.shown(main).getView(), "Ультрабуки");
        Catalog.until(() -> Catalog.shown(main) instanceof ProductListFragment
                && !Catalog.texts(Catalog.shown(main).getView(), R.id.product_name).isEmpty());
        assertEquals(List.of("Lenovo IdeaPad Slim 5", "Apple MacBook Air M2"), Catalog.texts(Catalog.shown(main).getView(), R.id.product_name));
        // The list's title shows the category tapped last.
        assertEquals(List.of("Ультрабуки"), Catalog.texts(Catalog.shown(main).getView(), R.id.tvTittle));
    }
}
