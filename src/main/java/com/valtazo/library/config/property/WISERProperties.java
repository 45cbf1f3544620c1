/*
 * Fills subclass fields annotated with @Property from SharedPreferences using reflection. load
 * runs inside this constructor, before the subclass's field initializers, so any initializer would
 * overwrite the values just read. initType() is also called here, so it must not depend on the
 * subclass's instance fields.
 */
package com.valtazo.library.config.property;

import android.content.Context;
import android.content.SharedPreferences;

import com.valtazo.library.annotation.property.Property;

import java.lang.reflect.Field;

/**
 * 配置：@Property 字段存于名为 name 的 SharedPreferences，key 为注解的值。
 * initType() 为 2 时构造时读入已存的值（字段不应再有初始值，否则会覆盖读入的值）。
 */
public abstract class WISERProperties {

    private final SharedPreferences preferences;

    public WISERProperties(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (initType() == 2) {
            load();
        }
    }

    public abstract int initType();

    private void load() {
        try {
            // Walks from the concrete class up to, but not including, WISERProperties, so fields
            // declared at every subclass level are filled.
            for (Class<?> c = getClass(); c != WISERProperties.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    Property property = field.getAnnotation(Property.class);
                    // Fields whose key has never been stored keep their Java default value.
                    if (property == null || !preferences.contains(property.value())) {
                        continue;
                    }
                    field.setAccessible(true);
                    field.setInt(this, preferences.getInt(property.value(), 0));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

}
