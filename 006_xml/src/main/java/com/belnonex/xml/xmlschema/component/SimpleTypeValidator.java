package com.belnonex.xml.xmlschema.component;

/**
 * 単純型の値を検証し、正規表現や Java の値に変換する。
 */
public interface SimpleTypeValidator {
}
