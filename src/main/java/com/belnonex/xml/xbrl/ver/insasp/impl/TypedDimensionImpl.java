/*
 * Models a typed-dimension versioning component whose name attribute is not stored text but is
 * derived from a bound schema element declaration. The element declaration and the typed dimension
 * item are kept in step: setting an item pulls in its declaration, and setting a different
 * declaration drops an item that no longer matches. Reads of the name attribute's value,
 * namespace, local name and prefix are answered from the declaration, and that attribute is
 * reported as non-editable, so the declaration is the way to change it. Fragment contents, their
 * validation and serialization come from VersioningComponentContentsImpl.
 */
package com.belnonex.xml.xbrl.ver.insasp.impl;

import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.Attribute;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.insasp.TypedDimension;
import com.belnonex.xml.xbrl.ver.util.DimensionUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public final class TypedDimensionImpl extends VersioningComponentContentsImpl
    implements TypedDimension
  {
    private static final long serialVersionUID = -3658100624254690123L;

    /**
     * Declaration backing the name attribute; when non-null it has passed the abstract and
     * typed-dimension checks in setElementDecl.
     */
    private ElementDecl m_elemDecl;

    /**
     * Optional item whose declaration, when both are set, is kept identical to m_elemDecl by the
     * two setters.
     */
    private TypedDimensionItem m_tDimItem;

    /**
     * Cached by init so the attribute overrides below can match the name attribute by identity.
     */
    private Attribute m_nameAttr;

    /********************************************************************************/
    /* constructor */
    public TypedDimensionImpl(Report ownerReport, String namespaceURI,
        String localName, int schemaNode, InnerInformation innerData,
        VersioningOption tinoptions)
    {
      super(ownerReport, namespaceURI, localName, schemaNode, innerData,
          tinoptions);
    }

    /********************************************************************************/
    /* initialization */
    public void init()
    {
      super.init();
      // Looked up once here; the overrides compare against this reference, so until init has run
      // they treat the name attribute like any other. A missing attribute is only reported when
      // the schema node is not -1.
      m_nameAttr = getAttribute(null, "name");
      if (m_nameAttr == null && getSchemaNode() != -1)
        VersioningUtils.debug("m_nameAttrf\u304cnull", this);
    }

    /********************************************************************************/
    /* implementation method for abstract method */
    protected String getComponentNamespaceURI_int()
    {
      return "http://xbrl.org/2013/versioning-dimensions";
    }

    /********************************************************************************/
    /* implementation method for abstract method */
    protected String getComponentLocalName_int()
    {
      return "typedDimension";
    }

    /********************************************************************************/
    /* interface method */
    public ElementDecl getElementDecl()
    {
      return m_elemDecl;
    }

    /********************************************************************************/
    /* interface method */
    public void setElementDecl(ElementDecl elemDecl)
    {
      // Null is accepted and clears the binding; a non-null declaration must be both abstract and
      // a typed dimension item, otherwise the error is thrown before any field changes.
      if (elemDecl != null
          && (!elemDecl.isAbstract() || !DimensionUtils
              .isTypedDimensionItem(elemDecl)))
        throw createError_ERROR_NOT_ITEM(elemDecl);
      m_elemDecl = elemDecl;
      // An item pointing at another declaration is dropped; setTypedDimensionItem(null) does not
      // call back here, so this stops after one step.
      if (m_tDimItem != null && m_tDimItem.getElementDecl() != m_elemDecl)
        setTypedDimensionItem(null);
      addNamespaceDeclarationIfAccessible(elemDecl);
    }

    /********************************************************************************/
    /* interface method */
    public TypedDimensionItem getTypedDimensionItem()
    {
      return m_tDimItem;
    }

    /********************************************************************************/
    /* interface method */
    public void setTypedDimensionItem(TypedDimensionItem tDimItem)
    {
      m_tDimItem = tDimItem;
      // Pulls the item's declaration in; setElementDecl then sees a matching item and keeps it, so
      // the mutual calls end after one round. Example: an item with declaration D while m_elemDecl
      // is E leads to setElementDecl(D), m_elemDecl becomes D and the item is retained.
      if (m_tDimItem != null && m_tDimItem.getElementDecl() != m_elemDecl)
        setElementDecl(m_tDimItem.getElementDecl());
    }

    /********************************************************************************/
    /* interface method */
    public VersioningComponent cloneComponent(Report report,
        VersioningComponent cloneSourceCompOccr)
    {
      TypedDimension tdm = (TypedDimension)super.cloneComponent(report,
          cloneSourceCompOccr);
      // The declaration is copied first so the item setter on the clone finds a matching
      // declaration and makes no further call.
      tdm.setElementDecl(getElementDecl());
      tdm.setTypedDimensionItem(getTypedDimensionItem());
      return tdm;
    }

    /********************************************************************************/
    /* implementation method for abstract method */
    public VersioningComponentType getComponentType()
    {
      return COMPONENT_TYPE_TYPED_DIMENSION;
    }

    /********************************************************************************/
    /* implementation method for abstract method */
    public boolean isLocalElement()
    {
      return true;
    }

    /********************************************************************************/
    /* xml-related method */
    public boolean isEditable(Attribute att)
    {
      // The name attribute's text is derived from m_elemDecl, so it is locked against direct
      // edits.
      if (att == m_nameAttr)
        return false;
      return super.isEditable(att);
    }

    /********************************************************************************/
    /* xml-related method */
    public String getValue(Attribute att, String root)
    {
      // Name reads are answered as the qualified name of the declaration; other attributes use the
      // inherited stored values.
      if (att == m_nameAttr)
        return getQName(m_elemDecl);
      return super.getValue(att, root);
    }

    /********************************************************************************/
    /* xml-related method */
    public String getValueNamespaceURI(Attribute att, String root)
    {
      if (att == m_nameAttr)
        return m_elemDecl != null ? m_elemDecl.getNamespace() : null;
      return super.getValueNamespaceURI(att, root);
    }

    /********************************************************************************/
    /* xml-related method */
    public String getValueLocalName(Attribute att, String root)
    {
      if (att == m_nameAttr)
        return m_elemDecl != null ? m_elemDecl.getName() : null;
      return super.getValueLocalName(att, root);
    }

    /********************************************************************************/
    /* xml-related method */
    public String getValuePrefix(Attribute att, String root)
    {
      if (att == m_nameAttr)
        return m_elemDecl != null && m_elemDecl.getNamespace() != null ? getPrefixByNamespaceURIFromAncestorOrSelf(m_elemDecl
            .getNamespace())
            : null;
      return super.getValuePrefix(att, root);
    }
  }
