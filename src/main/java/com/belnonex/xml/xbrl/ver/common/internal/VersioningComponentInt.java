/*
 * Internal interface that adds tree upkeep to NodeInt: sorting children, reparenting, and cloning
 * into a new report and parent with attribute values copied. It also provides raw
 * specified-attribute lookup, the base URI, namespace-declaration propagation, and validation
 * hooks for a component's value and DOM fragment. XMLSchemaRefImpl uses getBaseURI to build its
 * href.
 */
package com.belnonex.xml.xbrl.ver.common.internal;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;

import org.w3c.dom.DocumentFragment;

public interface VersioningComponentInt
    extends VersioningComponent, NodeInt
{
    public void sortChildren();
    public void setParent(VersioningComponent newParent);

    public String getSpecifiedAttributeValue(String namespaceURI, String localName);

    public String getBaseURI();

    public boolean isLocalElement();

    public String getComponentValueNamespaceURI();
    public String getComponentValueLocalName();
    public String getComponentValuePrefix();
    
    boolean isAccessibleFromReport();

    /**
     * 自身以下のNamespace宣言をDocumentに追加します.
     */
    public void addNamespaceDeclarations();

    /**
     * Clone itself with copying attribute values.
     */
    public VersioningComponent cloneComponent(Report newParentReport, VersioningComponent newParent);

    public String validateComponentValue(String value);

    public DocumentFragment validateComponentContents(DocumentFragment contents);
}
