/*
 * Gathers, for one numeric target item and one extended link role, the child contributions that a
 * Calculator reports while checking that item's calculation. setTargetItem installs a private
 * handler and runs the calculator; the handler clears the list on start, then turns each
 * calculated or ignored callback for the same item and role into a Child, once per link model.
 * Each Child keeps both the raw child value and the value scaled by its arc weight, and notes
 * whether the child element appears in a presentation link of its role. Callers then read the
 * children by index alongside the target's balance and preferred labels.
 */
package com.belnonex.xml.xbrl.inscrt2.calculate;

import com.belnonex.xml.xbrl.util.xwand.CalculationHandler;
import com.belnonex.xml.xbrl.util.xwand.Calculator;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;
import com.belnonex.xml.xbrl.xwand.instance.impl.NumericValueImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CalculationDetailInfo {

    private NumericItem targetItem;
    private String xlinkRole;
    /**
     * One handler per instance, reused on every recalculation, so its set of seen link models
     * persists between runs and is cleared by started.
     */
    private CalculationHandler calcHandler;
    /**
     * Holds Child objects in the order the calculator reports them.
     */
    private List children;
    private Calculator calculator;
    /**
     * Whether the target element has a parent-child presentation relation in xlinkRole.
     */
    private boolean definedInPresentationLink;

    public CalculationDetailInfo(Calculator calculator) {
        this.calculator = calculator;
        children = new ArrayList();
        calcHandler = new CalculationHandlerImpl();
    }

    /**
     * Clears only the list; the target, role and handler stay, so update rebuilds it.
     */
    public void clean() {
        children.clear();
    }


    /**
     * Passing null detaches the handler from the calculator and clears results instead of
     * calculating.
     */
    public void setTargetItem(NumericItem item, String xlinkRole) {
        this.targetItem = item;
        this.xlinkRole = xlinkRole;
        if (this.targetItem != null) {
            // The handler must be installed before calculateByItem, since children arrive through
            // its callbacks during that call.
            calculator.setCalculationHandler(calcHandler);
            calculator.calculateByItem(targetItem);
            definedInPresentationLink = isElementDefinedInPresentationLink(
                targetItem.getElementDecl(), xlinkRole);
        } else {
            calculator.setCalculationHandler(null);
            children.clear();
            definedInPresentationLink = false;
        }

    }

    /**
     * Reruns the calculation for the current target and role; does nothing when no target is set.
     */
    public void update() {
        if (targetItem != null) {
            setTargetItem(targetItem, xlinkRole);
        }
    }

    public int getChildCount() {
        return children.size();
    }

    public Child getChild(int index) {
        return (Child)children.get(index);
    }

    public Calculator getCalculator() {
        return calculator;
    }

    public NumericItem getTargetItem() {
        return this.targetItem;
    }

    public String getXLinkRole() {
        return xlinkRole;
    }

    public boolean isDefinedInPresentationLink() {
        return definedInPresentationLink;
    }

    /**
     * Returns the target element's balance, or null when there is no target.
     */
    public String getBalance() {
        if (targetItem != null) {
            return targetItem.getElementDecl().getBalance();
        }
        return null;
    }


    /**
     * One contribution row: the child item (null when absent or nil), its calculation link model,
     * the weighted value and the unweighted value.
     */
    public static final class Child {
        private NumericItem childItem;
        private RelationLinkModel linkModel;
        /**
         * Scaled by the arc weight; null when the contribution was ignored.
         */
        private NumericValue resultValue;
        /**
         * The value exactly as reported, before weighting.
         */
        private NumericValue orgValue;
        private BigDecimal weight;
        private boolean definedInPresentationLink;

        Child(NumericItem childItem, RelationLinkModel linkModel, NumericValue resultValue) {
            this.childItem = childItem;
            this.linkModel = linkModel;
            LinkInformation linkInformation = linkModel.getLinkInformation();
            this.weight = ((CalculationArc)linkInformation.getArc()).getWeight();
            // Weighting is skipped for a null value or a weight of exactly 1, so the same object
            // is shared with orgValue.
            if (resultValue != null && weight.doubleValue() != 1.0) {
                // 重みを反映した値を新しく作る
                this.resultValue
                    = new NumericValueImpl();
                // Infinities keep their kind under a positive weight and flip under a negative
                // one; positive infinity with weight -1 becomes negative infinity.
                if (resultValue.isInfinity()) {
                    if (weight.signum() > 0) {
                        this.resultValue.setInfinity(true);
                    } else {
                        this.resultValue.setNegativeInfinity(true);
                    }
                } else if (resultValue.isNegativeInfinity()) {
                    // Negative infinity becomes positive only when the weight is negative.
                    if (weight.signum() < 0) {
                        this.resultValue.setInfinity(true);
                    } else {
                        this.resultValue.setNegativeInfinity(true);
                    }
                } else if (resultValue.isNaN()) {
                    this.resultValue.setNaN(true);
                } else if (resultValue.getValue() != null) {
                    // Uses the rounded value: a rounded value of 500 with weight -1 becomes -500,
                    // and with weight 0.5 becomes 250.
                    this.resultValue.setValue(resultValue.getRoundedValue().multiply(weight));
                }
            } else {
                this.resultValue = resultValue;
            }
            this.orgValue = resultValue;
            // Presentation membership is judged by the child element in the role of the
            // calculation link's owning extended link, not in the target's role.
            definedInPresentationLink = CalculationDetailInfo.isElementDefinedInPresentationLink(
                ((ElementDecl)linkModel.getChildRelationLink().getAnchor()), linkInformation.getOwnerXLinkDecl().getRole());
        }

        public NumericItem getItem() {
            return childItem;
        }

        public RelationLinkModel getLinkModel() {
            return linkModel;
        }

        /**
         * Returns the resultValue.
         * @return NumericValue
         */
        public NumericValue getValue() {
            return resultValue;
        }

        public BigDecimal getWeight() {
            return weight;
        }

		public NumericValue getOriginalValue() {
			return orgValue;
		}
		
		public ElementDecl getElementDecl() {
			return (ElementDecl)linkModel.getChildRelationLink().getAnchor();
		}
		
		public boolean isDefinedInPresentationLink() {
			return definedInPresentationLink;
		}
    }

    private class CalculationHandlerImpl implements CalculationHandler {

        /**
         * Lets each link model produce at most one Child per calculation run, whether it arrived
         * as calculated or ignored.
         */
        private Set processedLinkModels = new HashSet();

        public void calculated(NumericItem calculatedItem, String role, NumericItem childItem, RelationLinkModel linkModel, NumericValue value) {
            // The item must be the same object as the target (identity, not equality) and the role
            // must match; other items and roles in the same run are dropped.
            if (targetItem == calculatedItem && role.equals(xlinkRole) && !processedLinkModels.contains(linkModel)) {
                // A nil child is stored as null, the same as a missing child.
                if (childItem != null && childItem.isNil()) childItem = null;
                CalculationDetailInfo.Child child;
                child = new Child(childItem, linkModel, value);                
                children.add(child);
                processedLinkModels.add(linkModel);
            }
        }

        public void ignored(NumericItem calculatedItem, String role, NumericItem childItem, RelationLinkModel linkModel) {
            if (targetItem == calculatedItem && role.equals(xlinkRole) && !processedLinkModels.contains(linkModel)) {
                if (childItem != null && childItem.isNil()) childItem = null;
                Child child = new Child(childItem, linkModel, null);
                children.add(child);
                processedLinkModels.add(linkModel);
            }
        }

        /**
         * Called at the start of each run so results from the previous target or run do not mix
         * in.
         */
        public void started() {
            children.clear();
            processedLinkModels.clear();
        }

        public void finished() {
        }
    }

    /**
     * True when the element has a parent or at least one child through parent-child arcs in the
     * role.
     */
    private static final boolean isElementDefinedInPresentationLink(ElementDecl element, String role) {
        // 指定 role で親または子要素があれば defined in presentation link とみなす
        LinkModelList linkModels = element.getParentRelationLinkModels((short)1,
            RelationLink.FILTER_RESOLVING, role, "http://www.xbrl.org/2003/arcrole/parent-child");
        if (linkModels.size() > 0) return true;
        linkModels = element.getChildRelationLinkModels((short)1,
            RelationLink.FILTER_RESOLVING, role, "http://www.xbrl.org/2003/arcrole/parent-child");
        return (linkModels.size() > 0);
    }

    /**
     * Returns the preferred label of the first parent-child presentation arc into the element in
     * the current role, or null if there is none.
     */
    public String getPreferredLabelForElement(ElementDecl element) {
        LinkModelList linkModels = element.getParentRelationLinkModels((short)1,
            RelationLink.FILTER_RESOLVING_AND_ORDERING, xlinkRole, "http://www.xbrl.org/2003/arcrole/parent-child");
        if (linkModels.size() > 0) {
            return ((PresentationArc)((RelationLinkModel)linkModels.get(0)).getLinkInformation().getArc()).getPreferredLabel();
        } else {
            return null;
        }
    }
}
