/*
 * Sets the binding mode and the referenced instances of a variable from its model in the
 * constructor, so subclasses get them before any evaluation. When the variable references no
 * instances, instances and refOnlyStandardInstance keep their inherited values.
 */
package com.belnonex.xml.xbrl.variable.evaluate;

import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InstanceResource;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.variable.model.FLVariable;

public abstract class EVFLVariable extends EVVariableResource {

    public EVFLVariable(FLVariable flVariable, QName qname) {
        super(qname);

        BooleanValue ba = flVariable.getBindAsSequence();
        // An absent bindAsSequence counts as false; bindType is then 1 for sequence binding and 2
        // otherwise.
        bindAsSequence = ba == null ? false : ba.booleanValue();
        bindType = bindAsSequence ? 1 : 2;

        FLInstance[] instances = FormulaUtils.getInstances(flVariable);
        if (instances.length > 0) {
            refOnlyStandardInstance = false;

            boolean stdInstFound = false;
            for (FLInstance inst : instances) {
                QName instQName = inst.getName();
                if (InstanceResource.STANDARD_INPUT_INSTANCE_QNAME.equals(instQName)) {
                    stdInstFound = true;
                }
            }
            // True only when exactly one instance is referenced and it is the standard input
            // instance; two instances that include the standard one give false.
            refOnlyStandardInstance = instances.length == 1 && stdInstFound;

            this.instances = instances;
        }
    }
}
