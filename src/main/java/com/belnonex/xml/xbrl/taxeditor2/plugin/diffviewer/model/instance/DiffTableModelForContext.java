/*
 * Fills a diff table with one row for each context of either the first or the second instance, as
 * isFirst selects. The list-level embedDiffInformation walks the ContextList in order and hands
 * each context to the per-context overload. That overload looks up the context's ContextDiffInfo
 * and derives a DiffType from it. It then appends that type to dataIds and a level-0
 * DiffNodeForContext to dataList, so entry i of each list describes the same context.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.instance;

import com.belnonex.xml.xbrl.diff.instance.ContextDiffInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffTableModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffType;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;

import java.util.List;

public class DiffTableModelForContext extends DiffTableModel {

	@Override
	protected void embedDiffInformation(List dataIds, List dataList) {
		ContextList contexts = (this.isFirst() ? this.getFirstInstance() : this.getSecondInstance()).getContexts();
		int size = contexts.size();
		for(int i = 0; i < size; i++){
			this.embedDiffInformation(contexts.get(i), dataIds, dataList);
		}
	}

	protected void embedDiffInformation(Context context, List dataIds, List dataList) {
		// A null entry adds nothing to either list, so dataIds and dataList still grow together
		// and stay aligned.
		if(context == null){
			return;
		}
		// Check difference type.
		ContextDiffInfo diff = (ContextDiffInfo)this.getDiffInfo(context, ContextDiffInfo.class);
		DiffType parentDiffType = this.getDiffType(diff);
		// Create diff type information.
		dataIds.add(parentDiffType);
		// Create diff information.
		DiffNodeForContext dataNode = new DiffNodeForContext(this.getInstanceDiffInfo(), diff, context, parentDiffType, this.isFirst(), 0);
		// Add to data node list.
		dataList.add(dataNode);
	}

	@Override
	public String getColumnName(int column) {
		// Column 1 holds the name.
		if(column == 1){
		    return "Context";
		}else{
			return super.getColumnName(column);
		}
	}

}
