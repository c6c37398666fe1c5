// Stand-in for the B4A runtime's ObjectWrapper: a B4A object that wraps a native one.
package anywheresoftware.b4a;

public interface ObjectWrapper<T> {
    T getObject();

    void setObject(T object);
}
