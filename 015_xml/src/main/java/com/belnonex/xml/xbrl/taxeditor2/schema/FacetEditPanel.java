package com.belnonex.xml.xbrl.taxeditor2.schema;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.JTableUtils;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.event.XSDocumentationEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.XSDocumentationListener;
import com.belnonex.xml.xbrl.swing.xwand.panel.ComboBoxAndTextFieldPanel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.UserRelationLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.panel.CommandPanel;
import com.belnonex.xml.xbrl.taxeditor2.panel.GenericLabelEditSupport;
import com.belnonex.xml.xbrl.taxeditor2.panel.GenericLabelListEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.panel.GenericLabelPanel;
import com.belnonex.xml.xbrl.taxeditor2.panel.GenericLabelTableModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.FacetFixedEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.FacetIdEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.FacetValueEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.FacetModel;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditabilityHolder;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class shows and edit the selected Facet.
 */
public class FacetEditPanel extends CommandPanel implements XSDocumentationListener, GenericLabelTableModel.TaxonomyEditabilityResolver, TaxonomyEditabilityHolder {

	private static final long serialVersionUID = -4923436963681993017L;

	/**
	 * label for value attribute.
	 */
	private JLabel m_lbValue = new JLabel();

	/**
	 * text field for value attribute.
	 */
	private JTextField m_tfValue = new JTextField();

	/**
	 * label for fixed attribute.
	 */
	private JLabel m_lbFixed = new JLabel();

	/**
	 * combo box for fixed attribute.
	 */
	private ComboBoxAndTextFieldPanel m_cmbFixed = new ComboBoxAndTextFieldPanel();

	/**
	 * label for id attribute.
	 */
	private JLabel m_lbId = new JLabel();

	/**
	 * text field for id attribute.
	 */
	private JTextField m_tfId = new JTextField();

	/**
	 * panel contains table for generic label.
	 */
	private GenericLabelPanel m_gnlPanel;

	/**
	 * generic label edit support.
	 */
	private GenericLabelEditSupport m_gnlSupport;

	/**
	 * panel contains the line to edit id attribute.
	 */
	private JPanel m_idPanel;

	/**
	 * list for components ENTERKEY pushed or focus losted.
	 */
	Vector m_componentList = new Vector();

	/**
	 * model which this panel shows.
	 */
	private FacetModel m_facetModel;

	/**
	 * editable or not.
	 */
	private boolean m_editable = true;

	/**
	 * TaxonomyEditability.
	 */
	private TaxonomyEditability m_editability;

	/**
	 * stack of sequence commands for generic label editing.
	 */
	private Stack m_seqComList2 = new Stack();

	/**
	 * flag of locking value change.
	 */
	private boolean m_valueChanged = false;

	/**
	 * flag of locking fixed change.
	 */
	private boolean m_fixedChanged = false;

	/**
	 * flag of locking id change.
	 */
	private boolean m_idChanged = false;

	/**
	 * flag of locking generic label change.
	 */
	private boolean m_gnlChanged = false;

	/**
	 * default constructor.
	 */
	public FacetEditPanel() {
		try {
			jbInit();
		} catch (Exception e) {
			// Initialisation failures are only printed, and the panel is still constructed.
			e.printStackTrace();
		}
	}

