/*
 * Converts an aspect single-item mapping (AspectSingleItemLocation) to and from an aspectLocation
 * XML element. marshal writes one child element for each aspect mapping that is set, plus one for
 * each dimension and one for each special-value mode, and records the fact-attribute id and the
 * duplicate flag as attributes. unmarshal first copies the period, identifier and scheme mappings
 * from a location named by the ref attribute. It then reads the child elements, which may define a
 * mapping inline or point by id to shared definitions held in XBRLMapDataInformation. Each aspect
 * is handled by its own sub-marshaler, created once per instance and reused on every call.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.parse;

import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mapping.model.xbrl.ConceptAttributes;
import com.belnonex.xml.xbrl.mapping.model.xbrl.DimensionAttributes;
import com.belnonex.xml.xbrl.mapping.model.xbrl.ItemAttributeSetting;
import com.belnonex.xml.xbrl.mapping.model.xbrl.OtherAttribute;
import com.belnonex.xml.xbrl.mapping.model.xbrl.UnitAttributes;
import com.belnonex.xml.xbrl.mapping.model.xbrl.XBRLMapDataInformation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.aspect.AspectSingleItemLocation;
import com.belnonex.xml.xbrl.mapping.parse.MappingParseException;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshaler;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshalerManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  アスペクト単一項目マッピング関連の要素を対象とした部分マーシャラー。
 *  部分マーシャラーは１つのインスタンス内で使いまわすことを前提としているため、非同期性は考慮されてません。
 *  
 */
public class AspectSingleItemLocationMarshaler implements PartialMarshaler{
  
  /**
   * One sub-marshaler per aspect element name; both directions choose the sub-marshaler by the
   * child element's name, so these names must stay in step with the checks in unmarshal.
   */
  private GeneralAspectMarshaler conceptMarshaler = new GeneralAspectMarshaler(ELEMENT_CONCEPT);
  private GeneralAspectMarshaler periodStartMarshaler = new GeneralAspectMarshaler(ELEMENT_PERIOD_START);
  private GeneralAspectMarshaler periodEndMarshaler = new GeneralAspectMarshaler(ELEMENT_PERIOD_END);
  private GeneralAspectMarshaler identifierMarshaler = new GeneralAspectMarshaler(ELEMENT_IDENTIFIER);
  private GeneralAspectMarshaler schemeMarshaler = new GeneralAspectMarshaler(ELEMENT_SCHEME);
  private GeneralAspectMarshaler currencyMarshaler = new GeneralAspectMarshaler(ELEMENT_CURRENCY);
  private GeneralAspectMarshaler languageMarshaler = new GeneralAspectMarshaler(ELEMENT_LANGUAGE);
  /**
   * Writes and reads elements named DimensionAspectMarshaler.ELEM_NAME, which is the name
   * unmarshal tests for dimension children; it also handles namespace, local name, axis, converter
   * and member filter.
   */
  private GeneralAspectMarshaler dimensionMarshaler = new DimensionAspectMarshaler();
  private GeneralAspectMarshaler unitMarshaler = new GeneralAspectMarshaler(ELEMENT_UNIT);
  private GeneralAspectMarshaler otherMarshaler = new OtherAttributeAspectMarshaler(ELEMENT_OTHER);
  
  /**
   * isSupportedElement matches on this name, and marshal uses it for the element it creates.
   */
  public static final String ELEMENT_NAME = "aspectLocation";
  public static final String ELEMENT_CONCEPT = "concept";
  public static final String ELEMENT_UNIT = "unit";
  public static final String ELEMENT_OTHER = "otherAttr";
  public static final String ELEMENT_PERIOD_START = "periodStart";
  public static final String ELEMENT_PERIOD_END = "periodEnd";
  public static final String ELEMENT_IDENTIFIER = "identifier";
  public static final String ELEMENT_SCHEME = "scheme";
  public static final String ELEMENT_CURRENCY = "currency";
  public static final String ELEMENT_LANGUAGE = "language";
  public static final String ATTR_DUPLICATE_FACT_ALLOWED = "duplicateFactAllowed";
  public static final String ATTR_FACT_ATTRIBUTES = "factAttributes";
  public static final String ATTR_REF = "ref";
  public static final String ELEM_SPECIAL_VALUE_MAPPING_MODE = "specialValueMappingMode";
  public static final String ATTR_VALUE = "value";
  public static final String ATTR_MODE = "mode";
  
