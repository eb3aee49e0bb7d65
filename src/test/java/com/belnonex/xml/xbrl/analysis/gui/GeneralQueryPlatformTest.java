package com.belnonex.xml.xbrl.analysis.gui;

import static org.junit.Assert.*;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The report analysis query platform, built as its main does, shows the query editor it is given
 * in its window (the platform lays out the selected editor in the frame's content pane). Needs a
 * display (Xvfb).
 */
public class GeneralQueryPlatformTest {

	@Test
	public void theAddedQueryEditorIsShownInTheWindow() throws Exception {
		final Object[] result = new Object[3];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JFrame frame = new JFrame("XWand Query");
				GeneralQueryPlatform platform = new GeneralQueryPlatform(frame, frame.getContentPane());
				platform.init();
				GeneralQueryEditor editor = new GeneralQueryEditor();
				platform.addEditor(editor);
				result[0] = editor.getComponent().getParent();
				result[1] = frame.getContentPane();
				result[2] = platform.getSelectedEditor();
				frame.dispose();
			}
		});
		assertSame(result[1], result[0]);
		assertNotNull(result[2]);
	}
}
