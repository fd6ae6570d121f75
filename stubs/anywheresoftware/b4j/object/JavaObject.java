// Stand-in for the B4A JavaObject library, written for this project.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

/** Calls methods of any object (or static methods of a class) by name, and turns interface calls into B4A events. */
public class JavaObject extends AbsObjectWrapper<Object> {
    /** Wraps the class itself: RunMethod and GetField then reach its static members. */
    public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
        setObject(loadClass(className));
        return this;
    }

    /** Wraps a new instance, made with the constructor whose parameters accept args. */
    public JavaObject InitializeNewInstance(String className, Object[] args) throws Exception {
        Object[] a = args == null ? new Object[0] : args;
        for (Constructor<?> c : loadClass(className).getConstructors()) {
            if (accepts(c.getParameterTypes(), a)) {
                try {
                    setObject(c.newInstance(a));
                } catch (InvocationTargetException e) {
                    throw unwrap(e);
                }
                return this;
            }
        }
        throw new NoSuchMethodException("No constructor of " + className + " takes " + a.length + " such arguments.");
    }

    /** Wraps the BA's context (its activity when it is an activity's BA). */
    public JavaObject InitializeContext(BA ba) {
        setObject(ba.activity != null ? ba.activity : ba.context != null ? ba.context : BA.applicationContext);
        return this;
    }

    /** Calls the public method with that name whose parameters accept args (null = no args). */
    public Object RunMethod(String name, Object[] args) throws Exception {
        Object[] a = args == null ? new Object[0] : args;
        Object target = getObject();
        Method m = null;
        if (target instanceof Class)
            m = findMethod((Class<?>) target, name, a, true);
        if (m == null)
            m = findMethod(target.getClass(), name, a, false);
        if (m == null)
            throw new NoSuchMethodException("No method " + name + " taking " + a.length + " such arguments.");
        try {
            return accessible(m).invoke(Modifier.isStatic(m.getModifiers()) ? null : target, a);
        } catch (InvocationTargetException e) {
            throw unwrap(e);
        }
    }

    /** A field of the wrapped object, or a static field of the wrapped class. */
    public Object GetField(String name) throws Exception {
        Object target = getObject();
        Class<?> cls = target instanceof Class ? (Class<?>) target : target.getClass();
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field f = accessible(c.getDeclaredField(name));
                return f.get(Modifier.isStatic(f.getModifiers()) ? null : target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        Field f = cls.getField(name);
        return f.get(Modifier.isStatic(f.getModifiers()) ? null : target);
    }

    public JavaObject GetFieldJO(String name) throws Exception {
        JavaObject jo = new JavaObject();
        jo.setObject(GetField(name));
        return jo;
    }

    /**
     * An object implementing the interface. Each call of an interface method raises the sub
     * eventName_Event(MethodName As String, Args() As Object) of ba's module and returns that
     * sub's result, or defaultReturn when the sub returns nothing.
     */
    public Object CreateEvent(final BA ba, String interfaceName, String eventName, final Object defaultReturn) throws ClassNotFoundException {
        Class<?> iface = loadClass(interfaceName);
        final String sub = (eventName + "_event").toLowerCase(BA.cul);
        return Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[]{iface}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    if (method.getName().equals("equals"))
                        return proxy == args[0];
                    if (method.getName().equals("hashCode"))
                        return System.identityHashCode(proxy);
                    return "JavaObject event " + sub;
                }
                Object result = ba.raiseEvent(proxy, sub, method.getName(), args == null ? new Object[0] : args);
                if (result == null)
                    result = defaultReturn;
                Class<?> returnType = method.getReturnType();
                if (returnType == void.class)
                    return null;
                if (result == null && returnType.isPrimitive())
                    return Array.get(Array.newInstance(returnType, 1), 0);
                return result;
            }
        });
    }

    /** Loads a class; for a nested class the name may use '.' before the nested name too. */
    private static Class<?> loadClass(String name) throws ClassNotFoundException {
        String n = name;
        while (true) {
            try {
                return Class.forName(n);
            } catch (ClassNotFoundException e) {
                int dot = n.lastIndexOf('.');
                if (dot < 0)
                    throw new ClassNotFoundException(name);
                n = n.substring(0, dot) + '$' + n.substring(dot + 1);
            }
        }
    }

    private static Method findMethod(Class<?> cls, String name, Object[] args, boolean staticOnly) {
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(name) && (!staticOnly || Modifier.isStatic(m.getModifiers()))
                    && accepts(m.getParameterTypes(), args))
                return m;
        }
        return null;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length)
            return false;
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i].isPrimitive() ? boxed(types[i]) : types[i];
            if (args[i] == null ? types[i].isPrimitive() : !t.isInstance(args[i]))
                return false;
        }
        return true;
    }

    private static Class<?> boxed(Class<?> primitive) {
        return Array.get(Array.newInstance(primitive, 1), 0).getClass();
    }

    private static <T extends AccessibleObject> T accessible(T member) {
        try {
            member.setAccessible(true);
        } catch (RuntimeException e) {
            // not allowed here; public members still work
        }
        return member;
    }

    private static Exception unwrap(InvocationTargetException e) {
        Throwable cause = e.getCause();
        if (cause instanceof Exception)
            return (Exception) cause;
        if (cause instanceof Error)
            throw (Error) cause;
        return e;
    }
}
