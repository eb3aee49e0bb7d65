package com.belnonex.xml.xbrl.apps.taxreporter;

import static org.junit.Assert.assertEquals;

import com.belnonex.xml.xbrl.inscrt2.InstanceCreatorPlatformTest;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.swing.SwingTestSupport;

import javax.swing.JFrame;

import org.junit.Rule;
import org.junit.Test;

/**
 * The tax reporter platform (the taxonomy editor and the instance creator with the taxonomy
 * reporter plug-in built in) built and initialized as its main does after its expiry and licence
 * checks: File > Open Instance, its file dialog filled, shows the instance's facts under their
 * contexts in the input table. Needs a display (Xvfb).
 */
public class TaxReporterPlatformTest {
	@Rule
	public LicensedState licensed = new LicensedState();

	@Test
	public void openInstanceShowsTheFactsUnderTheirContexts() throws Exception {
		TaxReporterXWandToolPlatform platform = new TaxReporterXWandToolPlatform();
		JFrame frame = SwingTestSupport.initAsMainDoes(platform);
		try {
			assertEquals("[Sales FY2023=700, Sales FY2024=900]", InstanceCreatorPlatformTest.openInstance(
					platform, frame, InstanceCreatorPlatformTest.openInstanceMenu(), InstanceCreatorPlatformTest.DIR + "shop.xbrl"));
		} finally {
			SwingTestSupport.disposeWindows();
		}
	}
}
