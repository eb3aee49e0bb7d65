/*
 * Exposes a context format rule's match and pattern as editable string properties, registered in
 * that order. Match turns whitespace-only input into null. Pattern stores its input unchanged.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.property;

import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ContextFormatRuleImpl;

public class ContextFormatRulePropertyModel extends RenderingResourcePropertyModel {

    public ContextFormatRulePropertyModel() {
        addSinglePropertyModel(new MatchModel());
        addSinglePropertyModel(new PatternModel());
    }

    @Override
    public boolean isSupportedObject(Object obj) {
        return obj instanceof ContextFormatRuleImpl;
    }

    private static class PatternModel extends SinglePropertyModelBase {

        @Override
        public String getName() {
            return "pattern";
        }

        @Override
        public Object getValue(Object obj) {
            // Unchecked cast, so only a ContextFormatRuleImpl may be passed.
            ContextFormatRuleImpl rule = (ContextFormatRuleImpl) obj;
            return rule.getPattern();
        }

        @Override
        public void setValue(Object obj, String property) {
            ContextFormatRuleImpl rule = (ContextFormatRuleImpl) obj;
            // No normalization here: an empty string or null reaches setPattern as given.
            rule.setPattern(property);
        }

    }

    private static class MatchModel extends SinglePropertyModelBase {

        @Override
        public String getName() {
            return "match";
        }

        @Override
        public Object getValue(Object obj) {
            ContextFormatRuleImpl rule = (ContextFormatRuleImpl) obj;
            return rule.getMatch();
        }

        @Override
        public void setValue(Object obj, String property) {
            ContextFormatRuleImpl rule = (ContextFormatRuleImpl) obj;
            // Only a non-null, whitespace-only value is replaced. Null stays null, and other text
            // is stored untrimmed, so " a " keeps its spaces.
            if (property != null && property.trim().length() == 0) {
                property = null;
            }
            rule.setMatch(property);
        }

    }
}
