package qualavia.uz.models.Cart;

// The app only null-checks an item's discount; any JSON object (or null) parses.
public class Discount {
}
