/*
 * Gives the same title-plus-table shape as the table-part variant, but the contained components
 * become ordinary converted elements added to a dynamic component table rather than table parts.
 * Title and table sit in one group, which resolve resolves as a whole. getTablePart always returns
 * null, so callers asking for a table part get nothing from this class, while getTableElement
 * returns the component table unresolved.
 */
package com.belnonex.xml.xbrl.xwand.rendering.style.model;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicComponentTable;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementBase;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementGroup;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.table.DynamicTablePart;
import com.belnonex.xml.xbrl.xwand.rendering.model.Component;
import com.belnonex.xml.xbrl.xwand.rendering.model.ComponentList;
import com.belnonex.xml.xbrl.xwand.rendering.model.ComponentTable;
import com.belnonex.xml.xbrl.xwand.rendering.model.Singleton;

public class SComponentTable2 extends DynamicElementBase
		implements STable {
	private DynamicElementGroup block = new DynamicElementGroup(true);
	/**
	 * Kept so getTableElement can return the table built in the constructor.
	 */
	private DynamicElement componentTable;
	
	public SComponentTable2(ComponentTable table,
			RenderingDocumentConverter dc) {
		Singleton title = table.getTitle();
		if (title != null) {
			DynamicElementGroup titletemplate = dc
					.convertSingleton(table, title, true);
			if (titletemplate != null)
				block.addChild(titletemplate);
		}
		dc.getAxisConverter();
		ComponentList childComponents = table.getContainedComponents();
		int direction = (table.getDirection()
				== ComponentTable.DIRECTION_VERTICAL)
				? 0
				: 1;
		// Direction is 0 for DIRECTION_VERTICAL and 1 for anything else, the same mapping as the
		// table-part variant.
		DynamicComponentTable componentTable = new DynamicComponentTable(
				direction);
		
		final int componentCount = childComponents.size();
		for (int i = 0; i < componentCount; i++) {
			Component comp = childComponents.get(i);
			// Children are converted with the same false argument and added in component-list
			// order.
			componentTable.addChild(dc.convertComponent(comp, false));
		}
		
		this.componentTable = componentTable;
		// Attributes are set on the component table after all children are added and before it is
		// placed in the group.
		dc.setUpAttribures(table, table, this.componentTable);
		block.addChild(this.componentTable);
	}

	@Override
	public DynamicElement resolve(DocumentContext context,
			CategorizedFilter filter, FormatterManager manager) {
		return block.resolve(context, filter, manager);
	}

	@Override
	public DynamicTablePart getTablePart() {
		return null;
	}

	@Override
	public DynamicElement getTableElement() {
		return componentTable;
	}
}
