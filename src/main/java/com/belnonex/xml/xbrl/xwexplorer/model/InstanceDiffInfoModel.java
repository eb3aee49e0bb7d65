package com.belnonex.xml.xbrl.xwexplorer.model;

import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;

/**
 * Base class for 'instance' difference information model.
 * 
 * 
 */
public class InstanceDiffInfoModel extends XBRLRootDiffInfoModel {
  /** The model type. */
  public static final ModelType TYPE = new ModelType(XBRLRootDiffInfoModel.TYPE);

  /**
   * The model event type for a model which has loaded an instances configuration and compared XBRL
   * objects in the loaded configuration of the instances are compared.
   */
  public static final ModelEventType INSTANCE_COMPARED = new ModelEventType(
      XBRL_ROOT_OBJECT_COMPARED);

  /**
   * Create an instance of <code>InstanceDiffInfoModel</code> with registering listener which listens
   * {@link com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo InstanceDiffInfo} update.
   *
   * @param diffInfo
   *   the instance difference information to be managed by this model.
   * @param mappingFile
   *   the file containing mapping information of XBRL files.
   */
  public InstanceDiffInfoModel(
      InstanceDiffInfo diffInfo, String mappingFile) {
    super(diffInfo, mappingFile);
  }

  /**
   * Create an instance of <code>InstanceDiffInfoModel</code> with specified whether to register
   * listener which listens {@link com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo InstanceDiffInfo}
   * update or not.
   *
   * @param diffInfo
   *   the instance difference information to be managed by this model.
   * @param mappingFile
   *   the file containing mapping information of XBRL files.
   * @param regListener
   *   <code>true</code> if this model listens the update of the instance difference information;
   *   <code>false</code> otherwise.
   */
  public InstanceDiffInfoModel(
      InstanceDiffInfo diffInfo, String mappingFile, boolean regListener) {
    super(diffInfo, mappingFile, regListener);
  }

  /**
   * Get the instance difference information managed by this model.
   *
   * @return the instance difference information managed by this model.
   */
  public InstanceDiffInfo getInstanceDiffInfo() {
    // The cast relies on the managed root diff object being the InstanceDiffInfo given to a
    // constructor. Both constructors accept only that type.
    return (InstanceDiffInfo)getXBRLRootDiffInfo();
  }

  public boolean isModelTypeSupported(ModelType modelType) {
    // Matches against this class's TYPE, which is built on XBRLRootDiffInfoModel.TYPE, rather than
    // against the base type.
    return TYPE.isModelTypeSupported(modelType);
  }
}
