/*
 * Adds a single function to an XWandExplorer component that opens Inline XBRL files. It passes the
 * selected paths to the first InlineXBRLInstanceCreatorFactoryV11 registered on the platform.
 * Entries are offered the function only if InlineXBRLUtils.isTargetFile accepts the path and a SAX
 * parse with MyDefaultHandler finds the Inline XBRL namespace. That parse uses a namespace-aware
 * parser, shared by the function's instances, with external entities turned off. The message
 * bundles are registered when the class loads, so the menu texts resolve.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.inlinexbrl;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.EditorFactory;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.inscrt.plugin.inlinexbrl.res.InlineXBRLResourceKeys;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.XWandExplorer;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Plugin which adds an Inline XBRL open function to XWandExplorer.
 */
public class XWExplorerInlineXBRLOpenPluginV11 implements Plugin{
	static{
		MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(InlineXBRLResourceKeys.RESOURCE_NAME);
	}
	public void initialize(EditorComponent editorComponent) {
		if(editorComponent instanceof XWandExplorer){
			XWandExplorer explorerComponent = (XWandExplorer)editorComponent;
			// Only the open function is registered here, whatever the component's settings.
			explorerComponent.getFunctionManager().addFunctionProvider(new InlineXBRLOpenFileOperateFunction(explorerComponent));

		}
	}
	public void dispose() {
	}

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
		 * The paths are handed to the first factory of the right type exactly as received. Returns
		 * false when the platform has no such factory.
		 */
		public boolean operate(EditorComponent targetComponent, short[] types, String[] names, String[] paths) {
			Platform platform = editor.getParent();
			for(int i = 0; i < platform.getEditorFactoryCount(); i++) {
				EditorFactory factory = platform.getEditorFactory(i);
				if(factory instanceof InlineXBRLInstanceCreatorFactoryV11) {
					InlineXBRLInstanceCreatorFactoryV11 inlineXBRLFactory = (InlineXBRLInstanceCreatorFactoryV11)factory;
					inlineXBRLFactory.openInlineXBRL(paths);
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

		private static SAXParser saxParser;
		static{
			// Namespace awareness is needed because the handler compares namespace URIs and local
			// names. Turning off external general and parameter entities keeps the detection parse
			// from loading external entity content.
			SAXParserFactory f = SAXParserFactory.newInstance();
			f.setNamespaceAware(true);
			try {
				f.setFeature("http://xml.org/sax/features/external-general-entities", false);
				f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				saxParser = f.newSAXParser();
			} catch (ParserConfigurationException e) {
			} catch (SAXException e) {
			}
		}
		/**
		 * Only entries of type 0 that pass isTargetFile are parsed. The SAXException caught is the
		 * handler's stop signal, so the flag is read afterwards either way. Parses are serialised
		 * on the shared parser, which cannot run two parses at once.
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
		 * Becomes true only at the moment parsing is stopped for the Inline XBRL namespace.
		 */
		private boolean isInlineXBRL = false;
		private boolean rootFound = false;
		public boolean isInlineXBRL(){
			return isInlineXBRL;
		}
		/**
		 * Prefix mappings are reported before their element starts, so a namespace declared on the
		 * root decides the result before the root check runs.
		 */
		public void startPrefixMapping(String prefix, String uri) throws SAXException {
			if ("http://www.xbrl.org/2008/inlineXBRL".equals(uri)) {
				isInlineXBRL = true;
				throw new SAXException("Stopped");
			}
		}
		public void startElement(String uri, String localName, String qName, Attributes attributes)
		throws SAXException {
			// Any first element other than XHTML html, for example an xbrli:xbrl root, stops
			// parsing with the flag still false.
			if (!rootFound) {
				if (!"http://www.w3.org/1999/xhtml".equals(uri) ||
					!"html".equals(localName))
					throw new SAXException("Stopped");
				rootFound = true;
			}
			if ("http://www.xbrl.org/2008/inlineXBRL".equals(uri)) {
				isInlineXBRL = true;
				throw new SAXException("Stopped");
			}
		}

	}
}
