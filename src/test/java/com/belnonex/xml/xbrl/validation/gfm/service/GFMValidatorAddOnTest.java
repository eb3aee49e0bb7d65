package com.belnonex.xml.xbrl.validation.gfm.service;

import static org.junit.Assert.*;

import com.belnonex.xml.xbrl.service.validation.ValidationSummaryInfo;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.validation.gfm.impl.GFMValidatorImplTest;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;

import org.junit.Rule;
import org.junit.Test;

/**
 * The Global Filing Manual add-on as the validation service runs it once its XBRLProcessor has
 * loaded the instance (past the licence check; the instance is loaded as GFMValidatorImplTest
 * does): enabled and given its target sections by its properties, it validates the instance and
 * sums the findings (only the sections named run; 1.8.3 runs its SQL query over the definition
 * links, which quotes a URI in backslashes, and finds nothing here).
 */
public class GFMValidatorAddOnTest {

	@Rule
	public LicensedState licensed = new LicensedState();

	@Test
	public void addOnRunsTheSectionsOfItsPropertiesAndSumsTheFindings() throws Exception {
		GFMValidatorAddOn addOn = new GFMValidatorAddOn();
		ConfigProperties props = new ConfigProperties();
		props.setProperty("processGFM", "true");
		props.setProperty("GFMManualReportTargetSections", new String[] {"1.3.20", "1.8.3", "1.5.9"});
		addOn.loadProperties(props);
		assertTrue(addOn.isEnabled());

		ValidationSummaryInfo summary = addOn.validate(null, new GFMValidatorImplTest().load("abc-bad.xml"));
		assertEquals("Error", summary.getSubInfo(0).getSubCategoryName());
		assertEquals("2", summary.getSubInfo(0).getValue());
		assertEquals("0", summary.getSubInfo(1).getValue());
		assertEquals(2, summary.getErrorInfoCount());
		assertEquals("1.3.20", summary.getErrorInfo(0).getCode());
		assertTrue(summary.getErrorInfo(0).getMessage(0).indexOf("abc:Revenues") >= 0);
		assertEquals("1.5.9", summary.getErrorInfo(1).getCode());

		// the CSV log: each line is the quoted fields, the first field "error"
		ByteArrayOutputStream csv = new ByteArrayOutputStream();
		OutputStreamWriter w = new OutputStreamWriter(csv, "UTF-8");
		addOn.getReportCreaterEventHandler().writeToCSV(w);
		w.flush();
		assertTrue(csv.toString("UTF-8"), csv.toString("UTF-8").startsWith("\"error\",\"1."));
	}
}
