/*
 * WISERProperties.load finds annotated fields by reflection at run time, which needs the RUNTIME
 * retention.
 */
package com.valtazo.library.annotation.property;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 配置字段，value 为存储的 key
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Property {
    String value();
}
