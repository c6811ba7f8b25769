package ink.danshou.pickerviewlibrary.util;

import org.json.JSONObject;

public class JsonArrayUtil {

    /**
     * Lists become JSON arrays and maps JSON objects, nested values included.
     */
    public static String toJson(Object object) {
        return String.valueOf(JSONObject.wrap(object));
    }
}
