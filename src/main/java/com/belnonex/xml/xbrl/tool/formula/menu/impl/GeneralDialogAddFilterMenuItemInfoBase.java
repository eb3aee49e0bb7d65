/*
 * Shows a dialog for filling in a new filter resource and returns the built element, or null when
 * the dialog is not accepted. Subclasses supply the element's qualified name through
 * getElementQName and the label through getMenuString. createFilterElement takes the
 * prefix-editing function and the formula editor view model from the editor's parent, calls
 * importStandardSchemaWhenNeeded for the element's namespace, initializes a general resource panel
 * against the first editable formula linkbase, and runs that panel inside a validating OK/Cancel
 * dialog.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.function.PrefixEditFunction;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorViewModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.panel.GeneralResourceEditPanel;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Element;

/**
 * 一般的なダイアログよる，汎用的なフィルタ追加メニューのコマンド情報を管理するクラスです．
 */
public abstract class GeneralDialogAddFilterMenuItemInfoBase extends
        AddFilterMenuItemInfoBase {

    /**
     * コンストラクタです．
     * @param menuId メニューID
     */
    protected GeneralDialogAddFilterMenuItemInfoBase(String menuId) {
        super(menuId);
    }

    /**
     * targetNodes is not read here, so the new element is built for the first editable formula
     * linkbase whatever the selection is.
     */
    protected Element createFilterElement(EditorPane editor, 
            FormulaLinkbaseEditability editability, 
            DefaultMutableTreeNode[] targetNodes) {
        PrefixEditFunction function = 
            (PrefixEditFunction)editor.getParent().getFunctionManager().findFunction(PrefixEditFunction.TYPE);
        
        GeneralResourceEditPanel panel = new GeneralResourceEditPanel(getMenuString(), editability.getDocumentBuilder(), function);
        QName qname = getElementQName();
        // Runs before the panel is initialized, and uses the same namespace URI that the panel
        // receives below.
        FormulaXMLUtils.importStandardSchemaWhenNeeded(editability, qname.getNamespaceURI());
        
        FormulaEditorViewModel view = (FormulaEditorViewModel)editor.getParent().getProperty(FormulaEditorViewModel.TYPE);
        panel.initialize(editability.getFirstEditableFormulaLinkbase(), 
                qname.getNamespaceURI(), 
                qname.getLocalName(), 
                view.getFormulaEditorView().getFormulaResourceEditorView());
        FormValidationOKCancelDialog dialog = 
            new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(editor.getComponent()), getMenuString(), panel);
        dialog.setResizable(true);
        dialog.pack();
        // pack sets the natural height first; the width is then fixed at 500 pixels and the packed
        // height is kept.
        dialog.setSize(500, dialog.getHeight());
        SwingUtils.centeringComponent(dialog);
        dialog.setVisible(true);
        dialog.dispose();
        
        // isAccepted is read after dispose, so the accepted state must outlive disposal. A
        // cancelled dialog yields null rather than a half-filled element.
        return dialog.isAccepted() ? panel.getElement() : null;
    }
}
