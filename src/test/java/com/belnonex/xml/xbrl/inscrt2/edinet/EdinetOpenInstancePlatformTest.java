package com.belnonex.xml.xbrl.inscrt2.edinet;

import static org.junit.Assert.*;

import com.belnonex.xml.xbrl.inscrt2.InstanceCreatorPlatformTest;
import com.belnonex.xml.xbrl.inscrt2.edinet.setting.EdinetTaxonomyOptionModel;
import com.belnonex.xml.xbrl.preparer.edit.panel.ResourceManagerListCellRenderer;
import com.belnonex.xml.xbrl.swing.SwingTestSupport;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.Rule;
import org.junit.Test;

/**
 * The EDINET instance creator platform built and initialized as its main does after the licence
 * check, with the plug-in factories of conf/edinet.plugins and a small EDINET taxonomy folder
 * registered in its options (one base taxonomy): File > Open (開く), the program's own file dialog
 * filled with an instance under an EDINET file name, shows the facts under their contexts in the
 * EDINET input table, and the label language choice shows its display labels (resource.xml of
 * EdinetResourceManager). Needs a display (Xvfb).
 */
public class EdinetOpenInstancePlatformTest {
	@Rule
	public LicensedState licensed = new LicensedState();

	static final String DIR = "src/test/resources/com/belnonex/xml/xbrl/inscrt2/edinet/open/";

	@Test
	public void openShowsTheFactsUnderTheirContexts() throws Exception {
		final EdinetXWandToolPlatform platform = (EdinetXWandToolPlatform) SwingTestSupport.withPluginFactories("conf/edinet.plugins", new Callable() {
			public Object call() {
				return new EdinetXWandToolPlatform();
			}
		});
		JFrame frame = SwingTestSupport.initAsMainDoes(platform);
		try {
			SwingTestSupport.onEdt(new Callable() {
				public Object call() {
					EdinetTaxonomyOptionModel taxonomies = (EdinetTaxonomyOptionModel) platform.getOptionManager()
							.getOptionModel(EdinetTaxonomyOptionModel.TYPE);
					taxonomies.clear();
					taxonomies.add("EDINET", new File(DIR + "taxonomy").getAbsolutePath());
					return null;
				}
			});
			assertEquals("[Cost FY2024=40000, Profit FY2024=60000, Sales FY2024=100000]",
					InstanceCreatorPlatformTest.openInstance(platform, frame, "開く...",
							DIR + "jpfr-asr-E00001-000-2024-12-31-01-2025-03-31.xbrl"));
			assertEquals("日本語", SwingTestSupport.onEdt(new Callable() {
				public Object call() {
					List combos = SwingTestSupport.findAll(platform.getEditor(0).getComponent(), JComboBox.class);
					for (int i = 0; i < combos.size(); i++) {
						JComboBox combo = (JComboBox) combos.get(i);
						if (combo.getRenderer() instanceof ResourceManagerListCellRenderer)
							return ((JLabel) combo.getRenderer().getListCellRendererComponent(
									new JList(), combo.getSelectedItem(), 0, false, false)).getText();
					}
					return null;
				}
			}));
		} finally {
			InstanceCreatorPlatformTest.dispose(frame);
		}
	}
}
