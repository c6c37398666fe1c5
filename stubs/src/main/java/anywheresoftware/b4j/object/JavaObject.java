// Stand-in for the B4X JavaObject library (anywheresoftware.b4j.object.JavaObject): calls through reflection.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Executable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/** Wraps an object, or a Class for static members. */
public class JavaObject extends AbsObjectWrapper<Object> {
    /** Wraps the class, for its static members. */
    public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
        setObject(Class.forName(className));
        return this;
    }

    /** Wraps the current Context (the activity while it runs, else the application). */
    public JavaObject InitializeContext(BA ba) {
        // The ba argument is ignored here, while B4A's JavaObject takes the calling module's
        // context from it.
        setObject(BA.context());
        return this;
    }

    private boolean isStatic() {
        return getObject() instanceof Class;
    }

    private Class<?> targetClass() {
        return isStatic() ? (Class<?>) getObject() : getObject().getClass();
    }

    /**
     * Calls the public method with this name whose parameters fit the arguments (boxed values fit
     * primitive parameters); a static method when a class is wrapped.
     */
    public Object RunMethod(String name, Object[] args) throws Exception {
        Object[] a = args == null ? new Object[0] : args;
        for (Method m : targetClass().getMethods()) {
            if (!m.getName().equals(name) || !fits(m, a) || isStatic() && !Modifier.isStatic(m.getModifiers()))
                continue;
            m.setAccessible(true); // the public method may be declared by a class that is not public
            try {
                return m.invoke(isStatic() ? null : getObject(), a);
            } catch (InvocationTargetException e) {
                throw BA.unwrap(e);
            }
        }
        throw new NoSuchMethodException("No method " + name + " of " + targetClass().getName() + " fits "
                + a.length + " arguments");
    }

    /** RunMethod's result wrapped in a new JavaObject. */
    public JavaObject RunMethodJO(String name, Object[] args) throws Exception {
        JavaObject jo = new JavaObject();
        jo.setObject(RunMethod(name, args));
        return jo;
    }

    /** The value of a public field (static when a class is wrapped). */
    public Object GetField(String name) throws Exception {
        Field f = targetClass().getField(name);
        f.setAccessible(true);
        return f.get(Modifier.isStatic(f.getModifiers()) ? null : getObject());
    }

    private static boolean fits(Executable e, Object[] args) {
        Class<?>[] types = e.getParameterTypes();
        if (types.length != args.length)
            return false;
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i].isPrimitive() ? box(types[i]) : types[i];
            if (args[i] == null ? types[i].isPrimitive() : !t.isInstance(args[i]))
                return false;
        }
        return true;
    }

    private static Class<?> box(Class<?> p) {
        if (p == int.class)
            return Integer.class;
        if (p == long.class)
            return Long.class;
        if (p == boolean.class)
            return Boolean.class;
        if (p == double.class)
            return Double.class;
        if (p == float.class)
            return Float.class;
        if (p == short.class)
            return Short.class;
        if (p == byte.class)
            return Byte.class;
        if (p == char.class)
            return Character.class;
        return Void.class;
    }
}
