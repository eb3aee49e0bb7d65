package com.belnonex.xml.xbrl.validation.gfm.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidationException;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidationHandler;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidator;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidatorFactory;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;

/**
 * The Global Filing Manual validator, made by its factory, on an instance that XBRLProcessor
 * loads behind its licence check. Rule 1.2.1 wants each entity identifier scheme to match the
 * option's pattern; the label rules 1.5.x read the labels of the extension label linkbase.
 */
public class GFMValidatorImplTest {

    /** A taxonomy of one concept and an instance with the CIK scheme (good) or another (bad). */
    private static final String DATA = "/com/belnonex/xml/xbrl/validation/";

    private static class Findings implements GFMValidationHandler {
        final List errors = new ArrayList();
        final List others = new ArrayList();
        public void error(GFMValidationException e) { errors.add(e); }
        public void warning(GFMValidationException e) { others.add(e); }
        public void message(GFMValidationException e) { others.add(e); }
    }

    @Rule
    public LicensedState licensed = new LicensedState();

    /** abc.xsd and the named instance loaded by XBRLProcessor (the caller holds a LicensedState rule). */
    public Instance load(String name) throws Exception {
        return load("abc.xsd", name);
    }

    private Instance load(String taxonomy, String name) throws Exception {
        XBRLTestLoader loader = new XBRLTestLoader();
        Instance instance = loader.loadInstance(loader.loadTaxonomy(resource(taxonomy)), resource(name));
        assertTrue(loader.errors.toString(), loader.errors.isEmpty());
        return instance;
    }

    private String resource(String name) {
        return getClass().getResource(DATA + name).toString();
    }

    private Findings validate(String name) throws Exception {
        return validate(load(name), new String[] {"1.2.1"});
    }

    private Findings validate(Instance instance, String[] sections) throws Exception {
        GFMValidator validator = GFMValidatorFactory.newInstance().newValidator();
        validator.getValidationOption().setSchemePattern("http://www\\.sec\\.gov/CIK");
        validator.getValidationOption().setDefaultLanguage("en");
        validator.getValidationOption().removeAllTargetSections();
        validator.getValidationOption().addTargetSections(sections);
        Findings findings = new Findings();
        validator.setValidationHandler(findings);
        validator.validate(instance);
        return findings;
    }

    @Test
    public void entityIdentifierSchemeOutsideThePatternIsReported() throws Exception {
        Findings bad = validate("abc-bad.xml");
        assertEquals(bad.errors.toString(), 1, bad.errors.size());
        GFMValidationException e = (GFMValidationException) bad.errors.get(0);
        assertEquals("1.2.1", e.getSection());
        assertEquals(1, e.getType());
        assertTrue(e.getDetail(), e.getDetail().indexOf("http://example.com/id") >= 0);

        Findings good = validate("abc-good.xml");
        assertEquals(good.errors.toString(), 0, good.errors.size());
    }

    @Test
    public void extensionLabelWithTwoSpacesIsStillCheckedForATrailingSpace() throws Exception {
        // lab-label.xml, beside the instance, labels lab:Revenues "Total  revenues "
        Findings found = validate(load("lab.xsd", "lab.xml"), new String[] {"1.5.7", "1.5.8"});
        assertEquals(found.errors.toString(), 2, found.errors.size());
        assertEquals("1.5.7", ((GFMValidationException) found.errors.get(0)).getSection());
        assertEquals("1.5.8", ((GFMValidationException) found.errors.get(1)).getSection());
    }

    @Test
    public void labelWithoutALanguageDoesNotStopTheLabelChecks() throws Exception {
        // nolang-label.xml gives lab:Revenues an "en" label and a terse label with no xml:lang,
        // which the processor reports but loads
        XBRLTestLoader loader = new XBRLTestLoader();
        Instance instance = loader.loadInstance(loader.loadTaxonomy(resource("nolang.xsd")), resource("nolang.xml"));
        assertEquals(loader.errors.toString(), 1, loader.errors.size());
        Findings found = validate(instance, new String[] {"1.5.1", "1.5.2", "1.5.3", "1.5.4"});
        assertEquals(found.errors.toString(), 2, found.errors.size());
        assertEquals("1.5.2", ((GFMValidationException) found.errors.get(0)).getSection());
        assertEquals("1.5.3", ((GFMValidationException) found.errors.get(1)).getSection());
    }
}
