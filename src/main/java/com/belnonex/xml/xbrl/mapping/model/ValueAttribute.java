package com.belnonex.xml.xbrl.mapping.model;

/**
 * {@link MapLocation}や{@link MapValueList}などの、値に対して属性情報を持つクラスが実装するインタフェースです。
 */
public interface ValueAttribute {

    // 既定の属性名

    /** 通貨を表す属性の属性名です。値は'''com.belnonex.jp.mapping.attribute.currency'''です */
    static final String ATTRIBUTE_CURRENCY = "com.belnonex.jp.mapping.attribute.currency";

    /**
     * 指定した属性名, 値 の属性を設定します。
     * @param name 属性名
     * @param value 値
     */
    void setAttribute( String name, String value );

    /**
     * 指定した{@link MapValueAttrs}を、このオブジェクトに設定された{@link MapValueAttrs}に上書き設定します。
     * @param attrs 属性を表す{@link MapValueAttrs}
     */
    void setAttributes( MapValueAttrs attrs);

    /**
     * このオブジェクトがもつ{@link MapValueAttrs}を返します。
     * @return {@link MapValueAttrs}
     */
    MapValueAttrs getMapValueAttrs();
}
