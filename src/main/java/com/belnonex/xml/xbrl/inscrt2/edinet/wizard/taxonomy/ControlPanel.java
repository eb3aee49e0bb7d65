/*
 * Builds the Back, Next and Cancel bar of a PatternWizard, forwards each click to the wizard and
 * refreshes the buttons after every move. Next becomes the finish button on the last page, and
 * Back is off on the first page. nextButtonEnabled lets a page keep Next disabled regardless of
 * the panel's own enabled state, and setEnabled combines the two.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.wizard.taxonomy;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class ControlPanel extends JPanel {
  JPanel centerPanel = null;

  PatternWizard wizard = null;

  JPanel buttonPanel;

  JButton btnBack;

  JButton btnNext;

  JButton btnCancel;

  /**
   * Page-level veto on Next: Next is enabled only when both this flag and the panel's enabled
   * state are true.
   */
  boolean nextButtonEnabled = true;

  public ControlPanel(PatternWizard wizard) {
    this.wizard = wizard;
    buildUi();
  }

  private void buildUi() {
    setLayout(new BorderLayout());

    btnBack = new JButton(Resource_Ja.backButton);
    btnNext = new JButton(Resource_Ja.nextButton);
    btnCancel = new JButton(Resource_Ja.cancelButton);

    btnBack.getPreferredSize();
    btnNext.getPreferredSize();
    btnCancel.getPreferredSize();

    add(new JSeparator(), BorderLayout.NORTH);

    buttonPanel = new JPanel(new FlowLayout());
    buttonPanel.add(btnBack);
    buttonPanel.add(btnNext);
    buttonPanel.add(btnCancel);

    add(buttonPanel, BorderLayout.EAST);

    btnBack.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnBack_actionPerformed(e);
      }
    });

    btnNext.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnNext_actionPerformed(e);
      }
    });

    btnCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnCancel_actionPerformed(e);
      }
    });

    // Back stays off until updateControlPanel runs after the first move.
    btnBack.setEnabled(false);
  }

  public void btnCancel_actionPerformed(ActionEvent e) {
    wizard.cancel();
  }

  public void btnBack_actionPerformed(ActionEvent e) {
    wizard.previous();
    updateControlPanel();
  }

  /**
   * The wizard moves first so that isFirst and isLast reflect the new page before the buttons are
   * updated.
   */
  public void btnNext_actionPerformed(ActionEvent e) {
    wizard.next();
    updateControlPanel();
  }

  public void updateControlPanel() {
    if (wizard.isLast()) {
      btnNext.setText(Resource_Ja.finishButton);
    } else {
      btnNext.setText(Resource_Ja.nextButton);
    }

    // The isEnabled check keeps Back off while the whole panel is disabled, even away from the
    // first page.
    btnBack.setEnabled(!wizard.isFirst() && isEnabled());
  }

  public void setEnabled(boolean b) {
    super.setEnabled(b);
    btnBack.setEnabled(b);
    btnCancel.setEnabled(b);
    btnNext.setEnabled(b && nextButtonEnabled);
    // Back was switched on unconditionally above, so updateControlPanel must run to switch it off
    // again on the first page and to set the Next label.
    if (b) {
      updateControlPanel();
    }
  }

  public boolean isCancelEnabled() {
    return btnCancel.isEnabled();
  }

  public void setCancelEnabled(boolean b) {
    btnCancel.setEnabled(b);
  }

  public boolean isNextButtonEnabled() {
    return nextButtonEnabled;
  }

  public void setNextButtonEnabled(boolean nextButtonEnabled) {
    this.nextButtonEnabled = nextButtonEnabled;
    btnNext.setEnabled(super.isEnabled() && nextButtonEnabled);
  }

  public void setBackEnabled(boolean b) {
    btnBack.setEnabled(b);
  }
}