	/**
	 * initializing panel.
	 *
	 * @throws Exception
	 */
	void jbInit() throws Exception {

		JPanel valuePanel = new JPanel();
		JPanel fixedPanel = new JPanel();
		m_idPanel = new JPanel();
		// The grid has one row for each of value, fixed and id.
		JPanel fieldsPanel = new JPanel(new GridLayout(3, 1));

		m_gnlPanel = new GenericLabelPanel(SwingUtils.getFrameAncestor(this));

		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		valuePanel.setLayout(new BorderLayout());
		fixedPanel.setLayout(new BorderLayout());
		m_idPanel.setLayout(new BorderLayout());

		// A width of 0 leaves the width to the box layout. The height is fixed at one text row.
		valuePanel.setPreferredSize(new Dimension(0, 19));
		fixedPanel.setPreferredSize(new Dimension(0, 19));
		m_idPanel.setPreferredSize(new Dimension(0, 19));

		// resize generic label panel.
		GenericLabelListEditPanel gnlEditPanel = m_gnlPanel.getPanel();
		// The label table keeps its preferred width, but its height is capped at 100.
		gnlEditPanel.setPreferredSize(new Dimension((int) gnlEditPanel.getPreferredSize().getWidth(), 100));

		// create generic label support.
		m_gnlSupport = new GenericLabelEditSupport(gnlEditPanel);
		gnlEditPanel.setTaxonomyEditabilityResolver(this);

		// initialize value, fixed, id and so on.
		m_lbValue.setText("value");
		m_lbFixed.setText("fixed");
		m_lbId.setText("id");
		m_cmbFixed.getComboBox().addItem(Boolean.TRUE);
		m_cmbFixed.getComboBox().addItem(Boolean.FALSE);
		// This runs before the combo listeners are attached below, so initial selection cannot
		// trigger a commit. A null value is shown as false.
		setFixedValue((Boolean) null);

		SwingUtils.arrangePreferredSize(new JComponent[] { m_lbValue, m_lbFixed, m_lbId });

		fieldsPanel.add(valuePanel, null);
		valuePanel.add(m_lbValue, BorderLayout.WEST);
		valuePanel.add(m_tfValue, BorderLayout.CENTER);
		fieldsPanel.add(fixedPanel, null);
		fixedPanel.add(m_lbFixed, BorderLayout.WEST);
		fixedPanel.add(m_cmbFixed, BorderLayout.CENTER);
		fieldsPanel.add(m_idPanel, null);
		m_idPanel.add(m_lbId, BorderLayout.WEST);
		m_idPanel.add(m_tfId, BorderLayout.CENTER);

		this.add(fieldsPanel);
		this.add(m_gnlPanel);

		// commit edits on ENTER key or focus lost.
		m_tfValue.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Commits happen only while the field is editable, so read-only mode never fires
				// edit commands.
				if (m_tfValue.isEditable()) {
					commitValue();
				}
			}
		});
		m_tfValue.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				if (m_tfValue.isEditable()) {
					commitValue();
				}
			}
		});
		m_cmbFixed.getComboBox().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				commitFixed();
			}
		});
		m_cmbFixed.getTextField().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				commitFixed();
			}
		});
		m_cmbFixed.getTextField().addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				commitFixed();
			}
		});
		m_tfId.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (m_tfId.isEditable()) {
					commitId();
				}
			}
		});
		m_tfId.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				if (m_tfId.isEditable()) {
					commitId();
				}
			}
		});
		gnlEditPanel.addDocumentationListener(this);

		// This list drives both setEditable and stopEditing. A component not added here is neither
		// locked nor flushed.
		m_componentList.add(m_tfValue);
		m_componentList.add(m_cmbFixed.getComboBox());
		m_componentList.add(m_cmbFixed.getTextField());
		m_componentList.add(m_tfId);
		m_componentList.add(gnlEditPanel);

		// The id row and the label table start hidden until updateGNLPanel finds the generic label
		// schemas.
		setUseGNLEnabled(false);
	}

	public void init() {
	}

	/**
	 * refreshes this panel from the current model.
	 */
	public void modelChanged() {
		if (m_facetModel != null) {
			this.setFacetModel(m_facetModel);
		}
	}

	/**
	 * sets Facet Model.
	 *
	 * @param facetModel Facet Model
	 */
	public void setFacetModel(FacetModel facetModel) {

		boolean facetChanged = true;

		// The facets are compared by identity. The table selection is kept when the same facet is
		// only being refreshed. facetModel must not be null, since it is dereferenced here.
		if (m_facetModel != null && m_facetModel.getFacet() == facetModel.getFacet()) {
			facetChanged = false;
		}

		// Pending edits are flushed first, so a half-typed value is committed against the old
		// model, not the new one.
		this.stopEditing();

		m_facetModel = facetModel;

		if (m_facetModel.getFacet() != null) {

			if (facetChanged) {
				// clear selection.
				m_gnlPanel.getPanel().getTable().clearSelection();
			}

			this.dispFacet(m_facetModel.getFacet());
		}
		else {
			// initialize facet edit panel.
			this.initFacet();
		}
	}

	/**
	 * get Facet Model.
	 *
	 * @return Facet Model
	 */
	public FacetModel getFacetModel() {
		return m_facetModel;
	}

	/**
	 * get value as string.
	 *
	 * @return value
	 */
	private String getValueText() {
		return m_tfValue.getText();
	}

	/**
	 * set value as string.
	 *
	 * @param value value
	 */
	private void setValueText(String value) {
		m_tfValue.setText(value);
	}

	/**
	 * get fixed value.
	 *
	 * @return fixed value
	 */
	private Boolean getFixedValue() {
		return (Boolean) m_cmbFixed.getComboBox().getSelectedItem();
	}

	/**
	 * set fixed value.
	 *
	 * @param fixed fixed value
	 */
	private void setFixedValue(Boolean fixed) {

		if (fixed == null) {
			fixed = Boolean.FALSE;
		}

		m_cmbFixed.getComboBox().setSelectedItem(fixed);
		m_cmbFixed.getTextField().setText(fixed.toString());
	}

	/**
	 * get id as string.
	 *
	 * @return id
	 */
	private String getIdText() {
		return m_tfId.getText();
	}

	/**
	 * set id as string.
	 *
	 * @param id id
	 */
	private void setIdText(String id) {
		m_tfId.setText(id);
	}

	/**
	 * initialize Facet edit panels.
	 */
	public void initFacet() {
		setValueText((String) null);
		setFixedValue((Boolean) null);
	}

	/**
	 * display Facet information.
	 *
	 * @param facet Facet
	 */
	public void dispFacet(Facet facet) {

		String value = facet.getValue();
		Boolean fixed = XWandUtils.getFixed(facet);
		String id = facet.getId();

		List user_links = getLabelLinks(facet);

		// The fixed controls are enabled only when the panel is enabled and the facet actually
		// carries a fixed value.
		this.setFixedEnabled(this.isEnabled() && fixed != null);

		// display attributes and generic label.
		this.setValueText(value);
		this.setFixedValue(fixed);
		this.setIdText(id);

		GenericLabelListEditPanel gnlPanel = m_gnlPanel.getPanel();
		// Row rebuilding is bracketed by the documentation-listener push and pop and with new-row
		// selection turned off. Both are restored afterwards in reverse order.
		gnlPanel.pushDocumentationListeners();
		boolean selectionEnabled = gnlPanel.isNewRowSelectionEnabled();
		gnlPanel.setNewRowSelectionEnabled(false);

		// The selected rows are captured before init clears the table and reapplied afterwards, so
		// a refresh keeps the user's selection.
		int[] rows = gnlPanel.getTable().getSelectedRows();

		gnlPanel.init();
		// Rows are added in getLabelLinks order. isCellEditable and the change handlers rely on
		// row i matching user_links.get(i).
		for (int i = 0, nI = user_links.size(); i < nI; i++) {
			RelationLinkModel relationLinkModel = (RelationLinkModel) user_links.get(i);
			UserResource resource = LinkbaseUtils.getUserResource((Anchor) relationLinkModel.getChildRelationLink().getAnchor());
			gnlPanel.addDocumentation(resource.getLanguage(), resource.getChildNodesAsString());
		}

		JTableUtils.select(gnlPanel.getTable(), rows);
		gnlPanel.setNewRowSelectionEnabled(selectionEnabled);
		gnlPanel.popDocumentationListeners();

		// Editability is reapplied because the enabled state of the fixed and generic label
		// controls depends on the facet just shown.
		setEditable(m_editable);
	}

	/**
	 * get list of linklabel.
	 *
	 * @param anchor anchor
	 *
	 * @return list of linklabel
	 */
	private List getLabelLinks(Facet anchor) {

		List user_links = new ArrayList();
		// Only element-label arcs are collected, and links whose child does not resolve to a user
		// resource are dropped. The result is the row order of the label table.
		LinkModelList rls = LinkbaseUtils.getGenericLabelModels(anchor, RelationLink.FILTER_RESOLVING_AND_ORDERING, null, "http://xbrl.org/arcrole/2008/element-label", null, null);
		for (int i = 0, nI = rls.size(); i < nI; i++) {
			RelationLinkModel relationLinkModel = (RelationLinkModel) rls.get(i);
			UserResource resource = LinkbaseUtils.getUserResource(LinkbaseUtils.getResourceAnchor(relationLinkModel.getChildRelationLink().getAnchor()));
			if (resource != null) {
				user_links.add(relationLinkModel);
			}
		}
		return user_links;
	}

	/**
	 * committing value.
	 */
	synchronized private void commitValue() {

		// The flag blocks re-entry: dispFacet rewrites the field, and a commit arriving while one
		// is still running is ignored rather than firing a second command.
		if (m_facetModel != null && !m_valueChanged) {

			try {
				m_valueChanged = true;
				Facet facet = m_facetModel.getFacet();
				if (facet != null) {
					String oldValue = facet.getValue();
					String newValue = getValueText();

					if (newValue != null && newValue.length() == 0) {
						newValue = null;
					}

					// An empty field is treated as null, so clearing the field asks for the
					// attribute to be removed rather than set to an empty string. The redisplay
					// below runs even when nothing was fired, so the field always ends up showing
					// the model's value.
					if (!XWandUtils.s_equals2(oldValue, newValue)) {
						fireExecutionRequested(this, new FacetValueEditCommand(this, m_facetModel, newValue));
					}

					dispFacet(facet);
				}
			}
			finally {
				m_valueChanged = false;
			}
		}
	}

	/**
	 * committing fixed.
	 */
	synchronized private void commitFixed() {

		// Besides blocking re-entry, this guard matters because dispFacet calls setFixedValue,
		// which selects a combo item and can fire the combo's action listener again. The commit is
		// also skipped while the fixed controls are disabled.
		if (m_facetModel != null && isFixedEnabled() && !m_fixedChanged) {

			try {
				m_fixedChanged = true;
				Facet facet = m_facetModel.getFacet();
				if (facet != null) {
					Boolean oldFixed = XWandUtils.getFixed(facet);
					Boolean newFixed = getFixedValue();

					// Null and Boolean values are compared as they come: the combo always holds
					// TRUE or FALSE, while the facet may report null.
					if (!XWandUtils.s_equals(oldFixed, newFixed)) {
						fireExecutionRequested(this, new FacetFixedEditCommand(this, m_facetModel, newFixed));
					}

					dispFacet(facet);
				}
			}
			finally {
				m_fixedChanged = false;
			}
		}
	}

	/**
	 * committing id.
	 */
	synchronized private void commitId() {

		// The same rules as commitValue apply: an empty id becomes null, and the field is
		// redisplayed from the model afterwards.
		if (m_facetModel != null && !m_idChanged) {

			try {
				m_idChanged = true;
				Facet facet = m_facetModel.getFacet();
				if (facet != null) {
					String oldId = facet.getId();
					String newId = getIdText();

					if (newId != null && newId.length() == 0) {
						newId = null;
					}

					if (!XWandUtils.s_equals2(oldId, newId)) {
						fireExecutionRequested(this, new FacetIdEditCommand(this, m_facetModel, newId));
					}

					dispFacet(facet);
				}
			}
			finally {
				m_idChanged = false;
			}
		}
	}

	public boolean isCellEditable(int row, int column) {
		boolean isEditable = false;
		Facet facet = m_facetModel.getFacet();
		if (facet != null && m_editability != null && m_gnlSupport.isAvailable()) {
			List user_links = getLabelLinks(facet);
			// Rows outside the label list, or any row while no editability is set, are reported as
			// not editable. m_facetModel must be non-null here.
			if (row >= 0 && row < user_links.size()) {
				RelationLinkModel rlm = (RelationLinkModel) user_links.get(row);
				isEditable = m_editability.isEditable(rlm.getLinkInformation());
			}
		}
		return isEditable;
	}

	/**
	 * Started Documentation Listener.
	 *
	 * @param e XSDocumentationEvent
	 */
	public void started(XSDocumentationEvent e) {
		// Each started event opens a sequence on the stack. Changes made before the matching ended
		// are grouped into one undoable command and stop at the first error.
		DefaultSequenceCommand seqCom = new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.editGnl"));
		seqCom.setAbortWhenErrorOccurred(true);
		m_seqComList2.push(seqCom);
	}

	/**
	 * Ended Documentation Listener.
	 *
	 * @param e XSDocumentationEvent
	 */
	public void ended(XSDocumentationEvent e) {
		DefaultSequenceCommand seqCom;
		seqCom = (DefaultSequenceCommand) m_seqComList2.pop();
		try {
			Command cmp = null;
			// A sequence holding one command is unwrapped so the single command is fired on its
			// own. An empty sequence is still fired as the sequence itself.
			if (seqCom.getCommandCount() == 1) {
				cmp = seqCom.getCommand(0);
			}
			else {
				cmp = seqCom;
			}
			fireExecutionRequested(this, cmp);
		}
		catch (Exception ex) {
			MessageDialog.showMessageDialog(this, ex.getMessage(), 0);
		}
		// The panel is redisplayed even when firing failed, so the table reverts to the model.
		this.dispFacet((m_facetModel != null ? m_facetModel.getFacet() : null));
	}

	/**
	 * Changed Documentation Listener.
	 *
	 * @param e XSDocumentationEvent
	 */
	synchronized public void changed(XSDocumentationEvent e) {

		if (m_facetModel != null && m_facetModel.getFacet() != null && !m_gnlChanged) {

			Facet facet = m_facetModel.getFacet();

			try {
				m_gnlChanged = true;

				List user_links = getLabelLinks(facet);

				Command cmp = m_gnlSupport.getChanged(this, e, new Facet[] { facet }, user_links);
				if (cmp != null) {
					// While a started/ended bracket is open, the change joins the innermost
					// sequence. Otherwise it is executed at once.
					if (m_seqComList2.size() > 0) {
						// The innermost open sequence is the top of the stack, so nested brackets
						// collect their own changes.
						DefaultSequenceCommand seqCom = (DefaultSequenceCommand) m_seqComList2.get(m_seqComList2.size() - 1);
						seqCom.addCommand(cmp);
					}
					else {
						fireExecutionRequested(this, cmp);
					}
				}
			}
			catch (Exception ex) {
				MessageDialog.showMessageDialog(this, ex.getMessage(), 0);
			}
			finally {
				m_gnlChanged = false;
			}

			// The redisplay runs after errors too, discarding table edits that produced no
			// command.
			this.dispFacet(facet);
		}
	}

	/**
	 * Added Documentation Listener.
	 *
	 * @param e XSDocumentationEvent
	 */
	synchronized public boolean added(XSDocumentationEvent e) {

		// This returns false only when building or firing the add command threw. It stays true
		// when the guard skipped the work.
		boolean add = true;

		if (m_facetModel != null && m_facetModel.getFacet() != null && !m_gnlChanged) {

			Facet facet = m_facetModel.getFacet();

			try {
				m_gnlChanged = true;

				List user_links = getLabelLinks(facet);

				Command cmp = m_gnlSupport.getAdded(this, e, new Facet[] { facet }, user_links);
				if (cmp != null) {
					fireExecutionRequested(this, cmp);
				}
			}
			catch (Exception ex) {
				MessageDialog.showMessageDialog(this, ex.getMessage(), 0);
				// Reporting false here tells the caller that the add failed.
				add = false;
			}
			finally {
				m_gnlChanged = false;
			}

			this.dispFacet(facet);
		}

		return add;
	}

	/**
	 * Removed Documentation Listener.
	 *
	 * @param e XSDocumentationEvent
	 */
	synchronized public void removed(XSDocumentationEvent e) {

		if (m_facetModel != null && m_facetModel.getFacet() != null && !m_gnlChanged) {

			Facet facet = m_facetModel.getFacet();

			try {
				m_gnlChanged = true;

				List user_links = getLabelLinks(facet);

				Command cmp = m_gnlSupport.getRemoved(this, e, new Facet[] { facet }, user_links);
				if (cmp != null) {
					fireExecutionRequested(this, cmp);
				}
			}
			catch (Exception ex) {
				MessageDialog.showMessageDialog(this, ex.getMessage(), 0);
			}
			finally {
				m_gnlChanged = false;
			}

			this.dispFacet(facet);
		}
	}

	/**
	 * convert enabled to editable.
	 *
	 * @param enabled editable
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Enabled state is mapped onto editability, so a disabled panel becomes read-only instead
		// of greyed out.
		this.setEditable(enabled);
	}

	/**
	 * set editable.
	 *
	 * @param editable editable
	 */
	public void setEditable(boolean editable) {

		m_editable = editable;

		for (int i = 0; i < m_componentList.size(); i++) {
			SwingUtils.setEditable((Component) m_componentList.get(i), editable);
		}

		GenericLabelListEditPanel gnlPanel = m_gnlPanel.getPanel();
		boolean gnlEnabled = false;

		if (m_facetModel != null && m_facetModel.getFacet() != null) {

			Facet facet = m_facetModel.getFacet();

			Boolean fixed = XWandUtils.getFixed(facet);

			this.setFixedEnabled(editable && fixed != null);

			if (m_gnlSupport.isAvailable()) {

				// check enabled or disabled.
				XMLSchema baseSchema = m_facetModel.getXMLSchema();
				String id = StringUtils.getNonEmptyString(facet.getId());
				TaxonomySet taxonomySet = (baseSchema != null ? baseSchema.getOwnerTaxonomySet() : null);

				// Generic labels are offered only when the edit support is available, the facet
				// has a non-empty id, and the owning taxonomy set contains both the generic and
				// the label schemas.
				gnlEnabled = (id != null && taxonomySet != null && taxonomySet.getXMLSchema("http://xbrl.org/2008/generic") != null && taxonomySet
				        .getXMLSchema("http://xbrl.org/2008/label") != null);
			}
		}

		gnlPanel.setEnabled(gnlEnabled);
	}

	/**
	 * set fixed panel enabled.
	 *
	 * @param enabled enabled
	 */
	public void setFixedEnabled(boolean enabled) {
		m_lbFixed.setEnabled(enabled);
		m_cmbFixed.getComboBox().setEnabled(enabled);
		m_cmbFixed.getTextField().setEnabled(enabled);
	}

	/**
	 * is fixed panel enabled.
	 *
	 * @return enabled
	 */
	public boolean isFixedEnabled() {
		// The combo's enabled state is the single source of truth, since setFixedEnabled toggles
		// all three controls together.
		return m_cmbFixed.getComboBox().isEnabled();
	}

	/**
	 * set visible of id panel and generic label panel.
	 *
	 * @param visible visible
	 */
	public void setUseGNLEnabled(boolean visible) {
		m_idPanel.setVisible(visible);
		m_gnlPanel.setVisible(visible);
	}

	/**
	 * shows or hides the generic label panels depending on the taxonomy set.
	 *
	 * @param taxonomySet taxonomy set
	 */
	public void updateGNLPanel(TaxonomySet taxonomySet) {

		// This is the same schema test as in setEditable, but here it only decides visibility of
		// the id row and the label table.
		boolean isUseGeneric = (taxonomySet != null && taxonomySet.getXMLSchema("http://xbrl.org/2008/generic") != null && taxonomySet
		        .getXMLSchema("http://xbrl.org/2008/label") != null);

		this.setUseGNLEnabled(isUseGeneric);
	}

	/**
	 * stop editing by sending focus lost to the focused component.
	 */
	protected void stopEditing() {

		for (int i = 0; i < m_componentList.size(); i++) {
			Component com = (Component) m_componentList.get(i);
			if (com.hasFocus()) {
				// A synthetic focus-lost event is sent so the focus listeners run their commit
				// exactly as if the user had tabbed away.
				com.dispatchEvent(new FocusEvent(com, FocusEvent.FOCUS_LOST));
			}
		}
	}

	/**
	 * set background color of value field.
	 *
	 * @param color background color
	 */
	public void setBackgroundForValue(Color color) {
		m_tfValue.setBackground(color);
	}

	/**
	 * set background color of fixed field.
	 *
	 * @param color background color
	 */
	public void setBackgroundForFixed(Color color) {
		m_cmbFixed.getComboBox().setBackground(color);
		m_cmbFixed.getTextField().setBackground(color);
	}

	/**
	 * set background color of Id field.
	 *
	 * @param color background color
	 */
	public void setBackgroundForId(Color color) {
		m_tfId.setBackground(color);
	}

	/**
	 * show text field instead of combo box.
	 *
	 * @param textField show text field
	 */
	public void setUseTextFieldInsteadOfComboBox(boolean textField) {
		if (textField) {
			m_cmbFixed.showTextField();
		}
		else {
			m_cmbFixed.showComboBox();
		}
	}

	/**
	 * Sets relation link operator to edit generic labels.
	 *
	 * @param linkOperator Relation Link Operator
	 */
	public void setOperator(UserRelationLinkOperator linkOperator) {
		m_gnlSupport.setOperator(linkOperator);
	}

	/**
	 * Sets editor view.
	 *
	 * @param editorView editor view
	 */
	public void setEditorView(EditorView editorView) {
		m_gnlSupport.setEditorView(editorView);
	}

	/**
	 * TaxonomyEditability.
	 *
	 * @return TaxonomyEditability
	 */
	public TaxonomyEditability getTaxonomyEditability() {
		return m_editability;
	}

	/**
	 * TaxonomyEditability.
	 *
	 * @param editability
	 *            TaxonomyEditability
	 */
	public void setTaxonomyEditability(TaxonomyEditability editability) {
		m_editability = editability;
	}
}
