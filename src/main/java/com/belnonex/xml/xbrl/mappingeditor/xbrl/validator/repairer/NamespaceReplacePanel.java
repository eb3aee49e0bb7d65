/*
 * Builds a two-row dialog body: the top row shows the current namespace as fixed text and the
 * bottom row offers a drop-down of candidate namespaces. setNamespaces fills both rows, and
 * getSelectedNamespace reads back the user's choice, so it is only meaningful after setNamespaces
 * has run.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.validator.repairer;

import com.belnonex.xml.xbrl.swing.util.SwingUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class NamespaceReplacePanel extends JPanel
{

	private JLabel oldNamespaceLabel;

	private DefaultComboBoxModel newNamespaceComboBoxModel;

	private JComboBox newNamespaceComboBox;

	public NamespaceReplacePanel()
	{
		super();
		setLayout(new BorderLayout());

		JLabel oldLabel = new JLabel("Old : ");
		JLabel newLabel = new JLabel("New : ");
		SwingUtils.arrangePreferredSize(new JComponent[] { oldLabel, newLabel });

		JPanel oldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		oldPanel.add(oldLabel);
		oldNamespaceLabel = new JLabel();
		oldPanel.add(oldNamespaceLabel);

		newNamespaceComboBoxModel = new DefaultComboBoxModel();
		newNamespaceComboBox = new JComboBox(newNamespaceComboBoxModel);
		JPanel newPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		newPanel.add(newLabel);
		newPanel.add(newNamespaceComboBox);

		add(oldPanel, BorderLayout.NORTH);
		add(newPanel, BorderLayout.CENTER);
	}

	public void setNamespaces(String oldNamespace, String newNamespace,
			String[] namespaces)
	{
		oldNamespaceLabel.setText(oldNamespace);
		// Clearing first lets the panel be refilled without earlier candidates piling up; adding
		// the first element makes the model select it, which the setSelectedItem call below then
		// overrides.
		newNamespaceComboBoxModel.removeAllElements();
		for (int i = 0; i < namespaces.length; i++)
		{
			String namespace = namespaces[i];
			newNamespaceComboBoxModel.addElement(namespace);
		}
		newNamespaceComboBox.setSelectedItem(newNamespace);
	}

	public String getSelectedNamespace()
	{
		// The cast holds because setNamespaces adds only String elements; null comes back when
		// nothing is selected, for example after an empty candidate array.
		return (String) newNamespaceComboBox.getSelectedItem();
	}

}
