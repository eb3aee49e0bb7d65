package com.belnonex.xml.xbrl.swing.xwand;

import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.swing.panel.ItemSelectionComboBoxPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.renderer.LanguageComboBoxRenderer;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;

/**
 * The EditorView panel.<br>
 * This panel can set properties of EditorView, and can get EditorView which has them.<br>
 */
public class EditorViewPanel extends JPanel implements ActionListener, EditorViewHolder
{
	/**
	 * No extended items are showed.
	 */
	public static final int EXT_ITEM_NONE = 0;

	/**
	 * Are showed generic labels (Extended link role and label role view)
	 */
	public static final int EXT_ITEM_GENERIC_LABEL = 0x00000001;

	/**
	 * A choice button for qName view.
	 */
	private JRadioButton qNameButton;

	/**
	 * A choice button for the element name view.<br>
	 * When this button is selected, element names are showed instead of qNames.
	 */
	private JRadioButton elemNameButton;

	/**
	 * A choice button for the element id view.<br>
	 * When this button is selected, element ids are showed instead of qNames.
	 */
	private JRadioButton elemIdButton;

	/**
	 * A choice button for label view.
	 */
	private JRadioButton labelButton;

	/**
	 * A choice button for qName and labels view.
	 */
	private JRadioButton qNameAndLabelButton;

	/**
	 * A choice button for labels and qName view.
	 */
	private JRadioButton labelAndQNameButton;

	/**
	 * A choice button for namespace URI + local name (in qName view).
	 */
	private JRadioButton m_nsURIButton;

	/**
	 * A choice button for prefix + local name (in qName view).
	 */
	private JRadioButton m_prefixButton;

	/**
	 * A combo box to select a label language.
	 */
	private JComboBox langList;

	/**
	 * A combo box to select a extended link role for label arc.
	 */
	private JComboBox xlinkRoleList;

	/**
	 * A combo box to select a label role.
	 */
	private JComboBox labelRoleList;

	/**
	 * A combo box to select a label role of total label.
	 */
	private JComboBox totalLabelRoleList;

	/**
	 * A combo box to select a extended link role for a generic label.
	 */
	private JComboBox gnlXlinkRoleList;

	/**
	 * A combo box to select a label role for a generic label.
	 */
	private JComboBox gnlLabelRoleList;

	/**
	 * Check button to determine availability of the default label roles.
	 */
	private JCheckBox m_useDefaultLabelCBox;

	/**
	 * The permanent panel for "Label View".
	 */
	private JPanel m_labelPanel;

	/**
	 * The permanent panel for "QName View".
	 */
	private JPanel m_qNamePanel;

	/**
	 * The optional panel for "Total Label Role".
	 */
	private JPanel m_totalLabelRolePanel;

	/**
	 * The optional panel for "Extended Link Role View".
	 */
	private JPanel m_xlinkRoleViewPanel;

	/**
	 * The optional panel for "Generic Label View".
	 */
	private JPanel m_gnlLabelPanel;

	/**
	 * The taxonomy set.<br>
	 * Using this taxonomy set, extended link roles, label roles are listed.
	 */
	private TaxonomySet taxSet;

	/**
	 * EditorView holds all of the parameters to be set in this panel.<br>
	 * Its properties are updated from this panel when {@link #getEditorView()} is called.<br>
	 */
	private EditorView m_editorView;

	/**
	 * Data model of an available label language.
	 */
	private DefaultComboBoxModel langModel;

	/**
	 * Data model of an available extended link role.
	 */
	private DefaultComboBoxModel xlinkRoleModel;

	/**
	 * Data model of an available label role.
	 */
	private DefaultComboBoxModel labelRoleModel;

	/**
	 * Data model of an available label role of total label.
	 */
	private DefaultComboBoxModel totalLabelRoleModel;

	/**
	 * Data model of an available extended link role of a generic label.
	 */
	private DefaultComboBoxModel gnlXlinkRoleModel;

	/**
	 * Data model of an available label role of a generic label.
	 */
	private DefaultComboBoxModel gnlLabelRoleModel;

	/**
	 * This flag indicates whether totalLabelRole is enable or not.
	 */
	private boolean totalLabelRoleEnabled = false;

	/**
	 * A choice button for "Role" view.
	 */
	private JRadioButton roleRadioButton;

	/**
	 * A choice button for "Definition" view.
	 */
	private JRadioButton definitionRadioButton;

	/**
	 * A choice button for "Role and Definition" view.
	 */
	private JRadioButton roleAndDefRadioButton;

	/**
	 * A choice button for "Definition and Role" view.
	 */
	private JRadioButton defAndRoleRadioButton;

	/**
	 * A choice button to determine usability of Generic Link
	 */
	private JCheckBox m_useGNLCheckBox;

	/**
	 * This flag indicates whether m_xlinkRoleViewPanel is enable or not.
	 */
	private boolean xlinkRoleViewEnabled = false;

	/**
	 * Determine availability of input to combo boxes.
	 */
	private final boolean m_cmbBoxEditable;

	/**
	 * Indicates the extended Item.
	 * <p>
	 * This value must be 0 or the combination of following values.<br>
	 * <ul>
	 * <li>EXT_ITEM_NONE
	 * <li>EXT_ITEM_GENERIC_LABEL
	 * </ul>
	 * If this is not specified, <code>EXT_ITEM_NONE</code> is set.
	 * </p>
	 */
	private final int m_extItem;

	/**
	 * Registers the resource bundle once per class load, before any constructor builds captions
	 * through MessageCreator.createMessage.
	 */
	static
	{
		/* Add SwingXWand's resource bundle */
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}

