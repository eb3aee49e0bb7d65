/*
 * Writes a string-format rule as a rendering element: an optional title and an always-present
 * pattern child, then the itemType, emptyString and nilString attributes. The itemType QName only
 * reads existing linkbase prefixes.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.rendering.model.Rule;
import com.belnonex.xml.xbrl.xwand.rendering.model.StringFormatRule;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Element;

public class StringFormatRuleElementCreator extends RenderingResourceElementCreatorBase {
  
  /**
   * 子要素作成
   *
   */
  protected void appendChildElements(RenderingResourceElementCreatorManager manager, Linkbase linkbase, Object renderingResource, Element resourceElement){
    StringFormatRule rule=(StringFormatRule)renderingResource;
    manager.getDocument();
    //タイトル
    if(rule.getTitle()!=null){
      // Title and pattern are plain strings here, not singletons. Pattern is written even when
      // null, as an empty element.
      outputRenderingElementWithText(linkbase, resourceElement, "title", rule.getTitle());
    }
      //パターン
    outputRenderingElementWithText(linkbase, resourceElement, "pattern", rule.getPattern());
    //ItemType
    if(rule.getItemTypeNamespace()!=null && rule.getItemTypeLocal()!=null){
      // Both namespace and local name are required; an unregistered namespace gives an unprefixed
      // item type name.
      resourceElement.setAttributeNS(null, "itemType", this.getQName(linkbase, rule.getItemTypeNamespace(), rule.getItemTypeLocal()));
    }
    //空文字列
    if(rule.getEmptyString()!=null){
      // Only null is skipped, so an empty string is still written as emptyString="".
      resourceElement.setAttributeNS(null, "emptyString", rule.getEmptyString());
    }
    //NIL文字列
    if(rule.getNilString()!=null){
      resourceElement.setAttributeNS(null, "nilString", rule.getNilString());
    }
  }
  
  /**
   * リソースローカル名を取得
   *
   */
  protected String getResourceLocalName(){return "stringFormatRule";}
  
  /**
   * サポート判定
   *
   */
  public boolean isSupportedObject(Object renderingResource){
    if(!(renderingResource instanceof Rule)) return false;
    return ((Rule)renderingResource).getRuleType()==Rule.RULE_TYPE_STRING_FORMAT;
  }
  
}
