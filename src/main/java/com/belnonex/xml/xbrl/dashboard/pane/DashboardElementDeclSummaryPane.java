/*
 * Element summary pane that behaves like its parent but also accepts a selected UserElementModel,
 * turning it into an ElementDeclModel for the user element's declaration.
 */
package com.belnonex.xml.xbrl.dashboard.pane;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.ElementDeclSummaryPane;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

/**
 * 基本的に親クラスと動作は同じだが、
 * UserElementModelにも対応。(DTSEditorからのElementSelect用)
 *
 */
public class DashboardElementDeclSummaryPane extends ElementDeclSummaryPane {

    /**
     * @see com.belnonex.xml.xbrl.taxeditor2.pane.ElementDeclSummaryPane#init()
     */
    public void init() {
        // 親のUIをそのまま利用
        super.init();
    }

    /**
     * @see com.belnonex.xml.xbrl.taxeditor2.pane.ElementDeclSummaryPane#modelSelectionChanged(java.lang.Object,
     *      com.belnonex.xml.xbrl.framework.common.model.Model)
     */
    public void modelSelectionChanged(Object source, Model model) {
        // User-element selections are checked first; any other model goes unchanged to the
        // superclass.
        if (model.isModelTypeSupported(UserElementModel.TYPE)) {
            UserElement userElement = ((UserElementModel) model)
                    .getUserElement();
            // A model with no user element leaves the summary as it is.
            if (userElement != null) {
                elementSelectionChanged(new ElementDeclModel(userElement
                        .getElementDecl()));
            }
        } else {
            super.modelSelectionChanged(source, model);
        }
    }

}
