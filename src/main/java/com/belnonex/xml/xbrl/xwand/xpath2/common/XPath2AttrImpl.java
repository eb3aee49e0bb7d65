/*
 * Represents one attribute as an XPath2 node with a name, a string value and the schema
 * declaration found for it. The declaration is resolved once at construction, first through the
 * corpus-wide cache in InnerInformation and then among the attribute uses of the parent element.
 * Its data-model object is the one held by its parent.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.common;

import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.xpath2.XWandDataModelHolder;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xsc.SchemaCorpus;

/**
 * 属性ノードを表すクラスです。名前、値と対応するスキーマノードを保持します。
 */
public final class XPath2AttrImpl extends XPath2NameNodeBase {

  public XPath2AttrImpl(Node parent, String namespace, String localPart, String value) {
    super(parent);
    // The name must be set before findSchemaNode runs, because that lookup reads getName.
    this.setName_int(this.createName(namespace, localPart));
    this.m_value = value;
    this.schemaNode = this.findSchemaNode();
  }

  public byte getType() {
    return 2;
  }

  public int getSchemaNode() {
    return this.schemaNode;
  }

  /**
   * Returns -1 when there is no corpus or no declaration was found.
   */
  public int getSchemaTypeNode() {
    SchemaCorpus sc = this.getSchemaCorpus();
    int schemaNode = this.getSchemaNode();
    if (sc != null && schemaNode != -1) {
      return sc.getTypeOfAttr(schemaNode);
    }
    return -1; // undef
  }

  public String getStringValue() {
    return this.m_value;
  }
  
  public Object getXWandDataModel() {
    Node parent = this.getParent();
    if (parent instanceof XWandDataModelHolder) {
      return ((XWandDataModelHolder)parent).getXWandDataModel();
    }
    return null;
  }

  /**
   * A global attribute declared in the attribute's namespace is preferred; an attribute with no
   * parent stops at that lookup.
   */
  private int findSchemaNode() {
    Name name = this.getName();
    int schemaNode = this.findSchemaAttr(name.getNamespace(), name.getLocalPart());
    if (schemaNode != -1 || this.getParent() == null) {
      return schemaNode; // found or not-found
    }
    // 名前空間から見つからない場合、親要素の属性使用から探す。
    SchemaCorpus sc = this.getSchemaCorpus();
    int schemaNodeOfParent = this.getParent().getSchemaNode();
    if (schemaNodeOfParent == -1) {
      return schemaNode; // not-found
    }
    // Covers attributes declared only inside the parent element, matched on both local name and
    // target namespace; the first match wins.
    int n = sc.getAttrUseCountOfElem(schemaNodeOfParent);
    for (int i = 0; i < n; i++) {
      int attrUse = sc.getAttrUseOfElem(schemaNodeOfParent, i);
      int attr = sc.getAttrOfAttrUse(attrUse);
      if (name.getLocalPart().equals(sc.getNameOfAttr(attr))) {
        if (XBRLUtils.equals(name.getNamespace(), sc.getTargetNamespaceNameOfAttr(attr))) {
          return attr; // found
        }
      }
    }
    return schemaNode; // not-found;
  }

  private int findSchemaAttr(String namespace, String name) {
    InnerInformation inf = this.getInnerInformation();
    return inf.getSchemaNodeForAttr(namespace, name); // found or not-found
  }

  private final int schemaNode;
  private final String m_value;
}