	/**
	 * Constructor<br>
	 * This component is initialized.<br>
	 * Combo boxes are not editable.<br>
	 * The generic link extended item is not added.
	 *
	 */
	public EditorViewPanel()
	{
		// Every constructor ends in the two-argument one, which runs init.
		this(EXT_ITEM_NONE, false);
	}

	/**
	 * Constructor<br>
	 * This component is initialized.<br>
	 * The generic link extended item is not added.
	 *
	 * @param _cmbBoxEditable <code>true</code>:combo boxes is editable,
	 *                                        <code>false</code>:not
	 */
	public EditorViewPanel(boolean _cmbBoxEditable)
	{
		this(EXT_ITEM_NONE, _cmbBoxEditable);
	}

	/**
	 * Contructor<br>
	 * This component is initialized.<br>
	 * Combo boxes are not editable.
	 *
	 * @param _extItem Indicates extended Item (one of the {@link #EXT_ITEM_NONE EXT_ITEM_NONE} or {@link #EXT_ITEM_GENERIC_LABEL EXT_ITEM_GENERIC_LABEL})
	 */
	public EditorViewPanel(int _extItem)
	{
		this(_extItem, false);
	}

	/**
	 * Contructor<br>
	 * This component is initialized.
	 *
	 * @param _extItem        Indicates extended Item (one of the {@link #EXT_ITEM_NONE EXT_ITEM_NONE} or {@link #EXT_ITEM_GENERIC_LABEL EXT_ITEM_GENERIC_LABEL})
	 * @param _cmbBoxEditable <code>true</code>:combo boxes is editable,
	 *                                        <code>false</code>:not
	 */
	public EditorViewPanel(int _extItem, boolean _cmbBoxEditable)
	{
		// init reads both fields, so they must be assigned before it runs.
		m_extItem = _extItem;
		m_cmbBoxEditable = _cmbBoxEditable;
		init();
	}

