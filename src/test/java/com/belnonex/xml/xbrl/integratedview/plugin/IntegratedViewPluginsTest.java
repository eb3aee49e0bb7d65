package com.belnonex.xml.xbrl.integratedview.plugin;

import static org.junit.Assert.*;

import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.swing.SwingTestSupport;
import com.belnonex.xml.xbrl.inscrt2.XWandToolPlatform;
import com.belnonex.xml.xbrl.integratedview.IntegratedViewInstanceCreator;
import com.belnonex.xml.xbrl.integratedview.IntegratedViewInstanceCreatorFactory;

import java.io.BufferedReader;
import java.util.concurrent.Callable;
import java.io.FileReader;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The instance creator platform built and initialized as its main does once the licence check has
 * passed, with the factories of conf/inscrt2.plugins: the integrated view plug-in adds the
 * integrated view (XWand Viewer) editor and its File item to the platform, and the factories of
 * the same file made for that viewer (EDINET, formula, EDINET report, FRIS, diff) accept it. The
 * viewer itself is not initialized. Needs a display (Xvfb).
 */
public class IntegratedViewPluginsTest {

	@Test
	public void integratedViewJoinsThePlatformAndItsPluginsOfTheFileAcceptIt() throws Exception {
		final XWandToolPlatform platform = (XWandToolPlatform) SwingTestSupport.withPluginFactories("conf/inscrt2.plugins", new Callable() {
			public Object call() {
				return new XWandToolPlatform();
			}
		});
		final Object[] result = new Object[2];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				platform.init();
				for (int i = 0; i < platform.getEditorFactoryCount(); i++) {
					if (platform.getEditorFactory(i) instanceof IntegratedViewInstanceCreatorFactory)
						result[0] = platform.getEditorFactory(i);
				}
				JFrame frame = (JFrame) platform.getComponent();
				JMenu file = frame.getJMenuBar().getMenu(0);
				for (int i = 0; i < file.getItemCount(); i++) {
					if (file.getItem(i) != null && "Open Instance(XWand Viewer)...".equals(file.getItem(i).getText()))
						result[1] = file.getItem(i);
				}
				frame.dispose();
			}
		});
		assertNotNull("the integrated view's editor factory", result[0]);
		assertNotNull("File > Open Instance (XWand Viewer)", result[1]);

		IntegratedViewInstanceCreator viewer = new IntegratedViewInstanceCreator(false);
		Set accepted = new HashSet();
		BufferedReader reader = new BufferedReader(new FileReader("conf/inscrt2.plugins"));
		for (String line; (line = reader.readLine()) != null; ) {
			PluginFactory factory = (PluginFactory) Class.forName(line.trim()).newInstance();
			if (factory.isAvailable(viewer))
				accepted.add(line.trim().substring(line.lastIndexOf('.') + 1));
		}
		reader.close();
		assertTrue(accepted.toString(), accepted.contains("EdinetIntegratedViewPluginFactory"));
		assertTrue(accepted.toString(), accepted.contains("XWandViewerFormulaPluginFactory"));
		assertTrue(accepted.toString(), accepted.contains("EdinetReportPluginFactory"));
		assertTrue(accepted.toString(), accepted.contains("FRISPluginFactory"));
		assertTrue(accepted.toString(), accepted.contains("IntegratedViewDiffPluginFactory"));
		assertFalse(accepted.toString(), accepted.contains("FormulaPluginFactory"));
	}
}
