/*
 * Supplies the FRTA page of the option screen: it owns one FRTAOptionModel plus an FRTA panel and
 * a LabelLC3 panel. updateComponent hands the model's setting objects to both panels, and
 * updateOptionModel asks both panels to apply their edits. The constructor flag decides only what
 * getComponent shows: a tabbed pane holding both panels, or the FRTA panel alone.
 */
package com.belnonex.xml.xbrl.plugin.frta.model;

import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.plugin.frta.FRTAOptionPanel;
import com.belnonex.xml.xbrl.plugin.frta.res.FRTAResourceKeys;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.xwand.frta.LabelLC3Panel;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Component;

import javax.swing.JTabbedPane;

/**
 * Option画面にFRTA検定のオプションを付加するプロバイダクラス
 */
public class FRTAOptionProvider implements OptionProvider {
  
  static {
    // Three bundles are registered, the last two with the class loader of the named resource-key
    // classes, so the tab titles used in the constructor can resolve.
    MessageCreator.addResourceBundle(FRTAResourceKeys.RESOURCE_NAME);

    MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME,
      com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys.class.getClassLoader());
    
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME,
      com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys.class.getClassLoader());
  }

  private FRTAOptionModel optionModel;
  private FRTAOptionPanel optionPanel;
  private LabelLC3Panel labelLC3Panel;
  
  /** 初期化時に作成されたコンポーネントオブジェクト */
  private Component component;

  /**
   * コンストラクタ
   */
  public FRTAOptionProvider() {
    this(false);
  }

  /**
   * コンストラクタ
   * 
   * @param isIntegrateMode frta以外のオプション（labelLC3）ダイアログを一枚のダイアログに統合する場合はtrue
   */
  public FRTAOptionProvider(boolean isIntegrateMode) {
    // ここで作成すべきオブジェクトを生成する
    optionModel = new FRTAOptionModel();
    optionPanel = new FRTAOptionPanel();
    labelLC3Panel = new LabelLC3Panel();

    // In integrated mode the two panels become tabs titled from the registered bundles.
    if (isIntegrateMode) {
      JTabbedPane tabbedPane = new JTabbedPane();
      tabbedPane.addTab(MessageCreator.createMessage("taxeditor.option.validation"), optionPanel );
      tabbedPane.addTab(MessageCreator.createMessage("xwand.swing.frta.2005"), labelLC3Panel);
      component = tabbedPane;
    }
    else {
      // The LabelLC3 panel is still created in this mode and is updated by the methods below,
      // though it is not part of the component.
      component = optionPanel;
    }
  }

  /**
   * FRTA検定オプション画面用コンポーネントの取得（必須メソッド）
   */
  public Component getComponent() {
    // Returns the single component built in the constructor, the same object on every call.
    return component;
  }


  /**
   * FormValidator の作成
   * 
   * @return オプション画面で使用するFormValidatorオブジェクト
   */
  public FormValidator getFormValidator() {
    // このフォームには生成するオブジェクトが無いのでnullを返す
    return null;
  }

  /**
   * オプション画面の値をオプションモデルの値として設定
   */
  public void updateOptionModel() {
    // Both panels are updated whatever mode the constructor chose.
    optionPanel.updateFRTAOption();
    labelLC3Panel.updateValues();
  }

  /**
   * オプションモデルの取得
   */
  public OptionModel getOptionModel() {
    return optionModel;
  }

  /**
   * optionModel のデータをオプション画面の値として設定
   */
  public void updateComponent() {
    // Passes the model's current FRTAOption and LabelLC3Converter instances, so replacing them
    // through the model's setters affects what the panels receive on the next call.
    optionPanel.setFRTAOption( optionModel.getFRTAOption() );
    labelLC3Panel.setLabelLC3Converter( optionModel.getLabelLC3Option() );
  }

  
}
