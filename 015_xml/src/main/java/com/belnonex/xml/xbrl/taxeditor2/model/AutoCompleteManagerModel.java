/*
 * Holds a replaceable AutoCompleteManager as a model. Its TYPE and change event are created with
 * no parent, so they stand at the root of their own hierarchies rather than under a document or
 * option type.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;

public final class AutoCompleteManagerModel implements Model {

  public static final ModelType TYPE = new ModelType();

  public static final ModelEventType AUTO_COMPLETE_MANAGER_CHANGED = new ModelEventType();

  private AutoCompleteManager autoCompleteManager;

  public AutoCompleteManagerModel(final AutoCompleteManager autoCompleteManager) {
    setAutoCompleteManager(autoCompleteManager);
  }

  public boolean isModelTypeSupported(final ModelType modelType) {
    return TYPE.isModelTypeSupported(modelType);
  }

  public AutoCompleteManager getAutoCompleteManager() {
    return autoCompleteManager;
  }

  public void setAutoCompleteManager(final AutoCompleteManager autoCompleteManager) {
    this.autoCompleteManager = autoCompleteManager;
  }

}
