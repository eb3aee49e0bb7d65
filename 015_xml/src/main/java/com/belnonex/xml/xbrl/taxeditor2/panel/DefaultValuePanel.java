/*
 * Builds a tabbed settings form where the user edits the formats used for default values, checks
 * them and reports the first problem found. The constructor creates a text field for each format,
 * an optional "use" checkbox for most of them, and a "to default" button on each tab. It then lays
 * all of these out over five tabs. Getters return trimmed field text and setters write it back.
 * validateForms runs each time a tab becomes visible and sends one FormValidationEvent: either the
 * first failing field with a message, or the shared VALID_EVENT. Checkbox clicks and the "use"
 * setters call refreshEnabledState, which keeps each label and field enabled only while its
 * checkbox is selected.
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
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * The panel validates itself: the constructor ends by registering this object as its own form
 * component, so the validation hooks of FormValidationPanel reach validateForms below.
 */
public class DefaultValuePanel extends FormValidationPanel implements FormValidator {
  /**
   * One event built with only this panel as its source, reused each time every check passes, so a
   * valid form never allocates a new event.
   */
  FormValidationEvent VALID_EVENT = new FormValidationEvent(this);
  JPanel pnlCenter;

  JTextField m_txtElemId;
  JTextField m_txtLocLabel, m_txtLocTitle, m_txtLocLabelRes, m_txtLocTitleRes, m_txtLocIdRes;
  JTextField m_txtArcTitle, m_txtArcTitleRes;
  JTextField m_txtXdTitle, m_txtXdId;

  JCheckBox m_chkSyncElemNameToId;
  JCheckBox m_chkSyncElemNameToLinkInfo;
  JCheckBox m_chkSyncResRoleToLinkInfo;

  /**
   * This initializer already calls MessageCreator. It is safe because the static block below
   * registers the bundle when the class is initialised, before any instance field initializer
   * runs.
   */
  JLabel m_lblElemId = new JLabel(MessageCreator.createMessage("taxeditor.label.elemId") + " : ");
  JLabel m_lblLocLabel, m_lblLocTitle, m_lblLocLabelRes, m_lblLocTitleRes, m_lblLocIdRes;
  JLabel m_lblArcTitle, m_lblArcTitleRes;
  JLabel m_lblXdTitle, m_lblXdId;

  /**
   * These seven checkboxes mark formats that are optional; the element id, locator label and
   * locator label resource rows have none and are always editable.
   */
  JCheckBox m_cbUseLocTitle, m_cbUseLocTitleRes, m_cbUseLocIdRes;
  JCheckBox m_cbUseArcTitle, m_cbUseArcTitleRes;
  JCheckBox m_cbUseXdTitle, m_cbUseXdId;

