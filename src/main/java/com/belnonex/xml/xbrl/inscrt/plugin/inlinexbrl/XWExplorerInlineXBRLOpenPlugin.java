/*
 * Adds Inline XBRL functions to an XWandExplorer component. One function hands the selected files
 * to the first InlineXBRLInstanceCreatorFactory registered on the platform. When
 * CONSORTIUM_FUNCTION_ENABLED is set, a second function converts the selected files into a single
 * XBRL instance file at a path chosen in a dialog. Both functions decide which entries they apply
 * to in the same way. They first check InlineXBRLUtils.isTargetFile, then SAX-parse the file with
 * MyDefaultHandler, which stops at the first sign of the Inline XBRL namespace. Each function
 * class keeps one static parser shared by its instances and serialises parses on it.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.inlinexbrl;

import com.belnonex.xml.xbrl.access.table.inline.IXElementFactElementMapCreator;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.EditorFactory;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLErrorHandler;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLException;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLProcessor;
import com.belnonex.xml.xbrl.inscrt.plugin.inlinexbrl.res.InlineXBRLResourceKeys;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.InstanceFileFilter;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.model.OutputOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwexplorer.XWandExplorer;
import com.belnonex.xml.xbrl.xwexplorer.function.FileOperateFunction;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.model.FileModel;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Plugin which adds Inline XBRL file functions to XWandExplorer.
 */
public class XWExplorerInlineXBRLOpenPlugin implements Plugin{
	static{
		// Registers the bundles when the class loads, so the message keys used for menu labels and
		// dialogs resolve before any function is built.
		MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(InlineXBRLResourceKeys.RESOURCE_NAME);
	}
	public void initialize(EditorComponent editorComponent) {
		// Other component types get nothing added by this plugin.
		if(editorComponent instanceof XWandExplorer){
			XWandExplorer explorerComponent = (XWandExplorer)editorComponent;
			explorerComponent.getFunctionManager().addFunctionProvider(new InlineXBRLOpenFileOperateFunction(explorerComponent));
			// The open function is always added for an explorer; the conversion function only when
			// this constant is true.
			if(CommonConstants.CONSORTIUM_FUNCTION_ENABLED)
			explorerComponent.getFunctionManager().addFunctionProvider(new CreateXBRLInstanceFileOperateFunction(explorerComponent));
		}
	}
	public void dispose() {
	}

	/**
	 * Popup-menu function that runs the selected documents through InlineXBRLProcessor and writes
	 * the result as one instance document.
	 */
	private static class CreateXBRLInstanceFileOperateFunction extends FileOperatorBase{
		private static final String ID = "xwexplorer.menu.createinstancefromInlineXBRL";
		private Editor editor;
		public CreateXBRLInstanceFileOperateFunction(Editor editor) {
			super(editor);
			this.editor = editor;
		}
		public String getShortFunctionName() {

			return MessageCreator.createMessage("inlinexbrl.menuCreateXBRLInstance");
		}

		public String getFunctionName() {

			return MessageCreator.createMessage("inlinexbrl.menuCreateXBRLInstance");
		}

		public String getFunctionDescription() {

			return MessageCreator.createMessage("inlinexbrl.menuCreateXBRLInstance");
		}

		public String getTargetName() {

			return "Inline XBRL";
		}

		public boolean isFilterItem() {

			return false;
		}

		public short getDisplayType() {
			return FileOperateFunction.DISP_TYPE_POPUP_MENU;
		}

		/**
		 * Returns false when the dialog is not accepted or processing throws, and true once the
		 * file is written and announced. For example, a first path ending in report.htm proposes
		 * report.htm.xbrl (in unescaped form) as the output name.
		 */
		public boolean operate(EditorComponent targetComponent, short[] types, String[] names, String[] paths) {

			//デフォルトのファイル名にxbrlを付加
			String defaultFileString = URIUtils.getUnescapedSystemId(paths[0] + ".xbrl");
			FileSelectionPanel fsp = new FileSelectionPanel(false);
			fsp.addChoosableFileFilter(new InstanceFileFilter());
			fsp.setFileSelectionType(FileSelectionPanel.FILE_SELECTION_TYPE_FILE);
			fsp.setFileString(defaultFileString);
			// The panel allows files only and offers the instance filter; its file string is read
			// again after the dialog closes to get the output path.
			FormValidationOKCancelDialog formDialog = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(editor.getComponent()), getFunctionName(), fsp);

			formDialog.pack();

