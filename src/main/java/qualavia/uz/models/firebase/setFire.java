/*
 * Empty class with no fields or methods, so it carries no data.
 */
package qualavia.uz.models.firebase;

public class setFire {
}
