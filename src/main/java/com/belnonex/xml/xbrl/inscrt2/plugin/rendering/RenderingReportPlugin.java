/*
 * Adds rendering-link reports to an instance editor. On initialize it registers two menu items
 * under Tool then Report, a model listener, a configuration component and an editor pane. When an
 * instance loads, or a linkbase whose first XLink declaration is user-defined changes, it rebuilds
 * rendering meta-information from the instance's taxonomy set and gives the constructs componentId
 * attributes. The menu items are shown only when that build yields at least one document root.
 * Each menu action asks for an output file, builds a static rendering model of the instance,
 * translates it to an HTML or Inline XBRL DOM, writes it, and may open a browser. The editor,
 * instance, model factory and menu items are shared fields, so initialize must run before any
 * event or menu action.
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.rendering;

import com.belnonex.xml.xbrl.app.rendering.XBRLRenderingModelErrorHandler;
import com.belnonex.xml.xbrl.app.rendering.XBRLRenderingModelException;
import com.belnonex.xml.xbrl.app.rendering.XBRLRenderingModelFactory;
import com.belnonex.xml.xbrl.app.rendering.XBRLStaticRenderingModel;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.app.rendering.trans.html.HTMLTranslator;
import com.belnonex.xml.xbrl.app.rendering.trans.html.XBRLHTMLTranslator;
import com.belnonex.xml.xbrl.app.rendering.trans.html.XHTMLTranslator;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ReportMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.inscrt2.inline.InlineXBRLCreator;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.GeneralFileFilter;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.BrowserOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkbaseModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.TaskListPane;
import com.belnonex.xml.xbrl.taxeditor2.plugin.renderingsup.RenderingComponentEditorCore;
import com.belnonex.xml.xbrl.util.BrowserSetting;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.DefaultTaskLogHandler;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.task.SaveInstanceTask;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.rendering.model.Component;
import com.belnonex.xml.xbrl.xwand.rendering.model.ComponentList;
import com.belnonex.xml.xbrl.xwand.rendering.model.Construct;
import com.belnonex.xml.xbrl.xwand.rendering.model.Container;
import com.belnonex.xml.xbrl.xwand.rendering.model.ContainerList;
import com.belnonex.xml.xbrl.xwand.rendering.model.DocumentRoot;
import com.belnonex.xml.xbrl.xwand.rendering.model.DocumentRootList;
import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingMetaInformation;
import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingResource;
import com.belnonex.xml.xbrl.xwand.rendering.model.Singleton;
import com.belnonex.xml.xbrl.xwand.rendering.model.TitledComponent;
import com.belnonex.xml.xbrl.xwand.rendering.model.UserAttrs;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.BaseAttrsImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.UserAttrsImpl;
import com.belnonex.xml.xbrl.xwand.rendering.processor.RenderingLinkProcessor;
import com.belnonex.xml.xbrl.xwand.rendering.processor.RenderingLinkProcessorErrorHandler;
import com.belnonex.xml.xbrl.xwand.rendering.processor.RenderingLinkProcessorException;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Rendering Report plugin
 * 
 */
public class RenderingReportPlugin implements Plugin, ModelEventListener {

	static {
		// The static block runs once, when the class is initialized. It registers the resource
		// bundle through this class's own loader, so the bundle is found on the plugin's
		// classpath.
		MessageCreator.addResourceBundle(
				InstanceCreatorResourceKeys.RESOURCE_NAME,
				RenderingReportPlugin.class.getClassLoader());
	}

	// instance
	private Instance instance;

	// editor component
	private Editor editor;

	// panel which specified filenames
	private RenderingReportFilePanel filePanel;

	// menu item
	private DefaultMenuItemInfo htmlMenuItem;

	// inline menu item
	private DefaultMenuItemInfo inlineMenuItem;

	// rendering model factory
	private XBRLRenderingModelFactory modelFactory = new XBRLRenderingModelFactory();

	// meta information
	private RenderingMetaInformation metaInformation;
	
	// ファイルダイアログで最後に指定したファイルのパス
	private String lastOutputFile;