  static {
    // Registers the editor's message bundle once per class load, so every createMessage key used
    // by labels, tabs, buttons and validation messages can be resolved.
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  // ========================================================================================
  /**
   *  コンストラクタ。
   */
  public DefaultValuePanel() {
    super();

    // Width of every format field in columns; it sets the preferred width that the FlowLayout in
    // createFieldRow keeps, so the fields are not stretched.
    int fieldColumns = 50;

    m_txtElemId = new JTextField(fieldColumns);
    // Rows without a checkbox are built by createLabelRow, which leaves a checkbox-sized gap so
    // their labels line up with the checkable rows.
    JPanel pnlElemId = createLabelRow(m_lblElemId);

    m_lblLocLabel = new JLabel(MessageCreator.createMessage("taxeditor.label.locLabel") + " : ");
    m_txtLocLabel = new JTextField(fieldColumns);
    JPanel pnlLocLabel = createLabelRow(m_lblLocLabel);

    m_lblLocTitle = new JLabel(MessageCreator.createMessage("taxeditor.label.locTitle") + " : ");
    m_cbUseLocTitle = new JCheckBox();
    m_txtLocTitle = new JTextField(fieldColumns);
    // createCheckableRow also attaches a listener to the checkbox, so clicking it immediately
    // enables or disables the matching label and field.
    JPanel pnlLocTitle = createCheckableRow(m_cbUseLocTitle, m_lblLocTitle);

    m_lblLocLabelRes = new JLabel(MessageCreator.createMessage("taxeditor.label.locLabelRes") + " : ");
    m_txtLocLabelRes = new JTextField(fieldColumns);
    JPanel pnlLocLabelRes = createLabelRow(m_lblLocLabelRes);

    m_lblLocTitleRes = new JLabel(MessageCreator.createMessage("taxeditor.label.locTitleRes") + " : ");
    m_cbUseLocTitleRes = new JCheckBox();
    m_txtLocTitleRes = new JTextField(fieldColumns);
    JPanel pnlLocTitleRes = createCheckableRow(m_cbUseLocTitleRes, m_lblLocTitleRes);

    m_lblLocIdRes = new JLabel(MessageCreator.createMessage("taxeditor.label.locIdRes") + " : ");
    m_cbUseLocIdRes = new JCheckBox();
    m_txtLocIdRes = new JTextField(fieldColumns);
    JPanel pnlLocIdRes = createCheckableRow(m_cbUseLocIdRes, m_lblLocIdRes);

    m_lblArcTitle = new JLabel(MessageCreator.createMessage("taxeditor.label.arcTitle") + " : ");
    m_cbUseArcTitle = new JCheckBox();
    m_txtArcTitle = new JTextField(fieldColumns);
    JPanel pnlArcTitle = createCheckableRow(m_cbUseArcTitle, m_lblArcTitle);

    m_lblArcTitleRes = new JLabel(MessageCreator.createMessage("taxeditor.label.arcTitleRes") + " : ");
    m_cbUseArcTitleRes = new JCheckBox();
    m_txtArcTitleRes = new JTextField(fieldColumns);
    JPanel pnlArcTitleRes = createCheckableRow(m_cbUseArcTitleRes, m_lblArcTitleRes);

    m_lblXdTitle = new JLabel(MessageCreator.createMessage("taxeditor.label.xlinkDeclTitle") + " : ");
    m_cbUseXdTitle = new JCheckBox();
    m_txtXdTitle = new JTextField(fieldColumns);
    JPanel pnlXdTitle = createCheckableRow(m_cbUseXdTitle, m_lblXdTitle);

    m_lblXdId = new JLabel(MessageCreator.createMessage("taxeditor.label.arcXlinkDeclId") + " : ");
    m_cbUseXdId = new JCheckBox();
    m_txtXdId = new JTextField(fieldColumns);
    JPanel pnlXdId = createCheckableRow(m_cbUseXdId, m_lblXdId);


    // Each "to default" button only rewrites the text of the fields on its own tab. Checkbox
    // states are left as they are, and the button does not call validateForms itself.
    JButton btnElemDefault = new JButton(MessageCreator.createMessage("taxeditor.button.toDefault"));
    btnElemDefault.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        resetElementIdFormat();
      }
    });

    JButton btnLocDefault = new JButton(MessageCreator.createMessage("taxeditor.button.toDefault"));
    btnLocDefault.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        resetLocFormats();
      }
    });

    JButton btnArcDefault = new JButton(MessageCreator.createMessage("taxeditor.button.toDefault"));
    btnArcDefault.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        resetArcFormats();
      }
    });

    JButton btnXdDefault = new JButton(MessageCreator.createMessage("taxeditor.button.toDefault"));
    btnXdDefault.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        resetXlinkDeclFormats();
      }
    });

    // These three options are plain checkboxes with their own text. They are not joined to any
    // field and do not change enabled states.
    m_chkSyncElemNameToId = new JCheckBox(MessageCreator.createMessage("taxeditor.button.syncElemNameToId"));
    m_chkSyncElemNameToLinkInfo = new JCheckBox(MessageCreator.createMessage("taxeditor.button.syncElemNameToLinkInfo"));
    m_chkSyncResRoleToLinkInfo = new JCheckBox(MessageCreator.createMessage("taxeditor.button.syncResRoleToLinkInfo"));

    // The lists of allowed variables come from the same model that validateForms uses to find
    // unexpected ones, so the hint shown on each tab matches what the checks accept.
    JTextField txtAvailableVarsElem = createAvailableVarsField(DefaultValueOptionModel.getValidVarsElem());
    JTextField txtAvailableVarsLoc = createAvailableVarsField(DefaultValueOptionModel.getValidVarsLoc());
    JTextField txtAvailableVarsLocRes = createAvailableVarsField(DefaultValueOptionModel.getValidVarsLocRes());
    JTextField txtAvailableVarsArc = createAvailableVarsField(DefaultValueOptionModel.getValidVarsArc());
    JTextField txtAvailableVarsArcRes = createAvailableVarsField(DefaultValueOptionModel.getValidVarsArcRes());
    JTextField txtAvailableVarsXd = createAvailableVarsField(DefaultValueOptionModel.getValidVarsXd());

    // Each button sits in its own default FlowLayout panel, so in the SOUTH region it stays at its
    // preferred size and centred instead of spanning the tab width.
    JPanel btnPanelElem = new JPanel();
    JPanel btnPanelLoc = new JPanel();
    JPanel btnPanelArc = new JPanel();
    JPanel btnPanelXd = new JPanel();
    btnPanelElem.add(btnElemDefault);
    btnPanelLoc.add(btnLocDefault);
    btnPanelArc.add(btnArcDefault);
    btnPanelXd.add(btnXdDefault);

    // All ten title rows are passed together, before createFieldRow places each in the WEST region
    // of its row. That region uses the title's preferred width, so the sizes left here decide
    // where each field starts.
    SwingUtils.arrangePreferredSize(new JComponent[]{pnlElemId, pnlLocLabel, pnlLocTitle, pnlLocLabelRes, pnlLocTitleRes, pnlLocIdRes, pnlArcTitle, pnlArcTitleRes, pnlXdTitle, pnlXdId});

    // The tab pane fills the whole panel through the CENTER region of the BorderLayout.
    JTabbedPane tabPane = new JTabbedPane();
    this.setLayout(new BorderLayout());
    this.add(tabPane, BorderLayout.CENTER);

    // Every tab uses a grid of seven rows, which is what the locator tab fills exactly. Tabs with
    // fewer items keep empty cells, so rows have the same height on every tab. An eighth item on
    // one grid would make GridLayout work out (8 + 6) / 7 = 2 columns and split that tab sideways.
    int numItemsPerPage = 7;
    JPanel tabSync = new JPanel(new BorderLayout());
    JPanel tabElem = new JPanel(new BorderLayout());
    JPanel tabLoc = new JPanel(new BorderLayout());
    JPanel tabArc = new JPanel(new BorderLayout());
    JPanel tabXd = new JPanel(new BorderLayout());
    // Each grid is put in the NORTH region of its tab, so it keeps its preferred height and the
    // tab's spare space falls between the grid and the button panel in SOUTH.
    JPanel pnlSync = new JPanel(new GridLayout(numItemsPerPage, 1));
    JPanel pnlElem = new JPanel(new GridLayout(numItemsPerPage, 1));
    JPanel pnlLoc = new JPanel(new GridLayout(numItemsPerPage, 1));
    JPanel pnlArc = new JPanel(new GridLayout(numItemsPerPage, 1));
    JPanel pnlXd = new JPanel(new GridLayout(numItemsPerPage, 1));
    tabSync.add(pnlSync, BorderLayout.NORTH);
    tabElem.add(pnlElem, BorderLayout.NORTH);
    tabElem.add(btnPanelElem, BorderLayout.SOUTH);
    tabLoc.add(pnlLoc, BorderLayout.NORTH);
    tabLoc.add(btnPanelLoc, BorderLayout.SOUTH);
    tabArc.add(pnlArc, BorderLayout.NORTH);
    tabArc.add(btnPanelArc, BorderLayout.SOUTH);
    tabXd.add(pnlXd, BorderLayout.NORTH);
    tabXd.add(btnPanelXd, BorderLayout.SOUTH);
    // JTabbedPane shows the selected tab's component and hides the others, so this shared listener
    // re-runs validation on every tab switch and when the panel is first displayed.
    ComponentAdapter listener = new ComponentAdapter() {
      @Override
      public void componentShown(ComponentEvent e) {
        validateForms();
      }
    };
    tabSync.addComponentListener(listener);
    tabElem.addComponentListener(listener);
    tabLoc.addComponentListener(listener);
    tabArc.addComponentListener(listener);
    tabXd.addComponentListener(listener);
    // Tabs are added in this order: sync options, element, locator and resource, arc, XLink
    // declaration. Their indexes follow this order.
    tabPane.addTab(MessageCreator.createMessage("taxeditor.tab.sync"), tabSync);
    tabPane.addTab(MessageCreator.createMessage("taxeditor.tab.elem"), tabElem);
    tabPane.addTab(MessageCreator.createMessage("taxeditor.tab.locRes"), tabLoc);
    tabPane.addTab(MessageCreator.createMessage("taxeditor.tab.arc"), tabArc);
    tabPane.addTab(MessageCreator.createMessage("taxeditor.tab.xlinkDecl"), tabXd);

    // Items go into each grid in the order added, top to bottom. Each variables hint is placed
    // right after the fields it applies to; on the locator tab one hint follows the locator rows
    // and another follows the resource rows.
    pnlSync.add(m_chkSyncElemNameToId);
    pnlSync.add(m_chkSyncElemNameToLinkInfo);
    pnlSync.add(m_chkSyncResRoleToLinkInfo);
    pnlElem.add(createFieldRow(pnlElemId, m_txtElemId));
    pnlElem.add(txtAvailableVarsElem);
    pnlLoc.add(createFieldRow(pnlLocLabel, m_txtLocLabel));
    pnlLoc.add(createFieldRow(pnlLocTitle, m_txtLocTitle));
    pnlLoc.add(txtAvailableVarsLoc);
    pnlLoc.add(createFieldRow(pnlLocLabelRes, m_txtLocLabelRes));
    pnlLoc.add(createFieldRow(pnlLocTitleRes, m_txtLocTitleRes));
    pnlLoc.add(createFieldRow(pnlLocIdRes, m_txtLocIdRes));
    pnlLoc.add(txtAvailableVarsLocRes);
    pnlArc.add(createFieldRow(pnlArcTitle, m_txtArcTitle));
    pnlArc.add(txtAvailableVarsArc);
    pnlArc.add(createFieldRow(pnlArcTitleRes, m_txtArcTitleRes));
    pnlArc.add(txtAvailableVarsArcRes);
    pnlXd.add(createFieldRow(pnlXdTitle, m_txtXdTitle));
    pnlXd.add(createFieldRow(pnlXdId, m_txtXdId));
    pnlXd.add(txtAvailableVarsXd);

    // Registering the panel as its own validator has to come after every field exists, because
    // validateForms reads all of them.
    this.addFormComponent(this);
  }

  /**
   * Produces a one-line hint such as "<label>: a, b, c" from the given names, joined with ", ".
   * The field is read-only, borderless and uses the label background so it reads like a label,
   * though its text can still be selected.
   */
  private JTextField createAvailableVarsField(String[] vars) {
    JTextField txtAvailableVars = new JTextField(MessageCreator.createMessage("taxeditor.label.availableVars") + ": " + StringUtils.join(vars, ", "));
    txtAvailableVars.setEditable(false);
    txtAvailableVars.setBorder(new EmptyBorder(0, 0, 0, 0));
    txtAvailableVars.setBackground(UIManager.getColor("Label.background"));
    return txtAvailableVars;
  }

  /**
   * All format getters trim surrounding whitespace, so a field holding only spaces counts as empty
   * in validateForms; the setters store text untrimmed.
   */
  public String getElementIdFormat() {
    return m_txtElemId.getText().trim();
  }

  public void setElementIdFormat(String format) {
    m_txtElemId.setText(format);
  }
  public String getLocLabelFormat() {
    return m_txtLocLabel.getText().trim();
  }
  public void setLocLabelFormat(String format) {
    m_txtLocLabel.setText(format);
  }
  public String getLocTitleFormat() {
    return m_txtLocTitle.getText().trim();
  }
  public void setLocTitleFormat(String format) {
    m_txtLocTitle.setText(format);
  }
  public String getLocLabelResFormat() {
    return m_txtLocLabelRes.getText().trim();
  }
  public void setLocLabelResFormat(String format) {
    m_txtLocLabelRes.setText(format);
  }
  public String getLocTitleResFormat() {
    return m_txtLocTitleRes.getText().trim();
  }
  public void setLocTitleResFormat(String format) {
    m_txtLocTitleRes.setText(format);
  }
  public String getLocIdResFormat() {
    return m_txtLocIdRes.getText().trim();
  }
  public void setLocIdResFormat(String format) {
    m_txtLocIdRes.setText(format);
  }
  public String getArcTitleFormat() {
    return m_txtArcTitle.getText().trim();
  }
  public void setArcTitleFormat(String format) {
    m_txtArcTitle.setText(format);
  }
  public String getArcTitleResFormat() {
    return m_txtArcTitleRes.getText().trim();
  }
  public void setArcTitleResFormat(String format) {
    m_txtArcTitleRes.setText(format);
  }
  public String getXdTitleFormat() {
    return m_txtXdTitle.getText().trim();
  }
  public void setXdTitleFormat(String format) {
    m_txtXdTitle.setText(format);
  }
  public String getXdIdFormat() {
    return m_txtXdId.getText().trim();
  }
  public void setXdIdFormat(String format) {
    m_txtXdId.setText(format);
  }

  /**
   * The three sync getters and setters only read and write the checkbox state and have no side
   * effects on other components.
   */
  public boolean isSyncElemNameToIdEnabled() {
    return m_chkSyncElemNameToId.isSelected();
  }

  public void setSyncElemNameToIdEnabled(boolean enabled) {
    m_chkSyncElemNameToId.setSelected(enabled);
  }

  public boolean isSyncElemNameToLinkInfoEnabled() {
    return m_chkSyncElemNameToLinkInfo.isSelected();
  }

  public void setSyncElemNameToLinkInfoEnabled(boolean enabled) {
    m_chkSyncElemNameToLinkInfo.setSelected(enabled);
  }

  public boolean isSyncResRoleToLinkInfoEnabled() {
    return m_chkSyncResRoleToLinkInfo.isSelected();
  }

  public void setSyncResRoleToLinkInfoEnabled(boolean enabled) {
    m_chkSyncResRoleToLinkInfo.setSelected(enabled);
  }

  /**
   * Reports whether the optional locator title format is in use; the field's text is kept even
   * while the box is cleared.
   */
  public boolean isUseLocTitleEnabled() {
    return m_cbUseLocTitle.isSelected();
  }
  /**
   * setSelected does not fire an ActionEvent, so the listener from createCheckableRow does not run
   * here. Each "use" setter calls refreshEnabledState itself to keep the label and field in step.
   */
  public void setUseLocTitleEnabled(boolean enabled) {
    m_cbUseLocTitle.setSelected(enabled);
    refreshEnabledState();
  }

  public boolean isUseLocTitleResEnabled() {
    return m_cbUseLocTitleRes.isSelected();
  }
  public void setUseLocTitleResEnabled(boolean enabled) {
    m_cbUseLocTitleRes.setSelected(enabled);
    refreshEnabledState();
  }

  public boolean isUseLocIdResEnabled() {
    return m_cbUseLocIdRes.isSelected();
  }
  public void setUseLocIdResEnabled(boolean enabled) {
    m_cbUseLocIdRes.setSelected(enabled);
    refreshEnabledState();
  }

  public boolean isUseArcTitleEnabled() {
    return m_cbUseArcTitle.isSelected();
  }
  public void setUseArcTitleEnabled(boolean enabled) {
    m_cbUseArcTitle.setSelected(enabled);
    refreshEnabledState();
  }

  public boolean isUseArcTitleResEnabled() {
    return m_cbUseArcTitleRes.isSelected();
  }
  public void setUseArcTitleResEnabled(boolean enabled) {
    m_cbUseArcTitleRes.setSelected(enabled);
    refreshEnabledState();
  }

  public boolean isUseXdTitleEnabled() {
    return m_cbUseXdTitle.isSelected();
  }
  public void setUseXdTitleEnabled(boolean enabled) {
    m_cbUseXdTitle.setSelected(enabled);
    refreshEnabledState();
  }

  public boolean isUseXdIdEnabled() {
    return m_cbUseXdId.isSelected();
  }
  public void setUseXdIdEnabled(boolean enabled) {
    m_cbUseXdId.setSelected(enabled);
    refreshEnabledState();
  }

  /**
   * Runs the checks in three passes and stops at the first failure, so only one problem is
   * reported at a time. The first pass checks required fields, the second unexpected variables in
   * every field, and the third whether the text is an NCName. For example, with the element id
   * empty and an unknown variable in the locator label, only the empty element id is reported;
   * once it is filled, the next run reports the locator label.
   */
  public void validateForms() {
    String elemIdFormat = getElementIdFormat();
    String locLabelFormat = getLocLabelFormat();
    String locTitleFormat = getLocTitleFormat();
    String locLabelResFormat = getLocLabelResFormat();
    String locTitleResFormat = getLocTitleResFormat();
    String locIdResFormat = getLocIdResFormat();
    String arcTitleFormat = getArcTitleFormat();
    String arcTitleResFormat = getArcTitleResFormat();
    String xdTitleFormat = getXdTitleFormat();
    String xdIdFormat = getXdIdFormat();

    // Only the element id, locator label and locator label resource formats must be non-empty; the
    // other seven fields may be left blank.
    if (elemIdFormat.length() == 0) {
      notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("taxeditor.msg.inputDefaultValue"), m_txtElemId));
      return;
    }
    if (locLabelFormat.length() == 0) {
      notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("taxeditor.msg.inputDefaultValue"), m_txtLocLabel));
      return;
    }
    if (locLabelResFormat.length() == 0) {
      notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("taxeditor.msg.inputDefaultValue"), m_txtLocLabelRes));
      return;
    }

    // Each field is checked against the variable set of its group: element, locator, locator
    // resource, arc, arc resource or XLink declaration. The first field with unexpected names is
    // reported, and those names are joined with ", " into the message.
    String[] invalidVars;
    if ((invalidVars = DefaultValueOptionModel.getInvalidVarsElem(elemIdFormat)).length > 0) {
      notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("taxeditor.msg.unexpectedVars", new String[]{StringUtils.join(invalidVars, ", ")}), m_txtElemId));
      return;
    } else if ((invalidVars = DefaultValueOptionModel.getInvalidVarsLoc(locLabelFormat)).length > 0) {
      notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("taxeditor.msg.unexpectedVars", new String[]{StringUtils.join(invalidVars, ", ")}), m_txtLocLabel));
      return;
    } else if ((invalidVars = DefaultValueOptionModel.getInvalidVarsLoc(locTitleFormat)).length > 0) {
      notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("taxeditor.msg.unexpectedVars", new String[]{StringUtils.join(invalidVars, ", ")}), m_txtLocTitle));
      return;
    } else if ((invalidVars = DefaultValueOptionModel.getInvalidVarsLocRes(locLabelResFormat)).length > 0) {
      notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("taxeditor.msg.unexpectedVars", new String[]{StringUtils.join(invalidVars, ", ")}), m_txtLocLabelRes));
      return;
    } else if ((invalidVars = DefaultValueOptionModel.getInvalidVarsLocRes(locTitleResFormat)).length > 0) {
      notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("taxeditor.msg.unexpectedVars", new String[]{StringUtils.join(invalidVars, ", ")}), m_txtLocTitleRes));
      return;
    } else if ((invalidVars = DefaultValueOptionModel.getInvalidVarsLocRes(locIdResFormat)).length > 0) {
      notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("taxeditor.msg.unexpectedVars", new String[]{StringUtils.join(invalidVars, ", ")}), m_txtLocIdRes));
      return;
    } else if ((invalidVars = DefaultValueOptionModel.getInvalidVarsArc(arcTitleFormat)).length > 0) {
      notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("taxeditor.msg.unexpectedVars", new String[]{StringUtils.join(invalidVars, ", ")}), m_txtArcTitle));
      return;
    } else if ((invalidVars = DefaultValueOptionModel.getInvalidVarsArcRes(arcTitleResFormat)).length > 0) {
      notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("taxeditor.msg.unexpectedVars", new String[]{StringUtils.join(invalidVars, ", ")}), m_txtArcTitleRes));
      return;
    } else if ((invalidVars = DefaultValueOptionModel.getInvalidVarsXd(xdTitleFormat)).length > 0) {
      notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("taxeditor.msg.unexpectedVars", new String[]{StringUtils.join(invalidVars, ", ")}), m_txtXdTitle));
      return;
    } else if ((invalidVars = DefaultValueOptionModel.getInvalidVarsXd(xdIdFormat)).length > 0) {
      notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("taxeditor.msg.unexpectedVars", new String[]{StringUtils.join(invalidVars, ", ")}), m_txtXdId));
      return;
    }

    // The NCName check covers the three required formats and, only when non-empty, the locator id
    // resource and XLink declaration id formats. The title formats are not checked here, so they
    // may hold text that is not an NCName.
    if (!DefaultValueOptionModel.isNCName(elemIdFormat)) {
      notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("taxeditor.msg.invalidValue"), m_txtElemId));
      return;
    } else if (!DefaultValueOptionModel.isNCName(locLabelFormat)) {
      notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("taxeditor.msg.invalidValue"), m_txtLocLabel));
      return;
    } else if (!DefaultValueOptionModel.isNCName(locLabelResFormat)) {
      notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("taxeditor.msg.invalidValue"), m_txtLocLabelRes));
      return;
    } else if ((locIdResFormat.length() > 0) && (!DefaultValueOptionModel.isNCName(locIdResFormat))) {
      notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("taxeditor.msg.invalidValue"), m_txtLocIdRes));
      return;
    } else if ((xdIdFormat.length() > 0) && (!DefaultValueOptionModel.isNCName(xdIdFormat))) {
      notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("taxeditor.msg.invalidValue"), m_txtXdId));
      return;
    } else {
      // Reached only when all three passes succeed. The reused VALID_EVENT carries no message or
      // component.
      notifyValidationResult(VALID_EVENT);
    }
  }

  // ========================================================================================
  /**
   *  要素IDフォーマットをデフォルトの状態に戻します。
   */
  private void resetElementIdFormat() {
    // Puts back the model's default element id format; the text becomes live immediately, and
    // validation runs again the next time a tab is shown.
    m_txtElemId.setText(DefaultValueOptionModel.ELEM_ID_DEFAULT);
  }

  // ========================================================================================
  /**
   *  ロケータフォーマットをデフォルトの状態に戻します。
   */
  private void resetLocFormats() {
    // Resets all five formats on the locator tab together, covering both the locator and the
    // resource fields, to match the single button shown on that tab.
    m_txtLocLabel.setText(DefaultValueOptionModel.LOC_LABEL_DEFAULT);
    m_txtLocTitle.setText(DefaultValueOptionModel.LOC_TITLE_DEFAULT);
    m_txtLocLabelRes.setText(DefaultValueOptionModel.LOC_LABEL_RES_DEFAULT);
    m_txtLocTitleRes.setText(DefaultValueOptionModel.LOC_TITLE_RES_DEFAULT);
    m_txtLocIdRes.setText(DefaultValueOptionModel.LOC_ID_RES_DEFAULT);
  }

  // ========================================================================================
  /**
   *  アークフォーマットをデフォルトの状態に戻します。
   */
  private void resetArcFormats() {
    // Resets both arc title formats; the use-checkboxes of these fields are left as they are.
    m_txtArcTitle.setText(DefaultValueOptionModel.ARC_TITLE_DEFAULT);
    m_txtArcTitleRes.setText(DefaultValueOptionModel.ARC_TITLE_RES_DEFAULT);
  }

  // ========================================================================================
  /**
   *  XLink宣言フォーマットをデフォルトの状態に戻します。
   */
  private void resetXlinkDeclFormats() {
    // Resets the XLink declaration title and id formats; the id default still has to pass the
    // optional NCName check when validated.
    m_txtXdTitle.setText(DefaultValueOptionModel.XLINK_DECL_TITLE_DEFAULT);
    m_txtXdId.setText(DefaultValueOptionModel.XLINK_DECL_ID_DEFAULT);
  }

  // ========================================================================================
  /**
   *  チェック可能なタイトル行を作成します。
   *
   *  @param chkBox
   *            チェックボックス
   *  @param lblTitle
   *            タイトル
   *  @return タイトル行
   */
  private JPanel createCheckableRow(JCheckBox chkBox, JLabel lblTitle) {
    // The checkbox sits in WEST and the label in CENTER of an inner panel. That panel is wrapped
    // again so this row has the same nesting as the rows from createLabelRow.
    JPanel pnlTitle = new JPanel(new BorderLayout());
    JPanel pnlInnerTitle = new JPanel(new BorderLayout());
    pnlInnerTitle.add(chkBox, BorderLayout.WEST);
    pnlInnerTitle.add(lblTitle, BorderLayout.CENTER);
    // Keeps the enabled state in step with user clicks; the programmatic path goes through the
    // "use" setters instead.
    chkBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        refreshEnabledState();
      }
    });
    pnlTitle.add(pnlInnerTitle, BorderLayout.CENTER);
    return pnlTitle;
  }

  // ========================================================================================
  /**
   *  ラベル行を作成します。
   *
   *  @param lblTitle
   *            タイトルラベル
   *  @return タイトル行
   */
  private JPanel createLabelRow(JLabel lblTitle) {
    // This checkbox is never shown; it only supplies a preferred size for the gap below.
    JCheckBox chkBox = new JCheckBox();

    JPanel pnlTitle = new JPanel(new BorderLayout());
    JPanel pnlInnerTitle = new JPanel(new BorderLayout());
    JPanel pnlGap = new JPanel();
    // Sizing the gap to a checkbox lets labels on rows without a checkbox start at the same x
    // position as labels that follow a checkbox.
    pnlGap.setPreferredSize(chkBox.getPreferredSize());
    pnlInnerTitle.add(pnlGap, BorderLayout.WEST);
    pnlInnerTitle.add(lblTitle, BorderLayout.CENTER);

    pnlTitle.add(pnlInnerTitle, BorderLayout.CENTER);
    return pnlTitle;
  }

  // ========================================================================================
  /**
   *  入力フィールド行を作成します。
   *
   *  @param pnlTitle
   *            タイトル行パネル
   *  @param txtField
   *            テキストフィールド
   *  @return フィールド行
   */
  private JPanel createFieldRow(JPanel pnlTitle, JTextField txtField) {
    // The title row goes in WEST at its preferred width and the field fills the rest. The field is
    // placed in a left-aligned FlowLayout panel inside the inner panel's WEST region, so it keeps
    // its 50-column preferred width and is not stretched.
    JPanel pnlRow = new JPanel(new BorderLayout());
    pnlRow.add(pnlTitle, BorderLayout.WEST);
    JPanel pnlInnerRow = new JPanel(new BorderLayout());
    // FlowLayout.LEFT pins the field to the left edge next to its title instead of centring it in
    // the cell.
    JPanel pnlFieldWest = new JPanel(new FlowLayout(FlowLayout.LEFT));
    pnlInnerRow.add(pnlFieldWest, BorderLayout.WEST);
    pnlFieldWest.add(txtField);
    pnlRow.add(pnlInnerRow, BorderLayout.CENTER);
    return pnlRow;
  }

  // ========================================================================================
  /**
   *  各種ラベル・入力フィールドの有効状態を更新します。
   */
  private void refreshEnabledState() {

    // Each optional label and field pair is enabled exactly when its use-checkbox is selected.
    // Rows without a checkbox are not touched and stay enabled.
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
