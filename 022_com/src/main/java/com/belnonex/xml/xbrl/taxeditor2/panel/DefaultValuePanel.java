/*
 * A Swing form that edits the default format strings used when building elements, locators, label
 * resources, arcs and xlink declarations. It also edits three sync flags and the calculation arc
 * weight, spread over five tabs. Getters return trimmed field text and setters write the raw text
 * back. Optional rows carry a "use" check box, and updateEnabledStates makes each one enable or
 * disable its label and field. validateForms checks, in a fixed order, that required formats are
 * present, that they use only the variables DefaultValueOptionModel allows, and that id-like
 * formats are NCNames. It reports only the first failure and runs each time a tab is shown.
 */
package com.belnonex.xml.xbrl.taxeditor2.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * 要素構築における既定値のパネル。
 */
public class DefaultValuePanel extends FormValidationPanel implements FormValidator {

	static {
		// Registers the bundle during class initialization, which runs before any instance field
		// initializer such as m_lblElemId's, so every createMessage call in the fields and the
		// constructor can resolve its key.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * Single shared event sent when every check in validateForms passes; it is built once and
	 * reused instead of being created on each successful validation.
	 */
	FormValidationEvent VALID_EVENT = new FormValidationEvent(this);

	JPanel pnlCenter;
	JTextField m_txtElemId;
	JTextField m_txtLocLabel, m_txtLocTitle, m_txtLocLabelRes, m_txtLocTitleRes, m_txtLocIdRes;
	JTextField m_txtArcTitle, m_txtArcTitleRes;
	/**
	 * Offers "1.0" and "1" as its choices; getCalArcWeight returns the selected string as it
	 * stands.
	 */
	JComboBox m_cmbCalArcWeight;
	JTextField m_txtXdTitle, m_txtXdId;
	/**
	 * These flags are only stored and read through their is/set accessors; they take no part in
	 * validation or enabled states.
	 */
	JCheckBox m_chkSyncElemNameToId, m_chkSyncElemNameToLinkInfo, m_chkSyncResRoleToLinkInfo;

	/**
	 * Initialized at field time, which relies on the static block above having already added the
	 * resource bundle.
	 */
	JLabel m_lblElemId = new JLabel(MessageCreator.createMessage("taxeditor.label.elemId") + " : ");
	JLabel m_lblLocLabel, m_lblLocTitle, m_lblLocLabelRes, m_lblLocTitleRes, m_lblLocIdRes;
	JLabel m_lblArcTitle, m_lblArcTitleRes, m_lblCalArcWeight;
	JLabel m_lblXdTitle, m_lblXdId;
	/**
	 * Each "use" check box gates its matching label and text field through updateEnabledStates;
	 * the element id, locator label and resource label rows have no such box because validateForms
	 * requires them.
	 */
	JCheckBox m_cbUseLocTitle, m_cbUseLocTitleRes, m_cbUseLocIdRes;
	JCheckBox m_cbUseArcTitle, m_cbUseArcTitleRes, m_cbUseXdTitle, m_cbUseXdId;

	/**
	 * 要素構築における既定値のパネルを作成します。
	 */
	public DefaultValuePanel() {
		// Every row is built as a label cell plus its input; rows without a use check box get
		// createLabelRow, which pads the label so it lines up with labels in check-box rows.
		m_txtElemId = new JTextField(50);
		JPanel pnlElemId = createLabelRow(m_lblElemId);

		m_lblLocLabel = new JLabel(MessageCreator.createMessage("taxeditor.label.locLabel") + " : ");
		m_txtLocLabel = new JTextField(50);
		JPanel pnlLocLabel = createLabelRow(m_lblLocLabel);

		m_lblLocTitle = new JLabel(MessageCreator.createMessage("taxeditor.label.locTitle") + " : ");
		m_cbUseLocTitle = new JCheckBox();
		m_txtLocTitle = new JTextField(50);
		JPanel pnlLocTitle = createCheckRow(m_cbUseLocTitle, m_lblLocTitle);

		m_lblLocLabelRes = new JLabel(MessageCreator.createMessage("taxeditor.label.locLabelRes") + " : ");
		m_txtLocLabelRes = new JTextField(50);
		JPanel pnlLocLabelRes = createLabelRow(m_lblLocLabelRes);

		m_lblLocTitleRes = new JLabel(MessageCreator.createMessage("taxeditor.label.locTitleRes") + " : ");
		m_cbUseLocTitleRes = new JCheckBox();
		m_txtLocTitleRes = new JTextField(50);
		JPanel pnlLocTitleRes = createCheckRow(m_cbUseLocTitleRes, m_lblLocTitleRes);

		m_lblLocIdRes = new JLabel(MessageCreator.createMessage("taxeditor.label.locIdRes") + " : ");
		m_cbUseLocIdRes = new JCheckBox();
		m_txtLocIdRes = new JTextField(50);
		JPanel pnlLocIdRes = createCheckRow(m_cbUseLocIdRes, m_lblLocIdRes);

		m_lblArcTitle = new JLabel(MessageCreator.createMessage("taxeditor.label.arcTitle") + " : ");
		m_cbUseArcTitle = new JCheckBox();
		m_txtArcTitle = new JTextField(50);
		JPanel pnlArcTitle = createCheckRow(m_cbUseArcTitle, m_lblArcTitle);

		m_lblArcTitleRes = new JLabel(MessageCreator.createMessage("taxeditor.label.arcTitleRes") + " : ");
		m_cbUseArcTitleRes = new JCheckBox();
		m_txtArcTitleRes = new JTextField(50);
		JPanel pnlArcTitleRes = createCheckRow(m_cbUseArcTitleRes, m_lblArcTitleRes);

		m_lblCalArcWeight = new JLabel(MessageCreator.createMessage("taxeditor.label.calArcWeight") + " : ");
		// The combo keeps its default non-editable state, so setSelectedItem with a string not in
		// this list leaves the current selection unchanged.
		m_cmbCalArcWeight = new JComboBox(new String[] { "1.0", "1" });
		Dimension cmbDim = m_cmbCalArcWeight.getPreferredSize();
		// Widens the combo to 110% of its preferred width, truncated to int; a preferred width of
		// 45 becomes (int) 49.5 = 49, while the height is kept.
		m_cmbCalArcWeight.setPreferredSize(new Dimension((int) (cmbDim.getWidth() * 1.1), (int) cmbDim.getHeight()));
		JPanel pnlCalArcWeight = createLabelRow(m_lblCalArcWeight);

		m_lblXdTitle = new JLabel(MessageCreator.createMessage("taxeditor.label.xlinkDeclTitle") + " : ");
		m_cbUseXdTitle = new JCheckBox();
		m_txtXdTitle = new JTextField(50);
		JPanel pnlXdTitle = createCheckRow(m_cbUseXdTitle, m_lblXdTitle);

		m_lblXdId = new JLabel(MessageCreator.createMessage("taxeditor.label.arcXlinkDeclId") + " : ");
		m_cbUseXdId = new JCheckBox();
		m_txtXdId = new JTextField(50);
		JPanel pnlXdId = createCheckRow(m_cbUseXdId, m_lblXdId);

		// Each tab gets its own reset button, and each one restores only that tab's formats from
		// DefaultValueOptionModel constants; the sync tab has no reset.
		JButton btnResetElem = new JButton(MessageCreator.createMessage("taxeditor.button.toDefault"));
		btnResetElem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resetElemId();
			}
		});
		JButton btnResetLoc = new JButton(MessageCreator.createMessage("taxeditor.button.toDefault"));
		btnResetLoc.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resetLocDefaults();
			}
		});
		JButton btnResetArc = new JButton(MessageCreator.createMessage("taxeditor.button.toDefault"));
		btnResetArc.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resetArcDefaults();
			}
		});
		JButton btnResetXd = new JButton(MessageCreator.createMessage("taxeditor.button.toDefault"));
		btnResetXd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resetXdDefaults();
			}
		});

		// Unlike the use check boxes, these carry their own text and sit directly in the grid
		// without a label row.
		m_chkSyncElemNameToId = new JCheckBox(MessageCreator.createMessage("taxeditor.button.syncElemNameToId"));
		m_chkSyncElemNameToLinkInfo = new JCheckBox(MessageCreator.createMessage("taxeditor.button.syncElemNameToLinkInfo"));
		m_chkSyncResRoleToLinkInfo = new JCheckBox(MessageCreator.createMessage("taxeditor.button.syncResRoleToLinkInfo"));

		// One read-only line per variable group, placed below the fields that accept that group,
		// so the user can see which placeholders validateForms will allow.
		JTextField txtElemVars = createAvailableVarsField(DefaultValueOptionModel.getValidVarsElem());
		JTextField txtLocVars = createAvailableVarsField(DefaultValueOptionModel.getValidVarsLoc());
		JTextField txtLocResVars = createAvailableVarsField(DefaultValueOptionModel.getValidVarsLocRes());
		JTextField txtArcVars = createAvailableVarsField(DefaultValueOptionModel.getValidVarsArc());
		JTextField txtArcResVars = createAvailableVarsField(DefaultValueOptionModel.getValidVarsArcRes());
		JTextField txtXdVars = createAvailableVarsField(DefaultValueOptionModel.getValidVarsXd());

		JPanel pnlElemButton = new JPanel();
		JPanel pnlLocButton = new JPanel();
		JPanel pnlArcButton = new JPanel();
		JPanel pnlXdButton = new JPanel();

		pnlElemButton.add(btnResetElem);
		pnlLocButton.add(btnResetLoc);
		pnlArcButton.add(btnResetArc);
		pnlXdButton.add(btnResetXd);

		// All label cells from every tab go in one call, so whatever size arrangement SwingUtils
		// applies spans the tabs rather than each tab alone; it runs before createRow nests the
		// cells.
		SwingUtils.arrangePreferredSize(new JComponent[] { pnlElemId, pnlLocLabel, pnlLocTitle, pnlLocLabelRes, pnlLocTitleRes, pnlLocIdRes, pnlArcTitle, pnlArcTitleRes, pnlCalArcWeight, pnlXdTitle, pnlXdId });

		JTabbedPane tabbedPane = new JTabbedPane();
		this.setLayout(new BorderLayout());
		this.add(tabbedPane, BorderLayout.CENTER);

		// Seven is the item count of the locator/resource tab, the largest one. Giving every grid
		// seven rows keeps row heights equal across tabs, and smaller tabs leave cells empty. A
		// fixed-row GridLayout adds columns when it overflows, so an eighth item would split that
		// tab into ceil(8/7) = 2 columns.
		final int row = 7; // タブ内の最大項目数
		JPanel tabSync = new JPanel(new BorderLayout());
		JPanel tabElem = new JPanel(new BorderLayout());
		JPanel tabLocRes = new JPanel(new BorderLayout());
		JPanel tabArc = new JPanel(new BorderLayout());
		JPanel tabXd = new JPanel(new BorderLayout());

		JPanel pnlSync = new JPanel(new GridLayout(row, 1));
		JPanel pnlElem = new JPanel(new GridLayout(row, 1));
		JPanel pnlLoc = new JPanel(new GridLayout(row, 1));
		JPanel pnlArc = new JPanel(new GridLayout(row, 1));
		JPanel pnlXd = new JPanel(new GridLayout(row, 1));

		// Each grid sits in NORTH so it keeps its preferred height at the top of the tab, and the
		// reset button panel sits in SOUTH at the bottom.
		tabSync.add(pnlSync, BorderLayout.NORTH);
		tabElem.add(pnlElem, BorderLayout.NORTH);
		tabElem.add(pnlElemButton, BorderLayout.SOUTH);
		tabLocRes.add(pnlLoc, BorderLayout.NORTH);
		tabLocRes.add(pnlLocButton, BorderLayout.SOUTH);
		tabArc.add(pnlArc, BorderLayout.NORTH);
		tabArc.add(pnlArcButton, BorderLayout.SOUTH);
		tabXd.add(pnlXd, BorderLayout.NORTH);
		tabXd.add(pnlXdButton, BorderLayout.SOUTH);

		// JTabbedPane hides the old tab component and shows the new one on selection, so this
		// shared listener re-runs validation each time the user switches tabs.
		ComponentAdapter tabChange = new ComponentAdapter() {
			public void componentShown(ComponentEvent e) {
				validateForms();
			}
		};
		tabSync.addComponentListener(tabChange);
		tabElem.addComponentListener(tabChange);
		tabLocRes.addComponentListener(tabChange);
		tabArc.addComponentListener(tabChange);
		tabXd.addComponentListener(tabChange);

		tabbedPane.addTab(MessageCreator.createMessage("taxeditor.tab.sync"), tabSync);
		tabbedPane.addTab(MessageCreator.createMessage("taxeditor.tab.elem"), tabElem);
		tabbedPane.addTab(MessageCreator.createMessage("taxeditor.tab.locRes"), tabLocRes);
		tabbedPane.addTab(MessageCreator.createMessage("taxeditor.tab.arc"), tabArc);
		tabbedPane.addTab(MessageCreator.createMessage("taxeditor.tab.xlinkDecl"), tabXd);

		pnlSync.add(m_chkSyncElemNameToId);
		pnlSync.add(m_chkSyncElemNameToLinkInfo);
		pnlSync.add(m_chkSyncResRoleToLinkInfo);

		pnlElem.add(createRow(pnlElemId, m_txtElemId));
		pnlElem.add(txtElemVars);

		pnlLoc.add(createRow(pnlLocLabel, m_txtLocLabel));
		pnlLoc.add(createRow(pnlLocTitle, m_txtLocTitle));
		pnlLoc.add(txtLocVars);
		pnlLoc.add(createRow(pnlLocLabelRes, m_txtLocLabelRes));
		pnlLoc.add(createRow(pnlLocTitleRes, m_txtLocTitleRes));
		pnlLoc.add(createRow(pnlLocIdRes, m_txtLocIdRes));
		pnlLoc.add(txtLocResVars);

		pnlArc.add(createRow(pnlArcTitle, m_txtArcTitle));
		pnlArc.add(txtArcVars);
		pnlArc.add(createRow(pnlArcTitleRes, m_txtArcTitleRes));
		pnlArc.add(txtArcResVars);
		pnlArc.add(createRow(pnlCalArcWeight, m_cmbCalArcWeight));

		pnlXd.add(createRow(pnlXdTitle, m_txtXdTitle));
		pnlXd.add(createRow(pnlXdId, m_txtXdId));
		pnlXd.add(txtXdVars);

		// Registers the panel itself, as its own FormValidator, with the FormValidationPanel base
		// it extends.
		addFormComponent(this);
	}

	/**
	 * Builds a line shaped like a label as a borderless, non-editable text field with the label
	 * background, so the text can still be selected. For vars {"a", "b"}, the text becomes the
	 * localized prefix followed by ": a, b".
	 */
	private JTextField createAvailableVarsField(String[] vars) {
		JTextField txt = new JTextField(MessageCreator.createMessage("taxeditor.label.availableVars") + ": " + StringUtils.join(vars, ", "));
		txt.setEditable(false);
		txt.setBorder(new EmptyBorder(0, 0, 0, 0));
		txt.setBackground(UIManager.getColor("Label.background"));
		return txt;
	}

	/**
	 * 要素のIDの既定値を取得します。
	 * @return 要素のIDの既定値
	 */
	public String getElementIdFormat() {
		// Trimming here means surrounding spaces never reach validation or callers, and a field
		// holding only spaces reads as empty and fails the required check.
		return m_txtElemId.getText().trim();
	}

	/**
	 * 要素のIDの既定値を設定します。
	 * @param idFormat 要素のIDの既定値
	 */
	public void setElementIdFormat(String idFormat) {
		// Writes the text untrimmed and does not trigger validation; the value is only trimmed
		// when read back through the getter.
		m_txtElemId.setText(idFormat);
	}

	/**
	 * 財務諸表系リンクベースlocatorのlabelの既定値を取得します。
	 * @return 財務諸表系リンクベースlocatorのlabelの既定値
	 */
	public String getLocLabelFormat() {
		return m_txtLocLabel.getText().trim();
	}

	/**
	 * 財務諸表系リンクベースlocatorのlabelの既定値を設定します。
	 * @param locLabelFormat 財務諸表系リンクベースlocatorのlabelの既定値
	 */
	public void setLocLabelFormat(String locLabelFormat) {
		m_txtLocLabel.setText(locLabelFormat);
	}

	/**
	 * 財務諸表系リンクベースlocatorのxlink:titleの既定値を取得します。
	 * @return 財務諸表系リンクベースlocatorのxlink:titleの既定値
	 */
	public String getLocTitleFormat() {
		return m_txtLocTitle.getText().trim();
	}

	/**
	 * 財務諸表系リンクベースlocatorのxlink:titleの既定値を設定します。
	 * @param locTitleFormat 財務諸表系リンクベースlocatorのxlink:titleの既定値
	 */
	public void setLocTitleFormat(String locTitleFormat) {
		m_txtLocTitle.setText(locTitleFormat);
	}

	/**
	 * ラベルリンクベースresourceのlabelの既定値を取得します。
	 * @return ラベルリンクベースresourceのlabelの既定値
	 */
	public String getLocLabelResFormat() {
		return m_txtLocLabelRes.getText().trim();
	}

	/**
	 * ラベルリンクベースresourceのlabelの既定値を設定します。
	 * @param locLabelResFormat ラベルリンクベースresourceのlabelの既定値
	 */
	public void setLocLabelResFormat(String locLabelResFormat) {
		m_txtLocLabelRes.setText(locLabelResFormat);
	}

	/**
	 * ラベルリンクベースresourceのtitleの既定値を取得します。
	 * @return ラベルリンクベースresourceのtitleの既定値
	 */
	public String getLocTitleResFormat() {
		return m_txtLocTitleRes.getText().trim();
	}

	/**
	 * ラベルリンクベースresourceのtitleの既定値を設定します。
	 * @param locTitleResFormat ラベルリンクベースresourceのtitleの既定値
	 */
	public void setLocTitleResFormat(String locTitleResFormat) {
		m_txtLocTitleRes.setText(locTitleResFormat);
	}

	/**
	 * ラベルリンクベースresourceのidの既定値を取得します。
	 * @return ラベルリンクベースresourceのidの既定値
	 */
	public String getLocIdResFormat() {
		return m_txtLocIdRes.getText().trim();
	}

	/**
	 * ラベルリンクベースresourceのidの既定値を設定します。
	 * @param locIdResFormat ラベルリンクベースresourceのidの既定値
	 */
	public void setLocIdResFormat(String locIdResFormat) {
		m_txtLocIdRes.setText(locIdResFormat);
	}

	public String getArcTitleFormat() {
		return m_txtArcTitle.getText().trim();
	}

	public void setArcTitleFormat(String arcTitleFormat) {
		m_txtArcTitle.setText(arcTitleFormat);
	}

	public String getArcTitleResFormat() {
		return m_txtArcTitleRes.getText().trim();
	}

	public void setArcTitleResFormat(String arcTitleResFormat) {
		m_txtArcTitleRes.setText(arcTitleResFormat);
	}

	public String getCalArcWeight() {
		// Returns one of the combo's list items, since the combo is not editable and
		// setSelectedItem ignores strings outside the list.
		return (String) m_cmbCalArcWeight.getSelectedItem();
	}

	public void setCalArcWeight(String weight) {
		m_cmbCalArcWeight.setSelectedItem(weight);
	}

	public String getXdTitleFormat() {
		return m_txtXdTitle.getText().trim();
	}

	public void setXdTitleFormat(String xdTitleFormat) {
		m_txtXdTitle.setText(xdTitleFormat);
	}

	public String getXdIdFormat() {
		return m_txtXdId.getText().trim();
	}

	public void setXdIdFormat(String xdIdFormat) {
		m_txtXdId.setText(xdIdFormat);
	}

	/**
	 * Reads the check box state directly; unlike the use boxes, changing these flags has no effect
	 * on other components.
	 */
	public boolean isSyncElemNameToIdEnabled() {
		return m_chkSyncElemNameToId.isSelected();
	}

	public void setSyncElemNameToIdEnabled(boolean b) {
		m_chkSyncElemNameToId.setSelected(b);
	}

	public boolean isSyncElemNameToLinkInfoEnabled() {
		return m_chkSyncElemNameToLinkInfo.isSelected();
	}

	public void setSyncElemNameToLinkInfoEnabled(boolean b) {
		m_chkSyncElemNameToLinkInfo.setSelected(b);
	}

	public boolean isSyncResRoleToLinkInfoEnabled() {
		return m_chkSyncResRoleToLinkInfo.isSelected();
	}

	public void setSyncResRoleToLinkInfoEnabled(boolean b) {
		m_chkSyncResRoleToLinkInfo.setSelected(b);
	}

	public boolean isUseLocTitleEnabled() {
		return m_cbUseLocTitle.isSelected();
	}

	/**
	 * setSelected does not fire an ActionEvent, so the listener added in createCheckRow would not
	 * run; calling updateEnabledStates here keeps the label and field in step with the new value.
	 */
	public void setUseLocTitleEnabled(boolean b) {
		m_cbUseLocTitle.setSelected(b);
		updateEnabledStates();
	}

	public boolean isUseLocTitleResEnabled() {
		return m_cbUseLocTitleRes.isSelected();
	}

	/**
	 * Same pattern as setUseLocTitleEnabled: the programmatic change must refresh enabled states
	 * explicitly.
	 */
	public void setUseLocTitleResEnabled(boolean b) {
		m_cbUseLocTitleRes.setSelected(b);
		updateEnabledStates();
	}

	public boolean isUseLocIdResEnabled() {
		return m_cbUseLocIdRes.isSelected();
	}

	public void setUseLocIdResEnabled(boolean b) {
		m_cbUseLocIdRes.setSelected(b);
		updateEnabledStates();
	}

	public boolean isUseArcTitleEnabled() {
		return m_cbUseArcTitle.isSelected();
	}

	/**
	 * Same pattern as setUseLocTitleEnabled, applied to the arc title row.
	 */
	public void setUseArcTitleEnabled(boolean b) {
		m_cbUseArcTitle.setSelected(b);
		updateEnabledStates();
	}

	public boolean isUseArcTitleResEnabled() {
		return m_cbUseArcTitleRes.isSelected();
	}

	public void setUseArcTitleResEnabled(boolean b) {
		m_cbUseArcTitleRes.setSelected(b);
		updateEnabledStates();
	}

	public boolean isUseXdTitleEnabled() {
		return m_cbUseXdTitle.isSelected();
	}

	/**
	 * Same pattern as setUseLocTitleEnabled, applied to the xlink declaration title row.
	 */
	public void setUseXdTitleEnabled(boolean b) {
		m_cbUseXdTitle.setSelected(b);
		updateEnabledStates();
	}

	public boolean isUseXdIdEnabled() {
		return m_cbUseXdId.isSelected();
	}

	public void setUseXdIdEnabled(boolean b) {
		m_cbUseXdId.setSelected(b);
		updateEnabledStates();
	}

	/**
	 * フォームの値を検証し、リスナに結果を通知します。
	 * @see FormValidator#validateForms()
	 */
	public void validateForms() {
		// All ten formats are read through the trimming getters first. The checks then run in
		// three passes: required presence, allowed variables, then NCName. Each failure notifies
		// the listeners with a message and the offending component, then returns, so only the
		// first problem is reported. The use check boxes are not consulted, so a disabled field's
		// text is still checked.
		String elemId = getElementIdFormat();
		String locLabel = getLocLabelFormat();
		String locTitle = getLocTitleFormat();
		String locLabelRes = getLocLabelResFormat();
		String locTitleRes = getLocTitleResFormat();
		String locIdRes = getLocIdResFormat();
		String arcTitle = getArcTitleFormat();
		String arcTitleRes = getArcTitleResFormat();
		String xdTitle = getXdTitleFormat();
		String xdId = getXdIdFormat();

		// Only the element id, locator label and resource label are required; a value of "   "
		// trims to "" and stops here with the input-default-value message.
		if (elemId.length() == 0) {
			notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("taxeditor.msg.inputDefaultValue"), m_txtElemId));
			return;
		}
		if (locLabel.length() == 0) {
			notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("taxeditor.msg.inputDefaultValue"), m_txtLocLabel));
			return;
		}
		if (locLabelRes.length() == 0) {
			notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("taxeditor.msg.inputDefaultValue"), m_txtLocLabelRes));
			return;
		}
		// The model returns the variables it does not accept for that group; a length of 0 means
		// the format passes this check.
		String[] invalidVars = null;
		if ((invalidVars = DefaultValueOptionModel.getInvalidVarsElem(elemId)).length > 0) {
			// Unknown variables are listed in the message joined by ", ", so ["x", "y"] is shown
			// as "x, y".
			notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("taxeditor.msg.unexpectedVars", new String[] { StringUtils.join(invalidVars, ", ") }), m_txtElemId));
			return;
		}
		if ((invalidVars = DefaultValueOptionModel.getInvalidVarsLoc(locLabel)).length > 0) {
			notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("taxeditor.msg.unexpectedVars", new String[] { StringUtils.join(invalidVars, ", ") }), m_txtLocLabel));
			return;
		}
		// Locator title and locator label share the locator variable set, so both use
		// getInvalidVarsLoc.
		if ((invalidVars = DefaultValueOptionModel.getInvalidVarsLoc(locTitle)).length > 0) {
			notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("taxeditor.msg.unexpectedVars", new String[] { StringUtils.join(invalidVars, ", ") }), m_txtLocTitle));
			return;
		}
		// The three resource formats share the locator-resource variable set.
		if ((invalidVars = DefaultValueOptionModel.getInvalidVarsLocRes(locLabelRes)).length > 0) {
			notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("taxeditor.msg.unexpectedVars", new String[] { StringUtils.join(invalidVars, ", ") }), m_txtLocLabelRes));
			return;
		}
		if ((invalidVars = DefaultValueOptionModel.getInvalidVarsLocRes(locTitleRes)).length > 0) {
			notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("taxeditor.msg.unexpectedVars", new String[] { StringUtils.join(invalidVars, ", ") }), m_txtLocTitleRes));
			return;
		}
		if ((invalidVars = DefaultValueOptionModel.getInvalidVarsLocRes(locIdRes)).length > 0) {
			notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("taxeditor.msg.unexpectedVars", new String[] { StringUtils.join(invalidVars, ", ") }), m_txtLocIdRes));
			return;
		}
		if ((invalidVars = DefaultValueOptionModel.getInvalidVarsArc(arcTitle)).length > 0) {
			notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("taxeditor.msg.unexpectedVars", new String[] { StringUtils.join(invalidVars, ", ") }), m_txtArcTitle));
			return;
		}
		if ((invalidVars = DefaultValueOptionModel.getInvalidVarsArcRes(arcTitleRes)).length > 0) {
			notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("taxeditor.msg.unexpectedVars", new String[] { StringUtils.join(invalidVars, ", ") }), m_txtArcTitleRes));
			return;
		}
		// Both xlink declaration formats are checked against the same xd variable set.
		if ((invalidVars = DefaultValueOptionModel.getInvalidVarsXd(xdTitle)).length > 0) {
			notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("taxeditor.msg.unexpectedVars", new String[] { StringUtils.join(invalidVars, ", ") }), m_txtXdTitle));
			return;
		}
		if ((invalidVars = DefaultValueOptionModel.getInvalidVarsXd(xdId)).length > 0) {
			notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("taxeditor.msg.unexpectedVars", new String[] { StringUtils.join(invalidVars, ", ") }), m_txtXdId));
			return;
		}
		// The NCName pass runs only after the variable checks have passed. The three required
		// formats must always be NCNames.
		if (!DefaultValueOptionModel.isNCName(elemId)) {
			notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("taxeditor.msg.invalidValue"), m_txtElemId));
			return;
		}
		if (!DefaultValueOptionModel.isNCName(locLabel)) {
			notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("taxeditor.msg.invalidValue"), m_txtLocLabel));
			return;
		}
		if (!DefaultValueOptionModel.isNCName(locLabelRes)) {
			notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("taxeditor.msg.invalidValue"), m_txtLocLabelRes));
			return;
		}
		// The resource id and declaration id may be left empty; they are NCName-checked only when
		// non-empty. Title formats are never NCName-checked.
		if (locIdRes.length() > 0 && !DefaultValueOptionModel.isNCName(locIdRes)) {
			notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("taxeditor.msg.invalidValue"), m_txtLocIdRes));
			return;
		}
		if (xdId.length() > 0 && !DefaultValueOptionModel.isNCName(xdId)) {
			notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("taxeditor.msg.invalidValue"), m_txtXdId));
			return;
		}
		// Reached only when every check above has passed.
		notifyValidationResult(this.VALID_EVENT);
	}

	/**
	 * Only sets the text; validation next runs when a tab is shown or a caller invokes
	 * validateForms.
	 */
	private void resetElemId() {
		m_txtElemId.setText(DefaultValueOptionModel.ELEM_ID_DEFAULT);
	}

	/**
	 * Restores all five locator and resource formats together; the use check boxes and enabled
	 * states are left as they are.
	 */
	private void resetLocDefaults() {
		m_txtLocLabel.setText(DefaultValueOptionModel.LOC_LABEL_DEFAULT);
		m_txtLocTitle.setText(DefaultValueOptionModel.LOC_TITLE_DEFAULT);
		m_txtLocLabelRes.setText(DefaultValueOptionModel.LOC_LABEL_RES_DEFAULT);
		m_txtLocTitleRes.setText(DefaultValueOptionModel.LOC_TITLE_RES_DEFAULT);
		m_txtLocIdRes.setText(DefaultValueOptionModel.LOC_ID_RES_DEFAULT);
	}

	private void resetArcDefaults() {
		m_txtArcTitle.setText(DefaultValueOptionModel.ARC_TITLE_DEFAULT);
		m_txtArcTitleRes.setText(DefaultValueOptionModel.ARC_TITLE_RES_DEFAULT);
		// Resets through setSelectedItem, so the constant takes effect only if it equals one of
		// the combo's items.
		m_cmbCalArcWeight.setSelectedItem(DefaultValueOptionModel.CAL_ARC_WEIGHT_DEFAULT);
	}

	/**
	 * Restores both xlink declaration formats; their use check boxes are unchanged.
	 */
	private void resetXdDefaults() {
		m_txtXdTitle.setText(DefaultValueOptionModel.XLINK_DECL_TITLE_DEFAULT);
		m_txtXdId.setText(DefaultValueOptionModel.XLINK_DECL_ID_DEFAULT);
	}

	/**
	 * チェックボックスつきの行を作成します。
	 */
	private JPanel createCheckRow(JCheckBox checkbox, JLabel label) {
		// The check box goes in WEST and the label in CENTER. The inner panel is wrapped in an
		// outer one so createRow can place the whole cell as a single component.
		JPanel pnlOuterAll = new JPanel(new BorderLayout());
		JPanel pnlInnerAll = new JPanel(new BorderLayout());
		pnlInnerAll.add(checkbox, BorderLayout.WEST);
		pnlInnerAll.add(label, BorderLayout.CENTER);
		// Keeps enabled states in step when the user clicks the box; programmatic changes go
		// through the setUse setters instead.
		checkbox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateEnabledStates();
			}
		});
		pnlOuterAll.add(pnlInnerAll, BorderLayout.CENTER);
		return pnlOuterAll;
	}

	/**
	 * チェックボックスなしの行を作成します。
	 */
	private JPanel createLabelRow(JLabel label) {
		// The check box is never added to the panel; only its preferred size is copied onto an
		// empty spacer, so labels in rows without a check box start where check-box labels do.
		JCheckBox dummy = new JCheckBox();
		JPanel pnlOuterAll = new JPanel(new BorderLayout());
		JPanel pnlInnerAll = new JPanel(new BorderLayout());
		JPanel pnlLabelDummy = new JPanel();
		pnlLabelDummy.setPreferredSize(dummy.getPreferredSize());
		pnlInnerAll.add(pnlLabelDummy, BorderLayout.WEST);
		pnlInnerAll.add(label, BorderLayout.CENTER);
		pnlOuterAll.add(pnlInnerAll, BorderLayout.CENTER);
		return pnlOuterAll;
	}

	/**
	 * ラベルと入力フィールドから行を作成します。
	 */
	private JPanel createRow(JPanel panelLabel, JComponent textField) {
		// The label cell goes in WEST, and the input goes inside a left-aligned FlowLayout placed
		// WEST of the center. This keeps each field at its preferred width, for example 50
		// columns, instead of stretching to the tab width.
		JPanel pnlOuter = new JPanel(new BorderLayout());
		pnlOuter.add(panelLabel, BorderLayout.WEST);

		JPanel pnlCenter = new JPanel(new BorderLayout());
		JPanel pnlTextField = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlCenter.add(pnlTextField, BorderLayout.WEST);
		pnlTextField.add(textField);

		pnlOuter.add(pnlCenter, BorderLayout.CENTER);
		return pnlOuter;
	}

	/**
	 * 各行の有効/無効状態を更新します。
	 */
	private void updateEnabledStates() {
		// Each label and field is enabled exactly when its use check box is selected. The check
		// boxes themselves are never disabled, so a row can always be switched back on. The call
		// is repeated after every check box action and every setUse setter.
		m_lblLocTitle.setEnabled(m_cbUseLocTitle.isSelected());
		m_txtLocTitle.setEnabled(m_cbUseLocTitle.isSelected());
		m_lblLocTitleRes.setEnabled(m_cbUseLocTitleRes.isSelected());
		m_txtLocTitleRes.setEnabled(m_cbUseLocTitleRes.isSelected());
		m_lblLocIdRes.setEnabled(m_cbUseLocIdRes.isSelected());
		m_txtLocIdRes.setEnabled(m_cbUseLocIdRes.isSelected());

		m_lblArcTitle.setEnabled(m_cbUseArcTitle.isSelected());
		m_txtArcTitle.setEnabled(m_cbUseArcTitle.isSelected());
		m_lblArcTitleRes.setEnabled(m_cbUseArcTitleRes.isSelected());
		m_txtArcTitleRes.setEnabled(m_cbUseArcTitleRes.isSelected());

		m_lblXdTitle.setEnabled(m_cbUseXdTitle.isSelected());
		m_txtXdTitle.setEnabled(m_cbUseXdTitle.isSelected());
		m_lblXdId.setEnabled(m_cbUseXdId.isSelected());
		m_txtXdId.setEnabled(m_cbUseXdId.isSelected());
	}
}
