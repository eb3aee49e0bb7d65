package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationException;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationHandler;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidatorFactory;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.EDGARTextBlockNormalizedInformation;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;

/**
 * The EDGAR manual validators, made by the factory, on an instance that XBRLProcessor loads
 * behind its licence check. Section 6.5.16 (version 18) wants the HTML of a text block fact to be
 * EDGAR HTML (dtd/edbody.xsd). (Section 6.5.1 runs in EDGARManualValidatorAddOnTest.)
 */
public class EDGARManualValidatorTest {

    @Rule
    public LicensedState licensed = new LicensedState();

    /** A taxonomy of one text block concept; instances with a clean text block (good) or not (bad). */
    private static final String DATA = "/com/belnonex/xml/xbrl/validation/";

    private static class Findings implements EDGARManualValidationHandler {
        final List errors = new ArrayList();
        final List others = new ArrayList();
        public void error(EDGARManualValidationException e) { errors.add(e); }
        public void warning(EDGARManualValidationException e) { others.add(e); }
        public void message(EDGARManualValidationException e) { others.add(e); }
    }

    private Instance load(String name) throws Exception {
        XBRLTestLoader loader = new XBRLTestLoader();
        Instance instance = loader.loadInstance(loader.loadTaxonomy(resource("tb.xsd")), resource(name));
        assertTrue(loader.errors.toString(), loader.errors.isEmpty());
        return instance;
    }

    private String resource(String name) {
        return getClass().getResource(DATA + name).toString();
    }

    private Findings validate(String name) throws Exception {
        EDGARManualValidator validator = EDGARManualValidatorFactory.newInstance().newValidator("18");
        assertEquals("18", validator.getVersion());
        // no SEC taxonomy file list is fetched: the standard schemas are known by their hosts
        validator.getValidationOption().setTaxonomyFileListLocation(null);
        validator.getValidationOption().removeAllTargetSections();
        validator.getValidationOption().addTargetSection("6.5.16");
        Findings findings = new Findings();
        validator.setValidationHandler(findings);
        validator.validate(load(name));
        return findings;
    }

    @Test
    public void textBlockOutsideEDGARHTMLIsReported() throws Exception {
        Findings bad = validate("tb-bad.xml");
        assertEquals(bad.errors.toString(), 1, bad.errors.size());
        EDGARManualValidationException e = (EDGARManualValidationException) bad.errors.get(0);
        assertEquals("6.5.16", e.getSection());
        assertTrue(e.getDetail(), e.getDetail().indexOf("script") >= 0);

        Findings good = validate("tb-good.xml");
        assertEquals(good.errors.toString(), 0, good.errors.size());
    }

    @Test
    public void bareAmpersandInProseIsNoEntityReference() throws Exception {
        // a bare "&" before a later ";" is text, not the start of a reference to delete
        String text = "Research & development; other costs";
        assertEquals(text, EDGARManualHTMLUtils.normarizeText(text, new EDGARTextBlockNormalizedInformation()));
        // nor does it swallow the real unresolved reference after it
        assertArrayEquals(new String[] {"foo"}, EDGARManualHTMLUtils.getUnresolvedEntityNames(
                DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("x").getAttributes(),
                "R & D &foo; done"));
    }

    @Test
    public void textBlockDeclaringItsOwnPrefixIsWellFormed() throws Exception {
        // an element that declares its own prefix is well-formed XML: no correction is reported
        EDGARTextBlockNormalizedInformation info = new EDGARTextBlockNormalizedInformation();
        info.addMessagesForRawHTMLText("<x:b xmlns:x=\"urn:x\">Total</x:b>");
        assertEquals("", info.toString());
    }

    @Test
    public void perUnitFactOverSharesIsReported() throws Exception {
        // 6.5.35 (version 27): a perUnitItemType unit is a currency over anything but pure, shares
        // or a currency; USD per barrel passes, USD per share does not
        XBRLTestLoader loader = new XBRLTestLoader();
        Instance instance = loader.loadInstance(loader.loadTaxonomy(resource("pu.xsd")), resource("pu.xml"));
        assertTrue(loader.errors.toString(), loader.errors.isEmpty());
        EDGARManualValidator validator = EDGARManualValidatorFactory.newInstance().newValidator("27");
        validator.getValidationOption().setTaxonomyFileListLocation(null);
        validator.getValidationOption().removeAllTargetSections();
        validator.getValidationOption().addTargetSection("6.5.35");
        Findings findings = new Findings();
        validator.setValidationHandler(findings);
        validator.validate(instance);
        List all = new ArrayList(findings.errors);
        all.addAll(findings.others);
        assertEquals(all.toString(), 1, all.size());
        assertTrue(((EDGARManualValidationException) all.get(0)).getDetail(),
                ((EDGARManualValidationException) all.get(0)).getDetail().indexOf("USDPerShare") >= 0);
    }

    /** Version 15 on a schema of one concept, its label linkbase and an instance of it. */
    private Findings validate15(String name, String[] sections) throws Exception {
        XBRLTestLoader loader = new XBRLTestLoader();
        Instance instance = loader.loadInstance(loader.loadTaxonomy(resource(name + ".xsd")), resource(name + ".xml"));
        EDGARManualValidator validator = EDGARManualValidatorFactory.newInstance().newValidator("15");
        validator.getValidationOption().setTaxonomyFileListLocation(null);
        validator.getValidationOption().removeAllTargetSections();
        for (int i = 0; i < sections.length; i++) {
            validator.getValidationOption().addTargetSection(sections[i]);
        }
        Findings findings = new Findings();
        validator.setValidationHandler(findings);
        validator.validate(instance);
        return findings;
    }

    private static List sectionsOf(List findings) {
        List sections = new ArrayList();
        for (int i = 0; i < findings.size(); i++) {
            sections.add(((EDGARManualValidationException) findings.get(i)).getSection());
        }
        return sections;
    }

    @Test
    public void labelWithTwoSpacesIsStillCheckedForItsTrailingSpace() throws Exception {
        // 6.10.6 and 6.10.8: the extension label "Net  sales " has two spaces in a row and one at its
        // end; the first report does not end the checks of the label
        Findings findings = validate15("lb", new String[] {"6.10.6", "6.10.8"});
        assertEquals(findings.errors.toString(), Arrays.asList(new String[] {"6.10.6", "6.10.8"}), sectionsOf(findings.errors));
    }

    @Test
    public void labelWithoutLanguageIsNoEnglishLabel() throws Exception {
        // 6.10.3: nl-lab.xml gives a terse label without xml:lang (which the processor reports);
        // the check runs through and asks for an English terse label
        Findings findings = validate15("nl", new String[] {"6.10.3"});
        assertEquals(findings.errors.toString(), Arrays.asList(new String[] {"6.10.3"}), sectionsOf(findings.errors));
        assertTrue(((EDGARManualValidationException) findings.errors.get(0)).getDetail(),
                ((EDGARManualValidationException) findings.errors.get(0)).getDetail().indexOf("terseLabel") >= 0);
    }
}
