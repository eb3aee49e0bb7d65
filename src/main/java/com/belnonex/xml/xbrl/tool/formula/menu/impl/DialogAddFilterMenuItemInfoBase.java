/*
 * Shared dialog flow for filter menu items that differ only in their edit panel. A subclass
 * supplies the panel through getEditPanel. createFilterElement sets the first editable formula
 * linkbase on that panel, shows it in an OK/Cancel dialog titled with the menu string, and on OK
 * asks the panel for the new resource element. updateFindOption copies the regular-expression
 * search setting from the find options into a panel; nothing in this class calls it.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.panel.ResourceEditPanelBase;

import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Element;

/**
 * Filter $B$N:n@.;~$N(BEdit panel$B$,ItJ;HfN`$N<i$$$N(Bfilter$B$N(B
 * parent $B$H(B $B%@%$%"%m%0$N(ATitle$B$,0[$J$k$@$1$J$N$G(B
 * $B$=$l$rHf<c$9$k$?$a$N(Bclass
 *
 */
public abstract class DialogAddFilterMenuItemInfoBase extends
        AddFilterMenuItemInfoBase {

    /**
     * $B%3%s%9%H%i%/%?(B
     * @param id Menu item ID
     */
    protected DialogAddFilterMenuItemInfoBase(String id) {
        super(id);
    }

    /**
     * $B%@%$%"%m%0$rI=<($7!"<+?H$N(Belement$B$r:n@.(B
     * $B%@%$%"%m%0$r%-%c%s%;%k$7$?>l9g$O(Bnull
     * @param activePane $B%"%/%F%#%V(BPane
     * @param editability ($BJT=87`<02BDj(B)$BJT=8$N=*N;(B
     * @return filter $B$N(Belement
     */
    protected Element createFilterElement(EditorPane activePane,
            FormulaLinkbaseEditability editability,
            DefaultMutableTreeNode[] selectedNode) {
        
        // $B%@%$%"%m%0$NAH$_N)$F(B
        ResourceEditPanelBase panel = this.getEditPanel(activePane, editability,selectedNode);
        // The linkbase is assigned only after the subclass has built the panel, so getEditPanel
        // cannot count on it being set yet.
        panel.setLinkbase(editability.getFirstEditableFormulaLinkbase());
        FormValidationOKCancelDialog dialog =
            new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(activePane.getComponent()),
                        this.getMenuString(),panel);
        dialog.setResizable(true);
        dialog.pack();
        // After pack, the width is fixed at 500 pixels and the packed height is kept.
        dialog.setSize(500,dialog.getHeight());
        SwingUtils.centeringComponent(dialog);
        dialog.setVisible(true);
        dialog.dispose();
        
        // On OK, the element is built for the same first editable linkbase using the editability's
        // document builder. Cancel yields null, meaning no filter element was created.
        if (dialog.isAccepted()) {
            return panel.getResourceElement(editability.getFirstEditableFormulaLinkbase(),editability.getDocumentBuilder());
        } else {
            return null;
        }
    }

    /**
     * Edit panel $B$N@8@.(B
     * @param activePane $B%"%/%F%#%V(BPane
     * @param editability ($BJT=87`<02BDj(B)$BJT=8$N=*N;(B
     * @param selectedNode $B%"%/%F%#%V(BPane $B$GA*Br$5$l$F$$$kItJ(BTree node
     * @return edit panel
     */
    protected abstract ResourceEditPanelBase getEditPanel(EditorPane activePane,
            FormulaLinkbaseEditability editability,
            DefaultMutableTreeNode[] selectedNode);
    
    /**
     * Find/Replace $B$N(Boption$B$r(Bpanel$B$KH?1G(B
     * @param activePane
     * @param resourceEditPanel
     */
    protected void updateFindOption(EditorPane activePane,
            ResourceEditPanelBase resourceEditPanel) {
        // The option model is looked up by FindOptionModel.TYPE in the option manager of the
        // pane's parent. When it is absent, the panel's regexp setting is left unchanged.
        FindOptionModel optionModel = (FindOptionModel)activePane.getParent().getOptionManager().getOptionModel(FindOptionModel.TYPE);
        if (optionModel != null) {
            resourceEditPanel.setUseRegexpForSearch(optionModel.isUseRegexp());
        }
    }
    
}
