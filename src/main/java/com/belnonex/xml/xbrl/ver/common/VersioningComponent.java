/*
 * Declares a node of a versioning report tree. Each component has a type, a parent, children,
 * namespace declarations, attributes, XML comments, label and reference resources, cloning and
 * structural comparison. Types form a single-base hierarchy built from the nested
 * VersioningComponentType constants, so code can ask whether, for example, a business category is
 * a category. Types are compared by identity, so deserialization maps each type back to its shared
 * constant by field name. Lookup of prefixes and namespace URIs is inherited from
 * NamespaceDeclarationHolder.
 */
package com.belnonex.xml.xbrl.ver.common;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.gnl.GenericLabel;
import com.belnonex.xml.xbrl.ver.gnl.GenericLinkFilter;
import com.belnonex.xml.xbrl.ver.gnl.GenericLinkModelList;
import com.belnonex.xml.xbrl.ver.gnl.GenericResourceLinkModel;
import com.belnonex.xml.xbrl.ver.gnl.GenericXLinkDecl;

import java.io.Serializable;

import org.w3c.dom.DocumentFragment;

/**
 * バージョニング帳票を構成するコンポーネントです。<br/>
 */
public interface VersioningComponent extends NamespaceDeclarationHolder {

  /**
   * コンポーネントの型です。型は高々一つの基底型を持ち、isExtendedTypeOfは自身または祖先の型と同一の場合に真となります。<br/>
   */
  public static final class VersioningComponentType implements Serializable {

    /**
     * A serialized type also carries its base chain. Each base object read back passes through
     * readResolve in turn.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The name is also the key readResolve uses. It must equal the name of the constant field that
     * holds the instance, as it does for every constant below.
     */
    private final String m_name;

    /**
     * Null for a root type. There is at most one base, so a type's ancestry is a single chain.
     */
    private final VersioningComponentType m_base;

    /**
     * Creates a root type with no base.
     */
    public VersioningComponentType(String name) {
      this(name, null);
    }

    public VersioningComponentType(String name, VersioningComponentType base) {
      m_name = name;
      m_base = base;
    }

    public String getName() {
      return m_name;
    }

    public VersioningComponentType getBaseType() {
      return m_base;
    }

    public boolean isExtendedTypeOf(VersioningComponentType assumedBaseType) {
      // Walks up the base chain comparing by identity. BUSINESS_CATEGORY against CATEGORY matches
      // at the first step. BUSINESS_CATEGORY against EVENT reaches a null base and returns false.
      // A type always extends itself.
      if (assumedBaseType == this) return true;
      if (m_base != null) return m_base.isExtendedTypeOf(assumedBaseType);
      return false;
    }

    /**
     * 直列化から復元された型を、同じ名前の定数に置き換えます（型は同一性で比較されるため）。<br/>
     */
    private Object readResolve() {
      // Serialization calls readResolve after the fields are read, so m_name is already set here.
      try {
        // Looks up a field of VersioningComponent named m_name. Interface constants are implicitly
        // public static, so getField finds them and get(null) reads them.
        Object o = VersioningComponent.class.getField(m_name).get(null);
        // A field with that name but of another type is not returned.
        if (o instanceof VersioningComponentType) {
          return o;
        }
      } catch (Exception e) {
      }
      // With no matching field, or when the lookup throws, the deserialized object itself is kept.
      // It is then identical to no constant, so isExtendedTypeOf matches it only against itself.
      return this;
    }

    public String toString() {
      // A null name falls back to Object's identity-based string.
      return (m_name != null) ? m_name : super.toString();
    }
  }

