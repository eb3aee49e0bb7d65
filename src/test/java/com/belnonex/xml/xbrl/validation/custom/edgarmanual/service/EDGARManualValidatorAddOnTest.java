package com.belnonex.xml.xbrl.validation.custom.edgarmanual.service;

import static org.junit.Assert.*;

import com.belnonex.xml.xbrl.service.validation.ValidationSummaryInfo;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.validation.gfm.impl.GFMValidatorImplTest;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;

/**
 * The EDGAR manual add-on as the validation service runs it once its XBRLProcessor has loaded the
 * instance (past the licence check; the instance is loaded as GFMValidatorImplTest does): its
 * properties give the EDGAR taxonomy file list, here a local file that does not exist, so that
 * section 6.22 gives a warning instead of fetching the SEC's list; the factory's default validator
 * reports 6.5.1 for an entity identifier scheme that is not the SEC's CIK. The summary lists
 * errors and warnings by section.
 */
public class EDGARManualValidatorAddOnTest {

	@Rule
	public LicensedState licensed = new LicensedState();

	private ValidationSummaryInfo validate(String name) throws Exception {
		EDGARManualValidatorAddOn addOn = new EDGARManualValidatorAddOn();
		ConfigProperties props = new ConfigProperties();
		props.setProperty("EDGARTaxonomyFileListLocation", new File("target/no-edgartaxonomies.xml").toURI().toString());
		addOn.loadProperties(props);
		assertTrue(addOn.isEnabled());
		return addOn.validate(null, new GFMValidatorImplTest().load(name));
	}

	private static List codes(ValidationSummaryInfo summary, String level) {
		List codes = new ArrayList();
		for (int i = 0; i < summary.getErrorInfoCount(); i++) {
			if (level.equals(summary.getErrorInfo(i).getLevel()))
				codes.add(summary.getErrorInfo(i).getCode());
		}
		return codes;
	}

	@Test
	public void addOnSumsTheFindingsOfTheDefaultValidator() throws Exception {
		ValidationSummaryInfo bad = validate("abc-bad.xml");
		assertEquals("EDGAR Manual Validation", bad.getCategoryName());
		assertTrue(codes(bad, "Error").toString(), codes(bad, "Error").contains("6.5.1"));
		assertEquals("1", bad.getSubInfo(1).getValue());
		assertEquals("[6.22]", codes(bad, "Warning").toString());

		ValidationSummaryInfo good = validate("abc-good.xml");
		assertFalse(codes(good, "Error").contains("6.5.1"));
		assertEquals(Integer.parseInt(bad.getSubInfo(0).getValue()) - 1, Integer.parseInt(good.getSubInfo(0).getValue()));
	}
}
