package qualavia.uz.models.chat.send;

// The app reads nothing from this answer; any JSON object parses.
public class Send {
}