			SwingUtils.centeringComponent(SwingUtils.getFrameAncestor(editor.getComponent()), formDialog);
			formDialog.setVisible(true);
			formDialog.dispose();

			if (!formDialog.isAccepted())
				return false;

			// Every selected path becomes one StreamSource, and all of them go to the processor
			// together as a single input set.
			Source[] sources = new Source[paths.length];
			for (int i = 0; i < sources.length; i++) {
				sources[i] = new StreamSource(URIUtils.getUnescapedSystemId(paths[i]));
			}

			InlineXBRLProcessor processor = new InlineXBRLProcessor();

			// The console pane may be absent, so each handler callback checks for null before
			// logging.
			ConsoleEditorPane consoleEditorPane = (ConsoleEditorPane)FrameworkUtils.getEditorPaneById(editor, "pane.console");
			final List errors = new ArrayList();
			final List warnings = new ArrayList();
			processor.setErrorHandler(new InlineXBRLErrorHandler() {

				public void information(InlineXBRLException exception) {
					// not implemented
				}

				// Warnings are logged at level 1 and errors at level 2, and both are also kept in
				// their lists. Fatal errors are logged at level 3 and are not kept in a list.
				public void warning(InlineXBRLException exception) {
					if (consoleEditorPane != null) {
						consoleEditorPane.log(1, exception.getMessage());
					}
					warnings.add(exception);
				}

				public void error(InlineXBRLException exception) {
					if (consoleEditorPane != null) {
						consoleEditorPane.log(2, exception.getMessage());
					}
					errors.add(exception);
				}

				public void fatalError(InlineXBRLException exception) {
					if (consoleEditorPane != null) {
						consoleEditorPane.log(3, exception.getMessage());
					}
				}

				public void message(String msg) {
				}
			});

			try {
				// Only document 0 of the processor's result is written out.
				Document d = processor.createDocumentWithMap(sources, new IXElementFactElementMapCreator()).getDocument(0);
				OutputOptionModel model  = (OutputOptionModel)editor.getOptionManager().getOptionModel(OutputOptionModel.TYPE);
				Transformer t = XMLUtils.createCopyTransformer();
				// Without an output option model, the copy transformer keeps its own default
				// settings.
				if(model!=null){
					XWandUtils.applyTransformerOutputSetting(t, model.getOutputSetting());
				}
				t.transform(new DOMSource(d), new StreamResult(fsp.getFileString()));
				MessageDialog.showMessageDialog(SwingUtils.getFrameAncestor(editor.getComponent()),MessageCreator.createMessage("common.message.msgCompleted"), JOptionPane.INFORMATION_MESSAGE);

				FileModel fileModel = new FileModel(fsp.getFileString());
				// Dispatching FILE_ADDED lets the model listeners pick up the newly written file.
				editor.getModelEventManager().dispatchModelEvent(this, fileModel, FileModel.FILE_ADDED);

				return true;
			} catch (Exception e) {
				MessageDialog.showMessageDialog(SwingUtils.getFrameAncestor(editor.getComponent()), e.getMessage(), JOptionPane.ERROR_MESSAGE);
			}

			return false;
		}

		public int getMaxFileCount() {
			return -1;
		}

		public String getId() {
			return ID;
		}

