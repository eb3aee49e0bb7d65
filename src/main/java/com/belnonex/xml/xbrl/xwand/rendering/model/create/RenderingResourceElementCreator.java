/*
 * Contract for turning one rendering-model object into a DOM element: the manager finds an
 * implementation through isSupportedObject and then calls createResourceElement.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Element;

public interface RenderingResourceElementCreator {
  
  /**
   * モデル出力
   * 
   *
   */
  public Element createResourceElement(RenderingResourceElementCreatorManager manager, Linkbase linkbase, Object renderingResource);
  
  /**
   * 対応オブジェクトを示す。
   *
   */
  public boolean isSupportedObject(Object renderingResource);
}
