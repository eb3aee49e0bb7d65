/*
 * Supplies the target DOM document and the creator for each model object; a null creator means the
 * object is skipped.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import org.w3c.dom.Document;

public interface RenderingResourceElementCreatorManager {
  
  /**
   * リソースCreatorの取得
   *
   */
  public RenderingResourceElementCreator getRenderingResourceElementCreator(Object renderingResource);
  
  /**
   * document
   *
   */
  public Document getDocument();
}
