/*
 * Builds diff-table rows for the user elements of one instance, chosen by isFirst. Only
 * UserElement children are followed, and other kinds of instance element are passed over. The walk
 * goes depth first, and each element's row comes right before the rows of its own subtree. Each
 * row adds a DiffType to dataIds and a DiffNodeForUserElement to dataList in step. The level value
 * records the nesting depth of each row.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.instance;

import com.belnonex.xml.xbrl.diff.instance.UserElementDiffInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffTableModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffType;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.util.List;
import java.util.Stack;

public class DiffTableModelForUserElement extends DiffTableModel {

	@Override
	protected void embedDiffInformation(List dataIds, List dataList) {
		InstanceElementList children = (this.isFirst() ? this.getFirstInstance() : this.getSecondInstance()).getChildren();
		int size = children.size();
		for(int i = 0; i < size; i++){
			if(children.get(i) instanceof UserElement){
				// Each top-level element starts a fresh stack, so the cycle check sees only the
				// current chain of ancestors. An element reached again through a different parent
				// still gets another row.
				this.embedDiffInformation((UserElement)children.get(i), dataIds, dataList, 0, new Stack());
			}
		}
	}

	protected void embedDiffInformation(UserElement userElement,
			List dataIds, List dataList, int level, Stack stack) {
		// Skip elements already on the current path to avoid cycles.
		if(userElement == null || stack.contains(userElement)){
			return;
		}
		
		// The stack holds the path from the top-level element down to this one. For example, if A
		// contains B and B contains A again, A gets a row at level 0 and B at level 1, and the
		// inner A is skipped.
		stack.push(userElement);
		try{
			// Check difference type.
			UserElementDiffInfo diff = (UserElementDiffInfo)this.getDiffInfo(userElement, UserElementDiffInfo.class);
			DiffType parentDiffType = this.getDiffType(diff);
			// Create diff type information.
			dataIds.add(parentDiffType);
			// Create diff information.
			DiffNodeForUserElement dataNode = new DiffNodeForUserElement(this.getInstanceDiffInfo(), diff, userElement, parentDiffType, this.isFirst(), level);
			// Add to data node list.
			dataList.add(dataNode);
			
			// Loop for child node.
			InstanceElementList children = userElement.getChildren();
			int childrenSize = children.size();
			for(int i=0; i<childrenSize; i++){
				if(children.get(i) instanceof UserElement){
					this.embedDiffInformation((UserElement)children.get(i), dataIds, dataList, level+1, stack);
				}
			}
		} finally {
			// Popping in finally keeps the stack equal to the ancestor path even when a lookup
			// throws, so later sibling subtrees are not skipped by mistake.
			stack.pop();
		}
	}

	@Override
	public String getColumnName(int column) {
		// Column 1 holds the name.
		if(column == 1){
			return "UserElement";
		}else{
		    return super.getColumnName(column);
		}
	}

}
