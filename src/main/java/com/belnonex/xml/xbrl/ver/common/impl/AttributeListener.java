package com.belnonex.xml.xbrl.ver.common.impl;

import com.belnonex.xml.xbrl.ver.common.Attribute;

/**
 * 属性リスナーです。
 */
public interface AttributeListener {

    /**
     * 属性が編集可能かどうかを返します。
     *
     * @return 属性が編集可能である場合、trueです。
     * @param attr 属性
     */
    boolean isEditable(Attribute attr);

    /**
     * 属性の値を返します。
     * このメソッドは{@link Attribute#getValue()}をオーバーライドします。
     *
     * @param attr 属性
     * @param value 属性値です。
     * @return 属性値を返します。
     */
    String getValue(Attribute attr, String value);

    /**
     * 属性値の名前空間URIを返します。
     * このメソッドは{@link Attribute#getValueNamespaceURI()}をオーバーライドします。
     *
     * @param attr 属性
     * @param uri 属性値の名前空間URIです。
     * @return 属性値の名前空間URIを返します。
     */
    String getValueNamespaceURI(Attribute attr, String uri);

    /**
     * 属性値のローカル名を返します。
     * このメソッドは{@link Attribute#getValueLocalName()}をオーバーライドします。
     *
     * @param attr 属性
     * @param value 属性値のローカル名です。
     * @return 属性値のローカル名を返します。
     */
    String getValueLocalName(Attribute attr, String value);

    /**
     * 属性値の接頭辞を返します。
     * このメソッドは{@link Attribute#getValuePrefix()}をオーバーライドします。
     *
     * @param attr 属性
     * @param value 属性値の接頭辞です。
     * @return 属性値の接頭辞を返します。
     */
    String getValuePrefix(Attribute attr, String value);

    /**
     * 属性が書き込まれる前に呼び出されます。
     * このメソッドは{@link Attribute#setValue(String)}をオーバーライドします。
     *
     * @param attr 属性
     * @param oldValue この属性に設定されている値です。
     * @param newValue この属性に設定する値です。
     * @return この属性に設定する値を返します。
     */
    String beforeValueChanged(Attribute attr, String oldValue, String newValue);

    /**
     * 属性が一度書き込まれた後に呼び出されます。
     * このメソッドは{@link Attribute#setValue(String)}をオーバーライドします。
     *
     * @param attr 属性
     * @param oldValue もともと設定されていた値です。
     * @param newValue この属性に設定した値です。
     */
    void valueChanged(Attribute attr, String oldValue, String newValue);
}
