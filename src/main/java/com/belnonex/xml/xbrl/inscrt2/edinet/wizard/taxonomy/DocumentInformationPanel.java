/*
 * Form page that collects a filing's properties. The codes, dates and filing count come from an
 * embedded DocumentPropertyPanel. Four exclusive radio buttons pick the report type, with a
 * quarter combo and a specific-company checkbox for quarterly reports. getEdinetDocumentProperties
 * merges both halves into one EdinetDocumentProperties, and the two setters load the controls from
 * a properties object or from an existing-information model. Validation results from the property
 * panel are captured by an inner handler and relayed through validateForms.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.wizard.taxonomy;

import com.belnonex.xml.xbrl.inscrt2.edinet.existing.ExistingInformationModel;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.EdinetDocumentProperties;
import com.belnonex.xml.xbrl.inscrt2.edinet.panel.DocumentPropertyPanel;
import com.belnonex.xml.xbrl.inscrt2.edinet.wizard.PageTitleProvider;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class DocumentInformationPanel extends FormValidationPanel implements
    PageTitleProvider {
  private DocumentPropertyPanel propertyPanel;

  private JRadioButton annualRadioButton;

  private JRadioButton interimRadioButton;

  private JRadioButton quarterRadioButton;

  private JRadioButton srsRadioButton;

  private JComboBox quarterNumberComboBox;

  private JCheckBox specificCompanyCheckBox;

  private DocumentPropertyPanelFormValidationHandler validationHandler;

  /**
   * When full is false the interim and securities registration rows are built but never added to
   * the box, so those buttons stay in the group but are not shown.
   */
  public DocumentInformationPanel(boolean full) {
    JPanel p = new JPanel(new BorderLayout());
    JPanel panel;
    propertyPanel = new DocumentPropertyPanel(full);
    propertyPanel.setBorder(BorderFactory
      .createTitledBorder("\u5831\u544a\u66f8\u60c5\u5831"));
    // Registered at construction so every result that propertyPanel reports reaches this page's
    // validateForms through the handler.
    validationHandler = new DocumentPropertyPanelFormValidationHandler();
    propertyPanel.addFormValidationHandler(validationHandler);

    setLayout(new BorderLayout());
    p.add(propertyPanel, BorderLayout.NORTH);

    panel = new JPanel(new BorderLayout());
    panel.setBorder(BorderFactory
      .createTitledBorder("\u5831\u544a\u66f8\u7a2e\u5225"));

    annualRadioButton = new JRadioButton("\u6709\u4FA1\u8A3C\u5238\u5831\u544A\u66F8", true);
    interimRadioButton = new JRadioButton("\u534A\u671F\u5831\u544A\u66F8", false);
    quarterRadioButton = new JRadioButton("\u56DB\u534A\u671F\u5831\u544A\u66F8", false);
    srsRadioButton = new JRadioButton("\u6709\u4FA1\u8A3C\u5238\u5C4A\u51FA\u66F8", false);

    ButtonGroup buttonGroup = new ButtonGroup();
    buttonGroup.add(annualRadioButton);
    buttonGroup.add(interimRadioButton);
    buttonGroup.add(quarterRadioButton);
    buttonGroup.add(srsRadioButton);

    // Shared by all four type buttons and the quarter combo, so the quarter controls are
    // re-evaluated after any user change of type or quarter.
    ActionListener quarterListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        updateQuarterControls();
      }
    };
    annualRadioButton.addActionListener(quarterListener);
    interimRadioButton.addActionListener(quarterListener);
    quarterRadioButton.addActionListener(quarterListener);
    srsRadioButton.addActionListener(quarterListener);

    // Quarter n sits at index n-1; getQuarterNumber adds one to the index and ignores the padded
    // labels, e.g. index 1 gives 2.
    quarterNumberComboBox = new JComboBox(new String[] { " 1 ", " 2 ", " 3 ",
      " 4 ", " 5 " });
    quarterNumberComboBox.setPreferredSize(new Dimension(40, 20));
    quarterNumberComboBox.addActionListener(quarterListener);
    specificCompanyCheckBox = new JCheckBox("\u7279\u5b9a\u4e8b\u696d\u4f1a\u793e", false);
    specificCompanyCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 15, 0,
      0));
    Box box = Box.createVerticalBox();
    JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    p1.add(annualRadioButton);
    box.add(p1);
    JPanel p2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    p2.add(interimRadioButton);
    if (full) {
      box.add(p2);
    }
    JPanel p3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    p3.add(quarterRadioButton);
    p3.add(Box.createHorizontalStrut(20));
    p3.add(new JLabel("\u7B2C"));
    p3.add(quarterNumberComboBox);
    p3.add(new JLabel("\u56DB\u534A\u671F"));
    p3.add(specificCompanyCheckBox);
    box.add(p3);
    JPanel p4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    p4.add(srsRadioButton);
    if (full) {
      box.add(p4);
    }
    panel.add(box);

    p.add(panel, BorderLayout.CENTER);
    add(p, BorderLayout.NORTH);

    // Run once so that the initial state, with annual selected, starts with the combo and the
    // checkbox disabled.
    updateQuarterControls();
    addFormComponent(box);
  }

  /**
   * The combo is usable only for a quarterly report, and the checkbox only while the combo is
   * usable and shows quarter 2. For example, quarterly with index 2 (quarter 3) disables the
   * checkbox. Disabling does not untick it.
   */
  private void updateQuarterControls() {
    if (quarterRadioButton.isSelected()) {
      quarterNumberComboBox.setEnabled(true);
    } else {
      quarterNumberComboBox.setEnabled(false);
    }
    if (quarterNumberComboBox.isEnabled() && getQuarterNumber() == 2) {
      specificCompanyCheckBox.setEnabled(true);
    }
    else {
      specificCompanyCheckBox.setEnabled(false);
    }
  }

  /**
   * The quarter number comes from the combo whatever the type is, so an annual report still
   * carries the combo's current value, which is 1 by default.
   */
  public EdinetDocumentProperties getEdinetDocumentProperties() {
    return new EdinetDocumentProperties(getReportType(), getQuarterNumber(),
      getEdinetCode(), getSubCode(), getFiscalYearEndDate(), String
        .valueOf(getFilingCount()), getFilingDate());
  }

  /**
   * Rechecks the quarterly and quarter-2 conditions instead of trusting the checkbox, so a tick
   * left behind after switching to another quarter or type reads as false.
   */
  public boolean isSpecificCompany() {
    return quarterRadioButton.isSelected() && getQuarterNumber() == 2
      && specificCompanyCheckBox.isSelected();
  }

  /**
   * Unknown report types leave the radio buttons unchanged. For quarterly, quarter numbers 1 to 5
   * select the matching entry, and JComboBox throws IllegalArgumentException for an index beyond
   * its list. Radio setSelected fires no ActionEvent, so these selections do not trigger the
   * quarter listener.
   */
  public void setEdinetDocumentProperties(EdinetDocumentProperties ep) {
    switch (ep.getReportType()) {
    case EdinetDocumentProperties.ANNUAL:
      annualRadioButton.setSelected(true);
      break;
    case EdinetDocumentProperties.SRS:
      srsRadioButton.setSelected(true);
      break;
    case EdinetDocumentProperties.INTERIM:
      interimRadioButton.setSelected(true);
      break;
    case EdinetDocumentProperties.QUARTERLY:
      quarterRadioButton.setSelected(true);
      quarterNumberComboBox.setSelectedIndex(ep.getQuarterNumber() - 1);
      break;
    default:
      break;
    }
    propertyPanel.setEdinetCode(ep.getEdinetCode());
    propertyPanel.setSubCode(ep.getSubCode());
    propertyPanel.setFiscalYearEndDate(ep.getEndDate());
    propertyPanel.setFilingDate(ep.getReportDate());
    propertyPanel.setFilingCount(ep.getReportCount());
  }

  public String getSecuritiesCode() {
    return propertyPanel.getSecuritiesCode();
  }

  public String getEdinetCode() {
    return propertyPanel.getEdinetCode();
  }

  public String getSubCode() {
    return propertyPanel.getSubCode();
  }

  public String getFiscalYearEndDate() {
    return propertyPanel.getFiscalYearEndDate();
  }

  public String getFilingDate() {
    return propertyPanel.getFilingDate();
  }

  public String getFilingCount() {
    return propertyPanel.getFilingCount();
  }

  // report type codes: 0 annual, 1 interim, 2 quarterly, 3 securities registration
  protected int getReportType() {
    // Any state in which none of the first three buttons is selected, securities registration
    // included, yields 3.
    if (annualRadioButton.isSelected()) {
      return 0;
    } else if (interimRadioButton.isSelected()) {
      return 1;
    } else if (quarterRadioButton.isSelected()) {
      return 2;
    } else {
      return 3;      
    }
  }

  /**
   * Index 0 to 4 maps to quarters 1 to 5; with no selection the index is -1, which gives 0.
   */
  protected int getQuarterNumber() {
    return quarterNumberComboBox.getSelectedIndex() + 1;
  }

  /**
   * Uses the last event the handler captured. Only when none has been captured yet does it ask
   * propertyPanel to validate and then read the event again. A captured event is passed on as it
   * is, and notifyValid runs only when no event exists.
   */
  public void validateForms() {
    FormValidationEvent event = validationHandler.getEvent();

    if (event == null) {
      propertyPanel.validateForms();
      event = validationHandler.getEvent();
    }

    if (event != null) {
      notifyValidationResult(event);
      return;
    }

    notifyValid();
  }

  public String getPageTitle() {
    return Resource_Ja.reportInformationSettings;
  }

  public void setExistingInformation(ExistingInformationModel infoModel) {
    // set existing information to property panel
    propertyPanel.setExistingInformation(infoModel);
    // get document property (report type and quarter number)
    if (infoModel.isModifyExistingFlag()) {
      // Type, quarter and specific-company state are applied only when modifying existing
      // information; otherwise only the property panel is updated.
      EdinetDocumentProperties edinetDocProperty = infoModel
        .getDocumentProperties();
      int type = edinetDocProperty.getReportType();
      if (0 == type) {
        annualRadioButton.setSelected(true);
      } else if (1 == type) {
        interimRadioButton.setSelected(true);
      } else if (2 == type) {
        quarterRadioButton.setSelected(true);
        quarterNumberComboBox.setSelectedIndex(edinetDocProperty
          .getQuarterNumber() - 1);
        // The checkbox is only ever ticked here and never cleared, so an earlier tick survives
        // when the flag is false.
        if (infoModel.isSpecificCompanyFlag()) {
          specificCompanyCheckBox.setSelected(true);
        }
      } else {
        srsRadioButton.setSelected(true);        
      }
    }
  }

  public JCheckBox getSpecificCompanyCheckBox() {
    return specificCompanyCheckBox;
  }

  /**
   * Keeps the most recent event from propertyPanel and re-runs the outer validateForms, which then
   * forwards it. The stored event is never cleared.
   */
  private class DocumentPropertyPanelFormValidationHandler implements
      FormValidationHandler {
    private FormValidationEvent event;

    private final DocumentInformationPanel panel = DocumentInformationPanel.this;

    public void formValidated(FormValidationEvent e) {
      this.event = e;
      panel.validateForms();
    }

    public FormValidationEvent getEvent() {
      return event;
    }
  }
}
