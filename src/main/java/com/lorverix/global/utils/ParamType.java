/*
 * Enum with exactly two constants, String and ArrayList_String_, carrying no fields or methods.
 */
package com.lorverix.global.utils;

enum ParamType {
    String, ArrayList_String_
}
