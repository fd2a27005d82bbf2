package qualavia.uz.models.Adress;

// The app reads nothing from this answer; any JSON object parses.
public class MainResponse {
}
