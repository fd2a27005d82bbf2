/*
 * Empty class with no fields or methods, so mapping JSON onto it keeps nothing.
 */
package qualavia.uz.models.deleteaccount;

public class ResponseCode {
}
