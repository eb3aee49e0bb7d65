package com.belnonex.xml.xbrl.mapping.model.xbrl.parse;

import com.belnonex.xml.xbrl.mapping.model.DefaultSingleMapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mapping.model.xbrl.aspect.DimensionFilterInfo;
import com.belnonex.xml.xbrl.mapping.model.xbrl.aspect.DimensionLocation;
import com.belnonex.xml.xbrl.mapping.parse.MappingParseException;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshalerManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  ディメンションアスペクトの要素を対象とした部分マーシャラー。
 *  
 */
public class DimensionAspectMarshaler extends GeneralAspectMarshaler {
  
  public static final String ATTR_NAMESPACE = "namespaceURI";
  public static final String ATTR_LOCALNAME = "localName";
  public static final String ATTR_AXIS = "axis";
  public static final String ELEM_NAME = "dimension";
  public static final String ATTR_CONV = "converter";
  public static final String ELEM_NAME_MEMBER = "member";
  
  /**
   *  既定の要素名で初期化されるコンストラクタ。
   *
   */
  public DimensionAspectMarshaler(){
    super(ELEM_NAME);
  }

  /**
   *  要素名を指定して初期化されるコンストラクタ。
   *
   */
  public DimensionAspectMarshaler(String name){
    super(name);
  }

  /**
   *  ディメンションの単一マッピング情報を出力します。
   *  
   *  @param manager 部分マーシャラーマネージャー
   *  @param doc ドキュメント
   *  @param object 単一マッピング情報。
   *  @param context マッピング情報にアクセスするためのデータ構造。{@link com.belnonex.xml.xbrl.mapping.model.xbrl.XBRLMapDataInformation}を期待する
   *  @return 生成された要素
   */
  public Element marshal(PartialMarshalerManager manager, Document doc, Object object, Object context){
    // The superclass builds the element; the dimension's namespace, local name, axis, converter id
    // and member filter are added here, as unmarshal reads them.
    Element elem = super.marshal(manager, doc, object, context);
    
    SingleMapping singleMap = (SingleMapping)object;
    // The mapping's location must be a DimensionLocation, or the cast throws.
    DimensionLocation dim = (DimensionLocation)singleMap.getMapLocation(false);
    
    // ディメンション名
    elem.setAttributeNS(null, ATTR_NAMESPACE, dim.getNamespace());
    elem.setAttributeNS(null, ATTR_LOCALNAME, dim.getLocalName());
    // 軸
    if(dim.getAxis() != null && dim.getAxis().length() > 0){
      elem.setAttributeNS(null, ATTR_AXIS, dim.getAxis());
    }
    // 変換 (the id read from this attribute; it replaces the converter name the superclass wrote)
    if(dim.getConverterId() != null && dim.getConverterId().length() > 0){
      elem.setAttributeNS(null, ATTR_CONV, dim.getConverterId());
    }
    // フィルター
    DimensionFilterInfo filter = dim.getDimensionFilter();
    if(filter != null){
      // Appended after the source child, which unmarshal takes as the first child element.
      Element filterElem = doc.createElement(ELEM_NAME_MEMBER);
      filterElem.setAttributeNS(null, DimensionFilterInfo.ATTR_QNAME, filter.getQName());
      filterElem.setAttributeNS(null, DimensionFilterInfo.ATTR_LINKROLE, filter.getLinkrole());
      filterElem.setAttributeNS(null, DimensionFilterInfo.ATTR_ARCROLE, filter.getArcrole());
      filterElem.setAttributeNS(null, DimensionFilterInfo.ATTR_AXIS, filter.getAxis());
      elem.appendChild(filterElem);
    }
    
    return elem;
  }


  @Override
  /**
   *  DOM要素から単一マッピング情報を生成して返します。
   *
   *  @param manager マネージャー
   *  @param e 検討対象DOM要素
   *  @return オブジェクト
   *  @throws MappingParseException 各種パースエラーが発生した場合、通知される
   */
  public Object unmarshal(PartialMarshalerManager manager, Element e, Object obj)
    throws MappingParseException{
    
    // 子要素
    Element child = getFirstChildElement(e);
    
    // The superclass result must be a DefaultSingleMapping; its location is replaced below.
    DefaultSingleMapping defSing = (DefaultSingleMapping)super.unmarshal(manager, e, obj);
    
    // Missing attributes read as empty strings, not null.
    String namespace = e.getAttributeNS(null, ATTR_NAMESPACE);
    String localName = e.getAttributeNS(null, ATTR_LOCALNAME);
    
    DimensionLocation dim = new DimensionLocation(namespace, localName);
    // 軸
    dim.setAxis(e.getAttributeNS(null, ATTR_AXIS));
    // 変換
    dim.setConverterId(e.getAttributeNS(null, ATTR_CONV));
    
    // ディメンション・メンバー
    Element filterElem = getElementOfMember(e);
    // フィルター
    if(filterElem !=null){
      // A missing attribute on member becomes an empty string in the filter.
      DimensionFilterInfo filter = new DimensionFilterInfo(
          filterElem.getAttributeNS(null, "qname"),
          filterElem.getAttributeNS(null, "linkrole"),
          filterElem.getAttributeNS(null, "arcrole"),
          filterElem.getAttributeNS(null, "axis")
      );
      dim.setDimensionFilter(filter);
    }
    
    // Replaces whatever location the superclass set.
    defSing.setToLocation(dim);
    return defSing;
  }
  
  /**
   *  XML要素の最初の子要素を取得します。
   *
   *  @param e XML要素
   *  @return 最初の子要素
   */
  private Element getFirstChildElement(Element e){
    NodeList children = e.getChildNodes();
    int cnt = children.getLength();
    for(int i=0; i<cnt; i++){
      Node n = children.item(i);
      if(n.getNodeType() == n.ELEMENT_NODE){
        return (Element)n;
      }
    }
    
    return null;
  }

  /**
   *  XML要素の最初のmember子要素を取得します。
   *
   *  @param e XML要素
   *  @return 最初のmember子要素
   */
  private Element getElementOfMember(Element e){
    NodeList children = e.getChildNodes();
    int cnt = children.getLength();
    for(int i=0; i<cnt; i++){
      Node n = children.item(i);
      // Matches the node name, which includes any prefix, so a prefixed member element is not
      // found. Only the first member is used.
      if(n.getNodeType() == n.ELEMENT_NODE && ELEM_NAME_MEMBER.equals(n.getNodeName())){
        return (Element)n;
      }
    }
    
    return null;
  }

  /**
   *  オブジェクトがサポートされるか否か。
   *  
   *  @param manager マネージャー
   *  @param obj 検討対象オブジェクト
   *  @return サポートするか否か
   */
  public boolean isSupportedObject(PartialMarshalerManager manager, Object obj){
    // Accepts any SingleMapping, but marshal still requires a DimensionLocation.
    return obj instanceof SingleMapping;
  }
  
  /**
   *  DOM要素がサポートされるか否か。
   *  
   *  @param manager マネージャー
   *  @param element 検討対象DOM要素
   *  @return サポートするか否か
   */
  public boolean isSupportedElement(PartialMarshalerManager manager, Element element){
    return ELEM_NAME.equals(element.getLocalName());
  }
}
