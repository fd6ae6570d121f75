// Stand-in for the B4A Reflection library, written for this project.
package anywheresoftware.b4a.agraham.reflection;

import anywheresoftware.b4a.BA;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Reads fields and calls methods of Target by name. */
public class Reflection {
    public Object Target;

    /** The BA of the activity that is shown now, or ba itself when there is none. */
    public Object GetActivityBA(BA ba) {
        BA activityBA = ba.processBA != null ? ba.processBA.activityBA() : ba.activityBA();
        return activityBA != null ? activityBA : ba;
    }

    public Object GetActivity(BA ba) {
        return ((BA) GetActivityBA(ba)).activity;
    }

    public Object GetField(String name) throws Exception {
        return findField(Target.getClass(), name).get(Target);
    }

    public Object GetStaticField(String className, String fieldName) throws Exception {
        return findField(Class.forName(className), fieldName).get(null);
    }

    public Object RunMethod(String name) throws Exception {
        return invoke(findMethod(Target.getClass(), name, new Class<?>[0]), Target, new Object[0]);
    }

    /** Calls a one-argument method; arg is parsed as type (e.g. "java.lang.int", "java.lang.float", "java.lang.String"). */
    public Object RunMethod2(String name, String arg, String type) throws Exception {
        Class<?> cls = typeFor(type);
        return invoke(findMethod(Target.getClass(), name, new Class<?>[]{cls}), Target, new Object[]{parse(arg, cls)});
    }

    public Object RunMethod4(String name, Object[] args, String[] types) throws Exception {
        return invoke(findMethod(Target.getClass(), name, typesFor(types)), Target, args == null ? new Object[0] : args);
    }

    public Object RunStaticMethod(String className, String method, Object[] args, String[] types) throws Exception {
        return invoke(findMethod(Class.forName(className), method, typesFor(types)), null, args == null ? new Object[0] : args);
    }

    private static Field findField(Class<?> cls, String name) throws NoSuchFieldException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                return accessible(c.getDeclaredField(name));
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return cls.getField(name);
    }

    private static Method findMethod(Class<?> cls, String name, Class<?>[] types) throws NoSuchMethodException {
        try {
            return accessible(cls.getMethod(name, types));
        } catch (NoSuchMethodException e) {
            for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
                try {
                    return accessible(c.getDeclaredMethod(name, types));
                } catch (NoSuchMethodException e2) {
                    // look in the superclass
                }
            }
            throw e;
        }
    }

    /** Lifts access checks where the runtime allows it (a public member of a hidden class, a private field). */
    private static <T extends AccessibleObject> T accessible(T member) {
        try {
            member.setAccessible(true);
        } catch (RuntimeException e) {
            // not allowed here; public members still work
        }
        return member;
    }

    private static Object invoke(Method m, Object target, Object[] args) throws Exception {
        try {
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof Exception)
                throw (Exception) cause;
            throw e;
        }
    }

    private static Class<?>[] typesFor(String[] types) throws ClassNotFoundException {
        if (types == null)
            return new Class<?>[0];
        Class<?>[] classes = new Class<?>[types.length];
        for (int i = 0; i < types.length; i++)
            classes[i] = typeFor(types[i]);
        return classes;
    }

    /** "java.lang.int" and "int" (and the other primitives) name primitive types; anything else is a class name. */
    private static Class<?> typeFor(String type) throws ClassNotFoundException {
        String name = type.startsWith("java.lang.") ? type.substring(10) : type;
        switch (name) {
            case "boolean": return boolean.class;
            case "byte": return byte.class;
            case "char": return char.class;
            case "short": return short.class;
            case "int": return int.class;
            case "long": return long.class;
            case "float": return float.class;
            case "double": return double.class;
            default: return Class.forName(type);
        }
    }

    private static Object parse(String arg, Class<?> cls) {
        if (cls == boolean.class) return Boolean.parseBoolean(arg);
        if (cls == byte.class) return Byte.parseByte(arg);
        if (cls == char.class) return arg.charAt(0);
        if (cls == short.class) return Short.parseShort(arg);
        if (cls == int.class) return Integer.parseInt(arg);
        if (cls == long.class) return Long.parseLong(arg);
        if (cls == float.class) return Float.parseFloat(arg);
        if (cls == double.class) return Double.parseDouble(arg);
        return arg;
    }
}
