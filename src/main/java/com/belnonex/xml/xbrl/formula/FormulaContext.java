/*
 * Gathers the state of one formula evaluation: its bound variables, resource information,
 * uncovered aspect values, global parameters, a chained evaluation context and tuple resource
 * information.
 */
package com.belnonex.xml.xbrl.formula;

public abstract interface FormulaContext
{
  public abstract BoundVariable[] getBoundVariables();
  
  public abstract FormulaResourceInformation getResourceInformation();
  
  public abstract AspectValue[] getUncoveredAspectValues();
  
  public abstract BoundVariable[] getGlobalParameters();
  
  public abstract EvaluationContext getChainedContext();
  
  public abstract FormulaTupleResourceInformation getFormulaTupleResourceInformation();
}
