/*
 * Window that shows a manifest in a ManifestInfoPanel above a right-aligned launch button. The
 * frame opens nothing itself: a click runs whichever Runnable was last passed to
 * setLaunchICRunnable, and the selected instance is read back through getTragetInstance.
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.manifest;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.inscrt2.plugin.manifest.res.ManifestPluginResourceKeys;
import com.belnonex.xml.xbrl.manifest.model.ManifestInfo;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Window showing a manifest: its sections and instances, with a button that opens the selected
 * instance in the instance creator.
 */
public class ManifestInfoFrame extends JFrame {

	private ManifestInfoPanel manifestInfoPanel;

	/**
	 * Null until setLaunchICRunnable is called, so clicks made before that do nothing.
	 */
	private Runnable launchICRunnable;

	public ManifestInfoFrame(ManifestInfo manifestInfo, EditorView editorView) {
		super(MessageCreator.createMessage(ManifestPluginResourceKeys.labelManifest));
		manifestInfoPanel = new ManifestInfoPanel(editorView);
		manifestInfoPanel.setManifestInfo(manifestInfo);
		JButton launchButton = new JButton(MessageCreator.createMessage(ManifestPluginResourceKeys.labelLaunchIC));
		launchButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (launchICRunnable != null) {
					launchICRunnable.run();
				}
			}
		});
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(launchButton);
		// The content pane's default BorderLayout gives the panel the centre and its spare space,
		// and puts the buttons along the bottom.
		getContentPane().add(manifestInfoPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	}

	/**
	 * The instance of the section selected in the panel, or null.
	 */
	public DimensionalInstance getTragetInstance() {
		// Delegates to the panel, so the result follows the selection currently made there.
		return manifestInfoPanel.getTargetInstance();
	}

	public void setLaunchICRunnable(Runnable launchICRunnable) {
		this.launchICRunnable = launchICRunnable;
	}
}
