package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.Condition;
import com.belnonex.xml.xbrl.xwand.rendering.model.FactFormatRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.Filter;
import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingResource;
import com.belnonex.xml.xbrl.xwand.rendering.model.Rule;

import java.util.ArrayList;

/**
 * Base of the constructs: holds the rules and filters attached by construct-rule and
 * construct-filter arcs, an optional condition and the parent resource.
 */
abstract public class ConstructImpl extends RenderingResourceimpl implements MutableConstruct {
    /** rules in the order they were added */
    ArrayList rules = new ArrayList();
    /** filters in the order they were added */
    ArrayList filters = new ArrayList();
    Condition condition = null;
    RenderingResource parentResource = null;

    public Rule[] getRules() {
        return (Rule[]) rules.toArray(new Rule[rules.size()]);
    }

    /**
     * The rules that are fact format rules, in their order.
     */
    public FactFormatRule[] getFactFormatRules() {
        ArrayList list = new ArrayList();
        for (int i = 0; i < rules.size(); ++i) {
            if (rules.get(i) instanceof FactFormatRule) {
                list.add(rules.get(i));
            }
        }
        return (FactFormatRule[]) list.toArray(new FactFormatRule[list.size()]);
    }

    /**
     * The rules whose rule type is the given one, in their order.
     */
    public Rule[] getRulesByType(short type) {
        ArrayList list = new ArrayList();
        for (int i = 0; i < rules.size(); ++i) {
            Rule rule = (Rule) rules.get(i);
            if (rule.getRuleType() == type) {
                list.add(rule);
            }
        }
        return (Rule[]) list.toArray(new Rule[list.size()]);
    }

    public void addRule(Rule rule) {
        rules.add(rule);
    }

    public void removeRule(Rule rule) {
        rules.remove(rule);
    }

    public Filter[] getFilters() {
        return (Filter[]) filters.toArray(new Filter[filters.size()]);
    }

    public void addFilter(Filter filter) {
        filters.add(filter);
    }

    public void removeFilter(Filter filter) {
        filters.remove(filter);
    }

    public Condition getCondition() {
        return condition;
    }

    public void setCondition(Condition condition) {
        this.condition = condition;
    }

    public RenderingResource getParentResource() {
        return parentResource;
    }

    public void setParentResource(RenderingResource parent) {
        this.parentResource = parent;
    }
}