		/**
		 * Created once when the class loads and shared by every instance of this class.
		 */
		private static SAXParser saxParser;
		static{
			try {
				saxParser = XMLUtils.createSAXParser(false);
			} catch (ParserConfigurationException e) {
			} catch (SAXException e) {
			}
		}
		/**
		 * Only entries of type 0 that pass isTargetFile are parsed. The SAXException caught here
		 * is the handler's normal way of stopping, so the flag is read whether or not parsing
		 * finished. Parses hold the parser's lock because one SAXParser cannot run two parses at
		 * once.
		 */
		public boolean accept(short type, String label, String path) {
			boolean result;
			if(type!=0 || !InlineXBRLUtils.isTargetFile(path)){
				return false;
			}
			synchronized(saxParser){
				MyDefaultHandler myDefaultHandler = new MyDefaultHandler();
				try {
					saxParser.parse(path, myDefaultHandler);
				} catch (SAXException e) {
				} catch (IOException e) {
				}
				result = myDefaultHandler.isInlineXBRL();
			}
			return result;
		}
	}

	/**
	 * Opens the selected files through the platform's InlineXBRLInstanceCreatorFactory.
	 */
	private static class InlineXBRLOpenFileOperateFunction extends FileOperatorBase{
		private Editor editor;
		private static final String ID = "xwexplorer.menu.openInlineXBRL";
		public InlineXBRLOpenFileOperateFunction(Editor editor) {
			super(editor);
			this.editor = editor;
		}
		public String getShortFunctionName() {

			return MessageCreator.createMessage("common.menuOpen");
		}

		public String getFunctionName() {

			return MessageCreator.createMessage("inlinexbrl.menuOpen");
		}

		public String getFunctionDescription() {

			return MessageCreator.createMessage("inlinexbrl.menuOpenDesc");
		}

		public String getTargetName() {

			return "Inline XBRL";
		}

		public boolean isFilterItem() {

			return false;
		}

		/**
		 * Scans the platform's editor factories in order and uses the first one of the right type.
		 * Returns false if none is registered.
		 */
		public boolean operate(EditorComponent targetComponent, short[] types, String[] names, String[] paths) {
			Platform platform = editor.getParent();
			for(int i = 0; i < platform.getEditorFactoryCount(); i++) {
				EditorFactory factory = platform.getEditorFactory(i);
				if(factory instanceof InlineXBRLInstanceCreatorFactory) {
					InlineXBRLInstanceCreatorFactory inlineXBRLFactory = (InlineXBRLInstanceCreatorFactory)factory;
					String[] newPaths = new String[paths.length];
					for(int j = 0, len = paths.length; j < len; j++) {
						String path = paths[j];
						// Only paths starting with "file:" are turned into unescaped system ids;
						// other paths and nulls are passed on unchanged.
						if(path != null && path.startsWith("file:")) {
							path = URIUtils.getUnescapedSystemId(path);
						}
						newPaths[j] = path;
					}
					inlineXBRLFactory.openInlineXBRL(newPaths, null);
					return true;
				}
			}
			return false;
		}

		public int getMaxFileCount() {
			return -1;
		}

		public String getId() {
			return ID;
		}

		/**
		 * A separate parser from the conversion function's, likewise created once and shared by
		 * this class's instances.
		 */
		private static SAXParser saxParser;
		static{
			try {
				saxParser = XMLUtils.createSAXParser(false);
			} catch (ParserConfigurationException e) {
			} catch (SAXException e) {
			}
		}
		/**
		 * Uses the same detection as the conversion function, on this class's own parser and lock.
		 */
		public boolean accept(short type, String label, String path) {
			boolean result;
			if(type!=0 || !InlineXBRLUtils.isTargetFile(path)){
				return false;
			}
			synchronized(saxParser){
				MyDefaultHandler myDefaultHandler = new MyDefaultHandler();
				try {
					saxParser.parse(path, myDefaultHandler);
				} catch (SAXException e) {
				} catch (IOException e) {
				}
				result = myDefaultHandler.isInlineXBRL();
			}
			return result;
		}
	}

	/**
	 * Detects an Inline XBRL document: the root must be an XHTML html element and the
	 * Inline XBRL namespace must appear. Parsing is stopped by throwing an exception.
	 */
	private static final class MyDefaultHandler extends DefaultHandler{
		/**
		 * Set only just before parsing is stopped, so a document that never shows the namespace
		 * leaves it false.
		 */
		private boolean isInlineXBRL = false;
		/**
		 * Marks that the first element has already passed the XHTML html check.
		 */
		private boolean rootFound = false;
		public boolean isInlineXBRL(){
			return isInlineXBRL;
		}
		/**
		 * SAX reports a prefix mapping before the element that declares it. A root carrying
		 * xmlns:ix for this namespace therefore sets the flag here, before the root's name is
		 * checked.
		 */
		public void startPrefixMapping(String prefix, String uri) throws SAXException {
			if ("http://www.xbrl.org/2008/inlineXBRL".equals(uri)) {
				isInlineXBRL = true;
				throw new SAXException("Stopped");
			}
		}
		public void startElement(String uri, String localName, String qName, Attributes attributes)
		throws SAXException {
			// The first element must be html in the XHTML namespace. A root such as xbrli:xbrl
			// stops parsing at once and the flag stays false.
			if (!rootFound) {
				if (!"http://www.w3.org/1999/xhtml".equals(uri) ||
					!"html".equals(localName))
					throw new SAXException("Stopped");
				rootFound = true;
			}
			// Any element in the Inline XBRL namespace, at any depth, sets the flag and ends
			// parsing.
			if ("http://www.xbrl.org/2008/inlineXBRL".equals(uri)) {
				isInlineXBRL = true;
				throw new SAXException("Stopped");
			}
		}

	}
}
