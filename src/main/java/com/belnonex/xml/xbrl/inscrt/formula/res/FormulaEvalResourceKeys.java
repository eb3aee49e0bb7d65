/*
 * Declares the message keys for the formula evaluation features as string constants, together with
 * the base name of the bundle that holds their texts. Callers pass a constant to
 * MessageCreator.createMessage, and FormulaEvalResource uses the same constants as its keys, so
 * the two files stay matched through these names instead of repeated literals. The class is
 * abstract and has only static constants, so it is never instantiated. Every key begins with
 * formulaeval., and no two constants share a key string.
 */
package com.belnonex.xml.xbrl.inscrt.formula.res;

/**
 * 数式評価機能用メッセージキー定義。
 *
 */

public abstract class FormulaEvalResourceKeys
{
    /**
     * The fully qualified name of FormulaEvalResource, which MessageCreator.addResourceBundle
     * receives as the bundle base name. It is computed from the class, so moving or renaming that
     * class changes this value with it.
     */
    public static final String RESOURCE_NAME = FormulaEvalResource.class.getName();

    /**
     * Lookups compare the exact, case-sensitive string. Because FormulaEvalResource reads the same
     * constant, changing a value here moves its bundle entry along with it.
     */
    public static final String errList                     = "formulaeval.errList";
    public static final String errMessage                  = "formulaeval.errMessage";
    public static final String errItem                     = "formulaeval.errItem";
    public static final String relatingItem                = "formulaeval.relatingItem";
    public static final String expression                  = "formulaeval.expression";
    public static final String testExpression              = "formulaeval.testExpression";
    public static final String rulebaseResult              = "formulaeval.rulebaseResult";
    public static final String editOutputInstance          = "formulaeval.editOutputInstance";
    /**
     * FormulaSettingMenuItemInfo uses this key for its menu text, Formula Setting in the English
     * bundle.
     */
    public static final String menuFormulaSetting          = "formulaeval.menuFormulaSetting";
    public static final String menuErrorCheck              = "formulaeval.menuErrorCheck";
    public static final String menuDisplayFormulaResult    = "formulaeval.menuDisplayFormulaResult";
    public static final String warnRuleNotApplied          = "formulaeval.warnRuleNotApplied";
    public static final String errRuleBaseLoadError        = "formulaeval.errRuleBaseLoadError";
    /**
     * The dv keys name dialog items; their English texts, such as Formula Settings..., include
     * their own ellipsis or colon.
     */
    public static final String dvFormulaSetting            = "formulaeval.dvFormulaSetting";
    public static final String dvFormulaInputs             = "formulaeval.dvFormulaInputs";
    public static final String dvOutputTaxonomy            = "formulaeval.dvOutputTaxonomy";
    public static final String dvFormula                   = "formulaeval.dvFormula";
    /**
     * The dvr keys are the validation result dialog texts, and most of their English values end in
     * a colon.
     */
    public static final String dvrValidationResultDetails  = "formulaeval.dvrValidationResultDetails";
    public static final String dvrDataValidationResult     = "formulaeval.dvrDataValidationResult";
    public static final String dvrValidationResult         = "formulaeval.dvrValidationResult";
    public static final String dvrDetails                  = "formulaeval.dvrDetails";
    public static final String dvrFromulaID                = "formulaeval.dvrFromulaID";
    public static final String dvrResult                   = "formulaeval.dvrResult";
    public static final String dvrExpression               = "formulaeval.dvrExpression";
    public static final String dvrFactsValidated           = "formulaeval.dvrFactsValidated";
    public static final String dvrNamespace                = "formulaeval.dvrNamespace";
    public static final String dvrName                     = "formulaeval.dvrName";
    public static final String dvrValue                    = "formulaeval.dvrValue";
    public static final String dvrContextID                = "formulaeval.dvrContextID";
    public static final String dvrType                     = "formulaeval.dvrType";
    public static final String dvrMessage                  = "formulaeval.dvrMessage";
    public static final String dvrDataAnalysisResult       = "formulaeval.dvrDataAnalysisResult";
    public static final String dvrTaxonomyElement          = "formulaeval.dvrTaxonomyElement";
    public static final String dvrInsatnceValue            = "formulaeval.dvrInsatnceValue";
    public static final String cbUseRuleBase               = "formulaeval.cbUseRuleBase";
    public static final String cbApplyAuto                 = "formulaeval.cbApplyAuto";
    public static final String cbUseCurTaxonomyForOutput   = "formulaeval.cbUseCurTaxonomyForOutput";
    public static final String errNoFormulaSysid           = "formulaeval.errNoFormulaSysid";
    public static final String errNoOutputTaxonomy         = "formulaeval.errNoOutputTaxonomy";
    public static final String taskFormulaLoading          = "formulaeval.taskFormulaLoading";