	/**
	 * Initialize the component.
	 */
	private void init()
	{
		setLayout(new BorderLayout());
		// Set layout
		m_labelPanel = new JPanel(new BorderLayout());
		m_qNamePanel = new JPanel();
		// Two rows hold the role display buttons and the generic link check box. The panel stays
		// hidden until setXLinkRoleViewEnabled(true).
		m_xlinkRoleViewPanel = new JPanel(new GridLayout(2, 1));
		m_xlinkRoleViewPanel.setVisible(false);

		// Panel holding the QName view and the extended link role view.
		JPanel gridBagPanel = new JPanel(new BorderLayout());

		gridBagPanel.add(m_qNamePanel, BorderLayout.CENTER);
		gridBagPanel.add(m_xlinkRoleViewPanel, BorderLayout.SOUTH);

		// The label view goes on top, the qName and extended link role views in the center, and
		// generic labels at the bottom when enabled.
		add(m_labelPanel, BorderLayout.NORTH);
		add(gridBagPanel, BorderLayout.CENTER);

		m_gnlLabelPanel = new JPanel(new BorderLayout());
		// The generic label panel is always built but added only when the generic label bit is
		// set; its combo boxes exist either way.
		if ((m_extItem & EXT_ITEM_GENERIC_LABEL) > 0)
			add(m_gnlLabelPanel, BorderLayout.SOUTH);

		Border labelBorder
			= SwingUtils.createBoldTitledBorder(
					MessageCreator.createMessage("panel.title.labelView"));
		Border qNameBorder
			= SwingUtils.createBoldTitledBorder(
					MessageCreator.createMessage("panel.title.qNameView"));
		m_labelPanel.setBorder(labelBorder);
		m_qNamePanel.setBorder(qNameBorder);

		Box box = new Box(BoxLayout.Y_AXIS);
		m_labelPanel.add(box);

		/* labels */
		JPanel eldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		box.add(eldPanel);

		// Add button for qName View
		qNameButton = new JRadioButton(MessageCreator.createMessage("label.qName"));
		eldPanel.add(qNameButton);
		qNameButton.addActionListener(this);

		elemNameButton = new JRadioButton(
				MessageCreator.createMessage("swing.labelElemNameView"));
		eldPanel.add(elemNameButton);
		elemNameButton.addActionListener(this);

		// Add button for element ID view.
		elemIdButton = new JRadioButton("ID");
		eldPanel.add(elemIdButton);
		elemIdButton.addActionListener(this);

		// Add button for label View
		labelButton = new JRadioButton(
						MessageCreator.createMessage("swing.labelLabelView"));
		eldPanel.add(labelButton);
		labelButton.addActionListener(this);

		qNameAndLabelButton = new JRadioButton(
				MessageCreator.createMessage("swing.labelQNameAndLabelView"));
		eldPanel.add(qNameAndLabelButton);
		qNameAndLabelButton.addActionListener(this);

		labelAndQNameButton = new JRadioButton(
				MessageCreator.createMessage("swing.labelLabelAndQNameView"));
		eldPanel.add(labelAndQNameButton);
		labelAndQNameButton.addActionListener(this);

		// Add button group
		ButtonGroup bGroup = new ButtonGroup();
		bGroup.add(qNameButton);
		bGroup.add(elemNameButton);
		bGroup.add(elemIdButton);
		bGroup.add(labelButton);
		bGroup.add(qNameAndLabelButton);
		bGroup.add(labelAndQNameButton);

		JLabel langLabel = new JLabel(
								MessageCreator.createMessage("swing.labelLabelLang"));
		JLabel extLabel = new JLabel(
								MessageCreator.createMessage("swing.labelLabelLinkRole"));
		JLabel labelLabel = new JLabel(
								MessageCreator.createMessage("swing.labelLabelRole"));
		JLabel totalLbl = new JLabel(
				MessageCreator.createMessage("swing.labelTotalLabelRole"));

		// The combo box for an available language
		langModel = new DefaultComboBoxModel();
		langList = new JComboBox(langModel);
		// Keeps the preferred height and fixes the width at 150 pixels.
		Dimension size = langList.getPreferredSize();
		size.width = 150;
		langList.setPreferredSize(size);

		if (m_cmbBoxEditable == true) {
			langList.setEditable(true);
		}

		// Set the language renderer
		langList.setRenderer(new LanguageComboBoxRenderer());
		ItemSelectionComboBoxPanel langPanel =
			new ItemSelectionComboBoxPanel(langList);

		{
			// The four captions are sized together before they are placed, so the combo boxes in
			// the stacked rows start at the same offset.
			JComponent[] labels = {langLabel, extLabel, labelLabel, totalLbl};
			SwingUtils.arrangePreferredSize(labels);
		}

		JPanel langPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		langPanel2.add(langLabel);
		langPanel2.add(langPanel);
		// The combo box for an available extended link role
		xlinkRoleModel = new DefaultComboBoxModel();
		xlinkRoleList = new SizeAdjustComboBox(xlinkRoleModel);

		if (m_cmbBoxEditable == true) {
			xlinkRoleList.setEditable(true);
		}

		ItemSelectionComboBoxPanel extPanel =
			new ItemSelectionComboBoxPanel(xlinkRoleList);

		JPanel extPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		extPanel2.add(extLabel);
		extPanel2.add(extPanel);
		// The combo box for an available label role
		labelRoleModel = new DefaultComboBoxModel();
		labelRoleList = new SizeAdjustComboBox(labelRoleModel);

		if (m_cmbBoxEditable == true) {
			labelRoleList.setEditable(true);
		}

		ItemSelectionComboBoxPanel labelPanel =
			new ItemSelectionComboBoxPanel(labelRoleList);

		JPanel labelPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		labelPanel2.add(labelLabel);
		labelPanel2.add(labelPanel);

		// The combo box for an available label role (total label role)
		totalLabelRoleModel = new DefaultComboBoxModel();
		totalLabelRoleList = new SizeAdjustComboBox(totalLabelRoleModel);

		if (m_cmbBoxEditable == true) {
			totalLabelRoleList.setEditable(true);
		}

		ItemSelectionComboBoxPanel totalLabelPanel =
			new ItemSelectionComboBoxPanel(totalLabelRoleList);

		m_totalLabelRolePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		m_totalLabelRolePanel.add(totalLbl);
		m_totalLabelRolePanel.add(totalLabelPanel);
		m_totalLabelRolePanel.setVisible(false);

		m_useDefaultLabelCBox
			= new JCheckBox(
					MessageCreator.createMessage("label.useStdLabel"));
		JPanel defaultLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		defaultLabelPanel.add(m_useDefaultLabelCBox);

		// Add components to this panel
		box.add(langPanel2);
		box.add(extPanel2);
		box.add(labelPanel2);
		box.add(m_totalLabelRolePanel);
		box.add(defaultLabelPanel);

		// add components to the QName View panel
		m_nsURIButton = new JRadioButton("{namespaceURI}name");
		m_qNamePanel.add(m_nsURIButton);

		m_prefixButton = new JRadioButton("prefix:name");
		m_qNamePanel.add(m_prefixButton);

		// add radio groups
		ButtonGroup bGroup2 = new ButtonGroup();
		bGroup2.add(m_nsURIButton);
		bGroup2.add(m_prefixButton);

		JPanel xlinkRolePanel = new JPanel();
		JPanel xlinkRoleUseGNLPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// This is the only view button selected at construction; the other groups get their
		// selection from repaintComponent.
		roleRadioButton = new JRadioButton(MessageCreator.createMessage("xwand.swing.labelExtendedLinkRoleViewRole"), true);
		xlinkRolePanel.add(roleRadioButton);
		definitionRadioButton = new JRadioButton(MessageCreator.createMessage("xwand.swing.labelExtendedLinkRoleViewDefinition"));
		xlinkRolePanel.add(definitionRadioButton);
		roleAndDefRadioButton = new JRadioButton(MessageCreator.createMessage("xwand.swing.labelExtendedLinkRoleViewRoleAndDefinition"));
		xlinkRolePanel.add(roleAndDefRadioButton);
		defAndRoleRadioButton = new JRadioButton(MessageCreator.createMessage("xwand.swing.labelExtendedLinkRoleViewDefinitionAndRole"));
		xlinkRolePanel.add(defAndRoleRadioButton);

		ButtonGroup roleGroup = new ButtonGroup();
		roleGroup.add(roleRadioButton);
		roleGroup.add(definitionRadioButton);
		roleGroup.add(roleAndDefRadioButton);
		roleGroup.add(defAndRoleRadioButton);

		m_useGNLCheckBox = new JCheckBox(MessageCreator.createMessage("xwand.swing.labelExtendedLinkRoleViewUseGNL"));
		xlinkRoleUseGNLPanel.add(m_useGNLCheckBox);

		m_xlinkRoleViewPanel.add(xlinkRolePanel);
		m_xlinkRoleViewPanel.add(xlinkRoleUseGNLPanel);
		m_xlinkRoleViewPanel.setBorder(SwingUtils.createBoldTitledBorder(MessageCreator.createMessage("xwand.swing.labelExtendedLinkRoleView")));

		Border genericLabelBorder = SwingUtils.createBoldTitledBorder(MessageCreator.createMessage("xwand.swing.labelGNLLabelView"));

		m_gnlLabelPanel.setBorder(genericLabelBorder);

		Box box2 = new Box(BoxLayout.Y_AXIS);
		m_gnlLabelPanel.add(box2);

		// New captions are created because a Swing component can have only one parent; adding the
		// earlier extLabel and labelLabel to the generic rows would take them out of the label
		// view rows.
		extLabel = new JLabel(MessageCreator.createMessage("swing.labelLabelLinkRole"));
		labelLabel = new JLabel(MessageCreator.createMessage("swing.labelLabelRole"));

		{
			JComponent[] labels = {extLabel, labelLabel};
			SwingUtils.arrangePreferredSize(labels);
		}

		// The combo box for an available extended link role
		gnlXlinkRoleModel = new DefaultComboBoxModel();
		gnlXlinkRoleList = new SizeAdjustComboBox(gnlXlinkRoleModel);

		if (m_cmbBoxEditable == true)
			gnlXlinkRoleList.setEditable(true);

		// extPanel and labelPanel are reused only as variables here; the panels they held before
		// stay inside extPanel2 and labelPanel2.
		extPanel = new ItemSelectionComboBoxPanel(gnlXlinkRoleList);

		JPanel gnlXPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		gnlXPanel.add(extLabel);
		gnlXPanel.add(extPanel);

		// The combo box for an available label role
		gnlLabelRoleModel = new DefaultComboBoxModel();
		gnlLabelRoleList = new SizeAdjustComboBox(gnlLabelRoleModel);

		if (m_cmbBoxEditable == true)
			gnlLabelRoleList.setEditable(true);

		labelPanel = new ItemSelectionComboBoxPanel(gnlLabelRoleList);

		// Create a panel and add labelLabel and labelPanel.
		JPanel gnlLPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		gnlLPanel.add(labelLabel);
		gnlLPanel.add(labelPanel);

		box2.add(gnlXPanel);
		box2.add(gnlLPanel);
	}

