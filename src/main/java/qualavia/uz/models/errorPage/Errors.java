/*
 * Declares an empty class with no fields or methods, carrying no data.
 */
package qualavia.uz.models.errorPage;

public class Errors {
}
