/*
 * Models one arc within a link's LinkInformation, adding an Arc reference to what
 * LinkInformationModel holds. Its type extends LinkInformationModel.TYPE, and its events form a
 * chain: ARC_CHANGED derives from LINK_INFORMATION_CHANGED, and each attribute-specific event,
 * from actuate to weight, derives from ARC_CHANGED, so all arc events group under one parent.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;

public final class ArcModel extends LinkInformationModel {

  public static final ModelType TYPE = new ModelType(LinkInformationModel.TYPE);

  public static final ModelEventType ARC_CHANGED = new ModelEventType(LINK_INFORMATION_CHANGED);

  public static final ModelEventType ARC_ACTUATE_CHANGED = new ModelEventType(ARC_CHANGED);
  public static final ModelEventType ARC_ARCROLE_CHANGED = new ModelEventType(ARC_CHANGED);
  public static final ModelEventType ARC_ORDER_CHANGED = new ModelEventType(ARC_CHANGED);
  public static final ModelEventType ARC_PREF_LABEL_CHANGED = new ModelEventType(ARC_CHANGED);
  public static final ModelEventType ARC_PRIORITY_CHANGED = new ModelEventType(ARC_CHANGED);
  public static final ModelEventType ARC_SHOW_CHANGED = new ModelEventType(ARC_CHANGED);
  public static final ModelEventType ARC_TITLE_CHANGED = new ModelEventType(ARC_CHANGED);
  public static final ModelEventType ARC_USE_CHANGED = new ModelEventType(ARC_CHANGED);
  public static final ModelEventType ARC_WEIGHT_CHANGED = new ModelEventType(ARC_CHANGED);

  private Arc arc;

  /**
   * @param linkModel LinkModel
   * @param linkInfo LinkInformation
   * @param arc Arc
   */
  public ArcModel(LinkModel linkModel, LinkInformation linkInfo, Arc arc) {
    super(linkModel, linkInfo);
    // The arc is set after the superclass records the link model and link information; setArc can
    // replace it later.
    setArc(arc);
  }

  public Arc getArc() {
    return arc;
  }

  public void setArc(Arc arc) {
    this.arc = arc;
  }

  public boolean isModelTypeSupported(ModelType modelType){
    // Support is decided by TYPE, which is built on LinkInformationModel.TYPE.
    return TYPE.isModelTypeSupported(modelType);
  }

}
