/*
 * Declares five named scope constants with no fields or methods.
 */
package com.lenovo.core.base.utils;

public enum ConstantPool$Scope {
            DEFAULT,
            SHARED,
            LOCAL,
            NATIVE,
            REMOTE;
        }
