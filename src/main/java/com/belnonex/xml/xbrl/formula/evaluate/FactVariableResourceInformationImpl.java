/*
 * Exposes a fact variable's fallback value, bind-as-sequence setting and resource type as resource
 * information. The model object is passed to the superclass and also kept here. getFallback reads
 * the model on every call, while the sequence flag is computed once in the constructor.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.FactVariableResourceInformation;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;

/** ファクト変数のリソース情報
 */
public class FactVariableResourceInformationImpl extends ResourceInformationImpl
        implements FactVariableResourceInformation {

    private final FLFactVariable flFactVariable;

    private final boolean isBindAsSequence;

    public FactVariableResourceInformationImpl(
            final FLFactVariable flFactVariable) {
        super(flFactVariable);

        this.flFactVariable = flFactVariable;
        // A missing bindAsSequence attribute means false. The value is read once, when the object
        // is built.
        final BooleanValue bis = flFactVariable.getBindAsSequence();
        this.isBindAsSequence = (bis == null) ? false : bis.booleanValue();
    }

    public String getFallback() {
        return this.flFactVariable.getFallbackValue();
    }

    public boolean isBindAsSequence() {
        return this.isBindAsSequence;
    }

    public short getResourceType() {
        // Fixed constant naming the fact-variable resource type, independent of the wrapped
        // variable's attributes.
        return ResourceInformation.RESOURCE_TYPE_FACT_VARIABLE;
    }

}