  // base
  VersioningComponentType COMPONENT_TYPE_REPORT = new VersioningComponentType("COMPONENT_TYPE_REPORT");
  VersioningComponentType COMPONENT_TYPE_REPORT_REF = new VersioningComponentType("COMPONENT_TYPE_REPORT_REF");
  VersioningComponentType COMPONENT_TYPE_ASSIGNMENT = new VersioningComponentType("COMPONENT_TYPE_ASSIGNMENT");
  VersioningComponentType COMPONENT_TYPE_ASSIGNMENT_REF = new VersioningComponentType("COMPONENT_TYPE_ASSIGNMENT_REF");
  VersioningComponentType COMPONENT_TYPE_ACTION = new VersioningComponentType("COMPONENT_TYPE_ACTION");
  VersioningComponentType COMPONENT_TYPE_CATEGORY = new VersioningComponentType("COMPONENT_TYPE_CATEGORY");
  /**
   * Business, errata and technical categories extend CATEGORY, so
   * isExtendedTypeOf(COMPONENT_TYPE_CATEGORY) is true for each of them.
   */
  VersioningComponentType COMPONENT_TYPE_BUSINESS_CATEGORY = new VersioningComponentType("COMPONENT_TYPE_BUSINESS_CATEGORY", COMPONENT_TYPE_CATEGORY);
  VersioningComponentType COMPONENT_TYPE_ERRATA_CATEGORY = new VersioningComponentType("COMPONENT_TYPE_ERRATA_CATEGORY", COMPONENT_TYPE_CATEGORY);
  VersioningComponentType COMPONENT_TYPE_TECHNICAL_CATEGORY = new VersioningComponentType("COMPONENT_TYPE_TECHNICAL_CATEGORY", COMPONENT_TYPE_CATEGORY);
  VersioningComponentType COMPONENT_TYPE_EVENT = new VersioningComponentType("COMPONENT_TYPE_EVENT");
  /**
   * Every constant named with _EVENT, here and in the groups below, extends EVENT directly.
   */
  VersioningComponentType COMPONENT_TYPE_NAMESPACE_EVENT = new VersioningComponentType("COMPONENT_TYPE_NAMESPACE_EVENT", COMPONENT_TYPE_EVENT);
  VersioningComponentType COMPONENT_TYPE_ROLE_EVENT = new VersioningComponentType("COMPONENT_TYPE_ROLE_EVENT", COMPONENT_TYPE_EVENT);
  VersioningComponentType COMPONENT_TYPE_CUSTOM_EVENT = new VersioningComponentType("COMPONENT_TYPE_CUSTOM_EVENT", COMPONENT_TYPE_EVENT);
  VersioningComponentType COMPONENT_TYPE_IDENTIFIER = new VersioningComponentType("COMPONENT_TYPE_IDENTIFIER");
  VersioningComponentType COMPONENT_TYPE_URI_IDENTIFIER = new VersioningComponentType("COMPONENT_TYPE_URI_IDENTIFIER", COMPONENT_TYPE_IDENTIFIER);
  VersioningComponentType COMPONENT_TYPE_DTS_IDENTIFIER = new VersioningComponentType("COMPONENT_TYPE_DTS_IDENTIFIER", COMPONENT_TYPE_IDENTIFIER);

  // common
  VersioningComponentType COMPONENT_TYPE_GENERIC_LINKBASE_REF = new VersioningComponentType("COMPONENT_TYPE_GENERIC_LINKBASE_REF");
  VersioningComponentType COMPONENT_TYPE_XBRL_DOCUMENT_REF = new VersioningComponentType("COMPONENT_TYPE_XBRL_DOCUMENT_REF");
  /**
   * Schema and linkbase references extend XBRL_DOCUMENT_REF. GENERIC_LINKBASE_REF is a separate
   * root.
   */
  VersioningComponentType COMPONENT_TYPE_XML_SCHEMA_REF = new VersioningComponentType("COMPONENT_TYPE_XML_SCHEMA_REF", COMPONENT_TYPE_XBRL_DOCUMENT_REF);
  VersioningComponentType COMPONENT_TYPE_LINKBASE_REF = new VersioningComponentType("COMPONENT_TYPE_LINKBASE_REF", COMPONENT_TYPE_XBRL_DOCUMENT_REF);

  // concept
  VersioningComponentType COMPONENT_TYPE_CONCEPT_EVENT = new VersioningComponentType("COMPONENT_TYPE_CONCEPT_EVENT", COMPONENT_TYPE_EVENT);
  /**
   * Attribute, label, reference, tuple content model and attribute definition events extend EVENT
   * itself, not CONCEPT_EVENT.
   */
  VersioningComponentType COMPONENT_TYPE_CONCEPT_ATTRIBUTE_EVENT = new VersioningComponentType("COMPONENT_TYPE_CONCEPT_ATTRIBUTE_EVENT", COMPONENT_TYPE_EVENT);
  VersioningComponentType COMPONENT_TYPE_CONCEPT_LABEL_EVENT = new VersioningComponentType("COMPONENT_TYPE_CONCEPT_LABEL_EVENT", COMPONENT_TYPE_EVENT);
  VersioningComponentType COMPONENT_TYPE_CONCEPT_REFERENCE_EVENT = new VersioningComponentType("COMPONENT_TYPE_CONCEPT_REFERENCE_EVENT", COMPONENT_TYPE_EVENT);
  VersioningComponentType COMPONENT_TYPE_TUPLE_CONTENT_MODEL_EVENT = new VersioningComponentType("COMPONENT_TYPE_TUPLE_CONTENT_MODEL_EVENT", COMPONENT_TYPE_EVENT);
  VersioningComponentType COMPONENT_TYPE_ATTRIBUTE_DEFINITION_EVENT = new VersioningComponentType("COMPONENT_TYPE_ATTRIBUTE_DEFINITION_EVENT", COMPONENT_TYPE_EVENT);
  VersioningComponentType COMPONENT_TYPE_CONCEPT_IDENTIFIER = new VersioningComponentType("COMPONENT_TYPE_CONCEPT_IDENTIFIER", COMPONENT_TYPE_IDENTIFIER);
  VersioningComponentType COMPONENT_TYPE_CUSTOM_ATTRIBUTE_IDENTIFIER = new VersioningComponentType("COMPONENT_TYPE_CUSTOM_ATTRIBUTE_IDENTIFIER", COMPONENT_TYPE_IDENTIFIER);
  VersioningComponentType COMPONENT_TYPE_RESOURCE_IDENTIFIER = new VersioningComponentType("COMPONENT_TYPE_RESOURCE_IDENTIFIER", COMPONENT_TYPE_IDENTIFIER);
  /**
   * Two levels deep: LABEL_IDENTIFIER extends RESOURCE_IDENTIFIER, which extends IDENTIFIER, so
   * isExtendedTypeOf(COMPONENT_TYPE_IDENTIFIER) matches on the second step.
   */
  VersioningComponentType COMPONENT_TYPE_LABEL_IDENTIFIER = new VersioningComponentType("COMPONENT_TYPE_LABEL_IDENTIFIER", COMPONENT_TYPE_RESOURCE_IDENTIFIER);
  VersioningComponentType COMPONENT_TYPE_REFERENCE_IDENTIFIER = new VersioningComponentType("COMPONENT_TYPE_REFERENCE_IDENTIFIER", COMPONENT_TYPE_RESOURCE_IDENTIFIER);

