/*
 * Writes an Inline XBRL report for an instance and its book into an output folder, then tells the
 * user the result in a dialog and, if the browser option allows it, opens the generated index
 * page. isAvailable looks up the generator class by reflection, so callers can tell whether the
 * feature can run. createReport prepares the folder and hands the export to
 * StyledSheetInlineXBRLExporter. It then uses the editor's component for dialogs and the editor's
 * option manager for browser settings.
 */
package com.belnonex.xml.xbrl.rendering.edit.function;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.integratedview.function.IntegratedViewReportFunction;
import com.belnonex.xml.xbrl.rendering.edit.util.StyledSheetInlineXBRLExporter;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.BrowserOptionModel;
import com.belnonex.xml.xbrl.util.BrowserSetting;
import com.belnonex.xml.xbrl.util.csv.Book;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.io.File;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * このクラスはIntegratedView用のInline XBRLレポート作成機能を提供する
 */
public class IntegratedViewRenderingInlineXBRLReportFunction implements IntegratedViewReportFunction {

	/**
	 * 利用可能かどうか
	 * @return 利用可能な場合true
	 */
	public static boolean isAvailable() {
		// Catching Throwable rather than only ClassNotFoundException means linkage errors raised
		// while loading the class also report the feature as unavailable.
		try {
			Class.forName("com.belnonex.xml.xbrl.inlinexbrl.generator.InlineXBRLGenerator");
			return true;
		} catch (Throwable t) {
			System.err.println("Inline XBRL Report disabled");
			return false;
		}
	}
	
	/**
	 * Gives the parent component for every dialog and the option manager that holds the browser
	 * settings.
	 */
	private Editor editor;
	
	//*************************************************************************
	// Constructor
	//*************************************************************************
	
	/**
	 * 新規にインスタンスを構築する
	 * @param editor Editor
	 */
	public IntegratedViewRenderingInlineXBRLReportFunction(Editor editor) {
		this.editor = editor;
	}
	
	//*************************************************************************
	// <<implements>> IntegratedViewReportFunction
	//*************************************************************************
	
	/**
	 * {@inheritDoc}
	 */
	public void createReport(Instance instance, Book book, String outputBaseDir,
			Map options) {
		File baseDir = new File(outputBaseDir);
		if (!baseDir.exists()) {
			// mkdir creates only the last path element, so a missing parent folder makes it fail;
			// the method then shows an error and returns without exporting.
			if (!baseDir.mkdir()) {
				MessageDialog.showMessageDialog(editor.getComponent(), MessageCreator.createMessage("swing.errFailedToCreateFolder"), JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		
		// 実行
		try {
			StyledSheetInlineXBRLExporter.exportToInlineXBRL(instance, book, outputBaseDir, options); 
			// This dialog is reached only if the export returned normally.
			MessageDialog.showMessageDialog(editor.getComponent(), MessageCreator.createMessage("inscrt.msgOutputCompleted"), JOptionPane.INFORMATION_MESSAGE);
			
			BrowserOptionModel optionModel = (BrowserOptionModel)editor.getOptionManager().getOptionModel(BrowserOptionModel.TYPE);
			// With no browser option model, the report is written but not opened.
			if (optionModel != null) {
				BrowserSetting bs = optionModel.getBrowserSetting();
				if (bs.isUseBrowser()) {
					// The page opened is index.html directly under the absolute output folder,
					// e.g. output folder "out" gives "<absolute path>/out/index.html".
					SwingUtils.openBrowser(bs, baseDir.getAbsolutePath() + File.separator + "index.html");
				}
			}
		} catch (Exception e) {
			// An exception from the export or from opening the browser is printed and its message
			// shown as an error.
			e.printStackTrace();
			MessageDialog.showMessageDialog(editor.getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public String getReportTypeName() {
		return "Inline XBRL";
	}

}
