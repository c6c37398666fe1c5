// Stand-in for the B4A runtime's List (anywheresoftware.b4a.objects.collections.List).
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.ArrayList;

/** A B4A List over a java.util.List; it may wrap null (an uninitialized List). */
public class List extends AbsObjectWrapper<java.util.List<Object>> implements BA.IterableList {
    public void Initialize() {
        setObject(new ArrayList<>());
    }

    public void Add(Object item) {
        getObject().add(item);
    }

    @Override
    public Object Get(int index) {
        return getObject().get(index);
    }

    @Override
    public int getSize() {
        return getObject().size();
    }

    /** The index of the first equal item, or -1. */
    public int IndexOf(Object item) {
        return getObject().indexOf(item);
    }
}
