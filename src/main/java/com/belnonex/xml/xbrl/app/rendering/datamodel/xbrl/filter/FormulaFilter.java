/*
 * Adapts a formula-linkbase filter model to the rendering ValueFilter contract. accept takes the
 * formula evaluation context from the XBRL document context and prepares its static context for
 * the held filter. It then hands the element to the evaluator that matches the filter's concrete
 * model type. Values that are not UserElement, model types with no branch, and any exception
 * during preparation or evaluation all give false rather than an error. Two instances are equal
 * when both the filter ID and the filter model are equal, and hashCode combines the same two
 * fields.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.FilterCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.ValueFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.XBRLDocumentContext;
import com.belnonex.xml.xbrl.filter.evaluate.EVFLConceptFilter;
import com.belnonex.xml.xbrl.filter.evaluate.EVFLDimensionFilter;
import com.belnonex.xml.xbrl.filter.evaluate.EVFLEntityFilter;
import com.belnonex.xml.xbrl.filter.evaluate.EVFLGeneralFilter;
import com.belnonex.xml.xbrl.filter.evaluate.EVFLMatchFilter;
import com.belnonex.xml.xbrl.filter.evaluate.EVFLPeriodFilter;
import com.belnonex.xml.xbrl.filter.evaluate.EVFLRelativeFilter;
import com.belnonex.xml.xbrl.filter.evaluate.EVFLSSFilter;
import com.belnonex.xml.xbrl.filter.evaluate.EVFLTupleFilter;
import com.belnonex.xml.xbrl.filter.evaluate.EVFLUnitFilter;
import com.belnonex.xml.xbrl.filter.evaluate.EVFLValueFilter;
import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLEntityFilter;
import com.belnonex.xml.xbrl.filter.model.general.FLGeneralFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodFilter;
import com.belnonex.xml.xbrl.filter.model.relative.FLRelativeFilter;
import com.belnonex.xml.xbrl.filter.model.ss.FLSSFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleFilter;
import com.belnonex.xml.xbrl.filter.model.unit.FLUnitFilter;
import com.belnonex.xml.xbrl.filter.model.value.FLValueFilter;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * フィルタソースとしてFormulaLinkを利用したフィルタ条件。
 *
 */
public class FormulaFilter implements ValueFilter {

    /** フィルタID */
    private String _filterID;

    /** 対応するFLを保持 */
    private FLFilter _flFilter;

    /**
     * コンストラクタ
     *
     * @param filterID
     * @param flFilter
     */
    public FormulaFilter(String filterID, FLFilter flFilter) {
        // Both values are stored unchecked, but hashCode and equals dereference them, so callers
        // are expected to pass non-null arguments.
        _filterID = filterID;
        _flFilter = flFilter;
    }

    /**
     * The filterCondition argument is never read, which matches isConditionEffective returning
     * false.
     */
    public boolean accept(DocumentContext docContext, Object value, FilterCondition filterCondition) {
        // The cast sits outside the try block, so a context that is not an XBRLDocumentContext
        // raises ClassCastException instead of returning false.
        XBRLDocumentContext xbrlDocContext = (XBRLDocumentContext) docContext;

        // Only UserElement values reach evaluation; anything else, including null, is rejected at
        // once.
        if (value instanceof UserElement) {
            UserElement userElem = (UserElement) value;
            FormulaEvalContext formulaEvalContext = xbrlDocContext.getFormulaEvalContext();

            try {
                // Preparation runs inside the try, so a failure while initialising the static
                // context is also reported as rejection (false).
                formulaEvalContext.getStaticContext().initializeWhereNeeded(_flFilter);
                // Evaluation errors such as XPathException or FormulaLinkEvaluateException are
                // caught below and turned into false, so callers cannot tell a failed evaluation
                // from a plain rejection.
                return acceptBase(_flFilter, userElem, formulaEvalContext);
            } catch (Exception e) {
                // アクセプトに失敗したらしい
                return false;
            }
        } else {
            return false;
        }
    }

    public String getName() {
        // The filter ID doubles as the filter's name and is one of the two keys of equality.
        return _filterID;
    }

    /**
     * ハッシュ値の計算
     */
    public int hashCode() {
        // Summing the two hash codes may overflow, which simply wraps in int arithmetic. It stays
        // consistent with equals because equal objects have equal IDs and models.
        return _filterID.hashCode() + _flFilter.hashCode();
    }

    /**
     * equals
     *
     * 単純に_filterIDだけを比較してもいいのだが。
     *
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The instanceof test also covers null, which returns false, and lets subclasses compare
        // equal.
        if (!(obj instanceof FormulaFilter)) {
            return false;
        }

        FormulaFilter objFormulaFilter = (FormulaFilter) obj;
        // The other object's ID is read through getName() and its model through the field
        // directly; both are compared with equals.
        return (_filterID.equals(objFormulaFilter.getName()) && (_flFilter.equals(objFormulaFilter._flFilter)));
    }

    /**
     * Always false, so no FilterCondition affects this filter's result.
     */
    public boolean isConditionEffective() {
        return false;
    }

    /**
     * The branches are tested in this fixed order and the first match wins. The order therefore
     * only matters for a model that is an instance of more than one of these types.
     */
    private boolean acceptBase(FLFilter flFilter, UserElement operandUserElem, FormulaEvalContext formulaEvalContext)
        throws XPathException, FormulaLinkEvaluateException {

        if (flFilter instanceof FLTupleFilter) {
            return EVFLTupleFilter.accept((FLTupleFilter) flFilter, operandUserElem, formulaEvalContext);
        } else if (flFilter instanceof FLConceptFilter) {
            return EVFLConceptFilter.accept((FLConceptFilter) flFilter, operandUserElem, formulaEvalContext);
        } else if (flFilter instanceof FLValueFilter) {
            return EVFLValueFilter.accept((FLValueFilter) flFilter, operandUserElem, formulaEvalContext);
        } else if (flFilter instanceof FLGeneralFilter) {
            return EVFLGeneralFilter.accept((FLGeneralFilter) flFilter, operandUserElem, formulaEvalContext);
        } else if (flFilter instanceof FLUnitFilter) {
            return EVFLUnitFilter.accept((FLUnitFilter) flFilter, operandUserElem, formulaEvalContext);
        } else if (flFilter instanceof FLEntityFilter) {
            return EVFLEntityFilter.accept((FLEntityFilter) flFilter, operandUserElem, formulaEvalContext);
        } else if (flFilter instanceof FLPeriodFilter) {
            return EVFLPeriodFilter.accept((FLPeriodFilter) flFilter, operandUserElem, formulaEvalContext);
        } else if (flFilter instanceof FLMatchFilter) {
            return EVFLMatchFilter.accept((FLMatchFilter) flFilter, operandUserElem, formulaEvalContext);
        } else if (flFilter instanceof FLSSFilter) {
            return EVFLSSFilter.accept((FLSSFilter) flFilter, operandUserElem, formulaEvalContext);
        } else if (flFilter instanceof FLRelativeFilter) {
            return EVFLRelativeFilter.accept((FLRelativeFilter) flFilter, operandUserElem, formulaEvalContext);
        } else if (flFilter instanceof FLDimensionFilter) {
            return EVFLDimensionFilter.accept((FLDimensionFilter) flFilter, operandUserElem, formulaEvalContext);
        } else {
            // A model type with none of the branches above rejects every element.
            return false;
        }
    }

}
