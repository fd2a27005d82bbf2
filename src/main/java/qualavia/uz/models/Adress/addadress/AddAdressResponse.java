package qualavia.uz.models.Adress.addadress;

// The app reads nothing from this answer; any JSON object parses.
public class AddAdressResponse {
}
