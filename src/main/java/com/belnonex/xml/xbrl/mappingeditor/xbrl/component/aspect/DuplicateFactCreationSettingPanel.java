/*
 * Offers a combo box for whether duplicate facts may be created, where index 0 means disallow and
 * index 1 allow, plus a third "(Mixed)" entry while the mixed flag is on. Items are added only by
 * setMixed, so it must run before an index is selected.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.component.aspect;

import com.belnonex.xml.xbrl.mappingeditor.res.MappingEditorResourceKeys;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.component.ChangeEventPanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class DuplicateFactCreationSettingPanel extends ChangeEventPanel {

  private JComboBox duplicateFactCreationComboBox;
  private DefaultComboBoxModel duplicateFactCreationComboBoxModel;

  private boolean mixed;

  static {
    // Registers the editor's message bundle so the allow and disallow label keys resolve.
    MessageCreator.addResourceBundle(MappingEditorResourceKeys.RESOURCE_NAME, DuplicateFactCreationSettingPanel.class.getClassLoader());
  }

  public DuplicateFactCreationSettingPanel() {
    this.setLayout(new BorderLayout(5, 5));

    duplicateFactCreationComboBoxModel = new DefaultComboBoxModel();
    duplicateFactCreationComboBox = new JComboBox(duplicateFactCreationComboBoxModel);
    this.add(duplicateFactCreationComboBox, BorderLayout.CENTER);
  }

  public boolean isDuplicateFactCreationAllowed() {
    int sel = duplicateFactCreationComboBox.getSelectedIndex();
    // Only index 1 counts as allowed; the "(Mixed)" entry at index 2 and no selection (-1) both
    // give false.
    return sel == 1;
  }

  public void setDuplicateFactCreationAllowed(boolean allow) {
    int sel = allow ? 1 : 0;
    // JComboBox rejects an index beyond its items, so the model must already hold them.
    duplicateFactCreationComboBox.setSelectedIndex(sel);
  }

  public boolean isMixed() {
    Object value = duplicateFactCreationComboBox.getSelectedItem();
    return "(Mixed)".equals(value);
  }

  public void setMixed(boolean mixed) {
    this.mixed = mixed;
    rebuildComboBoxModel();
    if(mixed) {
      duplicateFactCreationComboBox.setSelectedItem("(Mixed)");
    }
  }

  private void rebuildComboBoxModel() {
    // Clearing and refilling resets the selection: DefaultComboBoxModel selects the first element
    // added, so after a rebuild "disallow" is chosen unless the mixed entry is then selected.
    duplicateFactCreationComboBoxModel.removeAllElements();
    duplicateFactCreationComboBoxModel.addElement(MessageCreator.createMessage("mappingeditor.labelDisallow"));
    duplicateFactCreationComboBoxModel.addElement(MessageCreator.createMessage("mappingeditor.labelAllow"));
    if(mixed) {
      duplicateFactCreationComboBoxModel.addElement("(Mixed)");
    }
    duplicateFactCreationComboBox.setModel(duplicateFactCreationComboBoxModel);
  }
}
