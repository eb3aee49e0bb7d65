/*
 * Converts a conditional value into a conditional element with one candidate per condition entry,
 * each pairing a condition with the converted content of that entry. Candidates keep the index
 * order of the rule value's conditions, and resolve forwards to the conditional element to choose
 * among them.
 */
package com.belnonex.xml.xbrl.xwand.rendering.style.model;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicConditionalElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicConditionalElementCandidate;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementBase;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementGroup;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticFixedCondition;
import com.belnonex.xml.xbrl.xwand.rendering.model.Component;
import com.belnonex.xml.xbrl.xwand.rendering.model.ConditionalSingleton;
import com.belnonex.xml.xbrl.xwand.rendering.model.ConditionalValue;

public class SConditionalValue extends DynamicElementBase {
	private DynamicConditionalElement element;
	
	public SConditionalValue(Component parent, ConditionalValue rulevalue,
			RenderingDocumentConverter dc) {
		// Array length equals the condition count; zero conditions give an empty candidate array,
		// not null.
		DynamicConditionalElementCandidate[] candidates =
				new DynamicConditionalElementCandidate[rulevalue
						.getConditionCount()];
		for (int i = 0, n = rulevalue.getConditionCount(); i < n; i++) {
			ConditionalSingleton condsing =
					rulevalue.getConditionContent(i);
			// Each entry's own isBlock flag decides how its content is converted.
			DynamicElementGroup elementgroup = dc.convertSingleton(parent, condsing,
					condsing.isBlock());
			// An entry without a condition gets a fixed true condition. For example, entries [c1
			// with A, none with B] become candidates (c1, A) and (true, B).
			DynamicCondition cond = null;
			if (condsing.getCondition() != null)
				cond = dc.convertCondition(parent, condsing.getCondition());
			else
				cond = StaticFixedCondition.getInstance(true);
			candidates[i] = new DynamicConditionalElementCandidate(cond,
					elementgroup);
		}
		element = new DynamicConditionalElement(candidates);
		// Attributes from the rule value are applied to the conditional element only after every
		// candidate exists.
		dc.setUpAttribures(parent, rulevalue, element);
	}

	@Override
	public DynamicElement resolve(DocumentContext context,
			CategorizedFilter filter, FormatterManager manager) {
		return element.resolve(context, filter, manager);
	}
}
