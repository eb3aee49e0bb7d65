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
 * option's pattern.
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
        XBRLTestLoader loader = new XBRLTestLoader();
        Instance instance = loader.loadInstance(loader.loadTaxonomy(resource("abc.xsd")), resource(name));
        assertTrue(loader.errors.toString(), loader.errors.isEmpty());
        return instance;
    }

    private String resource(String name) {
        return getClass().getResource(DATA + name).toString();
    }

    private Findings validate(String name) throws Exception {
        GFMValidator validator = GFMValidatorFactory.newInstance().newValidator();
        validator.getValidationOption().setSchemePattern("http://www\\.sec\\.gov/CIK");
        validator.getValidationOption().removeAllTargetSections();
        validator.getValidationOption().addTargetSection("1.2.1");
        Findings findings = new Findings();
        validator.setValidationHandler(findings);
        validator.validate(load(name));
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
}
