/*
 * Keeps a diff option model and its settings panel in step in both directions. updateOptionModel
 * has the panel write its state into new DiffOption and TargetClassManagerEx objects, then gives
 * those objects, the report type and the flag to the model. updateComponent does the reverse,
 * filling new objects from the model and giving them to the panel. Each call builds its own holder
 * objects and does not reuse earlier ones.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option;

import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.processor.resolver.TargetClassManagerEx;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.swing.form.FormValidator;

import java.awt.Component;

/**
 * Differenceの設定パネルを提供するためのクラスです。
 */
public class DiffOptionProvider implements OptionProvider {

  private DiffOptionModel optionModel;
  private DiffOptionPanel optionPanel;

  public DiffOptionProvider(){
    optionModel = new DiffOptionModel();
    optionPanel = new DiffOptionPanel();
  }
  
  @Override
  public Component getComponent(){
    return optionPanel; 
  }

  @Override
  public FormValidator getFormValidator(){
    // Returns null, so no validator is supplied for this panel.
    return null;
  }

  @Override
  public void updateOptionModel(){
    DiffOption opt = new DiffOption();
    TargetClassManagerEx tcm = new TargetClassManagerEx();
    // The panel fills the new holders before they reach the model, so the model receives populated
    // objects.
    optionPanel.updateDiffOption(opt);
    optionPanel.updateTargetClassManager(tcm);
    optionModel.setDiffOption(opt);
    optionModel.setTargetClassManager(tcm);
    optionModel.setReportType(optionPanel.getReportType());
    optionModel.setProcInsAndExtTaxOnlyEnabled(optionPanel.isProcInsAndExtTaxOnlyEnabled());
  }

  @Override
  public OptionModel getOptionModel(){
    return optionModel;
  }

  @Override
  public void updateComponent(){
    DiffOption opt = new DiffOption();
    TargetClassManagerEx tcm = new TargetClassManagerEx();
    // The model fills the holders first, so the panel receives them already populated.
    optionModel.updateDiffOption(opt);
    optionModel.updateTargetClassManager(tcm);
    optionPanel.setDiffOption(opt);
    optionPanel.setTargetClassManager(tcm);
    optionPanel.setReportType(optionModel.getReportType());
    optionPanel.setProcInsAndExtTaxOnlyEnabled(optionModel.isProcInsAndExtTaxOnlyEnabled());
  }
}
