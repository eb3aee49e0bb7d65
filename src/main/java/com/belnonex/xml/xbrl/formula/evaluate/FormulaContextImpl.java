package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.AspectValue;
import com.belnonex.xml.xbrl.formula.BoundVariable;
import com.belnonex.xml.xbrl.formula.EvaluationContext;
import com.belnonex.xml.xbrl.formula.FormulaContext;
import com.belnonex.xml.xbrl.formula.FormulaResourceInformation;
import com.belnonex.xml.xbrl.formula.FormulaTupleResourceInformation;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetContext;

/**
 * Exactly one of resInfo and tupleResInfo is non-null, depending on which constructor was used.
 * vsc, fec and gParaVarMap stay null until setEvaluationContext is called.
 */
public class FormulaContextImpl implements FormulaContext, EvaluationContext {

  /**
   * バインドされたFormula Resourceの情報(Formulaの場合)
   */
  private final FormulaResourceInformation resInfo;
  
  /**
   * バインドされたTuple Resourceの情報(Tupleの場合)
   */
  private final FormulaTupleResourceInformation tupleResInfo;

  /**
   * アスペクトモデルと，評価に使用されたfactVariableのマップ．<br>
   */
  private VariableSetContext vsc = null;

  /**
   * アスペクトモデルと factVariable ソース URI の対応関係を記録したオブジェクト．<br>
   */
  private FormulaEvalContext fec = null;

  /**
   * global parameter
   */
  private VariableMap gParaVarMap = null;

  /**
   * Formulaに対する FormulaContextImpl を生成する．
   * @param resInfo FormulaResourceInformation
   */
  public FormulaContextImpl(FormulaResourceInformation resInfo) {
    this.resInfo = resInfo;
    this.tupleResInfo = null;
  }

  /**
   * Tupleに対する FormulaContextImpl を生成する．
   * @param tupleResInfo FormulaTupleResourceInformation
   */
  public FormulaContextImpl(FormulaTupleResourceInformation tupleResInfo) {
    this.resInfo = null;
    this.tupleResInfo = tupleResInfo;
  }
  
  /**
   * <br>
   * 変数のバインディングの実行結果をセットする． <br>
   * @param vsc VariableSetContext
   * @param gParaVarMap VariableMap
   * @param fec FormulaEvalContext
   */
  public void setEvaluationContext(VariableSetContext vsc,
                            VariableMap gParaVarMap,
                            FormulaEvalContext fec) {
    // Replaces all three references at once; a later call discards the earlier binding results.
    this.vsc = vsc;
    this.fec = fec;
    this.gParaVarMap = gParaVarMap;
  }

  /**
   * FormulaEvalContextと変数のマップから，結果を作りだす．<br>
   * @return BoundVariable[]
   */
  public BoundVariable[] getBoundVariables() {
    // Needs setEvaluationContext with a non-null vsc first. Unlike getUncoveredAspectValues, this
    // method has no null guard.
    return FormulaUtils.makeBoundVariablesWithAspectInfos(vsc.
        getVariableMap(),
        fec);
  }

  /**
     * {@link com.belnonex.xml.xbrl.formula.ValEvaluator ValEvaluator} により， <br>
     * この {@link com.belnonex.xml.xbrl.formula.FormulaContext FormulaContext} が結果として生成される場合に，
     * 評価済みの <code>Formula</code> リソースの情報を取得する． <br>
     * @return <code>FormulaResourceInformation</code>
     */
    public FormulaResourceInformation getResourceInformation() {
       return resInfo;
    }


  /**
   * this.vscに保存されているUncoverdAspectを返す．<br>
   * @return AspectValue[]
   */
  public AspectValue[] getUncoveredAspectValues() {
    // Before any binding has been set there are no uncovered aspects, so an empty array is
    // returned instead of null.
    if (vsc == null) {
      return new AspectValue[0];
    }
    return vsc.getUncoveredAspectValues(fec);
  }

  /**
   * グローバルパラメータ(変数)のバインド結果を返す．
   * @return BoundVariable[]
   */
  public BoundVariable[] getGlobalParameters() {
    // Passes gParaVarMap and fec through as set, including null when setEvaluationContext has not
    // been called.
    return FormulaUtils.makeBoundVariables(gParaVarMap, fec);
  }

  /**
   * EvaluationContext のオーバーライド用．<br>
   * @return null
   */
  public EvaluationContext getChainedContext() {
    // This context is always the end of a chain.
    return null;
  }

  /**
   * @return short
   */
  public short getContextType() {
    // Fixed code, the same whether the instance was built for a formula or a tuple.
    return 7;
  }

  /**
     * {@link com.belnonex.xml.xbrl.formula.ValEvaluator ValEvaluator} により， <br>
     * この {@link com.belnonex.xml.xbrl.formula.FormulaContext FormulaContext} が結果として生成される場合に，
     * 評価済みの <code>Formula-tuple</code> リソースの情報を取得する． <br>
     * @return <code>FormulaTupleResourceInformation</code>
     */
    public FormulaTupleResourceInformation getFormulaTupleResourceInformation() {
	return tupleResInfo;
    }


}
