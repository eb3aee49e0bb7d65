/*
 * Edits period (date) values and adds a menu command that attaches a date-time format rule. The
 * command copies the tree model's rule list, drops each rule whose type is not the date-time
 * format type, and lets the user pick one in an OK/Cancel dialog. It then stores the choice on the
 * current PeriodValueImpl and replaces that object's tree node. New objects get only the namespace
 * declaration provider.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.rendering.edit.panel.tree.RenderingLinkTreeUtils;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.xwand.rendering.model.DateTimeFormatRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.Rule;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.PeriodValueImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 日付のエディタ。
 * 
 *
 */
public class PeriodValueEditor extends ValueEditor {
    private DefaultMenuItemInfo selectDateTimeFormatRuleMenu = new DefaultMenuItemInfo("900.rendering.periodvalue.selectdatetimeformatrule");
    
    public PeriodValueEditor(RenderingComponentEditorManager editorManager){
	super(editorManager);

	// 日付書式ルール選択メニュー
	selectDateTimeFormatRuleMenu.setMenuString("Select Date Time Format Rule");
	selectDateTimeFormatRuleMenu.setMenuExecutor(new MenuExecutor(){
		public void execute(MenuItemInfo menuItem) {
		    selectDateTimeFormatRule();
		}});
	addMenu(selectDateTimeFormatRuleMenu);
    }
    
    public void selectDateTimeFormatRule(){
	// 日付書式ルールのみ残す。
	List ruleList = new ArrayList(getEditorManager().getTreeModel().getRuleList());
	// Filtering a copy through the iterator's own remove leaves the tree model's list unchanged.
	// It also avoids the ConcurrentModificationException that removing from the list during the
	// loop would raise.
	Iterator it = ruleList.iterator();
	while(it.hasNext()){
	    Rule rule = (Rule)it.next();
	    if(rule.getRuleType() != Rule.RULE_TYPE_DATETIME_FORMAT){
		it.remove();
	    }
	}

	CreatedRuleSelectionPanel pnl = new CreatedRuleSelectionPanel(ruleList);
	FormValidationOKCancelDialog dlg = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(getEditorManager().getRenderingLinkTree()), "Select Date Time Format Rule", pnl);
	dlg.setErrorMessageVisible(false);
	dlg.setSize(400,300);
	SwingUtils.centeringComponent(dlg);
	dlg.show();
	dlg.dispose();

	// isAccepted is still read after dispose. On cancel, the value and the tree are left as they
	// were.
	if(dlg.isAccepted() == false){
	    return;
	}
	
	// The cast to DateTimeFormatRule relies on the filter above, which left only rules of the
	// date-time format type in the list.
	Rule selectedRule = (Rule)pnl.getSelectedObject();
	PeriodValueImpl def = (PeriodValueImpl)getCurrentObject();
	def.setDateTimeFormatRule((DateTimeFormatRule)selectedRule);

	// The value node is rebuilt from the updated object and replaces the current node, so the tree
	// reflects the chosen rule.
	DefaultMutableTreeNode valueTreeNode = RenderingLinkTreeUtils.createValueTreeNode(def);
	replaceTreeNode(getTreeNode(),valueTreeNode);
    }

    public Object createNewObject() {
	PeriodValueImpl def = new PeriodValueImpl();
	def.setNamespaceDeclarationProvider(getNamespaceDeclarationProvider());
	return def;
    }
}
