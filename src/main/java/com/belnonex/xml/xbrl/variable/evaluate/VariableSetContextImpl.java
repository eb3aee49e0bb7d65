/*
 * Holds the state of one variable-set evaluation. It extends a variable map with one evaluation
 * state per variable and snapshots each fact variable's aspect info. From that snapshot it reports
 * which aspects and dimensions are left uncovered and which bound fact supplies their values.
 * snapAspectInfo has to run before the uncovered queries; until it does, getAspectInfoSnap returns
 * null and every variable counts as covering everything. Dimension names and uncovered dimension
 * names are cached in fields, and only the uncovered cache is reset by a new snapshot.
 */
package com.belnonex.xml.xbrl.variable.evaluate;

import com.belnonex.xml.xbrl.formula.AspectValue;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.VariableMap;
import com.belnonex.xml.xbrl.formula.evaluate.VariableMapImpl;
import com.belnonex.xml.xbrl.formula.evaluate.XPath2Utils;
import com.belnonex.xml.xbrl.formula.evaluate.instance.HeadDimMapper;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstance;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.variable.evaluate.VariableBinder.VariableEvalState;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.Variant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VariableSetContextImpl extends VariableMapImpl implements VariableSetContext {
  private final VariableSetResourceInformation resInfo;
  /**
   * Filled by snapAspectInfo with one entry per fact variable and null until then; other variables
   * never get an entry.
   */
  Map<EVVariableResource, AspectInfoSnap> aspectInfoMap = null;

  /**
   * Cache for getUncoveredDimNames. snapAspectInfo clears it because its content depends on the
   * snapped aspect info.
   */
  ElementDecl[] uncoveredDimensions = null;
  /**
   * Cache for getDimNames that nothing clears, so the dimension set is computed once for the life
   * of this object.
   */
  ElementDecl[] dimensions = null;

  /**
   * Kept in step with getVariable(i), because getUncoveredReferenceFactContext pairs
   * varContexts[i] with variable i. The array therefore has to be at least as long as the variable
   * list.
   */
  private final VariableEvalState[] varContexts;

  public VariableSetContextImpl(VariableMapImpl variableMap,
      VariableSetResourceInformation resInfo,
      VariableEvalState[] varContexts) {

    super(variableMap, false);
    this.resInfo = resInfo;
    this.varContexts = varContexts;
    // The check runs after the fields are stored, yet a null array still throws before the object
    // is returned, so later lookups can rely on it.
    if (varContexts == null) {
      throw new NullPointerException();
    }
  }

  public void snapAspectInfo(FormulaEvalContext context) {
    uncoveredDimensions = null;

    final int varLen = getVariableLength();

    // A fresh map replaces any earlier snapshot, and the loop puts an entry only for fact
    // variables.
    aspectInfoMap = new HashMap<>(varLen);
    for (int i = 0; i < varLen; ++i) {
      EVVariableResource var = getVariable(i);
      if (var.getVariableType() == EVVariableResource.VARIABLE_TYPE_FACT) {
        AspectInfoSnap aspect = new
            AspectInfoSnap(var.getAspectInfo(), this, context);
        aspectInfoMap.put(var, aspect);
      }
    }
  }

  public int getAspectModelType() {
    return resInfo.getAspectModelType();
  }

  public boolean isImplicitFiltering() {
    return resInfo.isImplicitFiltering();
  }

  public VariableMap getVariableMap() {
    return this;
  }

  public AspectInfoSnap getAspectInfoSnap(EVVariableResource var) {
    if (aspectInfoMap == null) {
      return null;
    }
    return aspectInfoMap.get(var);
  }

  public ElementDecl[] getUncoveredDimNames(FormulaEvalContext context) {
    // Only aspect model type 0 has dimension aspects here. Any other model gets an empty array,
    // and the cache is left untouched.
    if (getAspectModelType() != 0) {
      return new ElementDecl[] {};
    }

    // An empty result is cached too, since it is a non-null array.
    if (uncoveredDimensions != null) {
      return uncoveredDimensions;
    }

    ElementDecl[] dimDecls = getDimNames(context);
    if (dimDecls.length == 0) {
      uncoveredDimensions = new ElementDecl[] {};
    } else {
      // A dimension counts as uncovered if at least one snapped fact variable leaves it uncovered,
      // and duplicates collapse. Example: dimensions A and B, where var1 covers A only and var2
      // covers both, gives {B}. The result's order is the set's, not that of dimDecls.
      Set<ElementDecl> uncoveredDimSet = new HashSet<>();
      int varLen = getVariableLength();
      for (int i = 0; i < varLen; ++i) {
        EVVariableResource vrs = getVariable(i);
        if (vrs.getVariableType() == EVVariableResource.VARIABLE_TYPE_FACT) {
          AspectInfoSnap aspect = getAspectInfoSnap(vrs);
          if (aspect != null) {
            for (int j = 0; j < dimDecls.length; ++j) {
              // Aspect code 8 is the code used below for dimension aspect values.
              if (!aspect.isCovered(8,
                  dimDecls[j])) {
                uncoveredDimSet.add(dimDecls[j]);
              }
            }
          }
        }
      }

      uncoveredDimensions = uncoveredDimSet.toArray(
          new ElementDecl[uncoveredDimSet.size()]);
    }
    return uncoveredDimensions;
  }

  public AspectValue[] getUncoveredAspectValues(FormulaEvalContext context) {
    // Without implicit filtering no uncovered aspect values are reported at all.
    if (isImplicitFiltering() == false) {
      return new AspectValue[] {};
    }

    List<AspectValue> aspectValues = new ArrayList<>();

    UserElement fact = null;
    // Each aspect is looked up separately, so different aspects may take their value from
    // different variables' facts. An aspect with no matching fact is simply left out of the
    // result.
    fact = getUncoveredReferenceFact(0, null);
    if (fact != null) {
      aspectValues.add(AspectValueImpl.createLocationAspectValue(
          false, fact));
    }

    fact = getUncoveredReferenceFact(1, null);
    if (fact != null) {
      aspectValues.add(AspectValueImpl.createConceptAspectValue(
          false, fact));
    }

    fact = getUncoveredReferenceFact(2, null);
    if (fact != null) {
      aspectValues.add(AspectValueImpl.createEntityAspectValue(
          false, fact));
    }

    fact = getUncoveredReferenceFact(3, null);
    if (fact != null) {
      aspectValues.add(AspectValueImpl.createPeriodAspectValue(
          false, fact));
    }

    fact = getUncoveredReferenceFact(9, null);
    if (fact != null) {
      aspectValues.add(AspectValueImpl.createUnitAspectValue(
          false, fact));
    }

    // Model type 0 treats dimensions one by one and then adds the non-XDT scenario (7) and segment
    // (5). Other models use the complete scenario (6) and segment (4) codes instead.
    if (getAspectModelType() == 0) {
      ElementDecl[] dims = getUncoveredDimNames(context);
      for (int i = 0; i < dims.length; ++i) {

        // The dimension is passed as dasp so that only variables leaving this particular dimension
        // uncovered are considered.
        fact = getUncoveredReferenceFact(8, dims[i]);

        if (fact != null) {
          aspectValues.add(AspectValueImpl.createDimensionAspectValue(
              dims[i],
              false, fact,
              context));
        }
      }

      fact = getUncoveredReferenceFact(7, null);
      if (fact != null) {
        aspectValues.add(AspectValueImpl.createNonXDTScenarioAspectValue(
            false, fact));
      }

      fact = getUncoveredReferenceFact(5, null);
      if (fact != null) {
        aspectValues.add(AspectValueImpl.createNonXDTSegmentAspectValue(
            false, fact));
      }
    } else {
      fact = getUncoveredReferenceFact(6, null);
      if (fact != null) {
        aspectValues.add(AspectValueImpl.createCompleteScenarioAspectValue(
            false, fact));
      }

      fact = getUncoveredReferenceFact(4, null);
      if (fact != null) {
        aspectValues.add(AspectValueImpl.createCompleteSegmentAspectValue(
            false, fact));
      }
    }

    return aspectValues.toArray(
        new AspectValue[aspectValues.size()]);
  }

  /**
   * Drops the evaluation state from the pair and keeps only the fact.
   */
  public UserElement getUncoveredReferenceFact(int aspectType,
          ElementDecl dasp) {
    Object[] values = getUncoveredReferenceFactContext(aspectType, dasp);
    if (values == null) {
      return null;
    }
    return (UserElement)values[0];
  }

  /**
   * Variables are scanned in order, and the result is the first fact of the first variable that
   * leaves the aspect uncovered and holds a non-empty value that converts to facts. That fact is
   * paired with the variable's evaluation state, and null means no variable qualified. A value
   * that is empty or fails conversion is passed over, and the scan goes on.
   */
  public Object[] getUncoveredReferenceFactContext(int aspectType,
          ElementDecl dasp) {
    VariableMap varMap = getVariableMap();
    int len = getVariableLength();
    for (int i=0; i<len; i++) {
      EVVariableResource var = getVariable(i);
      if (hasUncoveredAspect(var, aspectType, dasp)) {
        Variant value = varMap.getValue(var.getName());
        UserElement[] facts = null;
        try {
          facts = XPath2Utils.variant2facts(value);
        } catch (XPathException ex) {
          /**
           * A value that can't be converted to facts is skipped.
           */
        }
        UserElement fact = null;
        if ((facts != null) && (facts.length > 0)) {
          fact = facts[0];
        }
        if (fact != null) {
          // Index i ties the evaluation state to the same variable whose fact was found.
          return new Object[] { fact, varContexts[i] };
        }
      }
    }

    return null;
  }

  private boolean hasUncoveredAspect(final EVVariableResource var,
      final int aspectType,
      final ElementDecl dasp) {

    if (var.getVariableType() != EVVariableResource.VARIABLE_TYPE_FACT) {
      return false;
    }

    /**
     * Variables whose matching is delegated to implicit filtering
     * don't have the aspect uncovered.
     */
    FLFactVariable[] delegateFacts = resInfo.
        getDelegateMatchFilterToImplicitFilterVarSet(aspectType, null);
    if (delegateFacts != null) {
      FLResource varRes = var.getIncludedVariable();
      for (FLFactVariable delegateFact : delegateFacts) {
        if (varRes == delegateFact) {
          return false;
        }
      }
    }

    /**
     * Check by the snapped aspect info.
     */
    AspectInfoSnap aspectInfo = getAspectInfoSnap(var);
    // A variable with no snapshot, as happens before snapAspectInfo, is treated as covering the
    // aspect.
    if (aspectInfo == null) {
      return false;
    }
    if (aspectInfo.isAvailableUncoverAspect(aspectType, dasp) == false) {
      return false;
    }

    return true;
  }

  /**
   * Collects the distinct input instances used by fact variables. A variable with no instances of
   * its own contributes the standard input instance. Lookups that throw are skipped, so the result
   * may be partial.
   */
  private InputInstance[] getRelatedInputInstances(FormulaEvalContext context) {
    Set<InputInstance> insts = new HashSet<>();
    int varLen = getVariableLength();
    for (int i = 0; i < varLen; ++i) {
      EVVariableResource vrs = getVariable(i);
      if (vrs.getVariableType() == EVVariableResource.VARIABLE_TYPE_FACT) {
        FLInstance[] vrInsts = vrs.getInstances();
        if (vrInsts == null) {
          InputInstance inst = context.getStdInputInstance();
          insts.add(inst);
        } else {
          int len = vrInsts.length;
          for (int j = 0; j < len; ++j) {
            try {
              InputInstance[] tmpInsts = context.getInputInstances(
                      vrInsts[j]);
              for (InputInstance inst : tmpInsts) {
                insts.add(inst);
              }
            } catch (FormulaLinkEvaluateException ex) {
              /**
               * If one of the input instances can't be got, continues to execute.
               */
            }
          }
        }
      }
    }
    return insts.toArray(new InputInstance[insts.size()]);
  }

  public ElementDecl[] getDimNames(FormulaEvalContext context) {
    if (dimensions != null) {
      return dimensions;
    }

    // Without a head dimension mapper, the dimensions come straight from the standard input
    // instance. With one, each related instance's dimensions are mapped to head axes and merged
    // into a set.
    HeadDimMapper dimMapper = context.getHeadDimMapper();
    if (dimMapper == null) {
      InputInstance ins = context.getStdInputInstance();
      dimensions = ins.getDimAxesInDTS();
      if (dimensions == null) {
        dimensions = new ElementDecl[0];
      }
    } else {
      InputInstance[] inputs = getRelatedInputInstances(context);
      Set<ElementDecl> aspect = new HashSet<>();
      for (InputInstance input : inputs) {
        ElementDecl[] dims = input.getDimAxesInDTS();
        if (dims != null) {
          ElementDecl[] headDims = dimMapper.getHeadDimAxis(dims);
          for (ElementDecl d : headDims) {
            aspect.add(d);
          }
        }
      }
      dimensions = aspect.toArray(new ElementDecl[aspect.size()]);
    }

    return dimensions;
  }

  public boolean isUncoveredAspectExceptDimension(final int aspectType) {
    // Codes 0 to 7 and 9 go on to the variable scan. Code 8, the dimension code, and any other
    // value return false.
    switch (aspectType) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 9:
      case 4:
      case 5:
      case 6:
      case 7:
        break;
      default:
        return false;
    }
    int varLen = getVariableLength();
    for (int i = 0; i < varLen; ++i) {
      EVVariableResource vrs = getVariable(i);
      // Returns true as soon as any variable leaves the aspect uncovered, with no dimension given.
      if (hasUncoveredAspect(vrs, aspectType, null)) {
        return true;
      }
    }
    return false;
  }

  public boolean hasFallbackValue(String name, String namespaceURI) {
    VariableEvalState varContext = getVariableContext(name, namespaceURI);
    // An unknown variable, or one with no matching evaluation state, yields false.
    if (varContext != null) {
      /**
       * Check applied fallback value.
       */
      return varContext.isAppliedFallback();
    }

    return false;
  }

  private VariableEvalState getVariableContext(String name, String namespaceURI) {
    EVVariableResource var = getVariable(name, namespaceURI);
    int len = varContexts.length;
    for (int i = 0; i < len; ++i) {
      // States are matched to the variable by reference identity, and the first match wins.
      if (var == varContexts[i].targetVariable) {
        return varContexts[i];
      }
    }
    return null;
  }

  public VariableEvalState[] getVariableContexts() {
    // Returns the array itself, so a change made by the caller is visible here.
    return varContexts;
  }

}
