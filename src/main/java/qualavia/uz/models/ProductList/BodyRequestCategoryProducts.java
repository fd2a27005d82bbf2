/*
 * Carries one public int product_id, set through the constructor.
 */
package qualavia.uz.models.ProductList;

public class BodyRequestCategoryProducts {
    public int product_id;


    public BodyRequestCategoryProducts(int product_id){
        this.product_id=product_id;

    }
}
