/*
 * Element that chooses among candidates, each an element guarded by a condition. The constructor
 * records whether every candidate's condition and element are static. resolve resolves each pair
 * into a new instance and returns its static form right away when possible. The static form drops
 * candidates whose condition is fixed false, converts the rest and copies the user attributes.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticConditionalElementCandidate;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticConditionalElementImpl;

import java.util.ArrayList;
import java.util.List;

public class DynamicConditionalElement extends DynamicElementBase {

    /**
     * Stored as given, not copied; order is kept in the resolved and static forms.
     */
    protected DynamicConditionalElementCandidate[] candidates;
    /**
     * Computed once in the constructor; later changes in the state of the candidates are not
     * reflected.
     */
    private boolean isStaticElement;

    public DynamicConditionalElement(DynamicConditionalElementCandidate candidate) {
        this(new DynamicConditionalElementCandidate[]{candidate});
    }

    public DynamicConditionalElement(DynamicConditionalElementCandidate[] candidates) {
        this.candidates = candidates;
        isStaticElement = true;
        for (int i = 0; i < candidates.length; i++) {
            DynamicConditionalElementCandidate candidate = candidates[i];
            // Example: with two candidates where only the second element is dynamic, the loop
            // stops at index 1 and records false.
            if (!(candidate.getCondition().isStaticCondition()
                    && candidate.getElement().isStaticElement())) {
                isStaticElement = false;
                break;
            }
        }
    }

    public DynamicElement resolve(DocumentContext docCtx,
            CategorizedFilter filter,
            FormatterManager fmtMan) {
        
        List newCandidateList = new ArrayList(candidates.length);
        
        int length = candidates.length;
        for (int i = 0; i < length; i++) {
            DynamicConditionalElementCandidate candidate = candidates[i];
            // Both condition and element are resolved even when the condition turns out fixed
            // false; such candidates are dropped only during static conversion.
            DynamicCondition condition = candidate.getCondition().resolve(docCtx, filter, fmtMan);
            DynamicElement element = candidate.getElement().resolve(docCtx, filter, fmtMan);
            newCandidateList.add(new DynamicConditionalElementCandidate(condition, element));
        }
        
        DynamicConditionalElement newElement = new DynamicConditionalElement(
                (DynamicConditionalElementCandidate[])
                        newCandidateList.toArray(
                                new DynamicConditionalElementCandidate[newCandidateList.size()]));
        // User attributes are copied before the static check because dynamic user attributes make
        // the new element non-static.
        newElement.copyResolvedUserAttributes(this, docCtx, filter, fmtMan);

        if (newElement.isStaticElement()) {
            return newElement.createStaticConditionalElement();
        } else {
            return newElement;
        }
    }
    
    public StaticElement convertToStaticElement() throws ConvertException {
        // Unlike isStaticElement(), this checks only the flag from the constructor, not the
        // dynamic user attributes.
        if (isStaticElement) {
            return createStaticConditionalElement();
        } else {
            throw new ConvertException("not static");
        }
    }

    /**
     * Every kept candidate must be convertible; a dynamic one throws ConvertException from
     * convertToStaticCondition or convertToStaticElement.
     */
    public StaticConditionalElementImpl createStaticConditionalElement() {
        List newCandidateList = new ArrayList(candidates.length);
        for (int i = 0; i < candidates.length; i++) {
            DynamicConditionalElementCandidate candidate = candidates[i];
            StaticCondition condition = candidate.getCondition().convertToStaticCondition();
            // 常に偽と確定している候補は除外する。
            if (!(condition.isFixed() && !condition.satisfies())) {
                StaticElement element = candidate.getElement().convertToStaticElement();
                newCandidateList.add(new StaticConditionalElementCandidate(condition, element));
            }
        }
        StaticConditionalElementImpl newElement = new StaticConditionalElementImpl(
                (StaticConditionalElementCandidate[])
                        newCandidateList.toArray(
                                new StaticConditionalElementCandidate[newCandidateList.size()]));
        // Copies the user attributes as they are, without resolving them.
        newElement.copyUserAttributes(this);
        return newElement;
    }

    public boolean isStaticElement() {
        // Dynamic user attributes make the element dynamic regardless of its candidates.
        return getDynamicUserAttrs() == null && isStaticElement;
    }
}
