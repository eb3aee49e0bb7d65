/*
 * Writes a context format rule as a contextFormatRule element with optional match and pattern text
 * children, in that order, each written only when non-null. isSupportedObject accepts rules of
 * RULE_TYPE_CONTEXT_FORMAT.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.rendering.model.ContextFormatRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.Rule;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Element;

public class ContextFormatRuleElementCreator extends
        RenderingResourceElementCreatorBase {

    protected void appendChildElements(
            RenderingResourceElementCreatorManager manager,
            Linkbase linkbase, Object resource, Element element) {
        ContextFormatRule rule = (ContextFormatRule) resource;

        // A rule with neither value yields an element with no children.
        if (rule.getMatch() != null) {
            outputRenderingElementWithText(linkbase, element, "match", rule.getMatch());
        }
        if (rule.getPattern() != null) {
            outputRenderingElementWithText(linkbase, element, "pattern", rule.getPattern());
        }
    }

    protected String getResourceLocalName() {
        return "contextFormatRule";
    }

    public boolean isSupportedObject(Object resource) {
        if (!(resource instanceof Rule)) {
            return false;
        }
        Rule rule = (Rule) resource;
        return rule.getRuleType() == Rule.RULE_TYPE_CONTEXT_FORMAT;
    }
}
