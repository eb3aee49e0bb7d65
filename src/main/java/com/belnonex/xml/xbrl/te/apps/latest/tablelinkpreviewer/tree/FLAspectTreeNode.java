/*
 * Expands one formula aspect rule into value leaves chosen by its rule type. rebuild compares
 * getAspectRuleType with each FLAspect constant in turn, casts to the matching aspect class and
 * adds leaves with the one-argument addChild. So no leaf is rebuilt and the path stack is not
 * used. A leaf holds either a sub-object, such as a dimension or period rule, or the aspect itself
 * with a sub-id naming the part shown. The location type, and any type matching no branch, add
 * nothing.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree;

import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.FLAspectConcept;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectExplicitDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectTypedDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.entity.FLAspectEntityIdentifier;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOcc;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLAspectPeriod;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLAspectUnit;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRuleList;

import java.util.Stack;

public class FLAspectTreeNode extends ExtendedMutableTreeNode {

    private static final long serialVersionUID = -3515544176628518415L;

    public FLAspectTreeNode(FLAspect tableLinkObject) {
        super(tableLinkObject, TreeNodeType.ASPECTRULE);
    }

    public FLAspect getAspect() {
        return (FLAspect) getTableLinkObject();
    }

    @Override
    public void rebuild(Stack<Object> pathStack) {
        super.rebuild(pathStack);
        FLAspect aspect = getAspect();

        // The concept branch always adds exactly one leaf, holding the QName info.
        if (aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_CONCEPT) {
            FLAspectConcept conceptAspect = (FLAspectConcept) aspect;
            FLQNameInfo initialValue = conceptAspect.getQNameInfo();
            ExtendedMutableTreeNode child = new ExtendedMutableTreeNode(initialValue, TreeNodeType.ASPECTVALUE);
            addChild(child);
        } else if (aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_DIMENSION) {
            FLAspectDimension dimAspect = (FLAspectDimension) aspect;
            // Any dimension type other than explicit is handled as typed; in both cases a missing
            // rule adds no leaf.
            if (dimAspect.getDimensionType() == FLAspectDimension.DIMENSION_TYPE_EXPLICIT) {
                FLAspectExplicitDimension asp = (FLAspectExplicitDimension) dimAspect;
                FLExplicitDimensionRule rule = asp.getDimensionRule();
                if (rule != null) {
                    ExtendedMutableTreeNode child = new ExtendedMutableTreeNode(rule, TreeNodeType.ASPECTVALUE);
                    addChild(child);
                }
            } else {
                FLAspectTypedDimension asp = (FLAspectTypedDimension) dimAspect;
                FLTypedDimensionRule rule = asp.getDimensionRule();
                if (rule != null) {
                    ExtendedMutableTreeNode child = new ExtendedMutableTreeNode(rule, TreeNodeType.ASPECTVALUE);
                    addChild(child);
                }
            }
        } else if (aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_ENTITY_IDENTIFIER) {
            FLAspectEntityIdentifier asp = (FLAspectEntityIdentifier) aspect;
            // An entity identifier yields zero, one or two leaves on the same aspect, with sub-ids
            // "Value" and "Scheme", each only when that part is specified.
            if (asp.isValueSpecified()) {
                ExtendedMutableTreeNode child = new ExtendedMutableTreeNode(asp, "Value", TreeNodeType.ASPECTVALUE);
                addChild(child);
            }
            if (asp.isSchemeSpecified()) {
                ExtendedMutableTreeNode child = new ExtendedMutableTreeNode(asp, "Scheme", TreeNodeType.ASPECTVALUE);
                addChild(child);
            }
        } else if (aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_LOCATION) {
            // no value node is added for this aspect rule type.

        } else if (aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_OCC) {
            FLAspectOcc asp = (FLAspectOcc) aspect;
            // Each recognised occ rule type gets one leaf on the aspect, keyed by its own sub-id;
            // other occ types add nothing.
            if (asp.getOccRuleType() == FLAspectOcc.OCC_RULE_TYPE_FRAGMENTS) {
                ExtendedMutableTreeNode	child = new ExtendedMutableTreeNode(asp, "ChildElements", TreeNodeType.ASPECTVALUE);
                addChild(child);
            } else if (asp.getOccRuleType() == FLAspectOcc.OCC_RULE_TYPE_XPATH) {
                ExtendedMutableTreeNode	child = new ExtendedMutableTreeNode(asp, "Select", TreeNodeType.ASPECTVALUE);
                addChild(child);
            } else if (asp.getOccRuleType() == FLAspectOcc.OCC_RULE_TYPE_EMPTY) {
                ExtendedMutableTreeNode	child = new ExtendedMutableTreeNode(asp, "", TreeNodeType.ASPECTVALUE);
                addChild(child);
            }
        } else if (aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_PERIOD) {
            FLAspectPeriod asp = (FLAspectPeriod) aspect;
            // A period aspect without a rule gets no leaf.
            FLPeriodRule rule = asp.getPeriodRule();
            if (rule != null) {
                ExtendedMutableTreeNode	child = new ExtendedMutableTreeNode(rule, TreeNodeType.ASPECTVALUE);
                addChild(child);
            }
        } else if (aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_UNIT) {
        	FLAspectUnit unit = (FLAspectUnit)aspect;
        	FLUnitRuleList div = unit.getDivideByList();
        	FLUnitRuleList mul = unit.getMultiplyByList();

        	// With no divisors and exactly one multiply rule, e.g. multiply [m] and divide empty,
        	// the tree shows one leaf holding m with no sub-id, and the branch returns.
        	if ((div == null || div.size() == 0)
        		&& mul != null && mul.size() == 1) {
            	FLUnitRule rule = mul.get(0);
            	addChild(new ExtendedMutableTreeNode(rule, TreeNodeType.ASPECTVALUE));
        		return;
        	}

        	// Otherwise divisors come before multipliers, each leaf tagged with its list name.
        	// Multiply [a, b] with divide [c] gives c (DivideByList), then a and b
        	// (MultiplyByList). Multiply [a] with divide [c] also tags a, since the shortcut needs
        	// an empty divide list.
        	div = unit.getDivideByList();
        	if (div != null && div.size() != 0) {
        		addUnitRules(div, "DivideByList");
        	}
        	mul = unit.getMultiplyByList();
        	if (mul != null && mul.size() != 0) {
        		addUnitRules(mul, "MultiplyByList");
        	}
        }
    }

    /**
     * Adds one leaf per rule in list order, each with the given list name as sub-id; an empty list
     * adds nothing.
     */
    private void addUnitRules(FLUnitRuleList unitRuleList, String name) {
    	int max = unitRuleList.size();
        for(int i = 0; i < max; i++) {
        	FLUnitRule rule = unitRuleList.get(i);
            ExtendedMutableTreeNode	child = new ExtendedMutableTreeNode(rule, name, TreeNodeType.ASPECTVALUE);
            addChild(child);
        }
    }
}
