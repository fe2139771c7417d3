// Stand-in for the Notificare push SDK's re.notifica.database.converter.JSONObjectConverter (not
// served by any registry): JSON objects are stored as their text; text that does not parse reads as null.
package re.notifica.database.converter;

import org.json.JSONException;
import org.json.JSONObject;

public final class JSONObjectConverter {
    private JSONObjectConverter() {
    }

    public static String toString(JSONObject json) {
        return json == null ? null : json.toString();
    }

    public static JSONObject toJSONObject(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
