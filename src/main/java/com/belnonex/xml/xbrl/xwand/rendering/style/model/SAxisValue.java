/*
 * Builds, from an axis value, a repeating group that emits the axis value's content once per item
 * the axes yield, and hands all resolution to that group. The constructor converts each axis to a
 * filter iterator factory and chains the non-null ones into one factory. It wraps that factory in
 * a non-block repeat group, adds the converted content and connective content, then copies the
 * value's attributes onto the group. resolve only forwards to the group.
 */
package com.belnonex.xml.xbrl.xwand.rendering.style.model;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementBase;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicRepeatElementGroup;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilterIteratorFactory;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CompositeCategorizedFilterIteratorFactory;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.EmptyCategorizedFilterIteratorFactory;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.AxisList;
import com.belnonex.xml.xbrl.xwand.rendering.model.AxisValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.Component;

public class SAxisValue extends DynamicElementBase {
	/**
	 * Built once in the constructor and never replaced; every resolve call goes through it.
	 */
	private DynamicRepeatElementGroup block;
	
	public SAxisValue(Component parent, AxisValue axisValue,
			RenderingDocumentConverter dc) {
		RenderingAxisConverter axisc = dc.getAxisConverter();
		AxisList axes = axisValue.getAxes();
		// Stays null until the first axis yields a factory. With axes A, B, C giving fA, null, fC,
		// the result is Composite(fA, fC): null factories are skipped and each later factory wraps
		// the chain built so far.
		CategorizedFilterIteratorFactory masterfactory = null;
		if (axes != null) {
			final int axisCount = axes.size();
			for (int i = 0; i < axisCount; i++) {
				Axis xwandaxis = axes.get(i);
				CategorizedFilterIteratorFactory factory =
						axisc.convertToCategorizedFilterIteratorFactory(
								xwandaxis);
				if (factory != null) {
					if (null == masterfactory)
						masterfactory = factory;
					else
						masterfactory =
								new CompositeCategorizedFilterIteratorFactory(
										masterfactory, factory);
				}
			}
		}
		// Covers a null axis list, an empty one, or one where every axis converts to null, so the
		// repeat group always receives a factory.
		if (null == masterfactory) {
			masterfactory = new EmptyCategorizedFilterIteratorFactory();
		}
		block = new DynamicRepeatElementGroup(masterfactory);
		block.setBlock(false);
		
		if (axisValue.getContent() != null) {
			block.addChild(dc.convertSingleton(parent,
					axisValue.getContent(), false));
			
			// Connective content is only looked at when main content exists; without content,
			// connective content is dropped as well.
			if (axisValue.getConnectiveContent() != null) {
				block.setConnectiveContent(dc.convertSingleton(parent,
						axisValue.getConnectiveContent(),
						false));
			}
		}
		
		dc.setUpAttribures(parent, axisValue, block);
	}

	@Override
	public DynamicElement resolve(DocumentContext context,
			CategorizedFilter filter, FormatterManager manager) {
		return block.resolve(context, filter, manager);
	}
}
