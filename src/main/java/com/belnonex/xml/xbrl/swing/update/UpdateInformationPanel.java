/*
 * Builds a read-only Swing panel that shows an UpdateInformation's tool name, version, date,
 * remarks and URL as label/value rows stacked in a vertical box. Captions come from resource
 * messages, and the five caption labels are passed together to SwingUtils.arrangePreferredSize.
 * Remarks and URL go into wrapping text areas whose preferred height is measured from the laid-out
 * text. The main method parses a description named by its first argument and shows the panel in a
 * dialog.
 */
package com.belnonex.xml.xbrl.swing.update;

import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.update.UpdateInformation;
import com.belnonex.xml.xbrl.util.update.UpdateInformationParser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class UpdateInformationPanel extends JPanel {

	/**
	 * Pixel width used both for laying out a text area and for its preferred width, so the wrap
	 * width matches the width the area reports.
	 */
	private static final int MAX_WIDTH = 300;

	private UpdateInformation updateInfo;

	static {
		// Registers the bundle once per class load, before any constructor looks up the
		// "swing.label..." keys.
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
	}

	public UpdateInformationPanel(UpdateInformation updateInfo) {

		this.updateInfo = updateInfo;

		JLabel toolNameLabel = new JLabel(MessageCreator
				.createMessage("swing.labelToolName")
				+ " : ");
		JLabel versionLabel = new JLabel(MessageCreator
				.createMessage("swing.labelVersion")
				+ " : ");
		JLabel dateLabel = new JLabel(MessageCreator
				.createMessage("swing.labelDate")
				+ " : ");
		JLabel remarksLabel = new JLabel(MessageCreator
				.createMessage("swing.labelRemarks")
				+ " : ");
		JLabel uRLLabel = new JLabel(MessageCreator
				.createMessage("swing.labelURL")
				+ " : ");

		SwingUtils.arrangePreferredSize(new JComponent[] { toolNameLabel,
				versionLabel, dateLabel, remarksLabel, uRLLabel });

		JLabel toolNameValue = new JLabel(updateInfo.getToolName());

		JLabel versionValue = new JLabel(updateInfo.getVersion());

		JLabel dateValue = new JLabel(updateInfo.getDate());

		// Remarks and URL may be long, so they wrap in text areas rather than single-line labels.
		JTextArea remarksValue = createTextArea(updateInfo.getRemarks());

		JTextArea uRLValue = createTextArea(updateInfo.getURL());

		Box infoPanel = Box.createVerticalBox();
		{
			infoPanel.add(createPanel(toolNameLabel, toolNameValue));
			infoPanel.add(createPanel(versionLabel, versionValue));
			infoPanel.add(createPanel(dateLabel, dateValue));
			infoPanel.add(createPanel(remarksLabel, remarksValue));
			infoPanel.add(createPanel(uRLLabel, uRLValue));
		}

		{
			setLayout(new BorderLayout());

			add(infoPanel, BorderLayout.CENTER);
		}
	}

	private JPanel createPanel(Component label, JComponent value) {
		// Left alignment keeps each caption and its value on one row starting at the left edge.
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		{
			panel.add(label);
			panel.add(value);
		}
		return panel;
	}

	private JTextArea createTextArea(String value) {
		if (value == null) {
			value = "";
		}

		JTextArea result = new JTextArea();
		{
			result.setLineWrap(true);
			result.setEditable(false);
			result.setOpaque(false);
			result.setFont(UIManager.getFont("OptionPane.font"));
			// The area needs a size before modelToView can report wrapped-line positions; the 1000
			// height only leaves room for layout.
			result.setSize(MAX_WIDTH, 1000);
			result.setText(value);
		}
		{
			int height = 20;
			// Starts at the end offset, which is a valid caret position, and steps back whenever
			// mapping throws; if no offset maps, the height stays 20. Say the last line starts at
			// y=32 and is 16 high: the height becomes 48.
			int index = value.length();

			// Height of the wrapped text: bottom edge of the last offset that can be mapped to a view position
			while (index >= 0) {
				try {
					Rectangle selectionRectangle = result.modelToView(index);
					height = selectionRectangle.y + selectionRectangle.height;
					break;
				} catch (Exception e) {
					index--;
				}
			}

			result.setPreferredSize(new Dimension(MAX_WIDTH, height));
		}

		return result;
	}

	public static void main(String[] args) throws Exception {

		// Needs at least one argument; with none, args[0] throws ArrayIndexOutOfBoundsException.
		UpdateInformation info = UpdateInformationParser.parse(args[0]);
		UpdateInformationPanel panel = new UpdateInformationPanel(info);
		OKCancelDialog dialog = new OKCancelDialog(null, "Test", panel);
		dialog.pack();
		dialog.show();
	}

}
