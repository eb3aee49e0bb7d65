package com.belnonex.xml.xbrl.taxeditor2.plugin;

import static org.junit.Assert.*;

import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.negated.plugin.AdditionalNegatedLabelPuginFactory;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.task.CheckDupElemTask;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.util.ComparisonInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.rule.CheckLabelRule_noLabel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.task.CheckLabelTask;
import com.belnonex.xml.xbrl.util.task.ConsoleTaskHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskErrorHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManager;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManagerDefault;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;

/**
 * The checks of the taxonomy editor's plug-ins, run as their menu commands run them (their tasks,
 * started and waited for) on a small taxonomy with two concepts labelled alike and one presented
 * without a label, loaded through XBRLProcessor.loadTaxonomySet behind the licence check (XBRLTestLoader). The editor
 * gives each task its console and status bar; here the console task handler stands for them.
 */
public class TaxonomyEditorPluginJobsTest {
	@Rule
	public LicensedState licensed = new LicensedState();

	private static TaxonomySet load() throws Exception {
		return new XBRLTestLoader().loadTaxonomy(
				new File("src/test/resources/com/belnonex/xml/xbrl/taxeditor2/plugin/checks.xsd").toURI().toString());
	}

	private static void run(Task task) throws Exception {
		ConsoleTaskHandler handler = new ConsoleTaskHandler();
		task.setStatusHandler(handler);
		task.setLogHandler(handler);
		task.setErrorHandler(new DefaultTaskErrorHandler());
		task.startAndWait();
	}

	@Test
	public void duplicateElementsFoundByTheirLabels() throws Exception {
		CheckDupElemTask task = new CheckDupElemTask(load(), new ComparisonInfo());
		run(task);
		int groups = 0;
		for (Iterator it = task.getModelToDupModelListMap().values().iterator(); it.hasNext(); ) {
			if (((List) it.next()).size() > 1)
				groups++;
		}
		assertEquals(1, groups);
	}

	@Test
	public void missingLabelFound() throws Exception {
		CheckLabelTask task = new CheckLabelTask(load());
		task.addRule(new CheckLabelRule_noLabel());
		run(task);
		assertTrue(task.errorOccured());
	}

	@Test
	public void negatedLabelRolesAdded() throws Exception {
		String iasb = "http://xbrl.iasb.org/role/label/terseLabelNegated";
		SpecialLabelRoleManager before = SpecialLabelRoleManagerDefault.getDefault();
		assertFalse(before.isNegated(iasb));
		try {
			new AdditionalNegatedLabelPuginFactory().createPlugin().initialize(null);
			SpecialLabelRoleManager after = SpecialLabelRoleManagerDefault.getDefault();
			assertTrue(after.isNegated(iasb));
			assertTrue(after.isNegated("http://www.xbrl.org/2009/role/negatedLabel"));
			assertFalse(after.isNegated("http://www.xbrl.org/2003/role/label"));
		} finally {
			SpecialLabelRoleManagerDefault.setDefault(before);
		}
	}
}
