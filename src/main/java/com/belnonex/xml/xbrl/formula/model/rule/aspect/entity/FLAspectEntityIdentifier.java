package com.belnonex.xml.xbrl.formula.model.rule.aspect.entity;

import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;

/**
 * <code>&lt;entityIdentifier&gt;</code> 要素を表すインタフェースです。
 */
public interface FLAspectEntityIdentifier extends FLAspect
{
// 本 Formula 実装特有のフィールド - ここから

  /**
   * <code>&lt;entityIdentifier&gt;</code> 要素のローカル名
   */
  public static final String ELEMENT_LOCAL_NAME = "entityIdentifier";

  /**
   * <code>scheme</code> 属性のローカル名
   */
  public static final String ATTRIBUTE_SCHEME_LOCAL_NAME = "scheme";

  /**
   * <code>value</code> 属性のローカル名
   */
  public static final String ATTRIBUTE_VALUE_LOCAL_NAME = "value";

// 本 Formula 実装特有のフィールド - ここまで

// 本 Formula 実装特有の Public インタフェース - ここから

  /**
   * <code>scheme</code> 属性値を返します。
   * <p>
   *
   * @return <code>scheme</code> 属性値
   * @see #isSchemeSpecified
   */
  public String getScheme();

  /**
   * <code>value</code> 属性値を返します。
   * <p>
   *
   * @return <code>value</code> 属性値
   * @see #isValueSpecified
   */
  public String getValue();

  /**
   * <code>scheme</code> 属性が指定されているか否かを返します。
   *
   * @return <code>true</code>:指定された, <code>false</code>:されていない
   */
  public boolean isSchemeSpecified();

  /**
   * <code>value</code> 属性が指定されているか否かを返します。
   *
   * @return <code>true</code>:指定された, <code>false</code>:されていない
   */
  public boolean isValueSpecified();

  /**
   * <code>scheme</code> 属性値を登録します。
   *
   * @param aScheme <code>scheme</code> 属性値
   */
  public void setScheme(String aScheme);

  /**
   * <code>value</code> 属性値を登録します。
   *
   * @param aValue <code>value</code> 属性値
   */
  public void setValue(String aValue);

  /**
   * <code>scheme</code> 属性を適用除外とします。
   */
  public void unsetScheme();

  /**
   * <code>value</code> 属性を適用除外とします。
   */
  public void unsetValue();

// 本 Formula 実装特有の Public インタフェース - ここまで
}