	/**
	 *  Repaints this panel as well as all components which are called from this panel.
	 */
	public void repaintComponent()
	{
		// 1: qName, 2: element name, 3: element ID
		if (m_editorView.getElementDeclView() == 1 ||
			m_editorView.getElementDeclView() == 3 ||
			m_editorView.getElementDeclView() == 2) {

			// m_editorView is read throughout, so setEditorView must have supplied one first. The
			// label settings do not apply to the element-based views, so their controls are
			// disabled.
			if (m_editorView.getElementDeclView() == 1) {
				qNameButton.setSelected(true);
			} else if (m_editorView.getElementDeclView() == 2) {
				elemNameButton.setSelected(true);
			} else {
				elemIdButton.setSelected(true);
			}

			langList.setEnabled(false);
			xlinkRoleList.setEnabled(false);
			labelRoleList.setEnabled(false);
			totalLabelRoleList.setEnabled(false);
			m_useDefaultLabelCBox.setEnabled(false);
		} else {
			// 6: qName and label, 5: label and qName, otherwise label
			if (m_editorView.getElementDeclView() == 6) {
				qNameAndLabelButton.setSelected(true);
			} else if (m_editorView.getElementDeclView() == 5) {
				labelAndQNameButton.setSelected(true);
			}else {
				// Any code other than 5 and 6, including 4, selects the plain label view.
				labelButton.setSelected(true);
			}
			langList.setEnabled(true);
			xlinkRoleList.setEnabled(true);
			labelRoleList.setEnabled(true);
			totalLabelRoleList.setEnabled(true);
			m_useDefaultLabelCBox.setEnabled(true);

		}

		String lang = m_editorView.getLanguage();

		// An empty model is seeded with the view's language so it can still be shown. A model that
		// has entries but lacks it makes the first entry replace it, and that entry is written
		// back to the view. Example: model [en, ja] and view "fr" leave "en" selected and stored.
		if (langModel.getSize() == 0) {
			langModel.addElement(lang);
		} else if (langModel.getIndexOf(lang) == -1) {
			lang = (String)langModel.getElementAt(0);
			m_editorView.setLanguage(lang);
		}

		langList.setSelectedItem(lang);

		xlinkRoleList.setSelectedItem(m_editorView.getXLinkRole());
		List labelRoles = m_editorView.getLabelRoleList();

		if ((labelRoles == null) || (labelRoles.size() == 0)) {
			labelRoleList.setEnabled(false);
		} else {
			// A null first label role is shown as the empty entry that setTaxonomySet puts at
			// index 0; getEditorView turns that empty entry back into null.
			if (labelRoles.get(0) == null) {
				labelRoleList.setSelectedItem("");
			} else {
				labelRoleList.setSelectedItem(labelRoles.get(0));
			}
		}

		String totalLabel = m_editorView.getTotalLabelRole();
		totalLabelRoleList.setSelectedItem(totalLabel);

		// 1: namespace URI + local name
		if (m_editorView.getQNameView() == 1) {
			m_nsURIButton.setSelected(true);
		} else {
			// Any value other than 1 shows the prefix form; getEditorView then stores 2.
			m_prefixButton.setSelected(true);
		}

		m_useDefaultLabelCBox.setSelected(m_editorView.isUseDefaultLabel());

		// 0: role, 1: definition, 2: role and definition, otherwise definition and role
		if(m_editorView.getXLinkRoleViewType() == 0)  {
			roleRadioButton.setSelected(true);
		}
		else if(m_editorView.getXLinkRoleViewType() == 1) {
			definitionRadioButton.setSelected(true);
		}
		else if(m_editorView.getXLinkRoleViewType() == 2) {
			roleAndDefRadioButton.setSelected(true);
		}
		else {
			// Any type outside 0 to 2 selects definition and role; getEditorView then stores 3.
			defAndRoleRadioButton.setSelected(true);
		}

		m_useGNLCheckBox.setSelected(m_editorView.isUseGNL());

		String genericLabelRole = m_editorView.getGNLLabelRole();
		// The generic label role follows the language rule above, except that the combo box
		// selection is set here only when the role is already listed.
		if ( gnlLabelRoleModel.getSize() == 0) {
			gnlLabelRoleModel.addElement( genericLabelRole );
		} else if ( gnlLabelRoleModel.getIndexOf( genericLabelRole ) == -1 ) {
			genericLabelRole = (String)gnlLabelRoleModel.getElementAt( 0 );
			m_editorView.setGNLLabelRole( genericLabelRole );
		} else {
			gnlLabelRoleList.setSelectedItem( genericLabelRole );
		}

		String genericXLinkRole = m_editorView.getGNLXLinkRole();
		if( gnlXlinkRoleModel.getSize() == 0 ) {
			gnlXlinkRoleModel.addElement( genericXLinkRole );
		} else if ( gnlXlinkRoleModel.getIndexOf( genericXLinkRole ) == -1 ) {
			genericXLinkRole = (String)gnlXlinkRoleModel.getElementAt( 0 );
			m_editorView.setGNLXLinkRole( genericXLinkRole );
		} else {
			gnlXlinkRoleModel.setSelectedItem( genericXLinkRole );
		}

		repaint();
	}

