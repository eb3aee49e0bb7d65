/*
 * Adds report menu items to an instance-editing frame and writes the loaded XBRL instance, through
 * a static rendering model, to a Word .docx, Excel .xlsx or XML Spreadsheet file. The instance
 * arrives only through eventOccurred on an instance-loaded event, which stores it and then, on the
 * Swing event thread, runs updateMenuVisibility. That method processes the taxonomy's rendering
 * links, shows the report items only when at least one document root exists, and stamps
 * componentId user attributes on the constructs it walks. Each report action asks for an output
 * file in a dialog, installs a fresh console-logging error handler, builds the model, picks a
 * translator and reports success or the exception message. initialize must run first, since it
 * sets the editor and creates every menu item that later code toggles.
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.rendering;

import com.belnonex.xml.xbrl.app.rendering.XBRLRenderingModelErrorHandler;
import com.belnonex.xml.xbrl.app.rendering.XBRLRenderingModelException;
import com.belnonex.xml.xbrl.app.rendering.XBRLRenderingModelFactory;
import com.belnonex.xml.xbrl.app.rendering.XBRLStaticRenderingModel;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.app.rendering.trans.wordml.CustomXMLWordMLTranslator;
import com.belnonex.xml.xbrl.app.rendering.trans.wordml.MappingExcelTranslator;
import com.belnonex.xml.xbrl.app.rendering.trans.wordml.XMLSSTranslator;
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
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.rendering.wordmapping.MappedWordMLTranslator;
import com.belnonex.xml.xbrl.rendering.wordmapping.WordMLTranslator;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.GeneralFileFilter;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkbaseModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.TaskListPane;
import com.belnonex.xml.xbrl.taxeditor2.plugin.renderingsup.RenderingComponentEditorCore;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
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

import java.io.FileOutputStream;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

public class RenderingOOXMLReportPlugin implements Plugin,ModelEventListener
{
	/**
	 * Null until an instance-loaded event arrives and null again after dispose; the report actions
	 * and updateMenuVisibility read it without a null check.
	 */
	private Instance instance;
	/**
	 * Holds the same object that initialize received, cast to InstanceCreator; it is the parent
	 * for every dialog and the source of the console pane for the error handler.
	 */
	private Editor editor;
	/**
	 * Only its output file string is used in this class, saved and restored by
	 * ConfiguableComponentImpl.
	 */
	private RenderingReportFilePanel reportFilePanel;
	/**
	 * These four items are shown or hidden together by updateMenuVisibility, except
	 * wordCustomXmlMenuItem, which is set hidden in every branch.
	 */
	private DefaultMenuItemInfo wordMenuItem;
	private DefaultMenuItemInfo wordCustomXmlMenuItem;;
	private DefaultMenuItemInfo wordMappingMenuItem;
	private DefaultMenuItemInfo excelMenuItem;

	/** Model Factory */
	private XBRLRenderingModelFactory modelFactory=new XBRLRenderingModelFactory();

	/** MetaInformation */
	private RenderingMetaInformation metaInformation;


	/**
	 * Runs once at class load, before any instance exists, so message keys such as
	 * inscrt.msgOutputCompleted can be resolved when a report finishes.
	 */
	static
	{
		// Register the resource bundle for this component.
		MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME,RenderingOOXMLReportPlugin.class.getClassLoader());
	}
	
	public RenderingOOXMLReportPlugin()
	{
	}
	
	/**
	* Initializes the Editor Component
	* 
	* @param editorComponent the InstanceCreator
	*/
	public void initialize(EditorComponent editorComponent)
	{
		// Throws ClassCastException for any component that is not an InstanceCreator; the
		// factory's availability check accepts only that type.
		this.editor=(InstanceCreator)editorComponent;
		
		// Builds a Tool menu with a Report submenu; only the items passed to reportMenu.addChild
		// are attached to it.
		DefaultMenuProvider menuProvider=new DefaultMenuProvider();
		ToolMenuInfo toolMenu=new ToolMenuInfo();
		menuProvider.addMenu(toolMenu);
		
		ReportMenuInfo reportMenu=new ReportMenuInfo();
		toolMenu.addChild(reportMenu);

		// Report Word2007 menu item (not added to the report menu)
		wordMenuItem=new DefaultMenuItemInfo("plugin.inscrt2.report.reportword");
		wordMenuItem.setMenuString("Word2007 Report(Rendering Link)");
		wordMenuItem.setMenuExecutor(
			new MenuExecutor()
			{
				public void execute(MenuItemInfo menuItem)
				{
					// false selects the plain WordMLTranslator branch of reportWord2007.
					reportWord2007(false);
				}
			}
		);

		// Neither added to reportMenu here nor made visible by updateMenuVisibility; its executor
		// calls reportWord2007WithMapping, as the XBRL mapping item's does.
		wordCustomXmlMenuItem=new DefaultMenuItemInfo("plugin.inscrt2.report.reportwordcustomxml");
		wordCustomXmlMenuItem.setMenuString("Word2007 Report(Rendering Link, Custom XML Mapping)");
		wordCustomXmlMenuItem.setMenuExecutor(
			new MenuExecutor()
			{
				public void execute(MenuItemInfo menuItem)
				{
					reportWord2007WithMapping();	
				}
			}
		);

		wordMappingMenuItem=new DefaultMenuItemInfo("plugin.inscrt2.report.reportwordmapping");
		wordMappingMenuItem.setMenuString("Word2007 Report(Rendering Link, XBRL Mapping)");
		reportMenu.addChild(wordMappingMenuItem);
		wordMappingMenuItem.setMenuExecutor(
			new MenuExecutor()
			{
				public void execute(MenuItemInfo menuItem)
				{
					reportWord2007WithMapping();
				}
			}
		);

		// Report Excel menu item
		excelMenuItem=new DefaultMenuItemInfo("plugin.inscrt2.report.reportexcel");
		excelMenuItem.setMenuString("Excel Report(Rendering Link)");
		reportMenu.addChild(excelMenuItem);
		excelMenuItem.setMenuExecutor(
			new MenuExecutor()
			{
				public void execute(MenuItemInfo menuItem)
				{
					reportExcel2007();
				}
			}
		);

		// Adds the menu to the menu provider for the frame.
		((InstanceCreator)editorComponent).getMenuManager().addMenuProvider(menuProvider);

		// Add the listener for model events
		((InstanceCreator)editorComponent).getModelEventManager().addModelEventListener(this);

		// Add configurable component manager
		ConfiguableComponentImpl configurableComponent=new ConfiguableComponentImpl();
		((InstanceCreator)editorComponent).getConfigurableComponentManager().addConfiguableComponent("plugin.inscrt.renderingreportplugin",configurableComponent);

		// Create Rendering Report Panel
		reportFilePanel=new RenderingReportFilePanel();
		
		// Add Rendering Editor Pane
		RenderingComponentEditorCore renderingEditorPane=new RenderingComponentEditorCore();
		// The rendering editor pane is added once per initialize call, independent of whether the
		// loaded taxonomy has rendering links.
		editor.addPane(renderingEditorPane);
	}

	/**
	* Performs Word 2007(OOXML) report generation 
	* 
	*/
	protected void reportWord2007(boolean includeMapping)
	{
		// A null name means the dialog was cancelled, so nothing is built or written.
		String outputFileName=chooseOutputFile(new GeneralFileFilter("Word 2007(*.docx)","docx"));
		if (outputFileName==null)
			return;

		try
		{
			// Build Model
			modelFactory.setErrorHandler(new MyXBRLRenderingModelErrorHandler());
			// Any exception from model building or file output below skips the success dialog and
			// reaches the catch block.
			XBRLStaticRenderingModel rendering=modelFactory.createStaticRenderingModel(instance);
	
			// Output Word(OOXML) File
			StaticElement rootElement=rendering.getRootElement();
			// css and cssFile stay null when the root element lacks the matching attributes, and
			// the translator then receives null.
			String css=null;
			String cssFile=null;
			String cssFileReference="";

			// The cssFile attribute is combined with the instance's system id into an absolute URI
			// string and then unescaped before it is handed to the translator.
			if (rootElement.getUserAttrs().getValue("http://www.xbrl.org/2008/rendering/html","cssFile")!=null)
			{
				String fileName=this.instance.getSystemId();
				cssFileReference=rootElement.getUserAttrs().getValue("http://www.xbrl.org/2008/rendering/html","cssFile");
				if (cssFileReference!=null)
					cssFile=URIUtils.getUnescapedSystemId(URIUtils.toAbsoluteURIString(fileName,cssFileReference));
			}
			// Inline CSS is read independently of cssFile, so both, one or neither may be passed
			// on.
			if (rootElement.getUserAttrs().getValue("http://www.xbrl.org/2008/rendering/html","css")!=null)
				css=rootElement.getUserAttrs().getValue("http://www.xbrl.org/2008/rendering/html","css");

			// includeMapping chooses between the plain WordML output and the custom XML mapped
			// output; both receive the same CSS settings.
			if (!includeMapping)
			{
				WordMLTranslator wordmlTranslator=new WordMLTranslator();
				wordmlTranslator.setCSSContent(css);
				wordmlTranslator.setCSSFile(cssFile);
				wordmlTranslator.outputWordFile(rendering.getRootElement(),new FileOutputStream(outputFileName));
			}
			else
			{
				CustomXMLWordMLTranslator wordmappingTranslator=new CustomXMLWordMLTranslator();
				wordmappingTranslator.setCSSContent(css);
				wordmappingTranslator.setCSSFile(cssFile);
				wordmappingTranslator.outputMappedWordFile(rendering.getRootElement(),new FileOutputStream(outputFileName));
			}
	
			// Reached only when building and writing both completed without an exception.
			MessageDialog.showMessageDialog(
				editor.getComponent(),
				MessageCreator.createMessage("inscrt.msgOutputCompleted"),
				JOptionPane.INFORMATION_MESSAGE
			);
		}
		catch (Exception e)
		{
			// Every failure, whatever its type, is shown to the user as its message text in an
			// error dialog.
			MessageDialog.showMessageDialog(
				editor.getComponent(),
				e.getMessage(),
				JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	* Performs Word 2007(OOXML) report generation with mapping data
	* 
	*/
	protected void reportWord2007WithMapping()
	{
		// Follows the same file choice, model build and CSS lookup as reportWord2007, but always
		// uses MappedWordMLTranslator.
		String outputFileName=chooseOutputFile(new GeneralFileFilter("Word 2007(*.docx)","docx"));
		if (outputFileName==null)
			return;

		try
		{
			// Build Model
			modelFactory.setErrorHandler(new MyXBRLRenderingModelErrorHandler());
			XBRLStaticRenderingModel rendering=modelFactory.createStaticRenderingModel(instance);
		
			StaticElement rootElement=rendering.getRootElement();
			String css=null;
			String cssFile=null;
			String cssFileReference="";
			if (rootElement.getUserAttrs().getValue("http://www.xbrl.org/2008/rendering/html","cssFile")!=null)
			{
				String fileName=this.instance.getSystemId();
				cssFileReference=rootElement.getUserAttrs().getValue("http://www.xbrl.org/2008/rendering/html","cssFile");
				if (cssFileReference!=null)
					cssFile=URIUtils.getUnescapedSystemId(URIUtils.toAbsoluteURIString(fileName,cssFileReference));
			}
			if (rootElement.getUserAttrs().getValue("http://www.xbrl.org/2008/rendering/html","css")!=null)
				css=rootElement.getUserAttrs().getValue("http://www.xbrl.org/2008/rendering/html","css");

			MappedWordMLTranslator wordmlTranslator=new MappedWordMLTranslator();
			wordmlTranslator.setCSSContent(css);
			wordmlTranslator.setCSSFile(cssFile);
			wordmlTranslator.outputMappedWordFile(rendering.getRootElement(),new FileOutputStream(outputFileName));
	
			MessageDialog.showMessageDialog(
				editor.getComponent(),
				MessageCreator.createMessage("inscrt.msgOutputCompleted"),
				JOptionPane.INFORMATION_MESSAGE
			);
		}
		catch (Exception e)
		{
			// Unlike the other report actions, this one also prints the stack trace to standard
			// error before showing the dialog.
			e.printStackTrace();
			MessageDialog.showMessageDialog(
				editor.getComponent(),
				e.getMessage(),
				JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	* Performs Excel 2007(OOXML) report generation 
	* 
	*/
	protected void reportExcel2007()
	{
		// Offers both spreadsheet formats in one dialog; the chosen name, not the selected filter,
		// decides the output format below.
		String outputFileName=showFileDialog(new FileFilter[]
			{	
				new GeneralFileFilter("Excel 2007(*.xlsx)","xlsx"),
				new GeneralFileFilter("XML Spreadsheet(*.xml)","xml")
			});
		if (outputFileName==null)
			return;

		try
		{
			// Build Model
			modelFactory.setErrorHandler(new MyXBRLRenderingModelErrorHandler());
			XBRLStaticRenderingModel rendering=modelFactory.createStaticRenderingModel(instance);
	
			// The match is case-insensitive: Report.XLSX takes the .xlsx branch, while out.xml,
			// out.xls or a name with no extension take the XML Spreadsheet branch.
			if (outputFileName.toLowerCase().endsWith(".xlsx"))
			{
				MappingExcelTranslator excelTranslator=new MappingExcelTranslator();
				FileOutputStream out=new FileOutputStream(outputFileName);
				// Both spreadsheet translators receive the instance as well as the model root,
				// unlike the Word translators.
				excelTranslator.outputMappedExcelFile(instance,rendering.getRootElement(),out);
				out.close();
			}
			else
			{
				XMLSSTranslator xmlssTranslator=new XMLSSTranslator();
				FileOutputStream out=new FileOutputStream(outputFileName);
				xmlssTranslator.outputXMLSSFile(instance,rendering.getRootElement(),out);
				out.close();
			}
	
			MessageDialog.showMessageDialog(
				editor.getComponent(),
				MessageCreator.createMessage("inscrt.msgOutputCompleted"),
				JOptionPane.INFORMATION_MESSAGE
			);
		}
		catch (Exception e)
		{
			MessageDialog.showMessageDialog(
				editor.getComponent(),
				e.getMessage(),
				JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Wraps a single filter so both file-choosing paths share showFileDialog.
	 */
	private String chooseOutputFile(FileFilter fileFilter)
	{
		FileFilter[] fileFilters=new FileFilter[]{fileFilter};
		return showFileDialog(fileFilters);
	}

	/**
	 * Returns the entered file string when the dialog is accepted and null otherwise; callers
	 * treat null as cancellation.
	 */
	private String showFileDialog(FileFilter[] fileFilters)
	{
		FileSelectionPanel fileSelectionPanel=new FileSelectionPanel(false);
		// A null filter array is allowed and simply adds no filters.
		if (fileFilters!=null)
		{	
			for (int i=0;i<fileFilters.length;i++)
			{	
				fileSelectionPanel.addChoosableFileFilter(fileFilters[i]);
			}
		}
	
		FormValidationOKCancelDialog dialog=new FormValidationOKCancelDialog(
			SwingUtils.getFrameAncestor(editor.getComponent()),"Report",fileSelectionPanel);

		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		// The dialog is disposed before isAccepted is read; the file string is taken from the
		// panel, which remains usable afterwards.
		dialog.dispose();
		
		if (dialog.isAccepted())
			return fileSelectionPanel.getFileString();
		else
			return null;
	}

	/**
	* Disposes this plugin
	*/
	public void dispose()
	{
		// After this, report actions and model events must not run, since they dereference these
		// fields.
		this.editor=null;
		this.modelFactory=null;
		this.instance=null;
	}
	
	/**
	* Notifies occurrence of the specified event.
	* 
	* @param source the source object
	* @param model  the source model
	* @param type   the event occurred
	*/
	public void eventOccurred(Object source,Model model,ModelEventType type)
	{
		// An instance-loaded event replaces the stored instance; a linkbase change only
		// re-evaluates the menus for the current one.
		if (type.isEventTypeSupported(InstanceModel.INSTANCE_LOADED))
		{
			// Assumes the model delivered with this event type is an InstanceModel; another model
			// type would throw ClassCastException.
			instance=((InstanceModel)model).getInstance();
			
			// Menu visibility is recomputed later on the Swing event thread rather than inside the
			// event callback.
			SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						RenderingOOXMLReportPlugin.this.updateMenuVisibility();
					}
				}
			);
		}
		else if (type.isEventTypeSupported(LinkbaseModel.LINKBASE_CHANGED))
		{
			// On a linkbase change the update runs directly on the caller's thread, and only when
			// the list is non-empty and its first entry is a UserXLinkDecl.
			XLinkDeclList xlinkdeclList=((LinkbaseModel)model).getLinkbase().getXLinkDecls();
			// Only the first declaration is examined
			int i=0;
			if (i<xlinkdeclList.size() && xlinkdeclList.get(i) instanceof UserXLinkDecl)
			{
				this.updateMenuVisibility();
			}
		}
	}


	/**
	* Update the status of menu items according to the rendering link
	* 
	*/
	private void updateMenuVisibility()
	{
		try
		{
			// The processor's handler discards all messages and problems, so only thrown
			// exceptions affect the menus.
			RenderingLinkProcessor processor=new RenderingLinkProcessor();
			processor.setErrorHandler(
				new RenderingLinkProcessorErrorHandler()
				{
					public void message(String message)
					{
						// Do nothing
					}
					public void warning(RenderingLinkProcessorException e)
					{
						// Do nothing
					}
					public void error(RenderingLinkProcessorException e)
					{
						// Do nothing
					}
					public void fatalError(RenderingLinkProcessorException e)
					{
						// Do nothing
					}
				});
			// Stored in a field and then walked by visitDocumentRoots to assign component ids.
			this.metaInformation=processor.buildTaxonomyRenderingMetaInformation(instance.getTaxonomySet());
			// At least one document root in the taxonomy's rendering meta information counts as
			// having a rendering link.
			boolean hasRenderingLink=(metaInformation.getDocumentRoot().size()>0);
			if (hasRenderingLink)
			{
				modelFactory.setErrorHandler(new MyXBRLRenderingModelErrorHandler());
				// The dynamic model's return value is not kept; problems while building it go to
				// the console through the handler.
				modelFactory.createDynamicRenderingModel(instance.getTaxonomySet());
				// Ids are assigned after the dynamic model call, walking the meta information
				// stored above.
				visitDocumentRoots(this.metaInformation);

				wordMenuItem.setVisible(true);
				wordCustomXmlMenuItem.setVisible(false);
				wordMappingMenuItem.setVisible(true);
				excelMenuItem.setVisible(true);
			}
			else
			{
				wordMenuItem.setVisible(false);
				wordCustomXmlMenuItem.setVisible(false);
				wordMappingMenuItem.setVisible(false);
				excelMenuItem.setVisible(false);
			}
		}
		catch (RenderingLinkProcessorException e)
		{
			// Any processor failure hides all report items; the stack trace is printed for every
			// error code except 2.
			if (e.getErrorCode()!=2)
				e.printStackTrace();
			wordMenuItem.setVisible(false);
			wordCustomXmlMenuItem.setVisible(false);
			wordMappingMenuItem.setVisible(false);
			excelMenuItem.setVisible(false);
		}
		catch (Exception e)
		{
			// Any other exception also hides all four items, so a failed check never leaves report
			// actions available.
			e.printStackTrace();
			wordMenuItem.setVisible(false);
			wordCustomXmlMenuItem.setVisible(false);
			wordMappingMenuItem.setVisible(false);
			excelMenuItem.setVisible(false);
		}
	}

	/**
	* Visit the document roots of rendering meta information.
	* 
	* @param metaInformation the meta information for tree builders
	*/
	private void visitDocumentRoots(RenderingMetaInformation metaInformation)
	{
		// Visits each document root in list order; the walk is depth-first through containers and
		// their components.
		DocumentRootList documentRootList=metaInformation.getDocumentRoot();

		int len=documentRootList.size();
		for (int i=0;i<len;i++)
		{
			visitConstruct(documentRootList.get(i));
		}
	}

	/**
	* Visit a Construct of rendering meta information.
	* 
	* @param construct the construct for trees
	*/
	private void visitConstruct(Construct construct)
	{
		// Ids are assigned on the way down, so a parent gets its id before its children.
		if (construct instanceof BaseAttrsImpl)
		{
			assignComponentId(construct);
		}

		// Resource types: 0 = document root, 1 = container, 2 = component
		if (construct.getResourceType()==RenderingResource.RESOURCE_TYPE_DOCUMENT_ROOT)
		{
			DocumentRoot docRoot=(DocumentRoot)construct;
			ContainerList containerList=docRoot.getContents();
			int len=containerList.size();
			for (int i=0;i<len;i++)
			{
				// Document roots recurse into their containers.
				visitConstruct(containerList.get(i));
			}	
		}
		else if (construct.getResourceType()==RenderingResource.RESOURCE_TYPE_CONTAINER)
		{
			Container container=(Container)construct;
			ComponentList componentList=container.getContainedComponents();
			int len=componentList.size();
			for (int i=0;i<len;i++)
			{
				// Containers recurse into their contained components.
				visitConstruct(componentList.get(i));
			}	
		}
		else if (construct.getResourceType()==RenderingResource.RESOURCE_TYPE_COMPONENT)
		{
			// Components are not descended further; only a titled component's non-null title
			// receives an id.
			Component component=(Component)construct;
			if (component instanceof TitledComponent)
			{
				Singleton title=((TitledComponent)component).getTitle();
				if (title!=null)
					assignComponentId(title);
			}
		}
	}

	/**
	 * Objects that are not BaseAttrsImpl are ignored, and an existing no-namespace componentId is
	 * kept, so a second walk over the same tree changes nothing.
	 */
	private void assignComponentId(Object object)
	{
		if (object instanceof BaseAttrsImpl)
		{
			BaseAttrsImpl baseAttrs=(BaseAttrsImpl)object;
			UserAttrs userAttrs=baseAttrs.getUserAttrs();
			if (userAttrs.getValue(null,"componentId")==null)
			{
				// The id is "id" plus the object's hash code: a hash code of 12345 gives id12345
				// and one of -42 gives id-42. The old attributes and the new entry go into a new
				// UserAttrsImpl that replaces the old set.
				UserAttrsImpl newAttrs=new UserAttrsImpl(userAttrs,null,"componentId","id"+baseAttrs.hashCode());
				baseAttrs.setUserAttrs(newAttrs);
			}
		}
	}
	
	/**
	 * Routes model-building messages to the console pane; if that pane is not found, every
	 * callback logs nothing.
	 */
	private class MyXBRLRenderingModelErrorHandler implements XBRLRenderingModelErrorHandler
	{
		private ConsoleEditorPane consolePane;
		private TaskListPane taskListPane;

		MyXBRLRenderingModelErrorHandler()
		{
			// Both panes are looked up once, when the handler is created; the task list pane is
			// stored but not written to by any callback.
			consolePane=(ConsoleEditorPane)FrameworkUtils.getEditorPaneById(editor,"pane.console");
			taskListPane=(TaskListPane)FrameworkUtils.getEditorPaneById(editor,"pane.tasklist");
		}

		/**
		 * This method is called to display message string.
		 * 
		 * @param message the output message displayed.
		 */
		public void message(String message)
		{
			// Console levels rise with severity: 0 message, 1 warning, 2 error, 3 fatal error.
			if(consolePane!=null)
				consolePane.log(0,message);
		}
		/**
		 * This method is called when some issues happen on building static model.
		 * 
		 * @param exception describes the warning.
		 */
		public void warning(XBRLRenderingModelException exception) 
		{
			if(consolePane!=null)
				consolePane.log(1,exception.getMessage());
		}
		/**
		 * This method is called when some errors happen on building static model.
		 * 
		 * @param exception describes the error.
		 */
		public void error(XBRLRenderingModelException exception)
		{
			if(consolePane!=null)
				consolePane.log(2,exception.getMessage());
		}
		/**
		 * This method is called when some severe errors happen on building static model.
		 * 
		 * @param exception describes the fatal error.
		 */
		public void fatalError(XBRLRenderingModelException exception)
		{
			if(consolePane!=null)
				consolePane.log(3,exception.getMessage());
		}
	}
	
	/**
	 * Persists the report panel's output file, and only at editor level 0.
	 */
	private class ConfiguableComponentImpl implements ConfigurableComponent
	{
		public void saveProperties(int editorLevel,ConfigProperties props)
		{
			if (editorLevel==0)
			{
				if (reportFilePanel!=null)
				{
					String s;
					// A null output file leaves any previously saved property unchanged.
					if ((s=reportFilePanel.getOutputFile())!=null) props.setProperty("outputFile",s);
				}
			}
		}
		
		public void loadProperties(int editorLevel,ConfigProperties props)
		{
			if (editorLevel==0)
			{
				// Loading is skipped while no instance is loaded, so properties delivered before
				// an instance-loaded event are not applied.
				if (instance==null) return;

				String s;
				// A missing property leaves the panel's current value untouched.
				if ((s=props.getProperty("outputFile"))!=null) reportFilePanel.setOutputFile(s);
			}
		}
	}
}
