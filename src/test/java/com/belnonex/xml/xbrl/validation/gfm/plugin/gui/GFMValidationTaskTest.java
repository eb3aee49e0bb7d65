package com.belnonex.xml.xbrl.validation.gfm.plugin.gui;

import static org.junit.Assert.assertEquals;

import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidator;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidatorFactory;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;

/**
 * The Global Filing Manual validation task of the result pane, on an instance that
 * XBRLProcessor loads behind its licence check.
 */
public class GFMValidationTaskTest {

    @Rule
    public LicensedState licensed = new LicensedState();

    @Test
    public void ignoredDocumentsAreLeftOut() throws Exception {
        // lab-label.xml, the label linkbase of lab.xsd, gives lab:Revenues "Total  revenues ",
        // which 1.5.7 and 1.5.8 report while lab.xsd counts as an extension
        XBRLTestLoader loader = new XBRLTestLoader();
        TaxonomySet taxonomy = loader.loadTaxonomy(getClass().getResource("/com/belnonex/xml/xbrl/validation/lab.xsd").toString());
        Instance instance = loader.loadInstance(taxonomy, getClass().getResource("/com/belnonex/xml/xbrl/validation/lab.xml").toString());
        GFMValidator validator = GFMValidatorFactory.newInstance().newValidator();
        validator.getValidationOption().setDefaultLanguage("en");
        validator.getValidationOption().removeAllTargetSections();
        validator.getValidationOption().addTargetSections(new String[] {"1.5.7", "1.5.8"});
        GFMValidationTask task = new GFMValidationTask(instance,
                Collections.singleton(taxonomy.getPrimarySchemas().get(0)), validator);
        task.startAndWait();
        assertEquals(0, task.getSECRuleExceptionList().getErrorCount());
    }
}
