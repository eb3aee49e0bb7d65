package com.belnonex.xml.xbrl.inscrt2.tdnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;

import org.junit.Rule;
import org.junit.Test;

/**
 * Removing the cash-flow statement from an instance (EDINET instance creator) drops the facts
 * shown only under a cash-flow role, and the contexts that no kept fact uses.
 */
public class RemoveLinkUtilitiesTest {
    @Rule
    public LicensedState licensed = new LicensedState();

    @Test
    public void contextOfAKeptNonNumericFactStays() throws Exception {
        XBRLTestLoader loader = new XBRLTestLoader();
        Instance instance = loader.loadInstance(loader.loadTaxonomy(getClass().getResource("cf.xsd").toString()),
                getClass().getResource("cf.xbrl").toString());
        assertTrue(loader.errors.toString(), loader.errors.isEmpty());

        RemoveLinkUtilities.removeInstance(instance, true, false);
        // Cash is gone; Note stays and still has its context.
        assertEquals(1, instance.getChildren().size());
        assertEquals(1, instance.getContexts().size());
    }
}
