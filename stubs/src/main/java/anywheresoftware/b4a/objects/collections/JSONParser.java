// Stand-in for the B4A runtime's JSONParser (anywheresoftware.b4a.objects.collections.JSONParser).
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/** Reads JSON text with org.json into java.util Maps (objects) and Lists (arrays). */
public class JSONParser extends AbsObjectWrapper<JSONTokener> {
    public void Initialize(String text) {
        setObject(new JSONTokener(text));
    }

    /** The next value, a JSON array, as a List of plain values, Maps and Lists. */
    public List NextArray() throws JSONException {
        List l = new List();
        l.setObject(toList(new JSONArray(getObject())));
        return l;
    }

    private static Object convert(Object o) throws JSONException {
        if (o instanceof JSONObject)
            return toMap((JSONObject) o);
        if (o instanceof JSONArray)
            return toList((JSONArray) o);
        return o == JSONObject.NULL ? null : o;
    }

    private static java.util.List<Object> toList(JSONArray a) throws JSONException {
        java.util.List<Object> l = new ArrayList<>(a.length());
        for (int i = 0; i < a.length(); i++)
            l.add(convert(a.get(i)));
        return l;
    }

    private static java.util.Map<Object, Object> toMap(JSONObject o) throws JSONException {
        java.util.Map<Object, Object> m = new HashMap<>();
        for (Iterator<String> it = o.keys(); it.hasNext();) {
            String k = it.next();
            m.put(k, convert(o.get(k)));
        }
        return m;
    }
}