  // relset
  VersioningComponentType COMPONENT_TYPE_RELATIONSHIP_SET_MODEL_EVENT = new VersioningComponentType("COMPONENT_TYPE_RELATIONSHIP_SET_MODEL_EVENT", COMPONENT_TYPE_EVENT);
  VersioningComponentType COMPONENT_TYPE_RELATIONSHIP_SET_IDENTIFIER = new VersioningComponentType("COMPONENT_TYPE_RELATIONSHIP_SET_IDENTIFIER", COMPONENT_TYPE_IDENTIFIER);
  /**
   * The relationship set and relationships types are roots without a base.
   */
  VersioningComponentType COMPONENT_TYPE_RELATIONSHIP_SET = new VersioningComponentType("COMPONENT_TYPE_RELATIONSHIP_SET");
  VersioningComponentType COMPONENT_TYPE_RELATIONSHIPS = new VersioningComponentType("COMPONENT_TYPE_RELATIONSHIPS");

  // insasp
  VersioningComponentType COMPONENT_TYPE_ASPECT_MODEL_EVENT = new VersioningComponentType("COMPONENT_TYPE_ASPECT_MODEL_EVENT", COMPONENT_TYPE_EVENT);
  VersioningComponentType COMPONENT_TYPE_ASPECTS_IDENTIFIER = new VersioningComponentType("COMPONENT_TYPE_ASPECTS_IDENTIFIER", COMPONENT_TYPE_IDENTIFIER);
  VersioningComponentType COMPONENT_TYPE_ASPECT = new VersioningComponentType("COMPONENT_TYPE_ASPECT");
  /**
   * ENTITY_IDENTIFIER extends ASPECT, not IDENTIFIER, so
   * isExtendedTypeOf(COMPONENT_TYPE_IDENTIFIER) is false for it.
   */
  VersioningComponentType COMPONENT_TYPE_ENTITY_IDENTIFIER = new VersioningComponentType("COMPONENT_TYPE_ENTITY_IDENTIFIER", COMPONENT_TYPE_ASPECT);
  VersioningComponentType COMPONENT_TYPE_EXPLICIT_DIMENSION = new VersioningComponentType("COMPONENT_TYPE_EXPLICIT_DIMENSION", COMPONENT_TYPE_ASPECT);
  VersioningComponentType COMPONENT_TYPE_TYPED_DIMENSION = new VersioningComponentType("COMPONENT_TYPE_TYPED_DIMENSION", COMPONENT_TYPE_ASPECT);
  VersioningComponentType COMPONENT_TYPE_FRAGMENT = new VersioningComponentType("COMPONENT_TYPE_FRAGMENT", COMPONENT_TYPE_ASPECT);
  VersioningComponentType COMPONENT_TYPE_LOCATION = new VersioningComponentType("COMPONENT_TYPE_LOCATION", COMPONENT_TYPE_ASPECT);
  VersioningComponentType COMPONENT_TYPE_PERIOD = new VersioningComponentType("COMPONENT_TYPE_PERIOD", COMPONENT_TYPE_ASPECT);
  VersioningComponentType COMPONENT_TYPE_UNIT = new VersioningComponentType("COMPONENT_TYPE_UNIT", COMPONENT_TYPE_ASPECT);
  /**
   * From CONCEPTS down to XPATH, each type has no base and matches only itself.
   */
  VersioningComponentType COMPONENT_TYPE_CONCEPTS = new VersioningComponentType("COMPONENT_TYPE_CONCEPTS");
  VersioningComponentType COMPONENT_TYPE_CONCEPT = new VersioningComponentType("COMPONENT_TYPE_CONCEPT");
  VersioningComponentType COMPONENT_TYPE_MEMBER = new VersioningComponentType("COMPONENT_TYPE_MEMBER");
  VersioningComponentType COMPONENT_TYPE_MEASURE = new VersioningComponentType("COMPONENT_TYPE_MEASURE");
  VersioningComponentType COMPONENT_TYPE_NETWORK = new VersioningComponentType("COMPONENT_TYPE_NETWORK");
  VersioningComponentType COMPONENT_TYPE_DRS_NETWORK = new VersioningComponentType("COMPONENT_TYPE_DRS_NETWORK");
  VersioningComponentType COMPONENT_TYPE_DATE = new VersioningComponentType("COMPONENT_TYPE_DATE");
  VersioningComponentType COMPONENT_TYPE_XPATH = new VersioningComponentType("COMPONENT_TYPE_XPATH");

