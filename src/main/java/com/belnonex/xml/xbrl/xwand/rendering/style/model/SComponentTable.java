/*
 * Turns a component table into a group holding an optional title followed by a table whose parts
 * come from the contained components. Each child component is converted to a table part and added,
 * in list order, to a single-part container laid out vertically or horizontally. That container is
 * wrapped in an unfixed table, which receives the table's attributes. resolve resolves the whole
 * group, while getTablePart and getTableElement hand out the container and the wrapped table
 * themselves, unresolved.
 */
package com.belnonex.xml.xbrl.xwand.rendering.style.model;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementBase;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementGroup;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.table.DynamicTablePart;
import com.belnonex.xml.xbrl.app.rendering.datamodel.table.SingleTablePartResolverContainer;
import com.belnonex.xml.xbrl.app.rendering.datamodel.table.UnfixedTable;
import com.belnonex.xml.xbrl.xwand.rendering.model.Component;
import com.belnonex.xml.xbrl.xwand.rendering.model.ComponentList;
import com.belnonex.xml.xbrl.xwand.rendering.model.ComponentTable;
import com.belnonex.xml.xbrl.xwand.rendering.model.Singleton;

public class SComponentTable extends DynamicElementBase
		implements STable {
	private DynamicElementGroup block = new DynamicElementGroup(true);
	/**
	 * The same container that unfixedTable wraps, so both accessors expose one shared structure.
	 */
	private DynamicTablePart tablePart;
	private DynamicElement unfixedTable;
	
	public SComponentTable(ComponentTable table,
			RenderingDocumentConverter dc) {
		Singleton title = table.getTitle();
		if (title != null) {
			DynamicElementGroup titletemplate = dc.convertSingleton(table, title, true);
			// A title that converts to null is skipped instead of being added.
			if (titletemplate != null)
				block.addChild(titletemplate);
		}
		dc.getAxisConverter();
		ComponentList childComponents = table.getContainedComponents();
		// Only DIRECTION_VERTICAL maps to 0; any other direction value maps to 1.
		int direction = (table.getDirection() == ComponentTable.DIRECTION_VERTICAL) ? 0 : 1;
		SingleTablePartResolverContainer tablePart = new SingleTablePartResolverContainer(direction);
		
		final int componentCount = childComponents.size();
		for (int i = 0; i < componentCount; i++) {
			Component comp = childComponents.get(i);
			// Each component becomes exactly one table part, and the container keeps them in
			// component-list order.
			DynamicTablePart childTablePart = dc.convertComponentToTablePart(comp);
			tablePart.addChild(childTablePart);
		}
		
		this.tablePart = tablePart;
		this.unfixedTable = new UnfixedTable(tablePart);
		// Attributes go onto the unfixed table, not onto the outer group, so the title does not
		// receive them.
		dc.setUpAttribures(table, table, this.unfixedTable);
		block.addChild(this.unfixedTable);
	}

	@Override
	public DynamicElement resolve(DocumentContext context,
			CategorizedFilter filter, FormatterManager manager) {
		return block.resolve(context, filter, manager);
	}

	@Override
	public DynamicTablePart getTablePart() {
		return tablePart;
	}

	@Override
	public DynamicElement getTableElement() {
		return unfixedTable;
	}
}