  /**
   *  アスペクト単一項目マッピング情報を、XMLに変換します。
   *  
   *  @param manager 部分マーシャラーマネージャー
   *  @param doc ドキュメント
   *  @param object アスペクト単一項目マッピング情報。{@link com.belnonex.xml.xbrl.mapping.model.xbrl.aspect.AspectSingleItemLocation}を期待する
   *  @param context マッピング情報にアクセスするためのデータ構造。{@link com.belnonex.xml.xbrl.mapping.model.xbrl.XBRLMapDataInformation}を期待する
   *  @return 生成された要素
   */
  @Override
  public Element marshal(PartialMarshalerManager manager, Document doc, Object object, Object context) {
    Element elem = doc.createElement(ELEMENT_NAME);
    AspectSingleItemLocation rep = (AspectSingleItemLocation)object;
    XBRLMapDataInformation info = (XBRLMapDataInformation)context;
    
    // 期初
    if(rep.getPeriodStartMapping()!=null){
      SingleMapping map1 = rep.getPeriodStartMapping();
      elem.appendChild(periodStartMarshaler.marshal(manager, doc, map1, context));
    }
    
    // 期末
    SingleMapping periodEndMap = rep.getPeriodEndMapping();
    if(periodEndMap!=null){
      elem.appendChild(periodEndMarshaler.marshal(manager, doc, periodEndMap, context));
    }
    
    // 識別子
    SingleMapping identifierMap = rep.getIdentifierMapping();
    if(identifierMap!=null){
      elem.appendChild(identifierMarshaler.marshal(manager, doc, identifierMap, context));
    }
    
    // スキーム
    SingleMapping schemeMap = rep.getSchemeMapping();
    if(schemeMap!=null){
      elem.appendChild(schemeMarshaler.marshal(manager, doc, schemeMap, context));
    }
    
    // 概念
    SingleMapping conceptMap = rep.getConceptMapping();
    if(conceptMap!=null){
      elem.appendChild(conceptMarshaler.marshal(manager, doc, conceptMap, context));
    }
    
    // 通貨
    SingleMapping currencyMap = rep.getCurrencyMapping();
    if(currencyMap!=null){
      elem.appendChild(currencyMarshaler.marshal(manager, doc, currencyMap, context));
    }
    
    // 言語
    SingleMapping languageMap = rep.getLanguageMapping();
    if(languageMap!=null){
      elem.appendChild(languageMarshaler.marshal(manager, doc, languageMap, context));
    }
    
    // 単位
    SingleMapping unitMap = rep.getUnitMapping();
    if(unitMap!=null){
      elem.appendChild(unitMarshaler.marshal(manager, doc, unitMap, context));
    }
    
    // その他の属性
    SingleMapping otherMap = rep.getOtherMapping();
    if(otherMap!=null){
      elem.appendChild(otherMarshaler.marshal(manager, doc, otherMap, context));
    }
    
    // ディメンション（複数）
    int cnt = rep.getDimensionMappingCount();
    // Each dimension becomes its own element, in list order; a count of zero writes none.
    for(int i=0; i<cnt; i++){
      SingleMapping map = rep.getDimensionMapping(i);
      elem.appendChild(dimensionMarshaler.marshal(manager, doc, map, context));
    }
    
    // ファクト属性
    ItemAttributeSetting item = rep.getItemAttributeSetting();
    if(item!=null){
      // Only the setting's id is written; unmarshal looks it up again with
      // getItemAttributeSettingById.
      elem.setAttribute(ATTR_FACT_ATTRIBUTES, item.getId());
    }
    
    // 欠損値処理
    if(! "remove".equals(rep.getEmptyValueMappingMode())){
      this.outputSpecialValueMappingMode(elem, "", rep.getEmptyValueMappingMode());  
    }
    
    // 特殊モード
    Map modeFilterMap = rep.getSpecialValueMappingModeMap();
    if(modeFilterMap!=null){
      // Each map entry becomes one element with the key as value and the entry's value as mode,
      // written in the map's iteration order.
      Iterator iter = modeFilterMap.keySet().iterator();
      while(iter.hasNext()){
        String key = (String)iter.next();
        this.outputSpecialValueMappingMode(elem, key, (String)modeFilterMap.get(key));
      }
    }
    
    // 重複ファクト許可
    if(rep.isDuplicateFactAllowed()){
      // Written only when true; on reading, an absent attribute leaves the flag unset.
      elem.setAttribute(ATTR_DUPLICATE_FACT_ALLOWED, "true");
    }


    return elem;
  }
  
