package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.formula.FormulaLinkLoadException;
import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.variable.evaluate.VariablesScopeNameSet;

/**
 * The members shown here are all static, so this class keeps no per-instance state. Every call
 * works only on the context, reporter, taxonomy and formula passed in.
 */
public class EVFLFormula
{
    //***************************************************************************
    // Constant
    //***************************************************************************

    private static final boolean USE_SIGCONMAPPER = true;

    private static final String PRECISION_ZERO = "0";

    /** Base <code>id</code> of xbrl:context */
    private static final String BASE_CONTEXT_ID = "context";

    /** Base <code>id</code> of xbrl:unit */
    private static final String BASE_UNIT_ID = "unit";

    /** <code>source</code> of fm:formula */
    private static final String FORMULA_SOURCE_STRING
        = "formula source";

    // expression for result of evaluation
    private static final String EMPTY_SEQUENCE_STRING
        = "(empty sequence)";

    /**
     * Static data for aspectIDs except for those defined only for XDT.
     */
    private static final int[]  nonXDTAspectIDs = {
        7, 5 };

    /**
     * Static data for aspectIDs of complete aspects.
     */
    private static final int[]  completeAspectIDs = { 
        6, 4 };


    //***************************************************************************
    // Static Analysis
    //***************************************************************************

    /** 
     * Validates formula.
     *  
     * @param context <code>FormulaStaticContext</code> used in the analysis.
     *
     * @param errRep <code>ErrorReporter</code> that stores the errors found.
     *  
     * @param taxonomy <code>DimensionalTaxonomy</code> on which the formula validity is checked.
     *  
     * @param formula <code>FLFormula</code> to be validated.
     *
     * @param isStartAssertionSet flag passed on to the analysis.
     *
     * @param variablesScopeNameSet <code>VariablesScopeNameSet</code> used in the analysis.
     *
     * @return <code>true</code> only if the formula is valid, otherwise <code>false</code>.
     * @throws FormulaLinkLoadException if the analysis fails.
     */
    public static boolean staticAnalysis(
        FormulaStaticContext context,
        ErrorReporter        errRep,
        DimensionalTaxonomy  taxonomy,
        FLFormula            formula,
        boolean              isStartAssertionSet,
        VariablesScopeNameSet variablesScopeNameSet )
            throws FormulaLinkLoadException
    {
        // All arguments pass through to staticAnalysisImpl unchanged and in the same order, and
        // its result is returned as is. Any FormulaLinkLoadException it throws reaches the caller
        // rather than being turned into a false result, so callers must handle both outcomes.
        return staticAnalysisImpl(context, errRep, taxonomy, formula, isStartAssertionSet,
            variablesScopeNameSet);
    }

}
