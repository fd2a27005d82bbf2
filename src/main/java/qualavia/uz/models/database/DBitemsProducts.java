/*
 * Plain holder for a product row, filled and read through setters and getters. It has no Gson
 * annotations, so nothing here maps it to server JSON. Every field is a boxed Integer or a String,
 * so an unset field is null, and unboxing it throws a NullPointerException.
 */
package qualavia.uz.models.database;

public class DBitemsProducts {

    /**
     * DBID is separate from id. It has only a setter, so other code cannot read it back through
     * this class.
     */
    private Integer DBID;
    private Integer id;
    private String name;
    private String description;
    private Integer discount;
    private Integer count;
    private Integer quantity;
    /**
     * isFavorite and isCompared are Integers, not booleans. Nothing in this class limits which
     * values they may hold.
     */
    private Integer isFavorite;
    private Integer isCompared;
    private Integer price;

    public void setDBID(Integer DBID) {
        this.DBID = DBID;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getDiscount() {
        return discount;
    }

    public void setDiscount(Integer discount) {
        this.discount = discount;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Integer getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(Integer isFavorite) {
        this.isFavorite = isFavorite;
    }

    public Integer getIsCompared() {
        return isCompared;
    }

    public void setIsCompared(Integer isCompared) {
        this.isCompared = isCompared;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

}
