/*
 * Options page for EDINET taxonomies that keeps two models apart: the model the framework loads
 * and saves, and a working copy held by EdinetTaxonomyOptionEditPanel for the user to edit.
 * updateComponent copies the saved entries into the panel's copy, and updateOptionModel copies the
 * edited entries back. Edits therefore reach the saved model only through updateOptionModel.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.setting;

import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.inscrt2.edinet.panel.EdinetTaxonomyOptionEditPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidator;

import java.awt.Component;
import java.awt.Dimension;

/**
 * EDINETタクソノミの設定です。
 */
public class EdinetTaxonomyOptionProvider implements OptionProvider {

    private EdinetTaxonomyOptionModel model;

    private EdinetTaxonomyOptionEditPanel editPanel;

    public EdinetTaxonomyOptionProvider(String locale) {
        model = new EdinetTaxonomyOptionModel();

        // The panel gets its own empty model, so editing in the panel leaves model untouched until
        // updateOptionModel runs.
        editPanel = new EdinetTaxonomyOptionEditPanel(null, locale);
        editPanel.setModel(new EdinetTaxonomyOptionModel());
        editPanel.setPreferredSize(new Dimension(10, 10));
        // Fills the panel's copy from model, which is still empty at this point.
        updateComponent();
    }

    public Component getComponent() {
        return editPanel;
    }

    public FormValidator getFormValidator() {
        return null;
    }

    public void updateOptionModel() {
        EdinetTaxonomyOptionModel m = editPanel.getModel();
        copyModel(m, model);
    }

    public OptionModel getOptionModel() {
        return model;
    }

    public void updateComponent() {
        copyModel(model, editPanel.getModel());
        // The same object is passed to setModel again after the copy, because copyModel changes
        // the entries directly and not through the panel.
        editPanel.setModel(editPanel.getModel());
    }

    private void copyModel(EdinetTaxonomyOptionModel src, EdinetTaxonomyOptionModel dest) {
        // dest is cleared first, so copying replaces its entries. src and dest must be different
        // objects: clearing a shared object would empty src before the loop reads it.
        dest.clear();

        int taxonomySize = src.size();
        for (int i = 0; i < taxonomySize; i++) {
            dest.add(src.getTaxonomyDescription(i), src.getTaxonomyFolder(i));
        }
    }
}
