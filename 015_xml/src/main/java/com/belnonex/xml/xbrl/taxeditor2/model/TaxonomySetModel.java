/*
 * Holds the TaxonomySet together with two UI flags, force selection and focus request, and defines
 * the load, save and change events. TAXONOMY_IMPORTED and TAXONOMY_INFORMATION_CHANGED are both
 * created from TAXONOMY_CHANGED, while the other types are created without a parent.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * <code>TaxonomySet</code> クラスに対するModelクラスです。
 */
public class TaxonomySetModel implements Model {

  /** modelのタイプ */
  public static final ModelType TYPE = new ModelType();

  /** タクソノミをロードした */
  public static final ModelEventType TAXONOMY_LOADED = new ModelEventType();

  /** タクソノミを保存した */
  public static final ModelEventType TAXONOMY_SAVED = new ModelEventType();

  /** タクソノミが変更された */
  public static final ModelEventType TAXONOMY_CHANGED = new ModelEventType();

  /** タクソノミが変更された(import関連) */
  public static final ModelEventType TAXONOMY_IMPORTED = new ModelEventType(TAXONOMY_CHANGED);

  /** タクソノミが変更された(その他) */
  public static final ModelEventType TAXONOMY_INFORMATION_CHANGED = new ModelEventType(TAXONOMY_CHANGED);

  /** <code>TaxonomySet</code>オブジェクト */
  private TaxonomySet taxonomySet;

  /** 強制的に要素が選択された場合にtrueとなる */
  private boolean forceSelectEnabled = false;

  /** フォーカスが要求された場合にtrueとなる */
  private boolean focusRequested = false;

  /**
   * <code>TaxonomySet</code>を返します。
   *
   * @return <code>TaxonomySet</code>
   */
  public TaxonomySet getTaxonomySet() {
    // Returns null until setTaxonomySet is called, because no constructor sets this field.
    return taxonomySet;
  }

  /**
   * <code>TaxonomySet</code>をセットします。
   *
   * @param taxonomySet
   *             <code>TaxonomySet</code>
   */
  public void setTaxonomySet(TaxonomySet taxonomySet) {
    // Only the reference is swapped; raising TAXONOMY_LOADED or any other event is left to the
    // caller.
    this.taxonomySet = taxonomySet;
  }

  /**
   * 強制的に要素が選択される場合、<code>TaxonomySet</code> のノードに対するチェック非対象を除いて、対象要素をすべて選択する必要がある。
   * このフラグを参照して、チェック非対象以外のノードの選択状態の変更を許可する。
   *
   * @return 強制的に要素が選択されているときはtrue、そうでないときはfalse
   */
  public boolean isForceSelectEnabled() {
    // Both flags start false and change only through their setters; nothing in this class resets
    // them after they are used.
    return forceSelectEnabled;
  }

  /**
   * 強制的に要素を選択状態にする場合はtrueをセットします。
   *
   * @param forceSelectEnabled
   *             強制的に要素を選択状態にする場合はtrue
   */
  public void setForceSelectEnabled(boolean forceSelectEnabled) {
    this.forceSelectEnabled = forceSelectEnabled;
  }

  /**
   * フォーカスが要求されている場合にtrueを返します。
   *
   * @return フォーカスが要求されている場合はtrue
   */
  public boolean isFocusRequested() {
    return focusRequested;
  }

  /**
   * フォーカスを要求する場合はtrueをセットします。
   *
   * @param focusRequested
   *             フォーカスを要求する場合はtrue
   */
  public void setFocusRequested(boolean focusRequested) {
    // Like the force flag, this is a plain field with no event and is not cleared automatically.
    this.focusRequested = focusRequested;
  }

  /**
   * 指定された ModelType がサポートされているか返します。
   *
   * @param type
   *             ModelType
   * @return サポートされていればtrue、サポートされていなければfalse
   */
  public boolean isModelTypeSupported(ModelType type) {
    // Delegates to TYPE, which is created without a parent type.
    return TYPE.isModelTypeSupported(type);
  }

}
