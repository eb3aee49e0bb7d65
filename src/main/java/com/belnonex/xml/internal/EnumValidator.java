package com.belnonex.xml.internal;

/**
 * DTD検証で使う列挙値。
 */
public interface EnumValidator {
}
