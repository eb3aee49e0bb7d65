/*
 * The two methods split the work: isSupportedObject picks unit format rules, and
 * appendChildElements writes each child through outputRenderingElementWithText only when its
 * string is non-null and non-empty. Blank values therefore produce no element. A single measure's
 * text is a QName that getQName builds from the namespace and the local name.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.rendering.model.Rule;
import com.belnonex.xml.xbrl.xwand.rendering.model.UnitFormatRule;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Element;

/**
 * Writes rule type 4 as unitFormatRule: a singleMeasure (type 0) or a generalMeasure (type 1),
 * then the pattern when one is set.
 */
public class UnitFormatRuleElementCreator extends
        RenderingResourceElementCreatorBase {

    protected void appendChildElements(
            RenderingResourceElementCreatorManager manager,
            Linkbase linkbase, Object resource, Element element) {
        UnitFormatRule rule = (UnitFormatRule) resource;

        // A rule whose type is neither single nor general writes no measure, so at most the
        // pattern appears.
        if (rule.getType() == UnitFormatRule.TYPE_SINGLE) {
            // Only the local name is tested; the namespace goes to getQName unchecked.
            if (rule.getSingleMeasureLocal() != null && rule.getSingleMeasureLocal().length() > 0) {
                outputRenderingElementWithText(linkbase, element, "singleMeasure",
                    getQName(linkbase, rule.getSingleMeasureNamespace(), rule.getSingleMeasureLocal()));
            }
        } else if (rule.getType() == UnitFormatRule.TYPE_GENERAL) {
            if (rule.getGeneralMeasure() != null && rule.getGeneralMeasure().length() > 0) {
                outputRenderingElementWithText(linkbase, element, "generalMeasure", rule.getGeneralMeasure());
            }
        }
        // The pattern is tested apart from the type and comes after any measure, so it is always
        // the last child.
        if (rule.getPattern() != null && rule.getPattern().length() > 0) {
            outputRenderingElementWithText(linkbase, element, "pattern", rule.getPattern());
        }
    }

    protected String getResourceLocalName() {
        return "unitFormatRule";
    }

    /**
     * Accepts only Rule objects whose type code is 4.
     */
    public boolean isSupportedObject(Object resource) {
        // instanceof is false for null, so null is rejected.
        if (!(resource instanceof Rule)) {
            return false;
        }
        Rule rule = (Rule) resource;
        return rule.getRuleType() == Rule.RULE_TYPE_UNIT_FORMAT;
    }
}
