package com.belnonex.xml.xbrl.ver.common.internal;

import com.belnonex.xml.xbrl.ver.common.Attribute;
import com.belnonex.xml.xbrl.ver.common.impl.AttributeListener;

/**
 * Internal view of an attribute. It joins the public Attribute with NodeInt, so it also carries
 * its schema corpus index and build options.
 */
public interface AttributeInt
    extends Attribute, NodeInt
{
    String getSpecifiedValue();

    /**
     * set a listener of this attribute.
     */
    void setAttributeListener(AttributeListener attrListener);
    
    /**
     * 属性値の名前空間URIを返します.<br>
     * @return 属性値の名前空間URI
     */
    String getValueNamespaceURI();

    /**
     * 属性値のLocalNameを返します.<br>
     * @return 属性値のLocalName
     */
    String getValueLocalName();

    /**
     * 属性値のprefixを返します.<br>
     * @return 属性値のprefix
     */
    String getValuePrefix();

    String validateValue(String value);
}