  /**
   * Compare the result with == or isExtendedTypeOf. VersioningComponentType keeps Object's
   * identity-based equals.
   */
  VersioningComponentType getComponentType();

  boolean isExtendedTypeOf(VersioningComponentType type);

  Report getOwnerReport();

  VersioningDocument getOwnerDocument();

  VersioningComponent getParent();

  /**
   * getChildren and the getDescendantsAndSelf overloads return VersioningComponentList, which
   * declares no mutators. Changes to the tree go through addChild, insertChild and removeChild.
   */
  VersioningComponentList<VersioningComponent> getChildren();

  void addChild(VersioningComponent child);

  void insertChild(VersioningComponent child, VersioningComponent refChild);

  boolean removeChild(VersioningComponent child);

  boolean canAddChild(VersioningComponentType type);

  VersioningComponentType[] getChildComponentTypes();

  String getComponentNamespaceURI();

  String getComponentLocalName();

  String getComponentPrefix();

  String getComponentValue();

  void setComponentValue(String value);

  String getDefaultComponentValue();

  boolean isCustomComponent();

  boolean isSpecifiedComponentValue();

  String getComponentBuiltInTypeLocalName();

  DocumentFragment getComponentContents();

  void setComponentContents(DocumentFragment contents);

  short getContentType();

  int getXMLCommentCount();

  String getXMLComment(int index);

  void addXMLComment(String comment);

  String removeXMLComment(int index);

  VersioningComponent cloneComponent();

  VersioningComponent cloneComponent(Report root);

  boolean s_equals(VersioningComponent other);

  boolean s_equalsIgnoreDescendants(VersioningComponent other);

  VersioningComponentList<VersioningComponent> getDescendantsAndSelf();

  /**
   * The filter overload decides per component through VersioningComponentFilter.accept.
   */
  VersioningComponentList<VersioningComponent> getDescendantsAndSelf(VersioningComponentFilter filter);

  VersioningComponentList<VersioningComponent> getDescendantsAndSelf(VersioningComponentType type);

  VersioningComponentList<VersioningComponent> getDescendantsAndSelf(String uri, String localName);

  String getId();

  String getFragmentIdentifier();

  GenericLinkModelList getResourceLinkModels(short resourceType);

  GenericLinkModelList getResourceLinkModels(short resourceType, GenericLinkFilter linkModelFilter,
      String roleURI, String arcroleURI);

  GenericLinkModelList getResourceLinkModels(short resourceType, GenericLinkFilter linkModelFilter,
      String roleURI, String arcroleURI, String roleURI2, String language);

  GenericResourceLinkModel addResource(short resourceType, GenericXLinkDecl xlinkDecl);

  GenericResourceLinkModel addResource(short type);

  GenericResourceLinkModel addResource(short type, String roleURI);

  boolean removeResourceLinkModel(short type, GenericResourceLinkModel linkModel);

  GenericLabel getStandardLabel(String language);

  GenericLabel getLabel(String role, String language);

  GenericResourceLinkModel addStandardLabel(String language, String value);

  GenericResourceLinkModel addLabel(String role, String language, String value);

  AttributeList getAttributes();

  /**
   * Attributes are addressed by namespace URI plus local name. The measure component looks up its
   * unprefixed name attribute with a null URI, as getAttribute(null, "name").
   */
  Attribute getAttribute(String namespaceURI, String localName);

  String getAttributeValue(String namespaceURI, String localName);

  String setAttribute(String namespaceURI, String localName, String value);

  boolean removeAttribute(Attribute attr);

  boolean removeAttribute(String namespaceURI, String localName);

  boolean canSetAttribute(String namespaceURI, String localName);
}
