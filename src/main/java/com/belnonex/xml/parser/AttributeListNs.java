package com.belnonex.xml.parser;

import org.xml.sax.AttributeList;

/**
 * 名前空間名と、属性値が文書に指定されたものかを返す SAX1 属性リスト。
 */
public interface AttributeListNs extends AttributeList {
    /**
     * 要素の名前空間名を返す。名前空間がなければ空文字列。
     */
    String getOwnerElementNamespaceName();

    /**
     * i番目の属性の名前空間名を返す。名前空間がなければ空文字列。
     */
    String getNamespaceName(int i);

    /**
     * ID型の属性の名前を返す。なければnull。
     */
    String getIdAttributeName();

    /**
     * i番目の属性が文書に指定されたものならtrue、DTDの既定値で補われたものならfalse。
     */
    boolean isSpecified(int i);
}
