/*
 * Tabbed result view with a schema tab, a JPanelSchema built from the two editor views, and a DTS
 * tab, a PanelDTS. Calls for the diff model, the search option and the filter go to the schema
 * panel, and taxonomy sets go to the DTS panel. updateFilter runs the schema panel's own current
 * filter again.
 */
package com.belnonex.xml.xbrl.tool.diff.gui.main;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.diff.engine.DiffModel;
import com.belnonex.xml.xbrl.tool.diff.engine.ResourceBundller;
import com.belnonex.xml.xbrl.tool.diff.gui.main.dts.PanelDTS;
import com.belnonex.xml.xbrl.tool.diff.gui.main.schema.JPanelSchema;
import com.belnonex.xml.xbrl.tool.diff.util.SchemaResultSearchOption;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ResultPanel extends JPanel {
	private ResourceBundle m_res = ResourceBundller.getCurrentResourcebundle();

	BorderLayout mainBorder = new BorderLayout();
	JTabbedPane jtabMain = new JTabbedPane();
	JPanel jpDefinition = new JPanel();
	JPanel jpReference = new JPanel();
	JPanel jpPresentation = new JPanel();
	/**
	 * Created in the constructor rather than here because it needs the two editor views.
	 */
	JPanelSchema jpSchema;
	PanelDTS jpDts = new PanelDTS();
	JPanel jpLabel = new JPanel();
	JPanel jpCalculation = new JPanel();

	/**
	 * If the JPanelSchema constructor throws, the exception is only printed, jbInit is skipped and
	 * jpSchema stays null. Every later call that reaches jpSchema then throws
	 * NullPointerException.
	 */
	public ResultPanel(EditorView fromEditorView, EditorView toEditorView) {
		try {
			jpSchema = new JPanelSchema(fromEditorView, toEditorView);
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void jbInit() throws Exception {
		this.setLayout(mainBorder);
		jpDefinition.setEnabled(true);
		jpDefinition.setDoubleBuffered(true);
		jpDefinition.setRequestFocusEnabled(true);
		jpPresentation.setEnabled(true);
		jpReference.setRequestFocusEnabled(true);
		jpReference.setVerifyInputWhenFocusTarget(true);

		this.add(jtabMain, BorderLayout.CENTER);
		// The schema tab goes in at index 0 and the DTS tab at index 1, with both titles taken
		// from the bundle.
		jtabMain.add(jpSchema, m_res.getString("KEY008001"));
		jtabMain.add(jpDts,    m_res.getString("KEY008002"));
	}

	public void setTaxonomySets(TaxonomySet fromTaxSet,TaxonomySet toTaxSet) {
		jpDts.setTaxonomySets(fromTaxSet,toTaxSet);
	}

	public void setDiffModel(DiffModel diffModel, String fromSysid, String toSysid) {
		jpSchema.setDiffModel(diffModel, fromSysid, toSysid);
	}

	public void setSearchOption(SchemaResultSearchOption searchOption) {
		jpSchema.setSearchOption(searchOption);
	}

	public void filter(short filterType) {
		jpSchema.filter(filterType);
	}

	/**
	 * Reads the filter type back from the schema panel and applies it again, so a caller can
	 * refresh the view without keeping track of which filter is active.
	 */
	public void updateFilter() {
		short type = jpSchema.getFilterType();
		jpSchema.filter(type);
	}
}
