package com.belnonex.xml.xbrl.taxeditor2.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Resource;

/**
 * roleやarcroleを解決する。
 * 
 *
 */
public interface RoleResolveFunction {

  /** この<code>Function</code>を表す<code>FunctionType</code>インスタンス。 */
  public static final FunctionType TYPE = new FunctionType();

  /**
   * アンカー間のアークのarcroleを解決する。
   *
   * @param linkType アークの種類
   * @param role リンクロール
   * @param parentAnchor アークの親に位置するアンカー
   * @param childAnchor アークの子に位置するアンカー
   * @return arcrole
   */
  String resolveArcrole(short linkType, String role,
                        Anchor parentAnchor, Anchor childAnchor);

  /**
   * narrativeリンクのarcroleを解決する。
   * 
   * @param linkType リンクの種類
   * @param role リンクロール
   * @param parentAnchor アークの親に位置するアンカー
   * @param resource narrativeリソース
   * @return arcrole
   */
  String resolveArcrole(short linkType, String role,
                        Anchor parentAnchor, Resource resource);

  /**
   * リソースのroleを解決する。
   * 
   * @param linkType リンクの種類
   * @param linkRole リンクロール
   * @param parentAnchor アークの親に位置するアンカー
   * @param resource narrativeリソース
   * @return roleを解決しない場合<code>null</code>
   */
  String resolveRole(short linkType, String linkRole,
                     Anchor parentAnchor, Resource resource);

}