	/**
	 * Does nothing in this class.
	 */
	public void clear(){
	}

	/**
	 * Changes the status of object.<br>
	 * If qNameButton, elemNameButton or elemIdButton is selected, langList, xlinkRoleList, labelRoleList and totalLabelRoleList will be disabled.<br>
	 *
	 * @param event an action event object which comes from one of the view mode radio buttons
	 */
	public void actionPerformed(ActionEvent event)
	{

		// A qName, element name or element ID view disables the label settings; any label-based
		// view enables them.
		if(qNameButton.isSelected()){
			langList.setEnabled(false);
			xlinkRoleList.setEnabled(false);
			labelRoleList.setEnabled(false);
			totalLabelRoleList.setEnabled(false);

		} else if (elemNameButton.isSelected()) {
			langList.setEnabled(false);
			xlinkRoleList.setEnabled(false);
			labelRoleList.setEnabled(false);
			totalLabelRoleList.setEnabled(false);
		} else if (elemIdButton.isSelected()) {
			langList.setEnabled(false);
			xlinkRoleList.setEnabled(false);
			labelRoleList.setEnabled(false);
			totalLabelRoleList.setEnabled(false);
		}else{
			langList.setEnabled(true);
			xlinkRoleList.setEnabled(true);
			labelRoleList.setEnabled(true);
			totalLabelRoleList.setEnabled(true);
		}

		// The default-label check box is enabled only for the three label-based views.
		m_useDefaultLabelCBox.setEnabled(
				labelButton.isSelected() ||
				qNameAndLabelButton.isSelected() ||
				labelAndQNameButton.isSelected());
	}

	/**
	 * Returns the EditorView, which holds the parameters selected in this panel.<br>
	 * The parameters are as follows:
	 * <ul>
	 *   <li>View mode (qName, element name, element ID, label)</li>
	 *   <li>Language</li>
	 *   <li>Extended link role (role for extended link)</li>
	 *   <li>Label role</li>
	 *   <li>Total label role</li>
	 *   <li>qName view (1. namespace URI + local name, 2.prefix + local name)</li>
	 *   <li>Default label choice (true/false)</li>
	 * </ul>
	 *
	 * @return The EditorView
	 */
	public EditorView getEditorView()
	{
		// Set the view mode
		if (labelButton.isSelected()) {
			// These codes match those read by repaintComponent: 1 qName, 2 element name, 3 element
			// ID, 4 label, 5 label and qName, 6 qName and label. If no button in the group is
			// selected, 3 is written.
			m_editorView.setElementDeclView((short) 4);
		} else if (qNameAndLabelButton.isSelected()) {
			m_editorView.setElementDeclView((short) 6);
		} else if (labelAndQNameButton.isSelected()) {
			m_editorView.setElementDeclView((short) 5);
		} else if (qNameButton.isSelected()) {
			m_editorView.setElementDeclView((short) 1);
		} else if (elemNameButton.isSelected()) {
			m_editorView.setElementDeclView((short) 2);
		} else {
			m_editorView.setElementDeclView((short) 3);
		}

		// Set language
		String lang = (String)langList.getSelectedItem();

		// In editable mode a typed language is kept in the model so it is still offered later.
		// Null, empty and already listed values are not added. The same rule applies to the role
		// boxes below.
		if (m_cmbBoxEditable &&
			(lang != null) && (lang.length() > 0) &&
			(langModel.getIndexOf(lang) == -1)) {
			langModel.addElement(lang);
		}

		m_editorView.setLanguage(lang);

		// Set labelRole
		List labelRoles = new ArrayList();
		String labelRole = (String)labelRoleList.getSelectedItem();

		// The list always holds exactly one entry. An empty selection becomes null, mirroring
		// repaintComponent; a null selection is stored as null as well.
		if ((labelRole != null) && (labelRole.length() == 0)) {
			labelRoles.add(null);
		} else {
			labelRoles.add(labelRoleList.getSelectedItem());
		}

		if (m_cmbBoxEditable &&
			(labelRole != null) && (labelRole.length() > 0) &&
			(labelRoleModel.getIndexOf(labelRole) == -1)) {
			labelRoleModel.addElement(labelRole);
		}

		m_editorView.setLabelRoleList(labelRoles);

		// Set xlinkRole
		String xlinkRole = (String)xlinkRoleList.getSelectedItem();

		if (m_cmbBoxEditable &&
			(xlinkRole != null) && (xlinkRole.length() > 0) &&
			(xlinkRoleModel.getIndexOf(xlinkRole) == -1)) {
			xlinkRoleModel.addElement(xlinkRole);
		}

		m_editorView.setXLinkRole(xlinkRole);

		// While the total label role is disabled, the view keeps whatever total label role it
		// already had.
		if (totalLabelRoleEnabled) {
			// Set total label role
			String totalLabelRole = (String)totalLabelRoleList.getSelectedItem();
	
			if (m_cmbBoxEditable &&
				(totalLabelRole != null) && (totalLabelRole.length() > 0) &&
				(totalLabelRoleModel.getIndexOf(totalLabelRole) == -1)) {
				totalLabelRoleModel.addElement(totalLabelRole);
			}
	
			m_editorView.setTotalLabelRole(totalLabelRole);
		}

		// Set qName view
		if (m_nsURIButton.isSelected()) {
			m_editorView.setQNameView((short) 1);
		} else {
			m_editorView.setQNameView((short) 2);
		}

		// Set "Use default label" choice
		m_editorView.setUseDefaultLabel(m_useDefaultLabelCBox.isSelected());

		// The generic link and label roles are written even when the generic label panel was not
		// added to this panel.
		String genericXLinkRole = (String)gnlXlinkRoleList.getSelectedItem();
		m_editorView.setGNLXLinkRole( genericXLinkRole );

		String genericLabelRole = (String)gnlLabelRoleList.getSelectedItem();
		m_editorView.setGNLLabelRole( genericLabelRole );

		// Check if the extended link role view is set.
		if(xlinkRoleViewEnabled){
			// Set xLinkRole view type
			if (roleRadioButton.isSelected()) {
				m_editorView.setXLinkRoleViewType(0);
			} else if (definitionRadioButton.isSelected()) {
				m_editorView.setXLinkRoleViewType(1);
			} else if (roleAndDefRadioButton.isSelected()) {
				m_editorView.setXLinkRoleViewType(2);
			} else {
				m_editorView.setXLinkRoleViewType(3);
			}

			// Set "Use Generic Link" choice
			m_editorView.setUseGNL(m_useGNLCheckBox.isSelected());
		}

		// This is the same object given to setEditorView, updated in place.
		return m_editorView;
	}

