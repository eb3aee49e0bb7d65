/*
 * Links the taxonomy package option model to a TaxPackListEditPanel. updateComponent copies
 * entries model to panel, and updateOptionModel copies them panel to model, each together with the
 * mapping flag. The returned form validator has empty methods, so this provider adds no validation
 * of its own. The model is created from the path given to the constructor, and the panel is filled
 * from it right away.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.panel.TaxPackListEditPanel;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.taxpack.TaxPackInfo;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * タクソノミパッケージ設定オプションを提供するオプションプロバイダーです。<br>
 */
public class TaxPackOptionProvider implements OptionProvider {

	// タクソノミパッケージオプションモデル。
    private TaxPackOptionModel optionModel;

    // タクソノミパッケージリスト用パネル。
    private TaxPackListEditPanel listPanel;

    /**
     * Returned by getFormValidator in place of the panel; its methods do nothing.
     */
    private MyFormValidator formValidator = new MyFormValidator();

    /**
     * このクラスの新しいインスタンスを生成します。
     */
    public TaxPackOptionProvider(String taxPackFilePath) {
        optionModel = new TaxPackOptionModel(taxPackFilePath);
        listPanel = new TaxPackListEditPanel(null);
        listPanel.setPreferredSize(new Dimension(10, 10));
        updateComponent();
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#getComponent()
     */
    public Component getComponent() {
        return listPanel;
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#getFormValidator()
     */
    public FormValidator getFormValidator() {
        return formValidator;
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#updateOptionModel()
     */
    public void updateOptionModel() {
        // Captures the registered names before clearing, so the rebuilt list can be compared with
        // them afterwards.
        List oldTaxPackNames = getTaxPackNames();
        // Clears the model's TaxPackInfo in place; the loop refills that same object.
        clearTaxPacks();

        TaxPackInfo taxPack = optionModel.getTaxPack();
        int taxPackCount = listPanel.getTaxPackCount();
        for (int i = 0; i < taxPackCount; i++) {
            String name = listPanel.getName(i);
            String path = listPanel.getPath(i);
            // The description passes through StringUtils.getNonEmptyString before it is stored.
            String description = StringUtils.getNonEmptyString(listPanel
                    .getDescription(i));

            // A row with a path is first registered from that file and then added by name and
            // description; a row without one is only added. An exception skips the rest of that
            // row without notice and the loop goes on. If addTaxPack throws, the registration has
            // already happened.
            try {
                if (path != null) {
                    taxPack.registTaxPack(new File(path));
                }
                taxPack.addTaxPack(name, description);
            } catch (Exception e) {

            }
        }

        // 登録名の一覧が変わった場合のみエントリーを確定する。
        if (!getTaxPackNames().equals(oldTaxPackNames)) {
            // Runs only when the ordered name list differs. For example, [a, b] becoming [b, a]
            // counts as a change, while editing only a description does not.
            taxPack.fixEntries();
        }
        optionModel.setTaxPack(taxPack);
        optionModel.setMappingEnabled(listPanel.isMappingEnabled());
    }

    /**
     * Builds a new list of names in index order, so equals compares both content and order.
     */
    private List getTaxPackNames() {
        // 登録済みタクソノミパッケージ名の一覧を取得する。
        TaxPackInfo taxPack = optionModel.getTaxPack();
        List taxPackNames = new ArrayList(taxPack.getTaxPackCount());
        int taxPackCount = taxPack.getTaxPackCount();
        for (int i = 0; i < taxPackCount; i++) {
            taxPackNames.add(taxPack.getName(i));
        }

        return taxPackNames;
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#getOptionModel()
     */
    public OptionModel getOptionModel() {
        return optionModel;
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#updateComponent()
     */
    public void updateComponent() {
        removeAllTaxPacks();
        boolean backup = listPanel.isNewRowSelectionEnabled();
        listPanel.setNewRowSelectionEnabled(false);
        TaxPackInfo taxPack = optionModel.getTaxPack();
        int taxPackCount = taxPack.getTaxPackCount();
        for (int i = 0; i < taxPackCount; i++) {
            String name = taxPack.getName(i);
            // The model keeps no paths, so rows are shown with a null path; on the next
            // updateOptionModel such rows are added by name only, without registTaxPack.
            String path = null;
            String description = taxPack.getDescription(i);

            listPanel.addTaxPack(name, path, description);
        }
        listPanel.setNewRowSelectionEnabled(backup);
        listPanel.setMappingEnabled(optionModel.isMappingEnabled());
    }

    /**
     * すべてのタクソノミパッケージを削除します。
     */
    private void removeAllTaxPacks() {
        // Removes from the last index down, so each remaining index stays valid as rows are
        // removed.
        for (int i = listPanel.getTaxPackCount() - 1; i >= 0; i--) {
            listPanel.removeTaxPack(i);
        }
    }

    /**
     * タクソノミパッケージ情報をクリアします。
     */
    private void clearTaxPacks() {
        // Clears the existing object rather than replacing it.
        optionModel.getTaxPack().clear();
    }

    // 検証を行わないフォームバリデーター。
    private class MyFormValidator implements FormValidator {

        /**
         * No validation runs, and handlers passed to the add method are not stored, so no handler
         * is ever notified.
         */
        public void validateForms() {

        }

        public void addFormValidationHandler(FormValidationHandler handler) {

        }

        public void removeFormValidationHandler(FormValidationHandler handler) {

        }

    }

}
