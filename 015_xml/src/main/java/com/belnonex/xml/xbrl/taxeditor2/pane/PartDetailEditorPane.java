/*
 * Shows and edits the part value and locator role of the reference link selected in the
 * surrounding editor. On init it reuses or creates a reference link operator kept as a property of
 * the parent editor, builds the edit panel, and sends the panel's change events to
 * handlePartDetailEvent, which turns edits into commands run through executeCommand. dispLink
 * fills the panel from the current link model: it rebuilds role candidates only when the locator's
 * owning document changes, then sets part and role, then editability. Model events raised
 * elsewhere for the shown locator or reference re-read part and role into the panel.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.event.PartDetailEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.PartDetailListener;
import com.belnonex.xml.xbrl.swing.xwand.panel.PartDetailEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.command.LinkInfoRemakeCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.LocatorRoleEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.ReferenceLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.model.AutoCompleteManagerModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.model.PartModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ReferenceLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ReferenceLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.SingleXBRLDocumentList;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class PartDetailEditorPane extends ALXEditorPaneBase {

	public static final String ID = "pane.linkinfo.partdetail";

	/**
	 * Computed once when the class loads and placed ahead of the document-specific roles in every
	 * role candidate list.
	 */
	private static final String[] stdRoles;

	static {
		// The bundle is registered here so that later createMessage calls for the pane title and
		// command names can find its keys.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
		stdRoles = XWandUtils.getAvailableStdRoles("http://www.xbrl.org/2003/linkbase", "reference");
	}

	private JPanel panel;
	private PartDetailEditPanel editPanel;
	private ReferenceLinkOperator referenceOperator;
	/**
	 * Document whose roles currently fill the role combo; null forces a rebuild on the next
	 * updateRoleCandidates.
	 */
	private XBRLDocument currentDocument;
	// Guards against re-entrant change events while a command is executed
	private boolean updating = false;

	public PartDetailEditorPane() {
		// The own override is a no-op, so the base implementation is called directly
		super.setReactLinkType((short) 5);
	}

	public String getId() {
		return ID;
	}

	public EditorCore newInstance() {
		return new PartDetailEditorPane();
	}

	public void repaint() {
		editPanel.repaint();
	}

	public void init() {
		this.setDisplayName(MessageCreator.createMessage("taxeditor.pane.partDetailEditorTitle"));
		initComponents();
		super.init();
	}

	/**
	 * The operator is shared through a parent property: the first pane to initialize creates it
	 * and gives it the parent's autocomplete manager, if the parent has one, and later panes reuse
	 * that same instance.
	 */
	private void initComponents() {
		Editor parent = getParent();
		if (parent.getProperty(LinkOperator.TYPE_REFERENCE) != null) {
			referenceOperator = (ReferenceLinkOperator) parent.getProperty(LinkOperator.TYPE_REFERENCE);
		} else {
			referenceOperator = (ReferenceLinkOperator) LinkOperatorImpl.createLinkOperator(this, (short) 5);
			if (parent.getProperty(AutoCompleteManagerModel.TYPE) != null) {
				AutoCompleteManager acm = ((AutoCompleteManagerModel) parent.getProperty(AutoCompleteManagerModel.TYPE)).getAutoCompleteManager();
				referenceOperator.setAutoCompleteManager(acm);
			}
			parent.setProperty(LinkOperator.TYPE_REFERENCE, referenceOperator);
		}
		panel = new JPanel(new BorderLayout());
		// Must come after the operator is resolved, because the panel takes the operator's
		// autocomplete manager.
		editPanel = new PartDetailEditPanel(referenceOperator.getAutoCompleteManager());
		editPanel.setBorder(SwingUtils.createBoldTitledBorder(MessageCreator.createMessage("taxeditor.pane.partDetailEditorTitle")));
		editPanel.addPartDetailListener(new PartDetailListener() {
			private final PartDetailEditorPane pane = PartDetailEditorPane.this;

			public void changed(PartDetailEvent event) {
				pane.handlePartDetailEvent(event);
			}
		});
		panel.add(editPanel, BorderLayout.NORTH);
	}

	/**
	 * Clearing the cached document makes the next updateRoleCandidates repopulate the combo even
	 * when the document is unchanged.
	 */
	public void initRoleCandidates() {
		currentDocument = null;
	}

	/**
	 * Nothing happens unless both a reference and link information exist. The operator's context
	 * is refreshed on every event, before the re-entrancy check. Target 1 edits the part value and
	 * target 3 edits the locator role; any other target only updates the panel history.
	 */
	private synchronized void handlePartDetailEvent(PartDetailEvent event) {
		Reference reference = getReference();
		Part part = getPart();
		LinkInformation li = getLinkInformation();
		if (reference != null && li != null) {
			ElementDecl ed = getElementDecl();
			Locator locator = li.getDestLocator();
			String role = locator.getOwnerXLinkDecl().getRole();
			PartDetailEditPanel p = editPanel;
			LocatorModel locatorModel = new LocatorModel(m_linkModel, li, locator);

			referenceOperator.setCurrentElementDecl(ed);
			referenceOperator.setResource(reference);
			referenceOperator.setTaxonomyEditability(m_editability);
			referenceOperator.setTaxonomySet(getTaxonomySet());

			if (updating)
				return;
			try {
				updating = true;
				if (event.getTarget() == 1) {
					// No command runs when there is no part or when the panel value matches the
					// stored value, so repeated events with the same text are harmless.
					if (part != null && !XWandUtils.s_equals2(p.getPart(), part.getValue())) {
						executeCommand(referenceOperator.editPartValue(role, ed, reference, part, p.getPart()));
					}
				} else if (event.getTarget() == 3) {
					if (!XWandUtils.s_equals2(p.getRole(), locator.getRole())) {
						XMLSchema targetSchema = getFirstTargetSchema();
						String newRole = p.getRole();
						String newArcrole = "{http://www.xbrl.org/2003/linkbase}reference";
						// The sequence stops at its first failing step. It holds an optional role
						// type add command (added only when one is returned), the locator role
						// edit, and, when the default value option enables role sync, a link info
						// remake.
						DefaultSequenceCommand seqCmd = new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.editLocRole"));
						seqCmd.setAbortWhenErrorOccurred(true);
						Command cmd;
						cmd = TaxonomyUtils.getRoleTypeAddCommand(this, targetSchema, newRole, newArcrole, null, null, m_editability);
						if (cmd != null)
							seqCmd.addCommand(cmd);
						seqCmd.addCommand(new LocatorRoleEditCommand(this, locatorModel, newRole));
						if (m_defaultValueOption != null && m_defaultValueOption.isSyncResRoleToLinkInfoEnabled()) {
							cmd = new LinkInfoRemakeCommand(this, locatorModel, newRole, m_editability, m_defaultValueOption);
							seqCmd.addCommand(cmd);
						}
						executeCommand(seqCmd);
						// Sets the committed role back into the panel after the commands have run.
						p.setRole(newRole);
					}
				}
				p.updateHistory();
			} catch (Exception ex) {
				MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), 0);
				setPartAndRole(part, locator);
			} finally {
				// Reset in finally so that an exception does not leave later edits ignored.
				updating = false;
			}
		}
	}

	/**
	 * Used when there is no reference link to show: the panel is cleared and locked.
	 */
	protected void initLink() {
		editPanel.init();
		editPanel.setEditable(false);
		repaint();
	}

	protected void dispLink() {
		Reference reference = getReference();
		Part part = getPart();
		LinkInformation li = getLinkInformation();
		if (reference != null && li != null) {
			Locator locator = li.getDestLocator();
			// Candidates are filled first so that setPartAndRole can select the locator's role in
			// the combo; editability is applied after the values are set.
			updateRoleCandidates();
			setPartAndRole(part, locator);
			updateEditability();
			repaint();
		} else {
			initLink();
		}
	}

	protected void updateRoleCandidates() {
		LinkInformation li = getLinkInformation();
		if (li == null) {
			return;
		}
		Locator locator = li.getDestLocator();
		XBRLDocument document = locator.getOwnerXLinkDecl().getOwnerDocument();
		if (document != currentDocument) {
			currentDocument = document;
			XBRLDocumentList xbrlDocuments;
			// Documents of type 2 supply roles from themselves alone; every other type uses the
			// parent schemas that XWandUtils returns.
			if (document.getDocumentType() == 2) {
				xbrlDocuments = new SingleXBRLDocumentList(document);
			} else {
				xbrlDocuments = XWandUtils.getParentSchemas(document);
			}
			populateRoleCandidates(xbrlDocuments, locator);
		}
		// The role is selected on every call, whether or not the candidates were rebuilt.
		editPanel.setRole(locator.getRole());
	}

	/**
	 * Order in the combo: a null entry first, then the standard roles as given, then the available
	 * roles sorted by the text the combo's renderer shows.
	 */
	private void populateRoleCandidates(XBRLDocumentList xbrlDocuments, Locator locator) {
		editPanel.removeAllRoleCandidates();
		editPanel.addRoleCandidate(null);
		for (int i = 0; i < stdRoles.length; i++) {
			editPanel.addRoleCandidate(stdRoles[i]);
		}
		String availableRoles[] = XWandUtils.getAvailableRoles(xbrlDocuments, "http://www.xbrl.org/2003/linkbase", "reference");
		String sortedRoles[] = sortRoleItems(availableRoles, editPanel.getRoleCmb());
		for (int i = 0; i < sortedRoles.length; i++) {
			editPanel.addRoleCandidate(sortedRoles[i]);
		}
	}

	private String[] sortRoleItems(String items[], JComboBox combo) {
		return (String[]) XWandSwingUtils.sortListItems(items, combo.getRenderer());
	}

	protected void updateEditability() {
		Reference reference = getReference();
		Part part = getPart();
		LinkInformation li = getLinkInformation();
		if (reference != null && li != null) {
			// The part field needs an existing part, the first link information index and an
			// editable link; the role only needs the link to be editable. For example, at index 1
			// the part is locked while the role may still be edited.
			editPanel.setEditable(part != null && getLinkInformationIndex() == 0 && m_editability.isEditable(li));
			editPanel.setRoleEditable(m_editability.isEditable(li));
		}
	}

	protected void updateEditorView() {
	}

	/**
	 * Assumes the link model is a ReferenceLinkModel; a null model yields null.
	 */
	protected Reference getReference() {
		ReferenceLinkModel linkModel = (ReferenceLinkModel) m_linkModel;
		return linkModel != null ? linkModel.getReference() : null;
	}

	/**
	 * Models that are not PartModel have no part, so the part field stays empty and is not
	 * editable.
	 */
	protected Part getPart() {
		if (m_linkModel instanceof PartModel) {
			PartModel linkModel = (PartModel) m_linkModel;
			return linkModel != null ? linkModel.getPart() : null;
		} else {
			return null;
		}
	}

	protected ElementDecl getElementDecl() {
		ReferenceLinkModel linkModel = (ReferenceLinkModel) m_linkModel;
		return linkModel != null ? linkModel.getElementDecl() : null;
	}

	protected TaxonomySet getTaxonomySet() {
		ReferenceLinkModel linkModel = (ReferenceLinkModel) m_linkModel;
		return linkModel != null ? linkModel.getTaxonomySet() : null;
	}

	/**
	 * A null part shows as null text; the locator must be non-null.
	 */
	private void setPartAndRole(Part part, Locator locator) {
		String partString = part != null ? part.getValue() : null;
		String role = locator.getRole();
		editPanel.setPart(partString);
		editPanel.setRole(role);
	}

	/**
	 * Re-reads only part and role, leaving role candidates and editability untouched.
	 */
	private void refreshDetail() {
		Reference reference = getReference();
		Part part = getPart();
		LinkInformation li = getLinkInformation();
		if (reference != null && li != null) {
			Locator locator = li.getDestLocator();
			setPartAndRole(part, locator);
		}
	}

	public Component getComponent() {
		return panel;
	}

	/**
	 * Base handling runs first. Events raised by this pane are skipped because
	 * handlePartDetailEvent has already updated the panel. A locator change counts when it matches
	 * either end of the current link by identity.
	 */
	public void eventOccurred(Object source, Model model, ModelEventType eventType) {
		super.eventOccurred(source, model, eventType);
		if (eventType.isEventTypeSupported(LocatorModel.LOCATOR_CHANGED) && source != this) {
			Locator editedLoc = ((LocatorModel) model).getLocator();
			LinkInformation li = getLinkInformation();
			if (li != null && (li.getSrcLocator() == editedLoc || li.getDestLocator() == editedLoc)) {
				refreshDetail();
			}
		} else if (eventType.isEventTypeSupported(ReferenceLinkModificationModel.REFERENCE_LINK_EDITED) && source != this) {
			Reference res = ((ReferenceLinkModificationModel) model).getReference();
			// Identity comparison: only edits to the exact reference being shown trigger a
			// refresh.
			if (res == getReference()) {
				refreshDetail();
			}
		}

	}

	/**
	 * Declared final so subclasses cannot restore the behaviour; calls after construction leave
	 * the react link type unchanged.
	 */
	public final void setReactLinkType(short reactLinkType) {
	}

	/**
	 * Delegates to the panel so that any in-progress field edit is ended.
	 */
	protected void stopEditing() {
		editPanel.stopEditing();
	}
}