    /**
     * Labels for the setting dialog options that choose where the formula linkbase and the output
     * taxonomy come from.
     */
    public static final String labelAssociatedWithInputTaxonomy   = "formulaeval.labelAssociatedWithInputTaxonomy";
    public static final String labelSpecifyFile   = "formulaeval.labelSpecifyFile";
    public static final String labelSpecifyTaxonomyContainingFormulaLinkbase   = "formulaeval.labelSpecifyTaxonomyContainingFormulaLinkbase";
    public static final String labelSameAsInputTaxonomy   = "formulaeval.labelSameAsInputTaxonomy";

    /**
     * Column and field titles for the formula processing view, such as Type, Element and
     * Expression.
     */
    public static final String labelFormulaType   = "formulaeval.labelFormulaType";
    public static final String labelExpression   = "formulaeval.labelExpression";
    public static final String labelElement   = "formulaeval.labelElement";
    public static final String labelContext   = "formulaeval.labelContext";
    public static final String labelUnit   = "formulaeval.labelUnit";
    public static final String labelValue   = "formulaeval.labelValue";
    public static final String labelVariable   = "formulaeval.labelVariable";

   /** 数式プロセッシングメニュー */
    public static final String menuUpdateFormulaProc         = "formulaeval.menuUpdateFormulaProc";
    public static final String menuEvaluateFormulae         = "formulaeval.menuEvaluateFormulae";
    public static final String menuEvaluateAssertion         = "formulaeval.menuEvaluateAssertion";

    /** ビュー关連 */
    public static final String labelFormulaResult         = "formulaeval.evalresult";
    /**
     * In this group the key suffixes differ from the constant names (evalresult, variableinfo,
     * AspectMatchingFact, DerivedFact), so trace usage by the constant, not by the key text.
     */
    public static final String labelVariableInfo          = "formulaeval.variableinfo";
    public static final String labelAspectMatchingFact    = "formulaeval.AspectMatchingFact";
    public static final String labelDerivedFact    = "formulaeval.DerivedFact";

    /** evaluation result form */
    public static final String labelMessage               = "formulaeval.labelMessage";
    public static final String labelLanguage              = "formulaeval.labelLanguage";

    /** parameter set */
    public static final String labelParameterSetting      = "formulaeval.labelParameterSetting";
    /**
     * labelRequired and labelOptional give the markers that the parameter panel wraps in
     * parentheses and colours red or blue. errParamValueNotSpecified is the message its validation
     * reports for an empty required field.
     */
    public static final String labelRequired              = "formulaeval.labelRequired";
    public static final String labelOptional              = "formulaeval.labelOptional";
    public static final String errParamValueNotSpecified  = "formulaeval.errParamValueNotSpecified";

    /**
     * Texts Input Value and Result Value in the English bundle.
     */
    public static final String labelInputValue            = "formulaeval.labelInputValue";
    public static final String labelResultValue           = "formulaeval.labelResultValue";
}
