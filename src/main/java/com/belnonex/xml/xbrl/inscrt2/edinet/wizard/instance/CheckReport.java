/*
 * Disables the confirm button when the last checkbox, one of the first two, and exactly two boxes
 * from index 2 on are selected; the last box counts among those two. Nothing here re-enables it.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.wizard.instance;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CheckReport implements ChangeListener {
	JButton confirmButton;
	JCheckBox[] checkBoxes;

	public void stateChanged(ChangeEvent e) {
		int i = 0;
		if (checkBoxes[(checkBoxes.length - 1)].isSelected()) {
			if (checkBoxes[0].isSelected() || 
			    checkBoxes[1].isSelected()) {
				for (int j = 2; j < checkBoxes.length; ++j) {
					if (checkBoxes[j].isSelected()) {
						++i;
					}
				}
			}
			if (i == 2)
				confirmButton.setEnabled(false);
		}
	}
}
