/*
 * Supplies the formula setting option model without any editing UI: getComponent and
 * getFormValidator return null and both update methods do nothing, so only the model created with
 * the provider is exposed.
 */
package com.belnonex.xml.xbrl.dashboard.formula;

import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.swing.form.FormValidator;

import java.awt.Component;

/**
 * ダッシュボードのフォーミュラ設定のオプションモデルを提供します。
 * 設定はインスタンス読み込みパネルで編集されるので、オプションダイアログのタブはありません。
 */
public class FormulaSettingOptionProvider implements OptionProvider {

    /** オプションモデル */
    private FormulaSettingOptionModel optionModel = new FormulaSettingOptionModel();

    public Component getComponent() {
        return null;
    }

    public FormValidator getFormValidator() {
        return null;
    }

    public OptionModel getOptionModel() {
        return this.optionModel;
    }

    /**
     * Empty because no component exists to sync with the model.
     */
    public void updateComponent() {
    }

    public void updateOptionModel() {
    }
}
