/*
 * Describes the FRIS validation module and supplies a Swing panel for choosing its target
 * sections. Validation counts as enabled while the FRIS target-section list is non-empty, and
 * switching it off clears that list. The panel edits a working copy: setOption keeps the caller's
 * FRISOption and loads the table with a copy of its sections, the user ticks rows, and
 * updateOption writes the ticked sections back. Taxonomy validation is reported as unavailable.
 */
package com.belnonex.xml.xbrl.tool.service.component;

import com.belnonex.xml.xbrl.fris.FRISOption;
import com.belnonex.xml.xbrl.plugin.fris.gui.FRISOptionTable;
import com.belnonex.xml.xbrl.service.validation.ValidationOption;
import com.belnonex.xml.xbrl.tool.service.res.XWandServicePluginResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FRISValidationModuleDescriptor implements ValidationModuleDescriptor {
  /**
   * Built once per descriptor and returned on every getDetailComponent call, so all callers share
   * one panel and its state.
   */
  private FRISValidationModuleDetailComponent detailComponent = new FRISValidationModuleDetailComponent();

  public FRISValidationModuleDescriptor() {
  }

  public boolean canSkip() {
    return true;
  }

  public String getDescription() {
    return MessageCreator.createMessage("xwandservice.labelFRISDesc");
  }

  public ValidationModuleDetailComponent getDetailComponent() {
    return detailComponent;
  }

  public String getId() {
    return "FRIS";
  }

  public String getName() {
    return "FRIS";
  }

  public boolean isValidationEnabled(ValidationOption option) {
    // Needs a non-null FRIS option; an empty section array means disabled.
    return option.getFRISOption().getTargetSections().length > 0;
  }

  public void setValidationEnabled(ValidationOption option, boolean bValidate) {
    // Passing true changes nothing; validation only reads as enabled once sections are added, for
    // example through the panel's updateOption.
    if (!bValidate) {
      option.getFRISOption().clearTargetSections();
    }
  }

  public boolean isTaxonomyValidationAvailable() {
    return false;
  }

  static {
    MessageCreator.addResourceBundle(XWandServicePluginResourceKeys.RESOURCE_NAME, XWandServicePluginResourceKeys.class.getClassLoader());
  }

  private class FRISValidationModuleDetailComponent extends ValidationModuleDetailComponent {
    boolean editable = true;
    FRISOptionTable table;
    /**
     * The caller's own FRISOption, kept so updateOption can write into it; null until setOption
     * receives a non-null option.
     */
    FRISOption orgOption;
    JButton selectButton;
    JButton deselectButton;
    JButton selectAllButton;
    JButton deselectAllButton;
    JPanel buttonPanel;
    public FRISValidationModuleDetailComponent() {
      super();
      setLayout(new BorderLayout());
      table = new FRISOptionTable();
      table.setEditable(editable);
      JScrollPane sp = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      sp.setPreferredSize(new Dimension(300, 200));
      add(sp);

      // command buttons
      selectButton = new JButton(MessageCreator.createMessage("xwandservice.labelSelect"));
      deselectButton = new JButton(MessageCreator.createMessage("xwandservice.labelDeselect"));
      selectAllButton = new JButton(MessageCreator.createMessage("xwandservice.labelSelectAll"));
      deselectAllButton = new JButton(MessageCreator.createMessage("xwandservice.labelDeselectAll"));
      buttonPanel = new JPanel();
      buttonPanel.add(selectButton);
      buttonPanel.add(deselectButton);
      buttonPanel.add(selectAllButton);
      buttonPanel.add(deselectAllButton);
      selectButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          select(true);
        }
      });
      deselectButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          select(false);
        }
      });
      selectAllButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          selectAll(true);
        }
      });
      deselectAllButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          selectAll(false);
        }
      });
      add(buttonPanel, BorderLayout.SOUTH);

      // Refreshes Select and Deselect on every selection change, because those two buttons act
      // only on selected rows.
      table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
          updateButtonStates();
        }
      });

      // With nothing selected yet this leaves Select and Deselect disabled; updateButtonStates
      // never touches Select All or Deselect All.
      updateButtonStates();
    }

    /**
     * Sets the check state of the selected rows.
     */
    protected void select(boolean select) {
      // Column 0 holds the check state as a Boolean, so the primitive is boxed once and set on
      // each selected row.
      Boolean value = select;
      int[] rows = table.getSelectedRows();
      for (int i = 0, len = rows.length; i < len; i++) {
        table.setValueAt(value, rows[i], 0);
      }
      table.revalidate();
      table.repaint();
    }

    /**
     * Sets the check state of all rows.
     */
    protected void selectAll(boolean select) {
      Boolean value = select;
      for (int i = 0, len = table.getRowCount(); i < len; i++) {
        table.setValueAt(value, i, 0);
      }
      table.revalidate();
      table.repaint();
    }

    /**
     * Enables the select buttons only while rows are selected.
     */
    private void updateButtonStates() {
      selectButton.setEnabled(table.getSelectedRowCount() > 0);
      deselectButton.setEnabled(table.getSelectedRowCount() > 0);
    }

    /* (non Javadoc)
     * @see com.belnonex.xml.xbrl.tool.service.component.ValidationModuleDetailComponent#isEditable()
     */
    @Override
    public boolean isEditable() {
      return editable;
    }

    /* (non Javadoc)
     * @see com.belnonex.xml.xbrl.tool.service.component.ValidationModuleDetailComponent#setEditable(boolean)
     */
    @Override
    public void setEditable(boolean editable) {
      this.editable = editable;
      table.setEditable(editable);
      // Hiding the button panel in read-only mode removes the only controls that call select and
      // selectAll.
      buttonPanel.setVisible(editable);
    }

    /* (non Javadoc)
     * @see com.belnonex.xml.xbrl.tool.service.component.ValidationModuleDetailComponent#setOption(com.belnonex.xml.xbrl.service.validation.ValidationOption)
     */
    @Override
    public void setOption(ValidationOption option) {
      // Reset first so a null option also drops the link to any earlier FRISOption; the table
      // keeps its previous content in that case.
      orgOption = null;
      if (option != null) {
        orgOption = option.getFRISOption();
        // working copy for the table
        FRISOption wkOrgOption = new FRISOption();
        // Only target sections are copied; the copy's other settings are whatever a new FRISOption
        // starts with, and table edits stay off the caller's option until updateOption.
        String[] sect = option.getFRISOption().getTargetSections();
        wkOrgOption.clearTargetSections();
        for (int i = 0; i < sect.length; i++) {
          wkOrgOption.addTargetSection(sect[i]);
        }
        table.setOption(wkOrgOption);
      }
    }

    /* (non Javadoc)
     * @see com.belnonex.xml.xbrl.tool.service.component.ValidationModuleDetailComponent#updateOption()
     */
    @Override
    public void updateOption() {
      if (orgOption != null) {
        // Clearing before adding makes orgOption match the table exactly: holding A, B and C with
        // the table showing A and D, it ends with A and D.
        orgOption.clearTargetSections();
        String[] sect = table.getOption().getTargetSections();
        for (int i = 0; i < sect.length; i++) {
          orgOption.addTargetSection(sect[i]);
        }
      }
    }

    public void validateForms() {
      // No field checks are made, so the panel always reports itself valid.
      notifyValid();
    }

    /**
     * When processing is switched on with no sections chosen, turns on the Must, Should and May
     * flags of the table's working option and hands it back to the table to reload; otherwise
     * nothing changes.
     */
    public void changedProcessOrNot(boolean isChecked) {
      if (isChecked) {
        FRISOption wkOrgOption = table.getOption();
        if (wkOrgOption.getTargetSections().length == 0) {
          wkOrgOption.setProcessFRISMustCheck(true);
          wkOrgOption.setProcessFRISShouldCheck(true);
          wkOrgOption.setProcessFRISMayCheck(true);
          table.setOption(wkOrgOption);
        }
      }
    }
  }
}
