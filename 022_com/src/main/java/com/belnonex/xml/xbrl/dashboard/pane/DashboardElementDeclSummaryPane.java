/*
 * Summarizes element declarations, so that a selected user element is shown as a summary of its
 * element declaration.
 */
package com.belnonex.xml.xbrl.dashboard.pane;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.ElementDeclSummaryPane;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

/**
 * Editor pane to show summary of the element.
 *
 */
public class DashboardElementDeclSummaryPane extends ElementDeclSummaryPane {

    public void init() {
        super.init();
    }

    /**
     * A UserElementModel selection is turned into an ElementDeclModel for the element's
     * declaration; a null user element leaves the summary unchanged; other models go to the
     * superclass.
     */
    public void modelSelectionChanged(Object source, Model model) {
        if (model.isModelTypeSupported(UserElementModel.TYPE)) {
            UserElement userElement
                    = ((UserElementModel)model).getUserElement();
            if (userElement != null) {
                elementSelectionChanged(new ElementDeclModel(userElement.getElementDecl()));
            }
        } else {
            super.modelSelectionChanged(source, model);
        }
    }

}
