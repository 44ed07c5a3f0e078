// Stand-in for Cloud Firestore's CustomClassMapper (firebase-firestore is not served), not the library:
// a POJO is written through its public getters and fields, and read back by setters or fields of
// the same property names, converting stored values to the declared types.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Mapper {
    private Mapper() {
    }

    static Map<String, Object> toMap(Object pojo) {
        Map<String, Object> out = new LinkedHashMap<>();
        Class<?> c = pojo.getClass();
        for (Method m : c.getMethods()) {
            if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 0
                    || m.getDeclaringClass() == Object.class) continue;
            String n = m.getName();
            String prop;
            if (n.startsWith("get") && n.length() > 3) prop = n.substring(3);
            else if (n.startsWith("is") && n.length() > 2
                    && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) prop = n.substring(2);
            else continue;
            if (m.isAnnotationPresent(Exclude.class) || !Character.isUpperCase(prop.charAt(0))) continue;
            prop = Character.toLowerCase(prop.charAt(0)) + prop.substring(1);
            try {
                out.put(prop, Values.encode(m.invoke(pojo)));
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not serialize property " + prop + " of " + c.getName(), e);
            }
        }
        for (Field f : c.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) || f.isAnnotationPresent(Exclude.class)
                    || out.containsKey(f.getName())) continue;
            try {
                out.put(f.getName(), Values.encode(f.get(pojo)));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return out;
    }

    static <T> T toObject(Map<String, Object> data, Class<T> type, FirebaseFirestore firestore) {
        return convert(data, type, firestore);
    }

    static <T> T convert(Object value, Type type, FirebaseFirestore firestore) {
        return (T) convertValue(value, type, firestore);
    }

    private static Object convertValue(Object v, Type type, FirebaseFirestore firestore) {
        if (type instanceof WildcardType) type = ((WildcardType) type).getUpperBounds()[0];
        Class<?> raw = rawClass(type);
        if (v == null) return null;
        if (raw == Object.class) return Values.copy(v);
        // Any stored value becomes its string form here, where the library fails to convert a
        // non-string value into a String property.
        if (raw == String.class) return v instanceof String ? v : String.valueOf(v);
        // A long outside the int range wraps here (2147483648 becomes -2147483648), while the
        // library throws for a value outside the 32-bit range.
        if (raw == int.class || raw == Integer.class) return ((Number) v).intValue();
        if (raw == long.class || raw == Long.class) return ((Number) v).longValue();
        if (raw == double.class || raw == Double.class) return ((Number) v).doubleValue();
        if (raw == float.class || raw == Float.class) return ((Number) v).floatValue();
        if (raw == short.class || raw == Short.class) return ((Number) v).shortValue();
        if (raw == boolean.class || raw == Boolean.class) return v;
        if (raw == Timestamp.class) return v;
        if (raw == Date.class) return ((Timestamp) v).toDate();
        if (raw == DocumentReference.class) return v;
        if (raw.isEnum()) return Enum.valueOf((Class<Enum>) raw, (String) v);
        if (Collection.class.isAssignableFrom(raw)) {
            Type elem = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            Collection<Object> out = Set.class.isAssignableFrom(raw) ? new HashSet<>() : new ArrayList<>();
            for (Object o : (List<?>) v) out.add(convertValue(o, elem, firestore));
            return out;
        }
        if (Map.class.isAssignableFrom(raw)) {
            Type val = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[1] : Object.class;
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                out.put(e.getKey(), convertValue(e.getValue(), val, firestore));
            }
            return out;
        }
        if (!(v instanceof Map)) {
            throw new RuntimeException("Could not deserialize object. Can't convert " + v.getClass().getName() + " to " + raw.getName());
        }
        return toBean((Map<String, Object>) v, raw, firestore);
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) type).getRawType();
        return Object.class;
    }

    private static Object toBean(Map<String, Object> data, Class<?> raw, FirebaseFirestore firestore) {
        Object bean;
        try {
            Constructor<?> ctor = raw.getDeclaredConstructor();
            ctor.setAccessible(true);
            bean = ctor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object. Class " + raw.getName()
                    + " does not define a no-argument constructor.", e);
        }
        for (Map.Entry<String, Object> e : data.entrySet()) {
            String key = e.getKey();
            String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
            Method m = findSetter(raw, setter);
            try {
                if (m != null) {
                    Object converted = convertValue(e.getValue(), m.getGenericParameterTypes()[0], firestore);
                    if (converted == null && m.getParameterTypes()[0].isPrimitive()) continue;
                    m.invoke(bean, converted);
                    continue;
                }
                // A key with neither a setter nor a field is dropped silently; the library logs a
                // warning for it, or throws when the class is annotated to ask for that.
                Field f = findField(raw, key);
                if (f != null) {
                    Object converted = convertValue(e.getValue(), f.getGenericType(), firestore);
                    if (converted == null && f.getType().isPrimitive()) continue;
                    f.setAccessible(true);
                    f.set(bean, converted);
                }
            } catch (ReflectiveOperationException ex) {
                throw new RuntimeException("Could not deserialize " + key + " of " + raw.getName(), ex);
            }
        }
        return bean;
    }

    private static Method findSetter(Class<?> c, String name) {
        for (Method m : c.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == 1 && !Modifier.isStatic(m.getModifiers())) return m;
        }
        return null;
    }

    private static Field findField(Class<?> c, String name) {
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                if (!Modifier.isStatic(f.getModifiers())) return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }
}
