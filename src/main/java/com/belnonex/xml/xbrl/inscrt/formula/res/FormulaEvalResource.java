/*
 * Supplies the English message texts for the formula evaluation features as a ListResourceBundle,
 * whose contents pair each key constant from FormulaEvalResourceKeys with its display text. The
 * parameter panel registers this bundle through MessageCreator under
 * FormulaEvalResourceKeys.RESOURCE_NAME, which is this class's fully qualified name. After that,
 * texts are fetched by key; for example, formulaeval.labelRequired gives Required. Entries are
 * grouped by screen: error list, re-evaluation menus, dialog and button names, result dialog text,
 * check boxes, setting dialog labels, processing view, evaluation results and parameter setting.
 * As the base bundle, it serves any locale that has no more specific bundle.
 */
package com.belnonex.xml.xbrl.inscrt.formula.res;

import java.util.ListResourceBundle;

/**
 * 数式評価機能用メッセージカタログ。
 *
 */
public class FormulaEvalResource extends ListResourceBundle
{
    /** メッセージのオブジェクト配列 **/
    static final Object[][] contents = {

        //公式結果エラー表示用
        {FormulaEvalResourceKeys.errList                      ,"Error List"},
        {FormulaEvalResourceKeys.errMessage                   ,"Message"},
        {FormulaEvalResourceKeys.errItem                      ,"Relating Item"},
        {FormulaEvalResourceKeys.relatingItem                 ,"Input Situation of Relating Item"},
        {FormulaEvalResourceKeys.expression                   ,"Expression"},
        {FormulaEvalResourceKeys.testExpression               ,"Test Expression"},
        {FormulaEvalResourceKeys.rulebaseResult               ,"Result"},

        //公式再評価
        {FormulaEvalResourceKeys.editOutputInstance           ,"Edit output instance"},
        {FormulaEvalResourceKeys.menuFormulaSetting           ,"Formula Setting"},
        {FormulaEvalResourceKeys.menuErrorCheck               ,"Error Check"},
        {FormulaEvalResourceKeys.menuDisplayFormulaResult     ,"Display Formula Results"},
        {FormulaEvalResourceKeys.warnRuleNotApplied           ,"Required data may not be inputted"},
        {FormulaEvalResourceKeys.errRuleBaseLoadError         ,"Formula file load error"},

        /**************************************

        ダイアログ・ボタン名称

        **************************************/
        {FormulaEvalResourceKeys.dvFormulaSetting           ,"Formula Settings..."},
        {FormulaEvalResourceKeys.dvFormulaInputs            ,"Formula Linkbase"},
        {FormulaEvalResourceKeys.dvOutputTaxonomy           ,"Output Taxonomy"},
        {FormulaEvalResourceKeys.dvFormula                  ,"Formula  :"},

        /**************************************

        ダイアログテキスト

        **************************************/
        {FormulaEvalResourceKeys.dvrValidationResultDetails ,"Validation Result Details"},
        {FormulaEvalResourceKeys.dvrDataValidationResult    ,"Data Validation Result:"},
        {FormulaEvalResourceKeys.dvrValidationResult        ,"Validation Result:"},
        {FormulaEvalResourceKeys.dvrDetails                 ,"Details:"},
        {FormulaEvalResourceKeys.dvrFromulaID               ,"Formula ID:"},
        {FormulaEvalResourceKeys.dvrResult                  ,"Result:"},
        {FormulaEvalResourceKeys.dvrExpression              ,"Expression:"},
        {FormulaEvalResourceKeys.dvrFactsValidated          ,"Facts Validated:"},
        {FormulaEvalResourceKeys.dvrNamespace               ,"Namespace"},
        {FormulaEvalResourceKeys.dvrName                    ,"Name"},
        {FormulaEvalResourceKeys.dvrValue                   ,"Value"},
        {FormulaEvalResourceKeys.dvrContextID               ,"Context ID"},
        {FormulaEvalResourceKeys.dvrType                    ,"Type"},
        {FormulaEvalResourceKeys.dvrMessage                 ,"Message:"},
        {FormulaEvalResourceKeys.dvrDataAnalysisResult      ,"Data Analysis Result:"},
        {FormulaEvalResourceKeys.dvrTaxonomyElement         ,"Taxonomy Element"},
        {FormulaEvalResourceKeys.dvrInsatnceValue           ,"Instance Value"},

        /**************************************

        その他の名称

        **************************************/
        {FormulaEvalResourceKeys.cbUseRuleBase , "Use Formula"},
        {FormulaEvalResourceKeys.cbApplyAuto , "Apply Formula when data updated"},

        /**
         *    数式リンク設定ダイアログ用
         */
        {FormulaEvalResourceKeys.cbUseCurTaxonomyForOutput, "Use current taxonomy for output taxonomy"},
        {FormulaEvalResourceKeys.errNoFormulaSysid, "No sysid for Formula Linkbase is specified."},
        {FormulaEvalResourceKeys.errNoOutputTaxonomy, "No sysid for Output Taxonomy is specified."},

        /**
         *    公式リンクベースのロード
         */
        {FormulaEvalResourceKeys.taskFormulaLoading, "Loading Formula"},

        /**
         *  公式設定ダイアログ用のラベル
         */
        {FormulaEvalResourceKeys.labelAssociatedWithInputTaxonomy,"Use formula linkbase associated with current taxonomy"},
        {FormulaEvalResourceKeys.labelSpecifyTaxonomyContainingFormulaLinkbase,"Specify taxonomy containing formula linkbase"},
        {FormulaEvalResourceKeys.labelSpecifyFile,"Specify taxonomy file"},
        {FormulaEvalResourceKeys.labelSameAsInputTaxonomy,"Same as current taxonomy"},

        /**
         *    数式プロセッシングビューの表示
         */
        {FormulaEvalResourceKeys.labelFormulaType,"Type"},
        {FormulaEvalResourceKeys.labelElement,"Element"},
        {FormulaEvalResourceKeys.labelExpression,"Expression"},
        {FormulaEvalResourceKeys.labelContext,"Context"},
        {FormulaEvalResourceKeys.labelUnit,"Unit"},
        {FormulaEvalResourceKeys.labelValue,"Value"},
        {FormulaEvalResourceKeys.labelVariable,"Variable"},

        /**
        * 数式プロセッシングメニュー用
        */
        {FormulaEvalResourceKeys.menuUpdateFormulaProc, "Reload Formula Definition"},
        {FormulaEvalResourceKeys.menuEvaluateFormulae, "Evaluate Formulae"},
        {FormulaEvalResourceKeys.menuEvaluateAssertion, "Evaluate Assertion"},

        /**
         * 評価結果关連
         */
        {FormulaEvalResourceKeys.labelFormulaResult, "Evaluation Results"},
        {FormulaEvalResourceKeys.labelVariableInfo, "Variable Information"},
        {FormulaEvalResourceKeys.labelAspectMatchingFact, "Matched fact"},
        {FormulaEvalResourceKeys.labelDerivedFact, "Result fact"},

        /**
         * evaluation result form
         */
        {FormulaEvalResourceKeys.labelMessage, "Message"},
        {FormulaEvalResourceKeys.labelLanguage, "Language"},

        /**
         * parameter setting
         */
        {FormulaEvalResourceKeys.labelParameterSetting, "Parameter Setting"},
        {FormulaEvalResourceKeys.labelRequired, "Required"},
        {FormulaEvalResourceKeys.labelOptional, "Optional"},
        {FormulaEvalResourceKeys.errParamValueNotSpecified, "Specify parameter value"},
        {FormulaEvalResourceKeys.labelInputValue, "Input Value"},
        {FormulaEvalResourceKeys.labelResultValue, "Result Value"}

    };

    /**
     * ResourceBundle calls this when it first builds its key lookup. The shared static array is
     * returned directly, not copied, and each inner array is read as a key/value pair whose
     * members must not be null. Each constant declared in FormulaEvalResourceKeys has exactly one
     * entry here, so lookups of those keys find a text.
     */
    protected Object[][] getContents() {
        return contents;
    }

}
