/*
 * Builds a conditional element that picks a unit display pattern by testing the measures of a
 * unit. The constructor turns each unit format rule into a candidate that pairs a unit condition
 * with a computed value built from the rule's pattern. The rules come either from the unit value
 * itself or from the component and its ancestor constructs. resolve evaluates that element against
 * the document only when an instance is loaded and bit 8 of the resolve level is set; otherwise it
 * returns the element unresolved.
 */
package com.belnonex.xml.xbrl.xwand.rendering.style.model;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicConditionalElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicConditionalElementCandidate;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementBase;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.XBRLDocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.XPath2DynamicUnitCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.XPath2UnitComputedValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.Component;
import com.belnonex.xml.xbrl.xwand.rendering.model.Construct;
import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingResource;
import com.belnonex.xml.xbrl.xwand.rendering.model.Rule;
import com.belnonex.xml.xbrl.xwand.rendering.model.UnitFormatRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.UnitValue;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SUnitValue extends DynamicElementBase {
    private DynamicConditionalElement element;

    public SUnitValue(Component component, UnitValue unitValue, RenderingDocumentConverter converter) {
        // get UnitFormatRules.
        Rule[] unitFormatRules;
        // A rule set directly on the unit value wins outright, and the component's rules are not
        // consulted at all.
        if (unitValue.getUnitFormatRule() != null) {
            unitFormatRules = new UnitFormatRule[]{unitValue.getUnitFormatRule()};
        } else {
            // rules are taken from the component and its parents.
            unitFormatRules = getUnitFormatRulesFromComponent(component);
        }
        DynamicConditionalElementCandidate[] candidates = new DynamicConditionalElementCandidate[unitFormatRules.length];

        for (int i = 0; i < unitFormatRules.length; i++) {
            // The cast requires every collected rule to be a UnitFormatRule, including those
            // returned for rule type 4 by getRulesByType.
            UnitFormatRule rule = (UnitFormatRule) unitFormatRules[i];
            ExprNamespacePrefixMap namespacePrefix = converter.getNamespacePrefixMap(rule.getNamespaceDeclarationProvider());
            XPath2UnitComputedValue computedValue = new XPath2UnitComputedValue(rule.getPattern(), namespacePrefix);
            computedValue.copyUserAttributes(this);
            XPath2DynamicUnitCondition condition;

            // A general rule supplies its own measure expression as the condition. Otherwise a
            // test is built that compares the unit's measure with one QName; for namespace urn:a
            // and local name b it reads xbrli:measure = fn:QName('urn:a', 'b').
            if (rule.getType() == UnitFormatRule.TYPE_GENERAL) {
                condition = new XPath2DynamicUnitCondition(rule.getGeneralMeasure(), namespacePrefix);
            } else {
                String testString = "xbrli:measure" +
                        " = fn:QName('" +
                        rule.getSingleMeasureNamespace() +
                        "', '" +
                        rule.getSingleMeasureLocal() +
                        "')";
                // The built test uses the xbrli and fn prefixes, so they are bound here for the
                // condition only; the computed value above was already created with the map from
                // before these bindings.
                namespacePrefix = namespacePrefix
                        .bind("xbrli", "http://www.xbrl.org/2003/instance")
                        .bind("fn", "http://www.w3.org/2005/xpath-functions");
                condition = new XPath2DynamicUnitCondition(testString, namespacePrefix);
            }
            candidates[i] = new DynamicConditionalElementCandidate(condition, computedValue);
        }
        // Candidates keep rule order: the unit value's own rule, or else the component's rules
        // followed by each ancestor's rules in turn.
        element = new DynamicConditionalElement(candidates);
        converter.setUpAttribures(component, unitValue, element);
    }

    /**
     * Walks upward from the component through its parent resources and appends the type-4 rules of
     * each construct, so the nearest construct's rules come first. The walk stops at a null
     * parent, at a parent that is not a Construct, or at a construct already visited. If no rules
     * are found it returns an empty array, which yields a conditional element with no candidates.
     */
    private Rule[] getUnitFormatRulesFromComponent(Component component) {
        List ruleList = new ArrayList(5);
        Construct construct = component;
        Set constructSet = new HashSet(5);
        while (true) {
            constructSet.add(construct);
            Rule[] rules = construct.getRulesByType((short) 4);
            if (rules != null) {
                for (int i = 0; i < rules.length; i++) {
                    ruleList.add(rules[i]);
                }
            }
            RenderingResource resource = construct.getParentResource();
            // Avoid infinity loop that xwrl inclusion has cycled
            if (resource == null || !(resource instanceof Construct) || constructSet.contains(resource)) {
                break;
            } else {
                construct = (Construct) resource;
            }
        }
        return (Rule[])ruleList.toArray(new Rule[ruleList.size()]);
    }

    public DynamicElement resolve(DocumentContext context, CategorizedFilter filter, FormatterManager fmgr) {
        XBRLDocumentContext xbrlContext = (XBRLDocumentContext) context;
        // Both checks must pass: an instance must be present and the resolve level must have bit 8
        // set, so a level of 12 resolves and a level of 4 does not.
        if (xbrlContext.getInstance() != null && (xbrlContext.getResolveLevel() & 8) != 0) {
            return element.resolve(context, filter, fmgr);
        } else {
            return element;
        }
    }
}
