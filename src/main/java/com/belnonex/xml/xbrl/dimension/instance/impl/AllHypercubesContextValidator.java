/*
 * Checks a fact's context against each hypercube linked to its primary item, taking the scenario
 * or segment children according to each hypercube's context element. An "all" hypercube must
 * match; a "notAll" hypercube must not. Each failure is reported in two ways: recorded in an
 * ErrorInfo when one is given, or thrown as an XBRLDimensionException when it is null. The first
 * failure that counts ends the loop.
 */
package com.belnonex.xml.xbrl.dimension.instance.impl;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.util.DimensionalInstanceUtils;
import com.belnonex.xml.xbrl.dimension.util.ErrorInfo;
import com.belnonex.xml.xbrl.xwand.instance.Item;

import java.util.List;

public class AllHypercubesContextValidator extends HypercubesContextValidatorBase {
    public AllHypercubesContextValidator(HasHypercubeRelationshipList hypercubeRefList) {
        super(hypercubeRefList);
    }

    /**
     * Wraps the raw lists and passes a null ErrorInfo, so every failure from this overload is
     * thrown rather than recorded.
     */
    protected void validateInternal(Item item, DimensionalContext dimContext, List segmentElements, List scenarioElements) throws XBRLDimensionException {
        validateInternal(item, dimContext,
                         toCSEList(segmentElements),
                         toCSEList(scenarioElements), null);
    }

    protected void validateInternal(Item item, DimensionalContext dimContext, ContextSubElementList segmentElements, ContextSubElementList scenarioElements, ErrorInfo info) throws XBRLDimensionException {
        // The validators and hypercubeRefList are read by the same index i, so both must be in the
        // same order and hold at least nhypercube entries.
        int nhypercube = hypercubeValidators.size();
        for (int i = 0; i < nhypercube; i++) {
            HypercubeContextValidator hypercubeCtxValidator = (HypercubeContextValidator)hypercubeValidators.get(i);
            boolean notAll = (hypercubeRefList.get(i).getType() == HasHypercubeRelationshipType.NOT_ALL);
            boolean dimensionallyInvalid = false;

            if (info != null) {
                info.setHypercubeContextValidator(hypercubeCtxValidator);
            }

            ContextSubElementList csesToCompare;
            if (hypercubeCtxValidator.getContextElementType() == ContextElementType.SCENARIO) {
                csesToCompare = scenarioElements;
            } else {
                csesToCompare = segmentElements;
            }

            try {
                // The returned count is ignored; only whether it fails matters, which shows either
                // as an error in info or as a thrown exception.
                hypercubeCtxValidator.getMatchedElementCount(item, dimContext,
                                                             csesToCompare, info);
                if (info != null && info.hasError()) {
                    int error_code = info.getCode();
                    // 258: primary item dimensionally invalid
                    if (error_code == 258) {
                        // A notAll hypercube that does not match is the wanted result, so the
                        // error is cleared and the next hypercube is checked. For an "all"
                        // hypercube, or any other code, the method returns with the error left in
                        // info.
                        if (notAll && !dimensionallyInvalid) {
                            info.clear();
                            continue;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                }

                // Reaching here means the context matched, which is forbidden for a notAll
                // hypercube.
                if (notAll == true){
                    // Setting the flag before throwing makes the catch below rethrow this error
                    // instead of treating it like a notAll non-match.
                    dimensionallyInvalid = true;
                    if (info != null) {
                        info.setError(258);
                        info.getErrorDimensionInfo().
                            setNotAllowedDimensionCombinations(item, dimContext,
                                                               csesToCompare);
                        return;
                    } else {
                        throw DimensionalInstanceUtils.
                            createError_XBRLDIE_PRIMARY_ITEM_DIMENSIONALLY_INVALID_ERROR(item, dimContext.getContext());
                    }
                }

            } catch (XBRLDimensionException e) {
                // A thrown "dimensionally invalid" error from a notAll hypercube is a non-match,
                // so it is swallowed and the loop moves on.
                if (e.getCode() == XBRLDimensionException.XBRLDIE_PRIMARY_ITEM_DIMENSIONALLY_INVALID_ERROR) {
                    if (notAll && !dimensionallyInvalid) {
                        // Continue
                    } else {
                        throw e;
                    }
                } else {
                    throw e;
                }
            }
        }
    }

    protected ContextSubElementList toCSEList(List l) {
        return new ContextSubElementListImpl(l);
    }
}
