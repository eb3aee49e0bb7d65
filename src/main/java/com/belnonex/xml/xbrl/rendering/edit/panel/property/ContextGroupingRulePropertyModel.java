/*
 * Exposes the fifteen settings of a context grouping rule as string properties. For each of
 * period, identifier, scheme, segment and scenario there is an aware flag, an ordering and a
 * priority. Priorities round-trip as decimal text, orderings as words mapped to the shorts 0 and
 * 1, and flags as "true" or "false". Every nested model casts to ContextGroupingRuleImpl without
 * checking, so callers must pass an object accepted by isSupportedObject.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.property;

import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ContextGroupingRuleImpl;

public class ContextGroupingRulePropertyModel extends RenderingResourcePropertyModel {

    /**
     * Models are registered grouped by dimension, each group in aware, ordering, priority order.
     */
    public ContextGroupingRulePropertyModel() {
        addSinglePropertyModel(new PeriodAwareModel());
        addSinglePropertyModel(new PeriodOrderingModel());
        addSinglePropertyModel(new PeriodPriorityModel());

        addSinglePropertyModel(new IdentifierAwareModel());
        addSinglePropertyModel(new IdentifierOrderingModel());
        addSinglePropertyModel(new IdentifierPriorityModel());

        addSinglePropertyModel(new SchemeAwareModel());
        addSinglePropertyModel(new SchemeOrderingModel());
        addSinglePropertyModel(new SchemePriorityModel());

        addSinglePropertyModel(new SegmentAwareModel());
        addSinglePropertyModel(new SegmentOrderingModel());
        addSinglePropertyModel(new SegmentPriorityModel());

        addSinglePropertyModel(new ScenarioAwareModel());
        addSinglePropertyModel(new ScenarioOrderingModel());
        addSinglePropertyModel(new ScenarioPriorityModel());
    }

    @Override
    public boolean isSupportedObject(Object obj) {
        return obj instanceof ContextGroupingRuleImpl;
    }

    private static class ScenarioPriorityModel extends SinglePropertyModelBase {

        @Override
        public String getName() {
            return "scenarioPriority";
        }

        @Override
        public Object getValue(Object obj) {
            ContextGroupingRuleImpl rule = (ContextGroupingRuleImpl) obj;
            // The int priority is shown as decimal text, for example 3 becomes "3".
            return String.valueOf(rule.getScenarioPriority());
        }

        @Override
        public void setValue(Object obj, String value) {
            ContextGroupingRuleImpl rule = (ContextGroupingRuleImpl) obj;
            try {
                // parseInt accepts an optional sign, so "-2" stores -2. Null, "", " 3", "1.5" and
                // values outside the int range throw NumberFormatException, which is swallowed, so
                // the previous priority stays.
                rule.setScenarioPriority(Integer.parseInt(value));
            } catch (NumberFormatException ex) {}
        }

    }

    private static class SegmentPriorityModel extends SinglePropertyModelBase {

        @Override
        public String getName() {
            return "segmentPriority";
        }

        @Override
        public Object getValue(Object obj) {
            ContextGroupingRuleImpl rule = (ContextGroupingRuleImpl) obj;
            // Same decimal-text display as scenarioPriority.
            return String.valueOf(rule.getSegmentPriority());
        }

        @Override
        public void setValue(Object obj, String value) {
            ContextGroupingRuleImpl rule = (ContextGroupingRuleImpl) obj;
            try {
                // Same parse-or-keep rule as scenarioPriority: unparseable text leaves the segment
                // priority unchanged.
                rule.setSegmentPriority(Integer.parseInt(value));
            } catch (NumberFormatException ex) {}
        }

    }

    private static class SchemePriorityModel extends SinglePropertyModelBase {

        @Override
        public String getName() {
            return "schemePriority";
        }

        @Override
        public Object getValue(Object obj) {
            ContextGroupingRuleImpl rule = (ContextGroupingRuleImpl) obj;
            return String.valueOf(rule.getSchemePriority());
        }

        @Override
        public void setValue(Object obj, String value) {
            ContextGroupingRuleImpl rule = (ContextGroupingRuleImpl) obj;
            try {
                // Same parse-or-keep rule as scenarioPriority.
                rule.setSchemePriority(Integer.parseInt(value));
            } catch (NumberFormatException ex) {}
        }

    }

    private static class IdentifierPriorityModel extends SinglePropertyModelBase {

        @Override
        public String getName() {
            return "identifierPriority";
        }

        @Override
        public Object getValue(Object obj) {
            ContextGroupingRuleImpl rule = (ContextGroupingRuleImpl) obj;
            return String.valueOf(rule.getIdentifierPriority());
        }

        @Override
        public void setValue(Object obj, String value) {
            ContextGroupingRuleImpl rule = (ContextGroupingRuleImpl) obj;
            try {
                // Same parse-or-keep rule as scenarioPriority.
                rule.setIdentifierPriority(Integer.parseInt(value));
            } catch (NumberFormatException ex) {}
        }

    }

    private static class PeriodPriorityModel extends SinglePropertyModelBase {

        @Override
        public String getName() {
            return "periodPriority";
        }

        @Override
        public Object getValue(Object obj) {
            ContextGroupingRuleImpl rule = (ContextGroupingRuleImpl) obj;
            return String.valueOf(rule.getPeriodPriority());
        }

        @Override
        public void setValue(Object obj, String value) {
            ContextGroupingRuleImpl rule = (ContextGroupingRuleImpl) obj;
            try {
                // Same parse-or-keep rule as scenarioPriority: for example "x" leaves the period
                // priority as it was.
                rule.setPeriodPriority(Integer.parseInt(value));
            } catch (NumberFormatException ex) {}
        }

    }

    // Ordering values: 0 = ascending, 1 = descending
    private static class ScenarioOrderingModel extends SinglePropertyModelBase {

        @Override
        public String getName() {
            return "scenarioOrdering";
        }

        @Override
        public Object getValue(Object obj) {
            ContextGroupingRuleImpl rule = (ContextGroupingRuleImpl) obj;
            // Only a stored 0 reads as "ascending"; any other short, not just 1, reads as
            // "descending".
            return rule.getScenarioOrdering() == 0 ? "ascending" : "descending";
        }

        @Override
        public void setValue(Object obj, String value) {
            ContextGroupingRuleImpl rule = (ContextGroupingRuleImpl) obj;
            // The comparison is exact and case-sensitive, so null, "Ascending" or any unknown word
            // stores 1 rather than being rejected.
            rule.setScenarioOrdering("ascending".equals(value) ? (short) 0 : (short) 1);
        }
    }

    private static class SegmentOrderingModel extends SinglePropertyModelBase {

        @Override
        public String getName() {
            return "segmentOrdering";
        }

        @Override
        public Object getValue(Object obj) {
            ContextGroupingRuleImpl rule = (ContextGroupingRuleImpl) obj;
            // Same mapping as scenarioOrdering: 0 shows "ascending", anything else "descending".
            return rule.getSegmentOrdering() == 0 ? "ascending" : "descending";
        }

        @Override
        public void setValue(Object obj, String value) {
            ContextGroupingRuleImpl rule = (ContextGroupingRuleImpl) obj;
            // Any text other than exactly "ascending" stores 1.
            rule.setSegmentOrdering("ascending".equals(value) ? (short) 0 : (short) 1);
        }
    }

    private static class SchemeOrderingModel extends SinglePropertyModelBase {

        @Override
        public String getName() {
            return "schemeOrdering";
        }

        @Override
        public Object getValue(Object obj) {
            ContextGroupingRuleImpl rule = (ContextGroupingRuleImpl) obj;
            // Same mapping as scenarioOrdering.
            return rule.getSchemeOrdering() == 0 ? "ascending" : "descending";
        }

        @Override
        public void setValue(Object obj, String value) {
            ContextGroupingRuleImpl rule = (ContextGroupingRuleImpl) obj;
            // Any text other than exactly "ascending" stores 1.
            rule.setSchemeOrdering("ascending".equals(value) ? (short) 0 : (short) 1);
        }
    }

    private static class IdentifierOrderingModel extends SinglePropertyModelBase {

        @Override
        public String getName() {
            return "identifierOrdering";
        }

        @Override
        public Object getValue(Object obj) {
            ContextGroupingRuleImpl rule = (ContextGroupingRuleImpl) obj;
            // Same mapping as scenarioOrdering.
            return rule.getIdentifierOrdering() == 0 ? "ascending" : "descending";
        }

        @Override
        public void setValue(Object obj, String value) {
            ContextGroupingRuleImpl rule = (ContextGroupingRuleImpl) obj;
            // Any text other than exactly "ascending" stores 1.
            rule.setIdentifierOrdering("ascending".equals(value) ? (short) 0 : (short) 1);
        }
    }

    // Period ordering values: 0 = newest first, 1 = oldest first
    private static class PeriodOrderingModel extends SinglePropertyModelBase {

        @Override
        public String getName() {
            return "periodOrdering";
        }

        @Override
        public Object getValue(Object obj) {
            ContextGroupingRuleImpl rule = (ContextGroupingRuleImpl) obj;
            // Only 0 reads as "newestfirst"; every other stored value reads as "oldestfirst".
            return rule.getPeriodOrdering() == 0 ? "newestfirst" : "oldestfirst";
        }

        @Override
        public void setValue(Object obj, String value) {
            ContextGroupingRuleImpl rule = (ContextGroupingRuleImpl) obj;
            // Only the exact word "newestfirst" stores 0. Variants such as "newest first" or null
            // store 1, which is oldest first.
            rule.setPeriodOrdering("newestfirst".equals(value) ? (short) 0 : (short) 1);
        }
    }
    private static class ScenarioAwareModel extends SinglePropertyModelBase {

        @Override
        public String getName() {
            return "scenarioAware";
        }

        @Override
        public Object getValue(Object obj) {
            ContextGroupingRuleImpl rule = (ContextGroupingRuleImpl) obj;
            // The boolean flag is shown as "true" or "false".
            return String.valueOf(rule.isScenarioAware());
        }

        @Override
        public void setValue(Object obj, String value) {
            ContextGroupingRuleImpl rule = (ContextGroupingRuleImpl) obj;
            // Boolean.valueOf(String) yields true only for "true" in any letter case. Null, "yes"
            // or "1" all set the flag to false.
            rule.setScenarioAware(Boolean.valueOf(value));
        }

    }

    private static class SegmentAwareModel extends SinglePropertyModelBase {

        @Override
        public String getName() {
            return "segmentAware";
        }

        @Override
        public Object getValue(Object obj) {
            ContextGroupingRuleImpl rule = (ContextGroupingRuleImpl) obj;
            return String.valueOf(rule.isSegmentAware());
        }

        @Override
        public void setValue(Object obj, String value) {
            ContextGroupingRuleImpl rule = (ContextGroupingRuleImpl) obj;
            // Same parsing as scenarioAware: anything but a case-insensitive "true" clears the
            // flag.
            rule.setSegmentAware(Boolean.valueOf(value));
        }

    }

    private static class SchemeAwareModel extends SinglePropertyModelBase {

        @Override
        public String getName() {
            return "schemeAware";
        }

        @Override
        public Object getValue(Object obj) {
            ContextGroupingRuleImpl rule = (ContextGroupingRuleImpl) obj;
            return String.valueOf(rule.isSchemeAware());
        }

        @Override
        public void setValue(Object obj, String value) {
            ContextGroupingRuleImpl rule = (ContextGroupingRuleImpl) obj;
            // Same case-insensitive "true" rule as scenarioAware.
            rule.setSchemeAware(Boolean.valueOf(value));
        }

    }

    private static class IdentifierAwareModel extends SinglePropertyModelBase {

        @Override
        public String getName() {
            return "identifierAware";
        }

        @Override
        public Object getValue(Object obj) {
            ContextGroupingRuleImpl rule = (ContextGroupingRuleImpl) obj;
            return String.valueOf(rule.isIdentifierAware());
        }

        @Override
        public void setValue(Object obj, String value) {
            ContextGroupingRuleImpl rule = (ContextGroupingRuleImpl) obj;
            // Same case-insensitive "true" rule as scenarioAware.
            rule.setIdentifierAware(Boolean.valueOf(value));
        }

    }

    private static class PeriodAwareModel extends SinglePropertyModelBase {

        @Override
        public String getName() {
            return "periodAware";
        }

        @Override
        public Object getValue(Object obj) {
            ContextGroupingRuleImpl rule = (ContextGroupingRuleImpl) obj;
            return String.valueOf(rule.isPeriodAware());
        }

        @Override
        public void setValue(Object obj, String value) {
            ContextGroupingRuleImpl rule = (ContextGroupingRuleImpl) obj;
            // Same case-insensitive "true" rule as scenarioAware; an empty string sets false.
            rule.setPeriodAware(Boolean.valueOf(value));
        }

    }
}
