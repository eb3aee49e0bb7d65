/*
 * Adds a filter that carries only an id attribute. A panel is prefilled with an id generated from
 * the first editable formula linkbase and the element's local name, then shown in an OK/Cancel
 * dialog. On acceptance the panel is turned into a DOM element with that linkbase's document
 * builder. Unlike the general dialog variant, this path imports no schema and uses no editor view
 * model.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.panel.IdOnlyResourcePanel;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Element;

/**
 * ID属性のみを持つ種類のフィルタを追加するコマンドの情報を管理するクラスです．
 */
public abstract class IdOnlyDialogAddFilterMenuItemInfoBase extends
        AddFilterMenuItemInfoBase {

    /**
     * コンストラクタです．
     * @param menuId メニューID
     */
    protected IdOnlyDialogAddFilterMenuItemInfoBase(String menuId) {
        super(menuId);
    }

    /**
     * @see com.belnonex.xml.xbrl.tool.formula.menu.impl.AddFilterMenuItemInfoBase#createFilterElement(com.belnonex.xml.xbrl.framework.common.EditorPane, com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability, javax.swing.tree.DefaultMutableTreeNode[])
     */
    protected Element createFilterElement(EditorPane editor, 
            FormulaLinkbaseEditability editability, 
            DefaultMutableTreeNode[] targetNodes) {
        // The same linkbase generates the id, binds the panel and builds the final element, so all
        // three refer to one document.
        Linkbase linkbase = editability.getFirstEditableFormulaLinkbase();
        QName qname = getElementQName();
        IdOnlyResourcePanel panel = new IdOnlyResourcePanel(qname.getNamespaceURI(), qname.getLocalName());
        panel.setIdAttribute(FormulaResourceUtils.createId(linkbase, qname.getLocalName()));
        panel.setLinkbase(linkbase);
        
        FormValidationOKCancelDialog dialog = 
            new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(editor.getComponent()), getMenuString(), panel);
        dialog.setResizable(true);
        dialog.pack();
        // pack fixes the natural height first; the width is then forced to 500 pixels.
        dialog.setSize(500, dialog.getHeight());
        SwingUtils.centeringComponent(dialog);
        dialog.setVisible(true);
        dialog.dispose();
        
        // Returns null when the dialog is not accepted. The element is built only after
        // acceptance, with the linkbase that supplied the id.
        return dialog.isAccepted() ? panel.getResourceElement(linkbase, editability.getDocumentBuilder()) : null;
    }
}
