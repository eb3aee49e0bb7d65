package com.belnonex.xml.xbrl.inscrt2.panel.userattr;

import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * ユーザ属性ではないタクソノミ上の属性宣言の情報を保持するクラス
 */
public class FixedUserAttrDeclInfo implements UserAttrDeclInfo {

  private AttrDecl attrDecl;
  private List enumerationValues;

  private String qualifiedName; // 属性の修飾名
  private String namespaceURI; // 属性のnamespaceURI

  /**
   * FixedUserAttrDeclInfoを構築する
   *
   * @param attrDecl 属性宣言
   */
  public FixedUserAttrDeclInfo(AttrDecl attrDecl) {
    // Only a ref'd declaration that is found gets a namespace; a local declaration, or a ref that
    // names no declaration of the taxonomy set, keeps a null namespace.
    if (attrDecl.getRefNamespaceURI() != null && attrDecl.getRefLocalName() != null) {
      // ref属性あり = 宣言の実体は別にあるので探す
      AttrDecl refDecl = findAttrDecl(attrDecl.getOwnerXMLSchema().getOwnerTaxonomySet(), attrDecl.getRefNamespaceURI(), attrDecl.getRefLocalName());
      if (refDecl != null) {
        attrDecl = refDecl;
        // Taken from the schema of the referenced declaration, which is found by the ref namespace
        // and local name.
        namespaceURI = attrDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
      }
    } else {
      namespaceURI = null;
    }
    // From here on, attrDecl is the referenced declaration when ref was given and found, so the
    // name, default and fixed value all come from it.
    this.attrDecl = attrDecl;
    qualifiedName = new QName(namespaceURI, attrDecl.getName()).toString();

    // 列挙値があるかどうか調べる
    enumerationValues = null;
    SimpleType simpleType = this.attrDecl.getSimpleType();

    // type属性で参照された型を探す
    if (simpleType == null && this.attrDecl.getTypeNamespaceURI() != null && this.attrDecl.getTypeLocalName() != null) {
      // Consulted only when there is no inline simple type. A schema that is not found leaves
      // simpleType null, and then there are no enumeration values.
      XMLSchema xmlSchema = XWandUtils.getXMLSchemaByTargetNamespace(this.attrDecl.getOwnerXMLSchema().getOwnerTaxonomySet(), this.attrDecl.getTypeNamespaceURI());
      if (xmlSchema != null) {
        simpleType = xmlSchema.getSimpleTypeByName(this.attrDecl.getTypeLocalName());
      }
    }

    if (simpleType != null) {
      // 列挙ファセットの値を集める
      FacetList facetList = simpleType.getFacets();
      int size = facetList.size();
      for (int i = 0; i < size; i++) {
        Facet facet = facetList.get(i);
        if (facet.getFacetType() == Facet.FACET_TYPE_ENUMERATION) { // 列挙ファセット
          if (enumerationValues == null) {
            // Created lazily, so a type without enumeration facets leaves the list null.
            enumerationValues = new ArrayList(size);
          }
          enumerationValues.add(facet.getValue());
        }
      }
    }
  }

  /**
   * 指定の名前空間とローカル名に対応する属性宣言を取得する
   *
   * @param taxonomySet 属性宣言を含むスキーマを含むタクソノミセット
   * @param namespaceURI スキーマのtargetNamespace
   * @param localName 属性のローカル名
   * @return 属性宣言、見つからない場合はnull
   */
  private AttrDecl findAttrDecl(TaxonomySet taxonomySet, String namespaceURI, String localName) {
    XMLSchema xmlSchema = XWandUtils.getXMLSchemaByTargetNamespace(taxonomySet, namespaceURI);
    AttrDeclList attrDeclList = xmlSchema.getAttrDecls();
    int size = attrDeclList.size();
    for (int i = 0; i < size; i++) {
      AttrDecl ad = attrDeclList.get(i);
      if (localName.equals(ad.getName())) {
        return ad;
      }
    }
    return null;
  }

  /**
   * any属性の宣言かどうかを返す。
   *
   * @return 常にfalse
   */
  public boolean isAnyAttr() {
    return false;
  }

  /**
   * 属性の(修飾)名を得る。
   *
   * @return 属性名(QualifiedName)文字列
   */
  public String getName() {
    return qualifiedName;
  }

  /**
   * 代表値を列挙値として持っているかどうかを返す。
   */
  public boolean isEnumeration() {
    return (enumerationValues != null && !enumerationValues.isEmpty());
  }

  /**
   * 列挙値を走査するIteratorを返す。
   *
   * @return 列挙値を含むIterator
   */
  public Iterator getEnumerationValues() {
    // Call only after isEnumeration() returns true; the list is null when no enumeration facet was
    // found.
    return enumerationValues.iterator();
  }

  public String getNamespaceURI() {
    return namespaceURI;
  }

  public String getLocalName() {
    return attrDecl.getName();
  }

  /**
   * 属性の名前を変更する
   *
   * @param name 属性の名前
   */
  public void setName(String name) {
    // Changes only the name returned by getName; getNamespaceURI and getLocalName still report the
    // declaration.
    this.qualifiedName = name;
  }

  /**
   * 属性のデフォルト値を取得する
   *
   * @return デフォルト値文字列、ない場合はnull
   */
  public String getDefaultValue() {
    return attrDecl.getDefault();
  }

  /**
   * 属性の固定値を取得する
   *
   * @return 固定値文字列、ない場合はnull
   */
  public String getFixedValue() {
    return attrDecl.getFixed();
  }
}