  /**
   * Builds the location in three steps: the inherited mappings named by ref, then the child
   * elements in document order, then the fact-attribute and duplicate attributes. A child
   * therefore overrides anything copied from the reference.
   */
  public Object unmarshal(PartialMarshalerManager manager, Element e, Object context) throws MappingParseException{
    XBRLMapDataInformation info = (XBRLMapDataInformation)context;
    AspectSingleItemLocation rep = new AspectSingleItemLocation();
    SingleMapping tMap = null;
    
    // マッピング参照（期間開始、期間終了、識別子、スキーム等はおおもとの情報をコントロールする）
    String refBlob = e.getAttribute(ATTR_REF);
    
    // A ref names another location registered in XBRLMapDataInformation; when no location has that
    // id, nothing is copied.
    if(refBlob!=null && refBlob.length()>0){
      AspectSingleItemLocation coreRep = info.getAspectInformationsById(refBlob);
      
      if(coreRep!=null){
        rep.setPeriodStartMapping(coreRep.getPeriodStartMapping());
        rep.setPeriodEndMapping(coreRep.getPeriodEndMapping());
        rep.setIdentifierMapping(coreRep.getIdentifierMapping());
        rep.setSchemeMapping(coreRep.getSchemeMapping());        
      }
    }
    
    
    // Only direct children are examined, and non-element nodes such as text and comments are
    // skipped.
    NodeList nl = e.getChildNodes();
    int cnt = nl.getLength();
    for(int i=0; i<cnt; i++){
      Node n = nl.item(i);
      
      if(n.getNodeType() == n.ELEMENT_NODE){
        Element subElem = (Element)n;
        
        // 概念
        if(ELEMENT_CONCEPT.equals(subElem.getLocalName())){
          String concept = subElem.getAttribute(ATTR_REF);
          if(concept !=null && concept.length()>0){
            // リファレンスで読む場合
            StringTokenizer token = new StringTokenizer(concept, " ");
            while(token.hasMoreTokens()){
              String conceptRef = token.nextToken();
              rep.setConceptMapping(((ConceptAttributes)info.getConceptAttributes().getAspectAttributesById(conceptRef)).getSingleMapping());
            }
          }else{
            // Without a ref, the concept mapping is defined inline inside this element.
            rep.setConceptMapping((SingleMapping)conceptMarshaler.unmarshal(manager, subElem, context));
          }
        }else if(ELEMENT_PERIOD_START.equals(subElem.getLocalName())){
          // 期初
          rep.setPeriodStartMapping((SingleMapping)periodStartMarshaler.unmarshal(manager, subElem, context));
        }else if(ELEMENT_PERIOD_END.equals(subElem.getLocalName())){
          // 期末
          rep.setPeriodEndMapping((SingleMapping)periodEndMarshaler.unmarshal(manager, subElem, context));
        }else if(ELEMENT_IDENTIFIER.equals(subElem.getLocalName())){
          // 識別子
          rep.setIdentifierMapping((SingleMapping)identifierMarshaler.unmarshal(manager, subElem, context));
        }else if(ELEMENT_SCHEME.equals(subElem.getLocalName())){
          // スキーム
          rep.setSchemeMapping((SingleMapping)schemeMarshaler.unmarshal(manager, subElem, context));
        }else if(ELEMENT_CURRENCY.equals(subElem.getLocalName())){
          // 通貨
          rep.setCurrencyMapping((SingleMapping)currencyMarshaler.unmarshal(manager, subElem, context));
        }else if(ELEMENT_LANGUAGE.equals(subElem.getLocalName())){
          // 言語
          rep.setLanguageMapping((SingleMapping)languageMarshaler.unmarshal(manager, subElem, context));
        }else if(DimensionAspectMarshaler.ELEM_NAME.equals(subElem.getLocalName())){
          // 軸（参照）
          String dimension = subElem.getAttribute(ATTR_REF);
          if(dimension !=null && dimension.length()>0){
            // リファレンスで読む場合
            StringTokenizer token = new StringTokenizer(dimension, " ");
            // Unlike concept, each id here adds a mapping, so "d1 d2" adds two dimensions in that
            // order.
            while(token.hasMoreTokens()){
              String dimensionRef = token.nextToken();
              rep.addDimensionMapping(((DimensionAttributes)info.getDimensionAttributes().getAspectAttributesById(dimensionRef)).getSingleMapping());
            }
          }else{
            rep.addDimensionMapping((SingleMapping)dimensionMarshaler.unmarshal(manager, subElem, context));
          }
        }else if(ELEM_SPECIAL_VALUE_MAPPING_MODE.equals(n.getLocalName())){
          // 特殊モードマッピング
          Element me = (Element)n;
          // An absent attribute reads as an empty string, so a missing value is treated as an
          // empty value.
          String value = me.getAttribute(ATTR_VALUE);
          String mode = me.getAttribute(ATTR_MODE);
          
          // An empty value sets the empty-value mode, mirroring what marshal writes for it.
          if(value.length() == 0){
            rep.setEmptyValueMappingMode(mode);
          }else{
            Map map = rep.getSpecialValueMappingModeMap();
            // The map is created on first use with capacity 1. If two elements have the same
            // value, the later mode replaces the earlier one.
            if(map == null){
              map = new HashMap(1);
              rep.setSpecialValueModeMappingMap(map);
            }
            
            map.put(value, mode);
          }
        }else if(ELEMENT_UNIT.equals(subElem.getLocalName())){
          // 単位
          String unit = subElem.getAttribute(ATTR_REF);
          if(unit !=null && unit.length()>0){
            // The whole attribute is used as a single id; it is not split on spaces as concept and
            // dimension refs are.
            rep.setUnitMapping(((UnitAttributes)info.getUnitAttributes().getAspectAttributesById(unit)).getSingleMapping());
          }else{
            rep.setUnitMapping((SingleMapping)unitMarshaler.unmarshal(manager, subElem, context));
          }
        }else if(ELEMENT_OTHER.equals(subElem.getLocalName())){
          // その他の属性
          String attr = subElem.getAttribute(ATTR_REF);
          if(attr !=null && attr.length()>0){
            // Also a single id, looked up among the other-attribute definitions.
            rep.setOtherMapping(((OtherAttribute)info.getOtherAttributes().getAspectAttributesById(attr)).getSingleMapping());
          }else{
            rep.setOtherMapping((SingleMapping)otherMarshaler.unmarshal(manager, subElem, context));
          }
        }
        
      }
    }

    String factAttributes = e.getAttribute(ATTR_FACT_ATTRIBUTES);
    if(factAttributes != null && factAttributes.length()>0){
      // Read after the children; the id is resolved against the shared item attribute settings.
      rep.setItemAttributeSetting(info.getItemAttributeSettings().getItemAttributeSettingById(factAttributes));
    }

    
    // Only the exact string "true" sets the flag; any other value leaves it unset.
    if("true".equals(e.getAttribute(ATTR_DUPLICATE_FACT_ALLOWED))){
      rep.setDuplicateFactAllowed(true);
    }

    return rep;
  }
    
  private void outputSpecialValueMappingMode(Element elem, String key, String mode){
    // Built through the owner document of elem, so it can be called with only the parent element.
    Element mapping = elem.getOwnerDocument().createElement(ELEM_SPECIAL_VALUE_MAPPING_MODE);
    elem.appendChild(mapping);
      
    mapping.setAttribute(ATTR_VALUE, key);
    mapping.setAttribute(ATTR_MODE, mode);
  }

  /**
   *  オブジェクトがサポートされるか否か。
   *  
   *  @param manager マネージャー
   *  @param obj 検討対象オブジェクト
   *  @return サポートするか否か
   */
  public boolean isSupportedObject(PartialMarshalerManager manager, Object obj){
    // The manager uses this check to pick this marshaler for AspectSingleItemLocation objects.
    return obj instanceof AspectSingleItemLocation;
  }
  
  
  /**
   *  DOM要素がサポートされるか否か。
   *  
   *  @param manager マネージャー
   *  @param element 検討対象DOM要素
   *  @return サポートするか否か
   */
  public boolean isSupportedElement(PartialMarshalerManager manager, Element element){
    // Matched on local name alone, with no check of the namespace.
    return ELEMENT_NAME.equals(element.getLocalName());
  }
  

}