	/**
	 * Constructor
	 */
	public RenderingReportPlugin() {
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * com.belnonex.xml.xbrl.framework.common.plugin.Plugin#initialize(com.belnonex
	 * .xml.xbrl.framework.common.EditorComponent)
	 */
	public void initialize(EditorComponent component) {

		// The cast throws ClassCastException for any other component type. The factory's
		// isAvailable accepts only InstanceCreator targets.
		InstanceCreator creator = (InstanceCreator) component;
		editor = creator;

		// handle menu
		DefaultMenuProvider provider = new DefaultMenuProvider();
		// Builds the menu tree Tool, then Report, then the two report items, all under one
		// provider.
		ToolMenuInfo menu = new ToolMenuInfo();
		provider.addMenu(menu);
		ReportMenuInfo reportMenu = new ReportMenuInfo();
		menu.addChild(reportMenu);
		this.htmlMenuItem = new DefaultMenuItemInfo(
				"plugin.inscrt2.report.rendering");
		this.htmlMenuItem.setMenuString("HTML Report(Rendering Link)");
		reportMenu.addChild(this.htmlMenuItem);
		// Choosing the HTML item calls report() and nothing else.
		this.htmlMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuInfo) {
				report();
			}
		});

		// handle menu(Inline XBRL)
		this.inlineMenuItem = new DefaultMenuItemInfo(
				"plugin.inscrt2.report.renderingxhtml");
		this.inlineMenuItem.setMenuString("Inline XBRL Report(Rendering Link)");
		reportMenu.addChild(this.inlineMenuItem);
		// Choosing the Inline XBRL item calls reportInlineXBRL().
		this.inlineMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuInfo) {
				reportInlineXBRL();
			}
		});
		
		// The provider is registered after both items are attached, so the menu manager receives
		// the complete tree.
		creator.getMenuManager().addMenuProvider(provider);

		// register as ModelEventListener
		creator.getModelEventManager().addModelEventListener(this);
		
		// add listener for configuration
		ConfigurableComponent configurableComponent = new ConfiguableComponentImpl();
		// The configuration component is registered under the factory's ID, so saved properties
		// are tied to this plugin.
		creator.getConfigurableComponentManager().addConfiguableComponent(
				RenderingReportPluginFactory.ID, configurableComponent);
		
		// 出力ファイル指定のパネル
		this.filePanel = new RenderingReportFilePanel();

		// rendering component editor pane
		RenderingComponentEditorCore editorCore = new RenderingComponentEditorCore();
		// Adds the rendering component editor pane to the editor once, during initialization.
		editor.addPane(editorCore);
	}

	/**
	 * Executing report creation by using rendering link
	 */
	protected void report() {

		// Output file
		String outputFile;
		GeneralFileFilter fileFilter = new GeneralFileFilter(
				"HTML (*.html)", "html");
		
		// A null result means the file dialog was not accepted, so no model is built and nothing
		// is written.
		outputFile = chooseOutputFile(fileFilter);
		if (outputFile == null) {
			return;
		}

		try {
			// A new error handler is set before each build, so model messages go to the console
			// pane found when the handler is constructed.
			this.modelFactory
					.setErrorHandler(new MyXBRLRenderingModelErrorHandler());
			XBRLStaticRenderingModel model = this.modelFactory
					.createStaticRenderingModel(this.instance);

			// This part of code is for achieving dynamic binding of the css
			// file.
			String cssFile = null;
			String cssStr = null;
			StaticElement staticElement = model.getRootElement();

			// The cssFile and css user attributes are read from the root element in the rendering
			// HTML namespace. A value is only applied when the attribute is present.
			if (staticElement.getUserAttrs().getValue(
					"http://www.xbrl.org/2008/rendering/html", "cssFile") != null) {
				cssFile = staticElement
						.getUserAttrs()
						.getValue("http://www.xbrl.org/2008/rendering/html",
								"cssFile");
			}

			if (staticElement.getUserAttrs().getValue(
					"http://www.xbrl.org/2008/rendering/html", "css") != null) {
				cssStr = staticElement.getUserAttrs().getValue(
						"http://www.xbrl.org/2008/rendering/html", "css");
			}

			Transformer transformer = XMLUtils.createCopyTransformer();
			HTMLTranslator translator = new XBRLHTMLTranslator();

			// When neither attribute is set, the translator's own CSS settings stay in effect.
			if (cssFile != null) {
				translator.setCSSFile(cssFile);
			}
			if (cssStr != null) {
				translator.setCSSContent(cssStr);
			}

			Document doc = translator.createHTMLDocument(staticElement);
			// A StreamResult built from a String treats the path as a system ID, so the copy
			// transformer writes the HTML DOM straight to that file.
			transformer.transform(new DOMSource(doc), new StreamResult(
					outputFile));

			// If browsing is set in option, start execute browser
			BrowserOptionModel model2 = (BrowserOptionModel) editor
					.getOptionManager().getOptionModel(BrowserOptionModel.TYPE);
			// The browser opens only when a browser option model exists and its setting has
			// useBrowser turned on.
			if (model2 != null) {
				BrowserSetting setting = model2.getBrowserSetting();
				if (setting.isUseBrowser()) {
					SwingUtils.openBrowser(editor.getComponent(), setting,
							outputFile);
				}
			}
		} catch (Exception e) {
			// Any failure in building, translating, writing or opening the browser is shown as an
			// error dialog carrying the exception message.
			MessageDialog.showMessageDialog(editor.getComponent(), e
					.getMessage(), JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

	/**
	 * Executing report creation by using rendering link in XHTML format
	 */
	protected void reportXHTML() {

		// Output file
		String outputFile;
		GeneralFileFilter fileFilter = new GeneralFileFilter(
				"XHTML (*.html)", "html");
		
		// Follows the same flow as report(), but uses an XHTML translator and reads only the
		// cssFile attribute.
		outputFile = chooseOutputFile(fileFilter);
		if (outputFile == null) {
			return;
		}

		try {
			this.modelFactory
					.setErrorHandler(new MyXBRLRenderingModelErrorHandler());
			XBRLStaticRenderingModel model = this.modelFactory
					.createStaticRenderingModel(this.instance);

			// This part of code is for achieving dynamic binding of the css
			// file.
			String cssFile = null;
			StaticElement staticElement = model.getRootElement();

			if (staticElement.getUserAttrs().getValue(
					"http://www.xbrl.org/2008/rendering/html", "cssFile") != null) {
				cssFile = staticElement
						.getUserAttrs()
						.getValue("http://www.xbrl.org/2008/rendering/html",
								"cssFile");
			}

			Transformer transformer = XMLUtils.createCopyTransformer();
			XHTMLTranslator translator = new XHTMLTranslator();
			if (cssFile != null) {
				translator.setCSSFile(cssFile);
			}
			Document doc = translator.createHTMLDocument(staticElement);
			// Setting the output method to xml makes the transformer serialize with XML rules
			// instead of HTML rules.
			transformer
					.setOutputProperty(javax.xml.transform.OutputKeys.METHOD,
							"xml");
			transformer.transform(new DOMSource(doc), new StreamResult(
					outputFile));

			// If browsing is set in option, start execute browser
			BrowserOptionModel model2 = (BrowserOptionModel) editor
					.getOptionManager().getOptionModel(BrowserOptionModel.TYPE);
			if (model2 != null) {
				BrowserSetting setting = model2.getBrowserSetting();
				if (setting.isUseBrowser()) {
					SwingUtils.openBrowser(editor.getComponent(), setting,
							outputFile);
				}
			}
		} catch (Exception e) {
			// Errors are shown in a dialog only. No stack trace is printed on this path.
			MessageDialog.showMessageDialog(editor.getComponent(), e
					.getMessage(), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Executing report creation by using rendering link in Inline XBRL format
	 */
	protected void reportInlineXBRL() {

		String outputFile;
		GeneralFileFilter fileFilter = new GeneralFileFilter(
				"Inline XBRL (*.html)", "html");
		
		// A cancelled dialog returns before the instance's namespace bindings are touched.
		outputFile = chooseOutputFile(fileFilter);
		if (outputFile == null) {
			return;
		}

		// default namespace of the instance
		String anyUri_Namespace = instance.getNamespaceURI("");

		// The default namespace is read before the try block, so the finally block can restore the
		// same binding whatever happens.
		try {
			this.modelFactory
					.setErrorHandler(new MyXBRLRenderingModelErrorHandler());
			XBRLStaticRenderingModel model = this.modelFactory
					.createStaticRenderingModel(this.instance);
			String cssFile = null;
			StaticElement staticElement = model.getRootElement();

			if (staticElement.getUserAttrs().getValue(
					"http://www.xbrl.org/2008/rendering/html", "cssFile") != null) {
				cssFile = staticElement
						.getUserAttrs()
						.getValue("http://www.xbrl.org/2008/rendering/html",
								"cssFile");
			}

			Transformer transformer = XMLUtils.createCopyTransformer();

			// Bind the default namespace to a prefix
			if (anyUri_Namespace != null) {
				instance.removeNamespacePrefix(anyUri_Namespace);
				if ("http://www.xbrl.org/2003/instance"
						.equals(anyUri_Namespace)) {
					instance.putNamespacePrefix(anyUri_Namespace, "xbrli");
				} else {
					instance.putNamespacePrefix(anyUri_Namespace, "dp0");
				}
			}

			// The instance is serialized into an in-memory DOM. startAndWait blocks until the task
			// finishes, so r.getNode() holds the finished document on the next step.
			DOMResult r = new DOMResult();
			SaveInstanceTask task = new SaveInstanceTask(instance, r);
			task.setLogHandler(new DefaultTaskLogHandler());
			task.startAndWait();

			Document factsDoc = (Document) r.getNode();
			// The Inline XBRL creator gets both the live instance and its serialized fact DOM, and
			// the translator uses it to build the page.
			InlineXBRLCreator creator = new InlineXBRLCreator(instance, factsDoc);
			InlineXBRLTranslator translator = new InlineXBRLTranslator(creator);

			if (cssFile != null) {
				translator.setCSSFile(cssFile);
			}
			Document doc = translator.createHTMLDocument(staticElement);

			// Output settings: XML method, indented, no XML declaration, UTF-8 encoding.
			transformer
					.setOutputProperty(javax.xml.transform.OutputKeys.METHOD,
							"xml");
			transformer
					.setOutputProperty(javax.xml.transform.OutputKeys.INDENT,
							"yes");
			transformer.setOutputProperty("omit-xml-declaration", "yes");
			transformer
					.setOutputProperty(javax.xml.transform.OutputKeys.ENCODING,
							"utf-8");
			// The file is written through a buffered stream. It is flushed and then closed after
			// the transform succeeds.
			OutputStream bufferOut = new BufferedOutputStream(
					new FileOutputStream(outputFile));

			transformer.transform(new DOMSource(doc), new StreamResult(
					bufferOut));
			bufferOut.flush();
			bufferOut.close();

			// If browsing is set in option, start execute browser
			BrowserOptionModel model2 = (BrowserOptionModel) editor
					.getOptionManager().getOptionModel(BrowserOptionModel.TYPE);
			if (model2 != null) {
				BrowserSetting setting = model2.getBrowserSetting();
				if (setting.isUseBrowser()) {
					SwingUtils.openBrowser(editor.getComponent(), setting,
							outputFile);
				}
			}
		} catch (Exception e) {
			MessageDialog.showMessageDialog(editor.getComponent(), e
					.getMessage(), JOptionPane.ERROR_MESSAGE);
			// Returning from the catch block still runs the finally block, so the namespace
			// binding is restored on failure too.
			return;
		} finally {

			// Namespace bind default
			if (anyUri_Namespace != null) {
				instance.removeNamespacePrefix(anyUri_Namespace);
				instance.putNamespacePrefix(anyUri_Namespace, "");
			}
		}
	}
	
	/**
	 * 出力ファイルをダイアログで指定する。
	 *
	 */
	private String chooseOutputFile(FileFilter fileFilter){
		
		// A new selection panel is made on every call. When lastOutputFile is set, the panel is
		// prefilled with the path chosen in the previous report of any kind.
		FileSelectionPanel fileSelectionPanel = new FileSelectionPanel(false);
		if (fileFilter != null) {
			fileSelectionPanel.addChoosableFileFilter(fileFilter);
		}
		if(lastOutputFile != null){
			fileSelectionPanel.setFileString(lastOutputFile);	
		}
		
		// The dialog's owner is the frame that contains the editor component, and the dialog is
		// centered after packing.
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
				SwingUtils.getFrameAncestor(editor.getComponent()), "Report",
				fileSelectionPanel);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		dialog.dispose();

		// Only an accepted dialog returns a path, which is also stored for the next call. Any
		// other outcome returns null.
		if (dialog.isAccepted()) {
			this.lastOutputFile = fileSelectionPanel.getFileString();
			return fileSelectionPanel.getFileString();
		}
		
		return null;
		
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.Plugin#dispose()
	 */
	public void dispose() {
		// Releases the references this plugin holds to the editor, the model factory and the
		// loaded instance.
		editor = null;
		modelFactory = null;
		instance = null;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * com.belnonex.xml.xbrl.framework.common.model.ModelEventListener#eventOccurred
	 * (java.lang.Object,
	 * com.belnonex.xml.xbrl.framework.common.model.Model,
	 * com.belnonex.xml.xbrl.framework.common.model.ModelEventType)
	 */
	public void eventOccurred(Object source, Model model, ModelEventType type) {
		// Instance loaded
		if (type.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
			// The instance is stored at once. The meta-information rebuild is queued on the Swing
			// event thread with invokeLater, so the menu visibility changes happen there.
			this.instance = ((InstanceModel) model).getInstance();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					rebuildMetaInformation();
				}
			});
		}
		// Linkbase changed
		else if (type.isEventTypeSupported(LinkbaseModel.LINKBASE_CHANGED)) {
			// A linkbase change rebuilds on the calling thread, and only when the list is
			// non-empty and its first declaration is a UserXLinkDecl.
			LinkbaseModel linkbaseModel = (LinkbaseModel) model;
			XLinkDeclList list = linkbaseModel.getLinkbase().getXLinkDecls();
			// only the first declaration is checked
			if (list.size() > 0 && list.get(0) instanceof UserXLinkDecl) {
				rebuildMetaInformation();
			}
		}
	}

	/**
	 * Rebuilding meta information
	 */
	private void rebuildMetaInformation() {

		try {
			// The processor's error handler ignores every callback, so problems surface only as
			// thrown exceptions.
			RenderingLinkProcessor processor = new RenderingLinkProcessor();
			processor
					.setErrorHandler(new RenderingLinkProcessorErrorHandler() {
						public void error(RenderingLinkProcessorException e) {
						}

						public void fatalError(RenderingLinkProcessorException e) {
						}

						public void message(String message) {
						}

						public void warning(RenderingLinkProcessorException e) {
						}
					});

			// Meta-information is built from the loaded instance's taxonomy set. If no instance
			// has been loaded yet, the call throws, the exception is caught below, and the menu
			// items are hidden.
			this.metaInformation = processor
					.buildTaxonomyRenderingMetaInformation(instance
							.getTaxonomySet());

			// With at least one document root, the dynamic model is built, the constructs are
			// walked and both items are shown. The return value of createDynamicRenderingModel is
			// not kept.
			if (this.metaInformation.getDocumentRoot().size() > 0) {
				// Building dynamic model
				this.modelFactory
						.setErrorHandler(new MyXBRLRenderingModelErrorHandler());
				this.modelFactory
						.createDynamicRenderingModel(instance.getTaxonomySet());

				walkDocumentRoots(this.metaInformation);

				this.htmlMenuItem.setVisible(true);
				this.inlineMenuItem.setVisible(true);

				// The early return skips the hiding code below, which every other path reaches.
				return;
			}
		} catch (RenderingLinkProcessorException e) {
			// error code 2 is not reported
			if (e.getErrorCode() != 2) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.htmlMenuItem.setVisible(false);
		this.inlineMenuItem.setVisible(false);
	}

	/**
	 * Walking through document roots
	 * 
	 * @param metaInformation
	 */
	private void walkDocumentRoots(RenderingMetaInformation metaInformation) {

		// Visits each document root in list order. Each root then starts a recursive walk.
		DocumentRootList roots = metaInformation.getDocumentRoot();
		for (int i = 0, count = roots.size(); i < count; i++) {
			DocumentRoot root = roots.get(i);
			walkConstruct(root);
		}
	}

	/**
	 * Walking through construct
	 * 
	 * @param construct
	 */
	private void walkConstruct(Construct construct) {

		// Any construct that extends BaseAttrsImpl gets a componentId before its children are
		// visited.
		if (construct instanceof BaseAttrsImpl) {
			assignComponentId(construct);
		}

		// resource type 0: document root, 1: container, 2: component
		if (construct.getResourceType() == RenderingResource.RESOURCE_TYPE_DOCUMENT_ROOT) {
			ContainerList list = ((DocumentRoot) construct).getContents();
			for (int i = 0, count = list.size(); i < count; i++) {
				walkConstruct(list.get(i));
			}
		} else if (construct.getResourceType() == RenderingResource.RESOURCE_TYPE_CONTAINER) {
			ComponentList list = ((Container) construct)
					.getContainedComponents();
			for (int i = 0, count = list.size(); i < count; i++) {
				walkConstruct(list.get(i));
			}
		} else if (construct.getResourceType() == RenderingResource.RESOURCE_TYPE_COMPONENT) {
			Component component = (Component) construct;
			if (component instanceof TitledComponent) {
				// Assign componentId attribute
				Singleton singleton = ((TitledComponent) component).getTitle();
				if (singleton != null) {
					assignComponentId(singleton);
				}
			}
		}
	}

	/**
	 * Assigning dynamic attribute componentId.
	 * 
	 * @param object
	 */
	private void assignComponentId(Object object) {

		if (object instanceof BaseAttrsImpl) {
			BaseAttrsImpl node = (BaseAttrsImpl) object;
			UserAttrs attrs = node.getUserAttrs();
			// Only a node without a null-namespace componentId is changed, so walking the same
			// tree again keeps existing ids. The new attribute set is built from the old one plus
			// "id" and the node's hash code. For example, a hash code of 12345 gives "id12345".
			if (attrs.getValue(null, "componentId") == null) {
				node.setUserAttrs(new UserAttrsImpl(attrs, null, "componentId",
						"id" + node.hashCode()));
			}
		}
	}

	/**
	 * 保存系プロパティの入出力
	 * 
	 */
	private class ConfiguableComponentImpl implements ConfigurableComponent {

		/**
		 * Only property type 0 is handled. The outputFile property is written only when a panel
		 * exists and its text is non-null.
		 */
		public void saveProperties(int type, ConfigProperties props) {

			if (type != 0 || filePanel == null) {
				return;
			}

			if (filePanel.getOutputFile() != null) {
				props.setProperty("outputFile", filePanel.getOutputFile());
			}
			
		}

		public void loadProperties(int type, ConfigProperties props) {

			// Loading is skipped for other types and until an instance has been loaded. After
			// that, a stored outputFile value is copied into the panel.
			if (type != 0 || instance == null) {
				return;
			}

			String p = null;
			if ((p = props.getProperty("outputFile")) != null) {
				filePanel.setOutputFile(p);
			}
		}
	}

	/**
	 * Rendering model error handler.
	 */
	private class MyXBRLRenderingModelErrorHandler implements
			XBRLRenderingModelErrorHandler {

		private ConsoleEditorPane consolePane;
		private TaskListPane taskListPane;

		/**
		 * The console and task list panes are looked up by ID when the handler is constructed. If
		 * the console pane is absent, every callback drops its message.
		 */
		MyXBRLRenderingModelErrorHandler() {
			// コンソールペイン、タスクペインを取得する。
			this.consolePane = (ConsoleEditorPane) FrameworkUtils
					.getEditorPaneById(editor, "pane.console");
			this.taskListPane = (TaskListPane) FrameworkUtils.getEditorPaneById(
					editor, "pane.tasklist");

		}

		// log levels: 0 message, 1 warning, 2 error, 3 fatal error
		public void message(String message) {
			// Log level 0 is used for plain messages.
			if (this.consolePane != null) {
				this.consolePane.log(0, message);
			}
		}

		public void warning(XBRLRenderingModelException e) {
			if (this.consolePane != null) {
				// Warnings are logged at level 1 with the exception message.
				this.consolePane.log(1, e.getMessage());
			}
		}

		public void error(XBRLRenderingModelException e) {
			if (this.consolePane != null) {
				// Errors are logged at level 2.
				this.consolePane.log(2, e.getMessage());
			}
		}

		public void fatalError(XBRLRenderingModelException e) {
			if (this.consolePane != null) {
				// Fatal errors are logged at level 3. No exception is rethrown, so model building
				// is not stopped here.
				this.consolePane.log(3, e
						.getMessage());
			}
		}

	}

}
