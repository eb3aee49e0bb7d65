/*
 * Japanese-language ListResourceBundle that maps formulaeval.* keys to the display texts of the
 * formula evaluation screens: menus, dialog labels, checkbox captions, error and warning messages,
 * and the column titles of the result and message tables. Callers such as
 * AssertionMessageResultTableModel and AssertionResultDetailPanel fetch these texts by key through
 * MessageCreator.createMessage. The _ja suffix lets the standard ResourceBundle lookup choose this
 * class for a Japanese locale.
 */
package com.belnonex.xml.xbrl.inscrt.formula.res;

import java.util.ListResourceBundle;

/**
 * Only getContents is overridden; ListResourceBundle performs the key lookup and, for keys missing
 * here, falls back to the parent bundle set by the standard lookup.
 */
public class FormulaEvalResource_ja extends ListResourceBundle {

   /**
    * Each row is a {key, text} pair, and ListResourceBundle rejects a null key or value. A key
    * must match the caller's string exactly, so renaming an entry here without changing its call
    * sites makes that lookup miss. Blank lines only group related keys, and the trailing comma
    * after the last row is legal Java.
    */
   static final Object[][] contents= {
         {"formulaeval.errList", "エラー一覧"},
         {"formulaeval.errMessage", "メッセージ"},
         {"formulaeval.errItem", "関連する項目"},
         {"formulaeval.relatingItem", "関連する項目の入力状況"},
         {"formulaeval.expression", "計算式"},
         {"formulaeval.testExpression", "実行条件"},
         {"formulaeval.rulebaseResult", "適用結果"},
         {"formulaeval.editOutputInstance", "出力インスタンスを編集"},
         {"formulaeval.menuFormulaSetting", "Formula設定"},
         {"formulaeval.menuErrorCheck", "エラーチェック"},
         {"formulaeval.menuDisplayFormulaResult", "Formula適用結果表示"},
         {"formulaeval.warnRuleNotApplied", "必要なデータが入力されていない可能性があります"},         
         {"formulaeval.errRuleBaseLoadError", "Formulaの読み込みに失敗しました"},
         {"formulaeval.dvFormulaSetting", "Formulaの設定..."},
         {"formulaeval.dvFormulaInputs", "Formulaリンクベース"},
         {"formulaeval.dvOutputTaxonomy", "出力タクソノミー"},
         {"formulaeval.dvFormula", "Formula:"},
         {"formulaeval.dvrValidationResultDetails", "検証結果詳細"},  
         {"formulaeval.dvrDataValidationResult", "データ妥当性検証結果:"},
         {"formulaeval.dvrValidationResult", "検証結果:"},  
         {"formulaeval.dvrDetails", "詳細:"},  
         {"formulaeval.dvrFromulaID", "公式 ID:"},  
         {"formulaeval.dvrResult", "結果:"},  
         {"formulaeval.dvrExpression", "評価式:"},  
         {"formulaeval.dvrFactsValidated", "検証された事実:"},  
         {"formulaeval.dvrNamespace", "名前空間"},  
         {"formulaeval.dvrName", "ローカル名"},  
         {"formulaeval.dvrValue", "値"},  
         {"formulaeval.dvrContextID", "コンテキスト ID"},  
         {"formulaeval.dvrType", "型"},  
         {"formulaeval.dvrMessage", "メッセージ:"},  
         {"formulaeval.dvrDataAnalysisResult", "データ解析結果:"},  
         {"formulaeval.dvrTaxonomyElement", "タクソノミー要素"},
         {"formulaeval.dvrInsatnceValue", "インスタンス値"},
          
         {"formulaeval.cbUseRuleBase", "Formulaを使用する"},
         {"formulaeval.cbApplyAuto", "データが更新された時にFormulaを適用する"},         
         {"formulaeval.cbUseCurTaxonomyForOutput", "現在のタクソノミを出力タクソノミとして使用する"},
         {"formulaeval.errNoFormulaSysid", "Formulaファイルの指定をしてください"},
         {"formulaeval.errNoOutputTaxonomy", "出力タクソノミーを指定してください"},
         {"formulaeval.taskFormulaLoading", "Formulaのロード中"},
         
         {"formulaeval.labelAssociatedWithInputTaxonomy", "現在のタクソノミーに関連づけられているFormulaリンクベースを使用"},
         {"formulaeval.labelSpecifyTaxonomyContainingFormulaLinkbase", "Formulaリンクベースを含むタクソノミーを指定"},
         {"formulaeval.labelSpecifyFile", "タクソノミーファイルを指定"},
         {"formulaeval.labelSameAsInputTaxonomy", "現在のタクソノミーと同一"},
         
         {"formulaeval.labelFormulaType", "種別"},         
         {"formulaeval.labelElement", "要素"},         
         {"formulaeval.labelExpression", "式"},
         {"formulaeval.labelContext", "コンテキスト"},
         {"formulaeval.labelUnit", "単位"},
         {"formulaeval.labelValue", "値"},
         {"formulaeval.labelVariable", "変数"},
         
         {"formulaeval.menuUpdateFormulaProc", "Formula定義の再読み込み"},
         {"formulaeval.menuEvaluateFormulae", "Formulaの評価"},
         {"formulaeval.menuEvaluateAssertion", "Assertionの評価"},
         
         {"formulaeval.evalresult", "評価結果"},
         {"formulaeval.variableinfo", "変数情報"},
         {"formulaeval.AspectMatchingFact", "マッチしたファクト"},
         {"formulaeval.DerivedFact", "結果ファクト"},
         
         {"formulaeval.labelMessage", "メッセージ"},
         {"formulaeval.labelLanguage", "言語"},
         
         {"formulaeval.labelParameterSetting", "パラメータ設定"},
         
         {"formulaeval.labelRequired", "必須"},
         {"formulaeval.labelOptional", "省略可"},
         {"formulaeval.errParamValueNotSpecified", "パラメータ値を指定してください"},
         
         {"formulaeval.labelInputValue", "入力値"},
         {"formulaeval.labelResultValue", "計算値"},
         
   };

   /**
    * Returns the shared array itself, which ListResourceBundle reads once to build its lookup
    * table.
    */
   protected Object[][] getContents() {
      return contents;
   }

}
