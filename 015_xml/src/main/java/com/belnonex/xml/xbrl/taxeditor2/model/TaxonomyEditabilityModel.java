/*
 * Holds the current TaxonomyEditability as a replaceable value. It serves both as a model that can
 * be sent with TAXONOMY_EDITABILITY_CHANGED and as a TaxonomyEditabilityHolder through which the
 * setting is read.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditabilityHolder;

/**
 * <code>TaxonomyEditabilityModel</code> はタクソノミの編集可否のモデルです。
 */
public final class TaxonomyEditabilityModel implements Model, TaxonomyEditabilityHolder {

  /** Modelのタイプ */
  public static final ModelType TYPE = new ModelType();

  /** タクソノミの編集可否が変更された */
  public static final ModelEventType TAXONOMY_EDITABILITY_CHANGED = new ModelEventType();

  /** タクソノミの編集可否 */
  private TaxonomyEditability taxonomyEditability;

  /**
   * コンストラクタ
   * @param taxonomyEditability タクソノミの編集可否
   */
  public TaxonomyEditabilityModel(TaxonomyEditability taxonomyEditability) {
    // Uses the setter so that construction and later changes store the value the same way; null is
    // not rejected.
    setTaxonomyEditability(taxonomyEditability);
  }

  public boolean isModelTypeSupported(ModelType type) {
    return TYPE.isModelTypeSupported(type);
  }

  /**
   * タクソノミの編集可否を返します。
   *
   * @return taxonomyEditability
   */
  public TaxonomyEditability getTaxonomyEditability() {
    return taxonomyEditability;
  }

  /**
   * タクソノミの編集可否を設定します。
   *
   * @param taxonomyEditability
   *             セットする taxonomyEditability
   */
  public void setTaxonomyEditability(TaxonomyEditability taxonomyEditability) {
    // Only the field is replaced and no event is raised here, so the caller must announce the
    // change.
    this.taxonomyEditability = taxonomyEditability;
  }
}
