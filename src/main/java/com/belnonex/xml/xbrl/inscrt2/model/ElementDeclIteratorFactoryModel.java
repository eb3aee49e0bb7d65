/*
 * Holds the IteratorFactory used for element declarations, null until set, plus an event type for
 * signalling that the factory was replaced.
 */
package com.belnonex.xml.xbrl.inscrt2.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.inscrt2.inputtable.IteratorFactory;

public class ElementDeclIteratorFactoryModel implements Model {

    public static final ModelType TYPE = new ModelType();

    public static final ModelEventType ELEMENTDECL_ITERATOR_FACTORY_CHANGED = new ModelEventType();

    private IteratorFactory iteratorFactory;

    public IteratorFactory getIteratorFactory() {
        return iteratorFactory;

    }

    /**
     * Stores the reference without copying, and a null factory is accepted.
     */
    public void setIteratorFactory(IteratorFactory iteratorFactory) {
        this.iteratorFactory = iteratorFactory;
    }

    public boolean isModelTypeSupported(ModelType modelType) {
        return TYPE.isModelTypeSupported(modelType);
    }
}
