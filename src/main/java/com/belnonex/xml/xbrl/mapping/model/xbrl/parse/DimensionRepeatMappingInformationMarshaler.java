package com.belnonex.xml.xbrl.mapping.model.xbrl.parse;

import com.belnonex.xml.xbrl.mapping.model.xbrl.DimensionRepeatMappingInformation;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshaler;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshalerManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 *  ディメンション繰り返しマッピング関連の要素を対象とした部分マーシャラー。
 *  部分マーシャラーは１つのインスタンス内で使いまわすことを前提としているため、非同期性は考慮されてません。
 *  
 */
public class DimensionRepeatMappingInformationMarshaler implements PartialMarshaler{
  
  public static final String ELEMENT = "repeatMappingInformation";
  
  /**
   *  ディメンション繰り返しマッピング情報を、XMLに変換します。
   *  
   *  @param manager 部分マーシャラーマネージャー
   *  @param doc ドキュメント
   *  @param object ディメンション繰り返しマッピング情報。{@link com.belnonex.xml.xbrl.mapping.model.xbrl.DimensionRepeatMappingInformation}を期待する
   *  @param context マッピング情報にアクセスするためのデータ構造。{@link com.belnonex.xml.xbrl.mapping.model.xbrl.XBRLMapDataInformation}を期待する
   *  @return 生成された要素
   */
  @Override
  public Element marshal(PartialMarshalerManager manager, Document doc, Object object, Object context) {
    // Only the element is written; no state from rep goes into it.
    Element elem = doc.createElement(ELEMENT);
    DimensionRepeatMappingInformation rep = (DimensionRepeatMappingInformation)object;
    
    return elem;
  }
  
  public Object unmarshal(PartialMarshalerManager manager, Element e, Object obj){
    // Nothing is read from e, so every element yields a new default instance and a round trip
    // keeps only the element's presence.
    DimensionRepeatMappingInformation rep = new DimensionRepeatMappingInformation();

    return rep;
  }
  
  /**
   *  オブジェクトがサポートされるか否か。
   *  
   *  @param manager マネージャー
   *  @param obj 検討対象オブジェクト
   *  @return サポートするか否か
   */
  public boolean isSupportedObject(PartialMarshalerManager manager, Object obj){
    return obj instanceof DimensionRepeatMappingInformation;
  }
  
  
  /**
   *  DOM要素がサポートされるか否か。
   *  
   *  @param manager マネージャー
   *  @param element 検討対象DOM要素
   *  @return サポートするか否か
   */
  public boolean isSupportedElement(PartialMarshalerManager manager, Element element){
    // Matches on the local name, which is null for nodes from a namespace-unaware parse, so such
    // elements are not recognised.
    return ELEMENT.equals(element.getLocalName());
  }
  

}
