package com.belnonex.xml.xbrl.xwexplorer.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.model.XBRLDocumentModel;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 * Model which has an instance.
 * 
 * 
 */
public class InstanceModel extends XBRLDocumentModel {
  /** The model type. */
  public static final ModelType TYPE = new ModelType(XBRLDocumentModel.TYPE);

  /** The model event type for a model to which the instance was changed. */
  public static final ModelEventType INSTANCE_CHANGED = new ModelEventType(
      DOCUMENT_CHANGED);

  /** ModelEventType of a model which contains the instance added to explorer */
  public static final ModelEventType INSTANCE_ADDED = new ModelEventType(DOCUMENT_ADDED);

  /** ModelEventType of a model which contains the instance removed from explorer */
  public static final ModelEventType INSTANCE_REMOVED = new ModelEventType(DOCUMENT_REMOVED);
  
  /**
   * The model event type for a model to which the information of instance was
   * changed.
   */
  public static final ModelEventType INSTANCE_INFORMATION_CHANGED = new ModelEventType(
      INSTANCE_CHANGED);

  /**
   * Create an instance of <code>InstanceModel</code>.
   */
  public InstanceModel() {
    // Holds no instance until setInstance is called.
    super();
  }

  /**
   * Create an instance of <code>InstanceModel</code> which holds the instance.
   * 
   * @param instance
   *            the instance to be held by this model.
   */
  public InstanceModel(Instance instance) {
    super();
    // Goes through setInstance, so both constructors store the document the same way.
    setInstance(instance);
  }

  /**
   * Get the instance which this model holds.
   *
   * @return the instance which this model holds.
   */
  public Instance getInstance() {
    // The cast assumes every document stored in this model is an Instance. Any other document set
    // through the base setDocument makes this throw ClassCastException.
    return (Instance)getDocument();
  }

  /**
   * Set the instance to be held by this model.
   *
   * @param instance
   *            the instance to be held by this model.
   */
  public void setInstance(Instance instance) {
    super.setDocument(instance);
  }

  public boolean isModelTypeSupported(ModelType modelType) {
    // TYPE is built on XBRLDocumentModel.TYPE, and matching uses this class's TYPE.
    return TYPE.isModelTypeSupported(modelType);
  }
}
