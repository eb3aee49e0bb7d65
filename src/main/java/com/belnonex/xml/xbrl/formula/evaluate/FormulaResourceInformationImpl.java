/*
 * Presents a formula resource as ResourceInformation: it reads the expression from the FLFormula
 * passed to the superclass and reports the formula resource type.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.FormulaResourceInformation;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.formula.model.FLFormula;

public class FormulaResourceInformationImpl extends ResourceInformationImpl
    implements FormulaResourceInformation {
  public FormulaResourceInformationImpl(FLFormula formula) {
    super(formula);
  }

  /**
   * 評価対象となった <code>Formula</code> 文字列を取得する．<br>
   * @return <code>Formula</code> 文字列
   */
  public String getFormulaExpression() {
    // The cast relies on getGNLResource returning the FLFormula given to the constructor.
    return (((FLFormula) getGNLResource()).getValue());
  }

  public short getResourceType() {
    return ResourceInformation.RESOURCE_TYPE_FORMULA;
  }

}
