package com.belnonex.xml.xbrl.inscrt2.model;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A model is matched by its own type and by the types it is built on.
 */
public class InstanceModelExTest {

    @Test
    public void extendedModelIsMatchedByItsOwnTypeAndTheInstanceModelType() {
        InstanceModelEx model = new InstanceModelEx();
        assertTrue(model.isModelTypeSupported(InstanceModelEx.TYPE));
        assertTrue(model.isModelTypeSupported(InstanceModel.TYPE));
    }
}
