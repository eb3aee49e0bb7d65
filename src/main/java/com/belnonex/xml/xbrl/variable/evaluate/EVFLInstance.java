/*
 * Binds an instance resource as a parameter whose only referenced instance is itself, and sets
 * canCacheResultForResource to 0 where a plain parameter sets 1.
 */
package com.belnonex.xml.xbrl.variable.evaluate;

import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;

public class EVFLInstance extends EVFLParameter {
    public EVFLInstance(FLInstance flInstance, QName name) {
        super(flInstance, name);

        instances = new FLInstance[] { flInstance };
    }

    @Override
    protected void initCacheResultSettingImpl(boolean computesEntireNetwork, FormulaStaticContext sc) {
        canCacheResultForResource = 0;
    }
}
