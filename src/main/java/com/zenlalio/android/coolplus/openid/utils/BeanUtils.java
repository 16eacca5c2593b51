package com.zenlalio.android.coolplus.openid.utils;

import java.lang.reflect.Field;

public class BeanUtils {
    /**
     * Sets a field, private ones included, declared by the object's class or one of its super
     * classes. Returns false when there is no such field or it can't be set.
     */
    public static boolean setFieldValue(Object object, String fieldName, Object value) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(object, value);
                return true;
            } catch (NoSuchFieldException e) {
                // look in the super class
            } catch (Exception e) {
                LogUtil.e("setFieldValue " + fieldName + ": " + e);
                return false;
            }
        }
        return false;
    }
}
