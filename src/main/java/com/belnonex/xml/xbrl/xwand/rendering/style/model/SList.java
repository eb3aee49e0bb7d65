/*
 * Builds a list from a list definition: an outer group holds an optional title and, when the
 * content's axes yield at least one filter factory, the list body. Headers from every axis's
 * header patterns are collected into one header group, and the axis factories are chained into one
 * composite. Paragraph lists wrap header and value into a block that a repeat group emits per
 * item. Other list types become an unresolved list with a numeric type, header, value and
 * skip-empty flag. resolve forwards to the outer group.
 */
package com.belnonex.xml.xbrl.xwand.rendering.style.model;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementBase;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementGroup;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicRepeatElementGroup;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicUnresolvedList;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilterIteratorFactory;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CompositeCategorizedFilterIteratorFactory;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.AxisList;
import com.belnonex.xml.xbrl.xwand.rendering.model.List;
import com.belnonex.xml.xbrl.xwand.rendering.model.Sequence;
import com.belnonex.xml.xbrl.xwand.rendering.model.Singleton;
import com.belnonex.xml.xbrl.xwand.rendering.model.SingletonList;

public class SList extends DynamicElementBase {
	private DynamicElementGroup block;
	
	public SList(List list,
			RenderingDocumentConverter dc) {
		RenderingAxisConverter axisc = dc.getAxisConverter();
		block = new DynamicElementGroup(true);
		// Attributes go on the outer group here, before the title or body are added.
		dc.setUpAttribures(list, list, block);
		Singleton title = list.getTitle();
		if (title != null) {
			DynamicElementGroup titletemplate = dc.convertSingleton(list, title,
					true);
			if (titletemplate != null)
				block.addChild(titletemplate);
		}
		
		Sequence content = list.getContent();
		// One header group is shared by all axes. With two axes having two and one header
		// patterns, it holds three elements in axis order, including headers of axes whose factory
		// is null.
		DynamicElementGroup headerGroup = new DynamicElementGroup(false);
		AxisList axes = content.getAxes();
		CategorizedFilterIteratorFactory masterfactory = null;
		final int axisCount = axes.size();
		for (int i = 0; i < axisCount; i++) {
			Axis xwandaxis = axes.get(i);
			CategorizedFilterIteratorFactory factory =
					axisc.convertToCategorizedFilterIteratorFactory(xwandaxis);
			SingletonList headers = xwandaxis.getHeaderPatterns();
			for (int si = 0; si < headers.size(); si++) {
				Singleton sing = headers.get(si);
				DynamicElement elem = dc.convertSingleton(list, sing, false);
				headerGroup.addChild(elem);
			}
			// Same chaining as for axis values: null factories are skipped and each later factory
			// wraps the chain built so far.
			if (factory != null) {
				if (null == masterfactory)
					masterfactory = factory;
				else
					masterfactory = new CompositeCategorizedFilterIteratorFactory(
							masterfactory,
							factory);
			}
		}
		
		// There is no empty-factory fallback here. If no axis yields a factory, the cell pattern
		// is never converted, the headers are discarded, and only the title remains.
		if (masterfactory != null) {
			DynamicElementGroup element = dc.convertSingleton(list,
					content.getCellPattern(), false);
			
			// list type 3 repeats header and value as blocks
			if (list.getListType() == List.LIST_TYPE_PARAGRAPH) {
				DynamicRepeatElementGroup repeat =
						new DynamicRepeatElementGroup(masterfactory);
				repeat.setBlock(true);
				repeat.setSkipEmptyItem(list.isSkipEmptyItem());
				DynamicElementGroup repeatElement = new DynamicElementGroup(true);
				repeatElement.addChild(headerGroup);
				repeatElement.addChild(element);
				repeat.addChild(repeatElement);
				block.addChild(repeat);
			} else {
				// Ordered maps to 0, unordered to 1 and description to 2; any other list type
				// falls through the switch and keeps 0.
				int type = 0;
				switch (list.getListType()) {
				case List.LIST_TYPE_ORDERED:
					type = 0;
					break;
				case List.LIST_TYPE_UNORDERED:
					type = 1;
					break;
				case List.LIST_TYPE_DESCRIPTION:
					type = 2;
					break;
				}
				DynamicUnresolvedList dynamicList = new DynamicUnresolvedList(type,
						masterfactory);
				dynamicList.setHeader(headerGroup);
				dynamicList.setValue(element);
				dynamicList.setSkipEmptyItem(list.isSkipEmptyItem());
				block.addChild(dynamicList);
			}
		}
	}

	@Override
	public DynamicElement resolve(DocumentContext context,
			CategorizedFilter filter, FormatterManager manager) {
		return block.resolve(context, filter, manager);
	}
}