	/**
	 * Sets the component have a designate EditorView.
	 *
	 * @param editorView The EditorView to be set.
	 */
	public void setEditorView(EditorView editorView)
	{
		// The view is kept by reference and the controls are refreshed from it at once, so it must
		// not be null.
		this.m_editorView = editorView;
		repaintComponent();
	}

	/**
	 * Returns the taxonomy set, which is currently selected.
	 *
	 * @return The taxonomy set which is selected.
	 */
	public TaxonomySet getTaxonomySet()
	{
		return taxSet;
	}

	/**
	 * Sets the taxonomy set to be referred.<br>
	 * Using this taxonomy set, this panel will provide the candidates of languages, extended link roles, and label roles.<br>
	 *
	 * @param taxSet a taxonomy set to be referred
	 */
	public void setTaxonomySet(TaxonomySet taxSet)
	{
		this.taxSet = taxSet;

		// Delete elements of models of extended link role and label role
		xlinkRoleModel.removeAllElements();
		labelRoleModel.removeAllElements();
		totalLabelRoleModel.removeAllElements();
		langModel.removeAllElements();
		gnlXlinkRoleModel.removeAllElements();
		gnlLabelRoleModel.removeAllElements();

		// The empty entry goes first so that "no label role" is offered at index 0; the total
		// label role list gets no such entry.
		labelRoleModel.addElement("");
		String[] candidateExtRoles
			= XWandUtils.getAvailableStdRoles(
					"http://www.xbrl.org/2003/linkbase",
	            	"labelLink");
		String[] candidateLabelRoles
			= XWandUtils.getAvailableStdRoles(
					"http://www.xbrl.org/2003/linkbase",
					"label");

		// Standard roles are listed before any roles found in the taxonomy set.
		for (int i = 0; i < candidateExtRoles.length; i ++) {
			xlinkRoleModel.addElement(candidateExtRoles[i]);
		}

		// Each standard label role feeds both the label role list and the total label role list.
		for (int i = 0; i < candidateLabelRoles.length; i ++) {
			labelRoleModel.addElement(candidateLabelRoles[i]);
			totalLabelRoleModel.addElement(candidateLabelRoles[i]);
		}

		addCandidates(taxSet);
	}

