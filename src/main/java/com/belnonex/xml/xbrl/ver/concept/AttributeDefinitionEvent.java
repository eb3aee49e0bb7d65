/*
 * Event holding a from and a to custom-attribute identifier. Each side can be assigned an existing
 * identifier, or set by namespace URI and local name through an overload that returns a
 * CustomAttributeIdentifier.
 */
package com.belnonex.xml.xbrl.ver.concept;

import com.belnonex.xml.xbrl.ver.base.Event;

/**
 * 項目属性のバージョニングを取得するためのinterface.<br>
 *
 */
public interface AttributeDefinitionEvent
    extends Event
{
    public CustomAttributeIdentifier getFromCustomAttribute();
    public CustomAttributeIdentifier setFromCustomAttribute(String nameNamespaceURI, String nameLocalName);
    public void setFromCustomAttribute(CustomAttributeIdentifier ref);

    public CustomAttributeIdentifier getToCustomAttribute();
    public CustomAttributeIdentifier setToCustomAttribute(String nameNamespaceURI, String nameLocalName);
    public void setToCustomAttribute(CustomAttributeIdentifier ref);
}
