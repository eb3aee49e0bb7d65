/*
 * Tracks which variable names are visible in nested scopes through a chain of name sets. Each set
 * holds one optional output variable name and an array of in-scope variable resources, and links
 * to its enclosing set. Every query checks the current set and then walks outward through the
 * enclosing sets, stopping at the first match.
 */
package com.belnonex.xml.xbrl.variable.evaluate;

import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

/**
 * 入れ子スコープにおけるコンテキストの名前空間について管理するクラスです。
 */
public class VariablesScopeNameSet
{
   private final VariablesScopeNameSet preVsns;
   private EVVariableResource[] variableList;
   private QName outputVarName;

   public VariablesScopeNameSet(VariablesScopeNameSet preVsns)
   {
      this.preVsns = preVsns;
   }

   public void setInScopeVariableList(EVVariableResource[] variableList)
   {
      this.variableList = variableList;
   }

   public void setOutputVariableName(QName outputVarName)
   {
      this.outputVarName = outputVarName;
   }

   /**
    * Compares only the output variable names along the chain; the in-scope variable lists are
    * ignored.
    */
   public boolean containsOutputVariables(QName name)
   {
      if((this.outputVarName != null) && this.outputVarName.equals(name))
      {
         return true;
      }
      if(preVsns != null)
      {
         return preVsns.containsOutputVariables(name);
      }
      return false;
   }

   public boolean containsVariable(QName name)
   {
      if((this.outputVarName != null) && this.outputVarName.equals(name))
      {
         return true;
      }
      if(FormulaUtils.getVariableResource(name, variableList) != null)
      {
         return true;
      }
      if(preVsns != null)
      {
         return preVsns.containsVariable(name);
      }
      return false;
   }
   
   public EVVariableResource getEVVariableResource(QName name)
   {
	  // An output variable name has no resource, so null is returned at once and neither this
	  // set's list nor any enclosing set is searched.
	  if((this.outputVarName != null) && this.outputVarName.equals(name))
	  {
		 return null;
	  }
	  EVVariableResource evVariableResource = FormulaUtils.getVariableResource(name, variableList);
	  if(evVariableResource != null)
	  {
		 return evVariableResource;
	  }
      if(preVsns != null)
      {
         return preVsns.getEVVariableResource(name);
      }
      return null;
   }
}
