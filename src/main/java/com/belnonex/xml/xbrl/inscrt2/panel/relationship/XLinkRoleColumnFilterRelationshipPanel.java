/*
 * Edits a per-role mapping from each extended link role of the instance's taxonomy set to a list
 * of column filters. After initialize fills the role list and seeds missing entries from the
 * view's current column filters, each selection change writes the filters shown in the detail
 * panel back for the previously selected role and loads the new role's filters. curSelectedIndex
 * ties these steps together, and the embedded renderer and copy action also read it. Validation
 * events from the detail panel lock the role list and copy action while that form reports an
 * error, and getRelationship flushes any unsaved edits before returning the mapping.
 */
package com.belnonex.xml.xbrl.inscrt2.panel.relationship;

import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultXLinkRoleColumnFilterRelationship;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetView;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilterList;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilterListImpl;
import com.belnonex.xml.xbrl.inscrt2.panel.DisplayContextDefinitionPanel;
import com.belnonex.xml.xbrl.inscrt2.panel.relationship.res.ICCalculationResourceKeys;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.XLinkRoleListCellRenderer;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class XLinkRoleColumnFilterRelationshipPanel extends
		FormValidationPanel implements FormValidationHandler {
	private Instance instance;

	private InstanceSheetView view;

	private DisplayContextDefinitionPanel displayPanel;

	private JPanel detailPanel;

	private JList xlinkRoleList;

	private ListCellRendererImpl renderer;

	private CopyTargetXLinkRoleSelectionPanel copyTargetPanel;

	private JCheckBox relationshipEnabledCheckBox;

	private DefaultXLinkRoleColumnFilterRelationship relationship;

	private Action copyAction;

	/**
	 * Index of the role whose filters the detail panel currently shows, or -1 when none; it is the
	 * target that updateCurrentXLinkRole writes to.
	 */
	private int curSelectedIndex = -1;

	/**
	 * Last result reported by the detail panel; null means no validation has arrived yet.
	 */
	private FormValidationEvent contextFormValidationEvent;

	/**
	 * Passed to XWandUtils.getXLinkRolesAsList to choose which roles are listed.
	 */
	private short linkType;

	static {
		// Registers the resource bundle once at class load, before any constructor runs, so every
		// createMessage key used below can be resolved.
		String resourceName = ICCalculationResourceKeys.RESOURCE_NAME;
		Class resourceKeysClass = ICCalculationResourceKeys.class;
		MessageCreator.addResourceBundle(resourceName, resourceKeysClass
				.getClassLoader());
	}

	public XLinkRoleColumnFilterRelationshipPanel(short linkType) {
		super();
		this.setLayout(new BorderLayout());
		this.linkType = linkType;

		xlinkRoleList = new JList(new DefaultListModel());

		// The same renderer instance is later reused by copyTargetPanel, so it must exist before
		// that panel is built at the end of the constructor.
		renderer = new ListCellRendererImpl(this);
		xlinkRoleList.setCellRenderer(renderer);

		xlinkRoleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		xlinkRoleList.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {

					public void valueChanged(ListSelectionEvent e) {
						listSelectionChanged();
					}
				});

		JScrollPane sp = new JScrollPane(xlinkRoleList);
		sp.setPreferredSize(new Dimension(250, 450));

		JLabel descriptionLabel = new JLabel(MessageCreator
				.createMessage("iccalc.labelSettingDialogDescription"));

		displayPanel = new DisplayContextDefinitionPanel();

		// Starts checked; initialize overwrites this with the caller's flag.
		relationshipEnabledCheckBox = new JCheckBox(MessageCreator
				.createMessage("iccalc.labelAutoContextChange"), true);

		copyAction = new CopyAction(this);

		JButton copyButton = new JButton(copyAction);

		JPanel descriptionPanel = new JPanel(new BorderLayout(0, 15));

		JPanel descPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		descPanel.add(descriptionLabel);

		JPanel checkPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		checkPanel.add(relationshipEnabledCheckBox);

		descriptionPanel.add(descPanel, BorderLayout.NORTH);
		descriptionPanel.add(checkPanel, BorderLayout.CENTER);

		// Description and checkbox go north, the role list west, and the filter details with the
		// copy button in the centre.
		this.add(descriptionPanel, BorderLayout.NORTH);

		JPanel panel = new JPanel();
		JPanel panel2 = new JPanel(new BorderLayout());
		panel2.setBorder(BorderFactory.createTitledBorder(MessageCreator
				.createMessage("iccalc.labelExtendedLinkRole")));

		panel2.add(sp, BorderLayout.CENTER);
		panel2.add(panel, BorderLayout.EAST);

		this.add(panel2, BorderLayout.WEST);

		JPanel panel3 = new JPanel(new BorderLayout());
		panel3.setBorder(BorderFactory.createTitledBorder(MessageCreator
				.createMessage("iccalc.labelDetails")));

		detailPanel = new JPanel(new BorderLayout());
		detailPanel.add(displayPanel, BorderLayout.CENTER);

		JPanel actionPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		actionPanel.add(copyButton);

		detailPanel.add(actionPanel, BorderLayout.SOUTH);

		panel3.add(detailPanel, BorderLayout.CENTER);

		this.add(panel3, BorderLayout.CENTER);

		displayPanel.addFormValidationHandler(this);

		copyTargetPanel = new CopyTargetXLinkRoleSelectionPanel(this);
	}

	protected void listSelectionChanged() {
		// save previous selection
		int selIndex = xlinkRoleList.getSelectedIndex();
		// curSelectedIndex still holds the old row here, so the detail panel's filters are saved
		// under the role being left before the panel is reloaded; without this, edits would be
		// lost on every switch.
		if (curSelectedIndex != -1 && curSelectedIndex != selIndex) {
			updateCurrentXLinkRole();
		}
		// Repainting moves the error icon, which the renderer places on the row at
		// curSelectedIndex.
		xlinkRoleList.revalidate();
		xlinkRoleList.repaint();
		curSelectedIndex = selIndex;

		if (relationship == null || selIndex == -1) {
			detailPanel.setVisible(false);
			copyAction.setEnabled(false);
		} else {
			String xlinkRole = (String) xlinkRoleList.getSelectedValue();
			detailPanel.setVisible(true);
			NamedFilterList padding = relationship.getColumnFilters(xlinkRole);
			displayPanel.setInstanceSheetView(view, padding);
			// There is nothing to copy when the selected role has no filters.
			copyAction.setEnabled(padding.size() > 0);
		}
		xlinkRoleList.requestFocusInWindow();
	}

	/**
	 * An error level of zero counts as an error, the same test validateForms uses to lock the
	 * list.
	 */
	private boolean hasErrorInForm() {
		if (contextFormValidationEvent != null
				&& contextFormValidationEvent.getErrorLevel() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Stores whatever the detail panel shows under the role at curSelectedIndex; it does nothing
	 * before initialize or while no row is current.
	 */
	private void updateCurrentXLinkRole() {
		if (curSelectedIndex != -1 && relationship != null) {
			NamedFilterList padding = displayPanel.getSelectedColumnFilters();
			ListModel model = xlinkRoleList.getModel();
			String xlinkRole = (String) model.getElementAt(curSelectedIndex);
			relationship.add(xlinkRole, padding);
		}
	}

	public DefaultXLinkRoleColumnFilterRelationship getRelationship() {
		// Flushes edits for the current role so the caller sees them even if the selection never
		// changed.
		updateCurrentXLinkRole();
		return relationship;
	}

	public void setRelationship(
			DefaultXLinkRoleColumnFilterRelationship relationship) {
		this.relationship = relationship;
	}

	public Instance getInstance() {
		return instance;
	}

	public void initialize(Instance instance, InstanceSheetView view,
			EditorView editorView) {
		initialize(instance, view, editorView, null, true);
	}

	/**
	 * Rebuilds the role list from the taxonomy set, reconciles the given relationship with it and
	 * selects the first role; a null relationship starts a new, empty mapping.
	 */
	public void initialize(Instance instance, InstanceSheetView view,
			EditorView editorView,
			DefaultXLinkRoleColumnFilterRelationship relationship,
			boolean relationshipEnabled) {
		this.instance = instance;
		this.view = view;
		renderer.setTaxonomySet(instance.getTaxonomySet());
		renderer.setEditorView(editorView);
		displayPanel.setInstanceSheetView(view);
		relationshipEnabledCheckBox.setSelected(relationshipEnabled);

		renderer.setEditorView(editorView);

		List curXLinkRoles = XWandUtils.getXLinkRolesAsList(instance
				.getTaxonomySet(), this.linkType);

		// Sorting happens only when the editor view asks for it: by generic or plain definition
		// text when roles are shown by definition, otherwise by natural string order.
		if (editorView != null && editorView.isSortXLinkRoles()) {
			if (editorView.getXLinkRoleViewType() == EditorView.XLINK_ROLE_VIEW_DEFINITION
					|| editorView.getXLinkRoleViewType() == EditorView.XLINK_ROLE_VIEW_DEFINITION_AND_ROLE) {
				if (editorView.isUseGNL()) {
					XWandUtils.sortXLinkRolesByGNL(instance.getTaxonomySet(),
							curXLinkRoles, editorView.getLanguage());
				} else {
					XWandUtils.sortXLinkRolesByDefinition(instance
							.getTaxonomySet(), curXLinkRoles);
				}
			} else {
				Collections.sort(curXLinkRoles);
			}
		}

		String[] xlinkRoles = (String[]) curXLinkRoles
				.toArray(new String[curXLinkRoles.size()]);

		// Snapshot of the view's current column filters, used as the default for any role that has
		// no filters or an empty list.
		NamedFilterList tempPadding = new NamedFilterListImpl(view
				.getColumnFilterSize());
		int columnModCount = view.getColumnFilterSize();
		for (int i = 0; i < columnModCount; i++) {
			tempPadding.add(view.getCurrentColumnFilter(i));
		}

		if (relationship == null) {
			relationship = new DefaultXLinkRoleColumnFilterRelationship();
		} else {
			// Drops entries for roles that no longer exist in the taxonomy set.
			for (Iterator i = relationship.getXLinkRoles(); i.hasNext();) {
				String xlinkRole = (String) i.next();
				if (!curXLinkRoles.contains(xlinkRole)) {
					relationship.remove(xlinkRole);
				}
			}
		}

		for (int i = 0; i < xlinkRoles.length; i++) {
			String xlinkRole = xlinkRoles[i];
			NamedFilterList padding = relationship.getColumnFilters(xlinkRole);
			if (padding == null || padding.size() == 0)
				relationship.add(xlinkRole, tempPadding);
		}
		// Reset before the model is cleared so the selection events fired while repopulating do
		// not save the detail panel into an index of the new list.
		curSelectedIndex = -1;
		setRelationship(relationship);
		DefaultListModel model = (DefaultListModel) xlinkRoleList.getModel();
		model.removeAllElements();
		for (int i = 0; i < xlinkRoles.length; i++) {
			model.addElement(xlinkRoles[i]);
		}

		if (xlinkRoles.length > 0) {
			xlinkRoleList.setSelectedIndex(0);
		} else {
			xlinkRoleList.clearSelection();
		}
		// Called explicitly because no selection event fires for an empty list; this hides the
		// details and disables copying in that case.
		listSelectionChanged();
	}

	public boolean isRelationshipEnabled() {
		return relationshipEnabledCheckBox.isSelected();
	}

	/**
	 * When the detail form is valid, or has not reported yet, the list and copy action are
	 * re-enabled; otherwise both are locked so the user cannot leave or copy an invalid setting.
	 */
	public void validateForms() {
		if (contextFormValidationEvent == null
				|| contextFormValidationEvent.getErrorLevel() != 0) {
			notifyValid();
			xlinkRoleList.setEnabled(true);
			copyAction.setEnabled(true);
		} else {
			notifyValidationResult(contextFormValidationEvent);
			xlinkRoleList.setEnabled(false);
			copyAction.setEnabled(false);
		}
	}

	public void formValidated(FormValidationEvent event) {
		contextFormValidationEvent = event;
		validateForms();
	}

	private static final class ListCellRendererImpl extends
			XLinkRoleListCellRenderer {
		private final XLinkRoleColumnFilterRelationshipPanel owner;

		private ListCellRendererImpl(
				XLinkRoleColumnFilterRelationshipPanel owner) {
			this.owner = owner;
		}

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected,
					cellHasFocus);

			boolean hasError = false;
			// Only the row currently being edited can show the error icon.
			if (owner.curSelectedIndex == index && owner.hasErrorInForm()) {
				hasError = true;
			}

			if (hasError) {
				setIcon(Icons.ERROR_ICON);
			} else {
				setIcon(null);
			}
			// Rows are drawn as enabled even while validateForms has disabled the list, so the
			// error icon stays readable.
			setEnabled(true);
			return this;
		}
	}

	/**
	 * Content of the copy dialog: a multi-select list of destination roles that reports a
	 * level-zero result until at least one role is chosen.
	 */
	private static final class CopyTargetXLinkRoleSelectionPanel extends
			FormValidationPanel {
		private JList targetXLinkRoleList;

		private final XLinkRoleColumnFilterRelationshipPanel owner;

		public CopyTargetXLinkRoleSelectionPanel(
				XLinkRoleColumnFilterRelationshipPanel owner) {
			this.owner = owner;

			targetXLinkRoleList = new JList(new DefaultListModel());
			targetXLinkRoleList.setCellRenderer(owner.renderer);
			targetXLinkRoleList
					.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

			JScrollPane sp = new JScrollPane(targetXLinkRoleList);

			setLayout(new BorderLayout());
			add(sp);
			addFormComponent(targetXLinkRoleList);
		}

		public void setSelectableXLinkRoles(String[] xlinkRoles) {
			DefaultListModel model = (DefaultListModel) targetXLinkRoleList
					.getModel();
			model.removeAllElements();
			for (int i = 0; i < xlinkRoles.length; i++) {
				model.addElement(xlinkRoles[i]);
			}
		}

		public String[] getSelectedXLinkRoles() {
			// The selected Objects are cast one by one into a String array, in the order
			// getSelectedValues returns them.
			Object[] xlinkRoles = targetXLinkRoleList.getSelectedValues();
			String[] result = new String[xlinkRoles.length];
			for (int i = 0; i < result.length; i++) {
				result[i] = (String) xlinkRoles[i];
			}
			return result;
		}

		public void validateForms() {
			if (targetXLinkRoleList.getSelectedIndex() == -1) {
				notifyValidationResult(new FormValidationEvent(this,
						0, MessageCreator
								.createMessage("iccalc.labelSelectExtendedLinkRoles")));
			} else {
				notifyValid();
			}
		}
	}

	private static class CopyAction extends AbstractAction {
		private final XLinkRoleColumnFilterRelationshipPanel owner;

		public CopyAction(XLinkRoleColumnFilterRelationshipPanel owner) {
			this.owner = owner;
			putValue(Action.NAME, MessageCreator
					.createMessage("iccalc.labelCopyToOtherXLinkRoles"));
		}

		/**
		 * Offers every role except the selected one as a target; for example, with four roles and
		 * row 1 selected, the array has size 3 and holds rows 0, 2 and 3. The array size assumes
		 * one row is selected, and listSelectionChanged only enables the action in that case.
		 */
		public void actionPerformed(ActionEvent e) {
			ListModel model = owner.xlinkRoleList.getModel();
			String[] xlinkRoles = new String[(model.getSize() - 1)];
			int curIndex = 0;
			for (int i = 0, size = model.getSize(); i < size; i++) {
				if (i != owner.xlinkRoleList.getSelectedIndex()) {
					xlinkRoles[curIndex++] = (String) model.getElementAt(i);
				}
			}
			owner.copyTargetPanel.setSelectableXLinkRoles(xlinkRoles);
			FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
					SwingUtils.getFrameAncestor(owner), (String) getValue(Action.NAME),
					owner.copyTargetPanel);
			dialog.setResizable(true);
			dialog.setSize(400, 400);
			SwingUtils.centeringComponent(dialog);
			dialog.show();
			dialog.dispose();
			// isAccepted is read after dispose; the selections in copyTargetPanel are still
			// available because that panel is kept and reused for every copy.
			if (dialog.isAccepted()) {
				// Saves the edits in the detail panel first so the copied filters match what is on
				// screen, not the last stored version.
				owner.updateCurrentXLinkRole();
				String xlinkRole = (String) owner.xlinkRoleList.getSelectedValue();
				NamedFilterList padding = owner.relationship.getColumnFilters(xlinkRole);
				xlinkRoles = owner.copyTargetPanel.getSelectedXLinkRoles();
				for (int i = 0; i < xlinkRoles.length; i++) {
					String xlinkRole2 = xlinkRoles[i];
					// Each chosen target is assigned the same filter list object read from the
					// source role.
					owner.relationship.add(xlinkRole2, padding);
				}
			}
		}
	}
}
