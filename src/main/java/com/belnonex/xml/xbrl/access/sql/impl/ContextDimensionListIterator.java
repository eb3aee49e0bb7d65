/*
 * Flattens every segment and scenario child element of every context in an instance into a list of
 * ContextDimension records and iterates that list read-only. Each record pairs the context with a
 * sub-element wrapper and notes whether the element came from the segment or the scenario. An
 * explicit dimension member becomes an explicit-member wrapper when its dimension and member
 * QNames both resolve against the taxonomy. A typed member becomes a typed-member wrapper when its
 * dimension resolves. Any other element is kept as a plain sub-element. QName prefixes resolve
 * first from xmlns declarations on the element and its ancestors, then from a prefix map built
 * from the instance's namespaces.
 */
package com.belnonex.xml.xbrl.access.sql.impl;

import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.impl.ContextSubElementImpl;
import com.belnonex.xml.xbrl.dimension.instance.impl.ExplicitMemberElementImpl;
import com.belnonex.xml.xbrl.dimension.instance.impl.TypedMemberElementImpl;
import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * ContextDimensionリストイテレータ.
 */
public class ContextDimensionListIterator implements Iterator {

  /**
   * コンテキストメンバーリスト.
   */
  private List members;

  /**
   * インデックス.
   */
  private int index = -1;

  /**
   * Namespaceマップ.
   */
  private Map prefixToNsMap = new HashMap();

  /**
   * コンストラクタ.
   * @param instance インスタンスドキュメント
   */
  public ContextDimensionListIterator(Instance instance){
    // When several namespace URIs share a prefix, the URI enumerated first is kept. A null prefix
    // is stored under the empty key, which makes it the default-namespace fallback.
    Enumeration nsURIs = instance.getNamespaceURIs();
    while( nsURIs.hasMoreElements() ){
      String uri = (String)nsURIs.nextElement();
      String prefix = instance.getNamespacePrefix(uri);
      if( prefix == null ){
        prefix = "";
      }
      if( !prefixToNsMap.containsKey(prefix) ){
        prefixToNsMap.put(prefix, uri);
      }
    }
    // Put unconditionally after the loop, so the xml prefix always maps to its fixed namespace
    // even if the instance mapped it elsewhere.
    prefixToNsMap.put("xml",
      "http://www.w3.org/XML/1998/namespace");

    // Contexts are processed in list order, with the segment before the scenario in each one. This
    // fixes the order in which next() returns the records.
    ContextList contexts = instance.getContexts();
    members = new ArrayList(contexts.size());
    int len = contexts.size();
    for( int i=0; i<len; i++ ){
      Context context = contexts.get(i);
      //まずsegmentを取得
      ContextEntity entity = context.getEntity();
      // A context without an entity or a segment simply contributes no segment records.
      if( entity != null ){
        Segment segment = entity.getSegment();
        if( segment != null ){
          //Segmentエレメントを配下の要素ごとにインデックス
          createContextIncludedElements(context,
            segment.getSegmentElements(), ContextElementType.SEGMENT);
        }
      }

      //次にScenarioを取得
      Scenario scenario = context.getScenario();
      if( scenario != null ){
        createContextIncludedElements(context,
          scenario.getScenarioElements(), ContextElementType.SCENARIO);
      }
    }
  }

  /**
   * セグメントもしくはシナリオエレメントフラグメントから
   * ContextDimensionを生成してこのインデックスに追加.
   * @param context コンテキスト
   * @param fragment セグメントもしくはシナリオエレメントフラグメント
   * @param type 属しているコンテキストエレメントのタイプを指定
   */
  private void createContextIncludedElements(
    Context context, DocumentFragment fragment, ContextElementType type)
  {
    // Only element children become records; text, comments and other node types between them are
    // skipped. Example: a segment with three member elements yields three records.
    NodeList children = fragment.getChildNodes();
    int len = children.getLength();
    for( int j=0; j<len; j++ ){
      Node node = children.item(j);
      if( node.getNodeType() == Node.ELEMENT_NODE ){
        ContextSubElement sub =
          createContextIncludedElement(context, (Element)node);
        ContextDimension obj = new ContextDimension(context, sub, type);
        members.add(obj);
      }
    }
  }

  public void remove() {
    throw new UnsupportedOperationException();
  }

  /**
   * Uses the same -1 start and pre-increment as the other list iterators. An instance with no
   * segment or scenario elements therefore yields an empty iteration.
   */
  public boolean hasNext() {
    return index < (members.size() - 1);
  }

