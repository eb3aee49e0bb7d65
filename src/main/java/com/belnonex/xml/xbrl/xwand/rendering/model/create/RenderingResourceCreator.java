package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingResource;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

/**
 * レンダリングリソース検出・生成
 *
 */
public interface RenderingResourceCreator {
  
  /**
   * レンダリングリソースに対応するユーザーリソース生成
   *
   */
  public UserResource createUserResource(RenderingResourceElementCreatorManager creatorManager, Linkbase taxonomy, RenderingResource renderingResource);
  
  /**
   * サポート判定
   *
   */
  public boolean isSupportedResource(RenderingResource renderingResource);
  
}
