/*
 * Carries the same from/to custom-attribute pair as AttributeDefinitionEvent, but builds on
 * ConceptEventBase, so it also carries from and to concepts. The two interfaces share no parent
 * beyond Event.
 */
package com.belnonex.xml.xbrl.ver.concept;

/**
 * conceptの項目属性のバージョニングを取得するためのinterface.<br>
 * fromとtoそれぞれにconceptの項目属性の文書バージョンを関連付けるためのinterface
 */
public interface ConceptAttributeEvent
    extends ConceptEventBase
{
    public CustomAttributeIdentifier getFromCustomAttribute();
    public CustomAttributeIdentifier setFromCustomAttribute(String nameNamespaceURI, String nameLocalName);
    public void setFromCustomAttribute(CustomAttributeIdentifier ref);

    public CustomAttributeIdentifier getToCustomAttribute();
    public CustomAttributeIdentifier setToCustomAttribute(String nameNamespaceURI, String nameLocalName);
    public void setToCustomAttribute(CustomAttributeIdentifier ref);
}
