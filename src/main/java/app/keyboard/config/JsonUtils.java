package app.keyboard.config;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Stores a list of strings in a string preference as a JSON array, and reads it back.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    /**
     * IOException is declared because the callers catch it; a list always serializes.
     */
    public static String serialize(Object list) throws IOException {
        return new JSONArray((Collection) list).toString();
    }

    /**
     * Gives an ArrayList of the array's entries. Text that is not a JSON array throws IOException.
     */
    public static Object deserialize(String json) throws IOException {
        try {
            JSONArray array = new JSONArray(json);
            ArrayList list = new ArrayList(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(array.get(i));
            }
            return list;
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
