/*
 * Writes a static value as a staticValue element in the rendering namespace. The base class
 * creates the element and sets its base attributes, then calls appendChildElements here to add the
 * value. isSupportedObject lets the creator accept only static-type values.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.rendering.model.StaticValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.Value;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class StaticValueElementCreator extends RenderingResourceElementCreatorBase {
  
  /**
   * 子要素作成
   *
   */
  protected void appendChildElements(RenderingResourceElementCreatorManager manager, Linkbase linkbase, Object renderingResource, Element resourceElement){
    // The cast throws ClassCastException for any object that is not a StaticValue.
    StaticValue staticValue=(StaticValue)renderingResource;
    // The value becomes the element's only content, as a single text node.
    Text writer=manager.getDocument().createTextNode(staticValue.getValue());
    resourceElement.appendChild(writer);
  }
  
  /**
   * リソースローカル名を取得
   *
   */
  protected String getResourceLocalName(){return "staticValue";}
  
  /**
   * サポート判定
   *
   */
  public boolean isSupportedObject(Object renderingResource){
    // Objects that are not Values are rejected before the cast below.
    if(!(renderingResource instanceof Value)) return false;
    // Only value type 5 is handled here.
    return ((Value)renderingResource).getValueType()==Value.TYPE_STATIC; 
  }
  
}
