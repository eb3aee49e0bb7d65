/*
 * Adds a Select Fact Format Rule action to fact value nodes and creates new fact values. The
 * action filters the tree model's rule list down to fact format rules and shows them in a
 * selection dialog. On acceptance, it sets the chosen rule on the current fact value and rebuilds
 * its tree node. New fact values receive the editor's namespace declaration provider.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.rendering.edit.panel.tree.RenderingLinkTreeUtils;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.xwand.rendering.model.FactFormatRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.Rule;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.FactValueImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class FactValueEditor extends ValueEditor {

    private DefaultMenuItemInfo selectFactFormatRuleMenu
        = new DefaultMenuItemInfo("900.rendering.factvalue.selectfactformatrule");

    public FactValueEditor(RenderingComponentEditorManager editorManager) {
        super(editorManager);
        selectFactFormatRuleMenu.setMenuString("Select Fact Format Rule");
        selectFactFormatRuleMenu.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItem) {
                selectFactFormatRule();
            }
        });
        addMenu(selectFactFormatRuleMenu);
    }
    /**
     * 事実書式ルールを選択する。
     */
    public void selectFactFormatRule() {

        // リンクされたfactFormatRuleを選択するダイアログを生成する。
        List ruleList =
            new ArrayList(getEditorManager().getTreeModel().getRuleList());
        // Filtering works on a copy, so the model's own rule list keeps its other rules.
        // Iterator.remove is used because removing through the list while iterating would throw
        // ConcurrentModificationException.
        for (Iterator ite =ruleList.iterator() ; ite.hasNext(); ) {
            Rule r = (Rule)ite.next();
            if (!(r instanceof FactFormatRule)) {
                ite.remove();
            }
        }

        CreatedRuleSelectionPanel createdRuleSelectionPanel =
            new CreatedRuleSelectionPanel(ruleList);

        FormValidationOKCancelDialog dialog =
            new FormValidationOKCancelDialog(
                SwingUtils.getFrameAncestor(
                    getEditorManager().getRenderingLinkTree()),
                    "Select Fact Format Rule",
                    createdRuleSelectionPanel);

        // The dialog is sized and centered before show and disposed as soon as show returns.
        // isAccepted is read afterwards on the same object.
        dialog.setErrorMessageVisible(false);
        dialog.setSize(400, 300);
        SwingUtils.centeringComponent(dialog);
        dialog.show();
        dialog.dispose();

        if (!dialog.isAccepted()) {
            // 「キャンセル」が選択されたときは
            // 処理を中断する。
            return;
        }

        // The cast assumes the panel's selection is one of the filtered rules, all of which are
        // FactFormatRule instances.
        FactFormatRule factFormatRule =
            (FactFormatRule) createdRuleSelectionPanel.getSelectedObject();
        FactValueImpl factValueImpl = (FactValueImpl) getCurrentObject();
        factValueImpl.setFactFormatRule(factFormatRule);

        // The node is rebuilt from the value so the tree reflects the newly set rule.
        DefaultMutableTreeNode newTreeNode =
            RenderingLinkTreeUtils.createValueTreeNode(factValueImpl);
        replaceTreeNode(getTreeNode(), newTreeNode);
    }

    public Object createNewObject() {
        FactValueImpl firstImpl = new FactValueImpl();
        firstImpl.setNamespaceDeclarationProvider(
            getNamespaceDeclarationProvider());
        return firstImpl;
    }
}
