package com.belnonex.xml.xbrl.variable.evaluate;

import com.belnonex.xml.xbrl.formula.AspectValue;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.VariableMap;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/** *
 * VariableSetContext.
 */
public interface VariableSetContext {
    /**
     * Looks up a variable of this set by its QName.
     */
    public abstract EVVariableResource getVariable(QName qname);

    public EVVariableResource[] getVariables();

    public abstract boolean isImplicitFiltering();

    public abstract int getAspectModelType();

    public VariableMap getVariableMap();

    /**
     * Returns the aspect snapshot for the given variable of this set.
     */
    public abstract AspectInfoSnap getAspectInfoSnap(EVVariableResource resource);

    /**
     * Dimension names not covered in the set, worked out against the given evaluation context.
     */
    public abstract ElementDecl[] getUncoveredDimNames(
            FormulaEvalContext evalContext);

    public abstract AspectValue[] getUncoveredAspectValues(
            FormulaEvalContext evalContext);

    /**
     * returns reference fact for the uncovered aspect.
     *
     * @param aspectCode
     *            the uncovered aspect code.
     * @param dimName
     *            dimension name.
     * @return reference fact
     */
    public abstract UserElement getUncoveredReferenceFact(int aspectCode,
            ElementDecl dimName);

    public abstract ElementDecl[] getDimNames(FormulaEvalContext evalContext);

    /**
     * Tells whether the given aspect code is uncovered, with the dimension aspect left out of the
     * check.
     */
    public abstract boolean isUncoveredAspectExceptDimension(int aspect);

    /**
     * Tells if the fallback value is available.
     *
     * @param instanceName
     *            current instance name.
     * @param parameterName
     *            parameter name.
     * @return <code>true</code> if the fallback value is available.
     */
    public boolean hasFallbackValue(String instanceName, String parameterName);

}
