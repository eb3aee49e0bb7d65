/*
 * Produces text computed from an XBRL context through XPath 2 patterns, choosing among context
 * format rules by their match expressions. The constructor uses the value's own context format
 * rule when it has one; otherwise it collects type-3 rules from the parent component and each
 * enclosing construct. Each rule becomes a candidate that pairs a match condition, or a fixed
 * true, with a computed value built from its pattern and namespace prefixes. resolve resolves the
 * conditional element only when an instance is present and resolve-level bit 2 is set; otherwise
 * it returns the element unresolved.
 */
package com.belnonex.xml.xbrl.xwand.rendering.style.model;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicConditionalElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicConditionalElementCandidate;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementBase;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticFixedCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.XBRLDocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.XPath2ContextComputedValue;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.XPath2DynamicContextCondition;
import com.belnonex.xml.xbrl.xwand.rendering.model.Component;
import com.belnonex.xml.xbrl.xwand.rendering.model.Construct;
import com.belnonex.xml.xbrl.xwand.rendering.model.ContextFormatRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.ContextValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingResource;
import com.belnonex.xml.xbrl.xwand.rendering.model.Rule;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SContextValue extends DynamicElementBase {
	private DynamicConditionalElement element;
	
	public SContextValue(Component parent, ContextValue rulevalue,
			RenderingDocumentConverter dc) {
		Rule[] rules;
		if (rulevalue.getContextFormatRule() != null) {
			// A value's own rule replaces inheritance entirely, so only this one rule becomes a
			// candidate.
			rules = new ContextFormatRule[] { rulevalue.getContextFormatRule() };
		} else {
			rules = getContextFormatRulesFromComponent(parent);
		}
		DynamicConditionalElementCandidate[] candidates =
				new DynamicConditionalElementCandidate[rules.length];
		for (int i = 0; i < rules.length; i++) {
			// Rules gathered from components are those of type 3, the context format rules, and
			// are cast here the same way as the value's own rule.
			ContextFormatRule rule = (ContextFormatRule)rules[i];
			// The prefix map comes from each rule's own namespace declaration provider, and one
			// map serves both the pattern and the match.
			ExprNamespacePrefixMap prefixresolver = dc
					.getNamespacePrefixMap(rule.getNamespaceDeclarationProvider());
			XPath2ContextComputedValue computedvalue =
					new XPath2ContextComputedValue(
							rule.getPattern(), prefixresolver);
			computedvalue.copyUserAttributes(this);
			DynamicCondition cond = null;
			// Without a match expression the rule is always eligible. For example, rules [m1 with
			// p1, none with p2] give candidates (m1, p1) and (true, p2).
			if (rule.getMatch() != null)
				cond = new XPath2DynamicContextCondition(rule.getMatch(), prefixresolver);
			else
				cond = StaticFixedCondition.getInstance(true);
			candidates[i] = new DynamicConditionalElementCandidate(cond,
					computedvalue);
		}
		element = new DynamicConditionalElement(candidates);
		dc.setUpAttribures(parent, rulevalue, element);
	}
	
	/**
	 * Walks from the parent up the chain of parent resources and returns rules in walk order: the
	 * component's own rules first, then its parent's, and so on. The walk stops at the first
	 * parent that is null, is not a Construct, or was already visited, so a cycle in the chain
	 * ends the loop. Returns an empty array when no construct has rules.
	 */
	private Rule[] getContextFormatRulesFromComponent(Component parent) {
		List resultlist = new ArrayList(5);
		Construct currentconstruct = parent;
		final Set recursivecheck = new HashSet(5);
		while (true) {
			recursivecheck.add(currentconstruct);
			
			{
				// rule type 3: context format rules
				Rule[] tmprules =
						currentconstruct.getRulesByType((short) 3);
				if (tmprules != null) {
					for (int i = 0; i < tmprules.length; i++)
						resultlist.add(tmprules[i]);
				}
			}
			
			RenderingResource parentres = currentconstruct.getParentResource();
			if (parentres != null
					&& (parentres instanceof Construct)
					&& !recursivecheck.contains(parentres)) {
				currentconstruct = (Construct)parentres;
			} else {
				break;
			}
		}
		
		return (Rule[])resultlist.toArray(new Rule[resultlist.size()]);
	}

	@Override
	public DynamicElement resolve(DocumentContext context,
			CategorizedFilter filter, FormatterManager manager) {
		XBRLDocumentContext xbrlcontext = (XBRLDocumentContext)context;
		
		// Bit test on the resolve level: a level of 3 has bit 2 set and resolves, while a level of
		// 1 does not and gets the unresolved element.
		if (xbrlcontext.getInstance() != null
				&& (xbrlcontext.getResolveLevel() & 2) != 0) {
			return element.resolve(context, filter, manager);
		} else {
			// returns unresolved element
			return element;
		}
	}
}
