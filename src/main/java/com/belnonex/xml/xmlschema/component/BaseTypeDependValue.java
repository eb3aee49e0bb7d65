package com.belnonex.xml.xmlschema.component;

/**
 * 値の型がベース型によって決まる制約ファセット(enumeration、min/max...)。
 * getValueType() の値で、どの getXxxValue() で値を取り出すかが決まる。
 */
public interface BaseTypeDependValue {
}
