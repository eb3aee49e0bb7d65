/*
 * The common base for types that derive from another type. It has a name, namespace and prefix, a
 * base named as a namespace URI and local name pair, user attributes and an owner schema. It can
 * test ancestry by qualified name.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel;

import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.AnnotationHolder;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

public interface DerivedType extends AnnotationHolder
{
    // Methods
    public String getNamespace();
    public String getPrefix();
    public String getName();
    public void setName(String name);
    public String getBaseNamespaceURI();
    public String getBaseLocalName();
    /**
     * The base is set as one URI and local name pair, so its two parts cannot get out of step.
     */
    public void setBase(String baseNamespaceURI, String baseLocalName);
    /**
     * The test matches the given type itself as well as any of its ancestors, as the name says.
     */
    public boolean isDescendantOrSelfTypeOf(String ancestorOrSelfNamespaceURI,
                                            String ancestorOrSelfLocalName);
    public UserAttrList getUserAttrs();
    public XMLSchema getOwnerXMLSchema();
}
