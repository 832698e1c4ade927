/*
 * Contract for dictionary enums: a display name plus a derived i18n key.
 */
package com.branovik.base.constants;

/**
 * 字典枚举
 */
public interface IDict {
    String getName();

    static String getI18nKey(IDict dict) {
        // Works only for enum constants; for Color.RED this gives dict.Color.RED.
        Enum<?> e = (Enum<?>) dict;
        return "dict." + e.getDeclaringClass().getSimpleName() + "." + e.name();
    }
}