	/**
	 * This method is called when taxonomy set is changed, by {@link #setTaxonomySet setTaxonomySet}.
	 * Adds the languages, extended link roles and label roles found in the taxonomy set
	 * (including generic labels) to the candidates.
	 * @param taxSet TaxonomySet which Schema DTS set available.
	 */
	public void addCandidates(TaxonomySet taxSet)
	{
		String[] candidateExtRoles
			= XWandUtils.getAvailableRoles(
					taxSet,
	            	"http://www.xbrl.org/2003/linkbase",
	            	"labelLink");
		String[] candidateLabelRoles
			= XWandUtils.getAvailableRoles(
					taxSet,
					"http://www.xbrl.org/2003/linkbase",
					"label");

		for (int i = 0; i < candidateExtRoles.length; i ++) {
			// Roles already listed, such as the standard ones added by setTaxonomySet, are
			// skipped.
			if (xlinkRoleModel.getIndexOf(candidateExtRoles[i]) < 0) {
				xlinkRoleModel.addElement(candidateExtRoles[i]);
			}
		}

		for (int i = 0; i < candidateLabelRoles.length; i ++) {
			// The total label role model is filled only alongside the label role model. When
			// reached through setTaxonomySet, both therefore hold the same roles apart from the
			// leading empty entry.
			if (labelRoleModel.getIndexOf(candidateLabelRoles[i]) < 0) {
				labelRoleModel.addElement(candidateLabelRoles[i]);
				totalLabelRoleModel.addElement(candidateLabelRoles[i]);
			}
		}

		xlinkRoleList.setModel(xlinkRoleModel);

		// A selection already present is kept; only a missing selection falls back to the first
		// entry.
		if ((xlinkRoleList.getSelectedItem() == null) &&
			(xlinkRoleList.getItemCount() > 0)) {
			xlinkRoleList.setSelectedIndex(0);
		}

		labelRoleList.setModel(labelRoleModel);

		String currentLabelRole = (String)labelRoleList.getSelectedItem(); 
		if (((currentLabelRole == null) || (currentLabelRole.length() == 0)) &&
			(labelRoleList.getItemCount() > 0)) {
			labelRoleList.setSelectedIndex(0);
		}

		totalLabelRoleList.setModel(totalLabelRoleModel);

		if ((totalLabelRoleList.getSelectedItem() == null) &&
			(totalLabelRoleList.getItemCount() > 0)) {
			totalLabelRoleList.setSelectedIndex(0);
		}

		// Set languages
		LabelLink labelLink = taxSet.getLabelLink();
		AnchorList anchorList = labelLink.getAnchors();
		int anchorCount = anchorList.size();

		for (int i = 0; i < anchorCount; i ++) {
			ResourceList labels = labelLink.getResources(anchorList.get(i));
			int labelCount = labels.size();

			for (int j = 0; j < labelCount; j ++) {
				Label eachLabel = (Label)labels.get(j);
				String lang = eachLabel.getLanguage();

				if (langModel.getIndexOf(lang) == -1) {
					langModel.addElement(lang);
				}
			}
		}

		langList.setModel(langModel);

		if ((langList.getSelectedItem() == null) &&
			(langList.getItemCount() > 0)) {
			langList.setSelectedIndex(0);
		}
		
		// Generic labels are looked up in the 2008 label namespace, not in the 2003 linkbase
		// namespace.
		String[] genericLabelRoles
		= XWandUtils.getAvailableRoles(
				taxSet, 
				"http://xbrl.org/2008/label", 
				"label");
		
		// Set Generic label link roles & label roles
		XBRLDocumentList linkbaseList
			= taxSet.getAllLinkbases((short) 0);
		// Lists keep insertion order, so roles and languages are offered in the order they are
		// first met.
		List glExtRoles = new ArrayList();
		List glLangs = new ArrayList();
		int linkbaseCount = linkbaseList.size();

		for (int i=0; i < linkbaseCount; i++) {
			Linkbase linkbase = (Linkbase)linkbaseList.get(i);
			XLinkDeclList xlinkDeclList = linkbase.getXLinkDecls();
			int cnt = xlinkDeclList.size();

			for (int j=0; j < cnt; j++) {
				XLinkDecl xlinkDecl = xlinkDeclList.get(j);
				LinkInformationList linkInfoList
					= xlinkDecl.getLinkInformationList();
				int linkInfoCount = linkInfoList.size();

				for (int k=0; k < linkInfoCount; k++) {
					// Only declarations whose owner link is a relation link with a resource anchor
					// holding a 2008 generic label contribute a role and a language.
					Link ownerLink = linkInfoList.get(k).getOwnerLinkModel().getLink();

					if (ownerLink instanceof RelationLink) {
						RelationLink rLink = (RelationLink)ownerLink;
						Anchor anchor = rLink.getAnchor();

						if (anchor instanceof ResourceAnchor) {
							ResourceAnchor rAnchor = (ResourceAnchor)anchor;
							UserResource resource
								= (UserResource)rAnchor.getResource();
							String localName = resource.getLocalName();
							String namesapceURI = resource.getNamespaceURI();

							if (localName.equals("label")
								&& namesapceURI.equals("http://xbrl.org/2008/label")) {
								String xLinkRole = xlinkDecl.getRole();

								if (!glExtRoles.contains(xLinkRole)) { // To avoid duplication
									glExtRoles.add(xLinkRole);
								}

								if (!glLangs.contains(resource.getLanguage())) {
									glLangs.add(resource.getLanguage());
								}
							}
						}
					}
				}
			}
		}

		// Generic label languages join the same model the language box already uses, so they
		// appear in that list too.
		for (int i=0; i < glLangs.size(); i++) {
			if (langModel.getIndexOf(glLangs.get(i)) < 0) {
				langModel.addElement(glLangs.get(i));
			}
		}

		int defaultGLXLinkRoleIndex = -1;
		int defaultGLLabelRoleIndex = -1;
		// The generic models are rebuilt from scratch on every call, while the other models only
		// accumulate.
		gnlXlinkRoleModel.removeAllElements();
		// When no generic link roles are found, both standard link roles are offered and index 1,
		// the 2008 role, is preselected.
		if (glExtRoles.size() == 0){
			// add default link roles("http://www.xbrl.org/2003/role/link","http://www.xbrl.org/2008/role/link")
			gnlXlinkRoleModel.addElement("http://www.xbrl.org/2003/role/link");
			gnlXlinkRoleModel.addElement("http://www.xbrl.org/2008/role/link");
			defaultGLXLinkRoleIndex = 1;
		}

		// The index i can stand for the model position because glExtRoles holds no duplicates and,
		// on this path, the model was just emptied and the two default roles were not added.
		// Example: roles [A, 2008 link, 2003 link] preselect index 1, the first standard role met.
		for (int i=0; i < glExtRoles.size(); i++) {
			String glxLinkRole = (String) glExtRoles.get(i);

			if (gnlXlinkRoleModel.getIndexOf(glxLinkRole) < 0) {
				gnlXlinkRoleModel.addElement(glxLinkRole);
				// select the first standard link role found
				if(defaultGLXLinkRoleIndex == -1 && glxLinkRole != null){
					if(glxLinkRole.equals("http://www.xbrl.org/2008/role/link")){
						defaultGLXLinkRoleIndex = i;
					} else if (glxLinkRole.equals("http://www.xbrl.org/2003/role/link")){
						defaultGLXLinkRoleIndex = i;
					}
				}
			}
		}

		// When no standard role was found in the list, the first entry is used.
		if(defaultGLXLinkRoleIndex == -1 && gnlXlinkRoleModel.getSize() > 0){
			defaultGLXLinkRoleIndex = 0;
		}


		gnlLabelRoleModel.removeAllElements();
		// When no generic label roles are found, the standard 2008 label role is the only entry
		// and is preselected.
		if(genericLabelRoles.length == 0){
			// add default label roles("http://www.xbrl.org/2008/role/label")
			gnlLabelRoleModel.addElement("http://www.xbrl.org/2008/role/label");
			defaultGLLabelRoleIndex = 0;
		}
		for(int i = 0; i < genericLabelRoles.length;i++){
			if (gnlLabelRoleModel.getIndexOf(genericLabelRoles[i]) < 0) {
				gnlLabelRoleModel.addElement(genericLabelRoles[i]);
				// set "http://www.xbrl.org/2008/role/label" at first
				if(defaultGLLabelRoleIndex == -1 && genericLabelRoles[i] != null && genericLabelRoles[i].equals("http://www.xbrl.org/2008/role/label")){
					defaultGLLabelRoleIndex = i;
				}
			}
		}

		if(defaultGLLabelRoleIndex == -1 && gnlLabelRoleModel.getSize() > 0){
			defaultGLLabelRoleIndex = 0;
		}

		gnlXlinkRoleList.setModel(gnlXlinkRoleModel);
		gnlXlinkRoleList.setSelectedIndex(defaultGLXLinkRoleIndex);

		// A null or empty preselected role falls back to the first entry.
		String currentGLXLinkRole = (String)gnlXlinkRoleList.getSelectedItem();
		if (((currentGLXLinkRole == null) || (currentGLXLinkRole.length() == 0)) &&
			(gnlXlinkRoleList.getItemCount() > 0)) {
			gnlXlinkRoleList.setSelectedIndex(0);
		}

		gnlLabelRoleList.setModel(gnlLabelRoleModel);
		gnlLabelRoleList.setSelectedIndex(defaultGLLabelRoleIndex);
		String currentGLLabelRole = (String)gnlLabelRoleList.getSelectedItem();
		if (((currentGLLabelRole == null) || (currentGLLabelRole.length() == 0)) &&
			(gnlLabelRoleList.getItemCount() > 0)) {
			gnlLabelRoleList.setSelectedIndex(0);
		}

		// Resyncs the controls from m_editorView. This may replace the view's language or generic
		// roles with the first listed entry when they are not among the candidates.
		repaintComponent();
	}

