/*
 * Non-visual editor core that keeps one TaxonomyEditability object, shared through the parent
 * editor's property map under TaxonomyEditabilityModel.TYPE, and keeps its remote-file-editable
 * flag in step with the file options. init reuses an existing shared object or creates and
 * publishes one, then applies the current file options; each later OPTION_FILE_CHANGED event
 * applies them again. Only a switch to non-editable dispatches TAXONOMY_EDITABILITY_CHANGED;
 * enabling remote editing just updates the flag.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.FileOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;

import java.awt.Component;

/**
 * リモートタクソノミの編集可能フラグを制御する機能を提供します。
 */
public class TaxonomyEditabilityEditorCore extends AbstractEditorPane implements ModelEventListener {
  public static final String ID = "core.taxonomyeditability";

  private TaxonomyEditability editability;

  static {
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  public String getId() {
    return ID;
  }

  public EditorCore newInstance() {
    return new TaxonomyEditabilityEditorCore();
  }

  public Component getComponent() {
    return null;
  }

  public void repaint() {
  }

  public void init() {
    setDisplayName(MessageCreator.createMessage("taxeditor.pane.taxonomyEditabilityTitle"));

    Editor parent = getParent();
    parent.getModelEventManager().addModelEventListener(this);

    // Reusing an existing property lets several cores in the same editor work on one editability
    // object instead of each holding its own.
    if (parent.getProperty(TaxonomyEditabilityModel.TYPE) != null) {
      TaxonomyEditabilityModel model = (TaxonomyEditabilityModel) parent.getProperty(TaxonomyEditabilityModel.TYPE);
      editability = model.getTaxonomyEditability();
    } else {
      editability = new TaxonomyEditability();

      TaxonomyEditabilityModel model = new TaxonomyEditabilityModel(editability);
      parent.setProperty(TaxonomyEditabilityModel.TYPE, model);
    }

    // When no file option model is registered, the flag keeps whatever value a new
    // TaxonomyEditability starts with.
    FileOptionModel model = (FileOptionModel) parent.getOptionManager().getOptionModel(FileOptionModel.TYPE);
    if (model != null) {
      applyFileOption(model);
    }
  }

  /**
   * The dispatched model is a new wrapper around the same shared editability object.
   */
  private void applyFileOption(FileOptionModel model) {
    editability.setRemoteFileEditable(model.isRemoteFileEditable());
    if (!model.isRemoteFileEditable()) {
      getParent().getModelEventManager().dispatchModelEvent(
          this, new TaxonomyEditabilityModel(editability), TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED);
    }
  }

  public void eventOccurred(Object source, Model model, ModelEventType type) {
    if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)) {
    } else if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED)) {
    }

    if (type.isEventTypeSupported(FileOptionModel.OPTION_FILE_CHANGED)) {
      // The cast assumes that events supporting OPTION_FILE_CHANGED always carry a
      // FileOptionModel.
      applyFileOption((FileOptionModel) model);
    }
  }
}
