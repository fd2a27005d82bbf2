/*
 * Response type with no fields; Gson maps any body to an empty instance.
 */
package qualavia.uz.models.recall;

public class RecallResponse {
}
