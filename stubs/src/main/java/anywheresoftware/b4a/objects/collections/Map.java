// Stand-in for the B4A runtime's Map (anywheresoftware.b4a.objects.collections.Map).
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.util.LinkedHashMap;

/** A B4A Map over a java.util.Map (insertion order kept by Initialize). */
@SuppressWarnings({"rawtypes", "unchecked"})
public class Map extends AbsObjectWrapper<java.util.Map> {
    public void Initialize() {
        setObject(new LinkedHashMap<>());
    }

    public Object Get(Object key) {
        return getObject().get(key);
    }

    /** The value of the key, or defaultValue when the key is absent. */
    public Object GetDefault(Object key, Object defaultValue) {
        java.util.Map m = getObject();
        return m.containsKey(key) ? m.get(key) : defaultValue;
    }

    public int getSize() {
        return getObject().size();
    }
}