	/**
	 * Returns <code>true</code> if the "Total Label Role" is enabled,
	 *  otherwise returns <code>false</code> if it is disabled.
	 * <p>
	 * If setting enabled, {@link #setTotalLabelRoleEnabled(boolean)}
	 *  should be called.
	 * </p>
	 *
	 * @return <code>true</code> if the "Total Label Role" is enabled
	 * @see #setTotalLabelRoleEnabled(boolean)
	 */
	public boolean isTotalLabelRoleEnabled()
	{
		return totalLabelRoleEnabled;
	}

	/**
	 * If <code>enabledFlg</code> is <code>true</code>,
	 *  "Total Label Role" is enabled.
	 * <p>
	 * If "Total Label Role" is not needed, should be set <code>false</code>.
	 * Default is <code>false</code> (not adopted).
	 * </p>
	 *
	 * @param enabledFlg
	 *             <code>true</code>:"Total Label Role" is enabled
	 *             <code>false</code>:"Total Label Role" is disabled
	 * @see #isTotalLabelRoleEnabled()
	 */
	public void setTotalLabelRoleEnabled(boolean enabledFlg)
	{
		// The flag also decides whether getEditorView writes the total label role.
		totalLabelRoleEnabled = enabledFlg;
		m_totalLabelRolePanel.setVisible(enabledFlg);
	}

	/**
	 * Returns <code>true</code> if the "XLinkRole View" is enabled,
	 *  otherwise returns <code>false</code> if it is disabled.
	 * <p>
	 * If setting enabled, {@link #setXLinkRoleViewEnabled(boolean)}
	 *  should be called.
	 * </p>
	 *
	 * @return <code>true</code> if the "XLinkRole View" is enabled
	 * @see #setXLinkRoleViewEnabled(boolean)
	 */
	public boolean isXLinkRoleViewEnabled()
	{
		return xlinkRoleViewEnabled;
	}

	/**
	 * If <code>enabledFlg</code> is <code>true</code>,
	 *  "XLinkRole View" is enabled.
	 * <p>
	 * If "XLinkRole View" is not needed, should be set <code>false</code>.
	 * Default is <code>false</code> (not adopted).
	 * </p>
	 *
	 * @param enabledFlg
	 *             <code>true</code>:"XLinkRole View" is enabled
	 *             <code>false</code>:"XLinkRole View" is disabled
	 * @see #isXLinkRoleViewEnabled()
	 */
	public void setXLinkRoleViewEnabled(boolean enabledFlg)
	{
		// The flag also decides whether getEditorView writes the view type and the generic link
		// choice.
		xlinkRoleViewEnabled = enabledFlg;
		m_xlinkRoleViewPanel.setVisible(enabledFlg);
	}
}
