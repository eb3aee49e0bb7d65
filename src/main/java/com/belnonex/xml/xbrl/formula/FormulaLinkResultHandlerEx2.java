package com.belnonex.xml.xbrl.formula;

/**
 * Callback methods with location information of created resource.
 *
 * <p>
 * You can get the resources (formulae and assertions)
 * through {@link #startFormula} and {@link #startAssertion}.
 * </p>
 */
public interface FormulaLinkResultHandlerEx2 extends FormulaLinkResultHandler{
    /**
     * Beginning of a formula evaluation.
     * @param info Resource information object.
     */
    public void startFormula(FormulaResourceInformation info);

    /**
     * End of a formula evaluation.
     * @param info Resource information object.
     */
    public void endFormula(FormulaResourceInformation info);

    /**
     * Beginning of an assertion evaluation.
     * @param assertionSetInfo Owner assertion set resource information object.
     * @param info Resource information object.
     */
    public void startAssertion(AssertionSetResourceInformation assertionSetInfo,
                               ResourceInformation info);

    /**
     * End of an assertion evaluation.
     * @param assertionSetInfo Owner assertion set resource information object.
     * @param info Resource information object.
     */
    public void endAssertion(AssertionSetResourceInformation assertionSetInfo,
                             ResourceInformation info);
}
