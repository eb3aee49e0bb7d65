/*
 * Holds one FLFormula given at construction and returns it unchanged; the reference is never
 * replaced.
 */
package com.belnonex.xml.xbrl.tool.formula.tree;

import com.belnonex.xml.xbrl.formula.model.FLFormula;

/**
 * 出力式設定.
 *
 */
public class FormulaOutputSetting {
  private FLFormula formula;

  public FormulaOutputSetting(FLFormula formula){
    this.formula = formula;
  }

  public FLFormula getFormula(){
    return formula;
  }
}
