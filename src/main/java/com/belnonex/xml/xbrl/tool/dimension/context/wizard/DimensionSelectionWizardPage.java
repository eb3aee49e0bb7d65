/*
 * Wraps a dimension tree panel as a wizard page that collects segment and scenario document
 * fragments. Panel validation events set completed and ask the dialog to recheck the page, but
 * isCompleted also requires the activated flag. activated() sets that flag, and movedToNext and
 * movedToBack clear it. Moving forward stores both fragment arrays as dialog properties and
 * succeeds only when at least one of them is non-empty.
 */
package com.belnonex.xml.xbrl.tool.dimension.context.wizard;

import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationResultPanel;
import com.belnonex.xml.xbrl.swing.wizard.AbstractWizardPage;
import com.belnonex.xml.xbrl.swing.wizard.WizardDialog;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.context.DimensionContextTreePanel;
import com.belnonex.xml.xbrl.tool.dimension.res.XBRLDimensionPluginResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.Component;
import java.awt.Dimension;

import org.w3c.dom.DocumentFragment;

public class DimensionSelectionWizardPage extends AbstractWizardPage {

	public static final String KEY_SEGMENT_DOCUMENT_FRAGMENTS = "segmentDocumentFragments";
	public static final String KEY_SCENARIO_DOCUMENT_FRAGMENTS = "scenarioDocumentFragments";

	private FormValidationResultPanel resultPanel;
	private DimensionContextTreePanel treePanel = new DimensionContextTreePanel();
	private boolean completed;
	/**
	 * True only while the page is shown, so a completed value left over from an earlier visit does
	 * not count once the user has left the page.
	 */
	private boolean activated;

	static {
		MessageCreator.addResourceBundle(XBRLDimensionPluginResourceKeys.RESOURCE_NAME);
	}

	public DimensionSelectionWizardPage(WizardDialog wizDlg, Instance instance,
			EditorView editor, PrimaryItem primaryItem) {
		super(wizDlg, MessageCreator.createMessage("xbrldimension.labelSelectCreateDomainMembers"));
		treePanel.setInstance(instance);
		treePanel.setEditorView(editor);
		treePanel.setPrimaryItem(primaryItem);
		// Gives the tree area a fixed preferred size of 400 by 300 pixels.
		treePanel.setPreferredSize(new Dimension(400, 300));
		resultPanel = new FormValidationResultPanel(treePanel);
		treePanel.addFormValidationHandler(new FormValidationHandler() {
			public void formValidated(FormValidationEvent ev) {
				// -1 means the form validated without errors
				completed = ev.getErrorLevel() == FormValidationEvent.NO_ERROR;
				getWizardDialog().pageStatusChanged(DimensionSelectionWizardPage.this);
			}
		});
	}

	public void activated() {
		// Set before validating, so the status change fired by the handler already sees an active
		// page.
		activated = true;
		treePanel.validateForms();
	}

	public boolean isCompleted() {
		return completed && activated;
	}

	public boolean movedToNext() {
		// Cleared while the fragments are read, then set again from the outcome below.
		activated = false;
		DocumentFragment[] segFrags = treePanel.getSegmentDocumentFragments();
		// Both arrays are stored even when the move is refused below, so the dialog properties
		// always hold the latest selection.
		getWizardDialog().setProperty(KEY_SEGMENT_DOCUMENT_FRAGMENTS, segFrags);
		DocumentFragment[] sceFrags = treePanel.getScenarioDocumentFragments();
		getWizardDialog().setProperty(KEY_SCENARIO_DOCUMENT_FRAGMENTS, sceFrags);
		// For example, zero segment fragments and two scenario fragments give true, while zero of
		// each refuses the move.
		boolean moved = segFrags.length > 0 || sceFrags.length > 0;
		// A refused move keeps the page shown, so it stays active.
		activated = !moved;
		return moved;
	}

	public void movedToBack() {
		// Leaving backwards deactivates the page before the base class handles the move.
		activated = false;
		super.movedToBack();
	}

	public Component getComponent() {
		return resultPanel;
	}
}