  public Object next() {
    return members.get(++index);
  }

  /**
   * ContextSubElement作成
   */
  private ContextSubElement createContextIncludedElement(
    Context context, Element element)
  {
    // The taxonomy used for every lookup comes from the context's owning instance.
    TaxonomySet taxonomySet =
      context.getOwnerInstance().getTaxonomySet();

    ElementDecl decl = null;

    // For an explicit member, the element text is the member QName and the dimension attribute is
    // the dimension QName. If either does not resolve, control falls through to the plain wrapper.
    if( DimensionalTaxonomyUtils.isExplicitDimensionElement(element) ){
      //ExplicitMember
      String valueQName = XMLUtils.getElementContent(element);
      decl = getElementDeclByQName(taxonomySet, element, valueQName);
      //ディメンション項目
      ElementDecl dimElement = getDimensionItem(taxonomySet, element);
      if( (decl != null) && (dimElement != null) ){
        return new ExplicitMemberElementImpl(dimElement, decl, element);
      }
    }else if( DimensionalTaxonomyUtils.isTypedDimensionElement(element) ){
      //TypedMember
      ElementDecl dimElement = getDimensionItem(taxonomySet, element);
      if( dimElement != null ){
        element.getOwnerDocument();
        if( dimElement != null ){
          return new TypedMemberElementImpl(dimElement, element);
        }
      }
    }

    // Reached for non-dimension elements and for dimension members whose QNames could not be
    // resolved.
    return new ContextSubElementImpl(element);
  }

  private ElementDecl getElementDeclByQName(
    TaxonomySet taxonomySet,
    Element element,
    String qName)
  {
    String uri;
    String prefix;

    //文字列操作
    if( qName != null ){
      // Trimming lets element content such as " ex:Member " still parse as ex:Member.
      qName = qName.trim();
    }

    //QName妥当性確認（不正なら無視する）
    if( !XMLStringCheckUtils.isQName(qName) ){
      return null;
    }

    //QName解析
    String localName;
    // Splits at the first colon: "ex:Member" gives prefix "ex" and local name "Member". A name
    // without a colon gets the empty prefix, which is looked up as the default namespace.
    int sepIdx = qName.indexOf(':');
    if( sepIdx == -1 ){
      localName = qName;
      prefix = "";
    }else{
      prefix = qName.substring(0, sepIdx);
      localName = qName.substring(sepIdx + 1);
    }

    //Namespace取得（要素のxmlns宣言優先）
    uri = getNamespaceURI(element, prefix);
    if( uri == null ){
      uri = (String)prefixToNsMap.get(prefix);
    }
    if( uri == null ){
      return null;
    }

    //ElementDecl取得
    return XWandUtils.getElementDecl(
      taxonomySet, uri, localName);
  }

  /**
   * The dimension QName is read from the dimension attribute and resolved the same way as member
   * values.
   */
  private ElementDecl getDimensionItem(TaxonomySet taxonomySet, Element element){
    return getElementDeclByQName(
      taxonomySet, element, element.getAttribute("dimension"));
  }

  private String getNamespaceURI(Element element, String prefix){

    String uri = null;

    // An empty prefix looks for a plain xmlns attribute. Any other prefix looks for xmlns:prefix
    // in the xmlns namespace.
    if( (prefix == null) || (prefix.length() == 0) ){
      uri = element.getAttribute("xmlns");
    }else{
      uri = element.getAttributeNS(
        "http://www.w3.org/2000/xmlns/", prefix);
    }

    // DOM getAttribute and getAttributeNS return an empty string when the attribute is absent, so
    // the search moves up to the parent element. It ends with null once the parent is not an
    // element, such as the document or a fragment.
    if( uri.length() == 0 ){
      Node parentNode = element.getParentNode();
      if( parentNode.getNodeType() == Node.ELEMENT_NODE ){
        return getNamespaceURI((Element)parentNode, prefix);
      }else{
        return null;
      }
    }

    return uri;
  }

  /**
   * Fields are assigned only in the constructor and exposed only through getters.
   */
  public static class ContextDimension {



    public ContextDimension(
      Context context, ContextSubElement element, ContextElementType type)
    {
      this.context = context;
      this.element = element;
      this.type = type;
    }

    private Context context;
    private ContextSubElement element;
    private ContextElementType type;

    public Context getContext(){
      return context;
    }
    public ContextSubElement getSubElement(){
      return element;
    }
    public ContextElementType getType(){
      return type;
    }
  }

}
