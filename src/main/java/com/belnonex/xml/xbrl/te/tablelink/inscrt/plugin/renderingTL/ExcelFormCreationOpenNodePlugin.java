/*
 * Adds a Tools menu entry that builds a template instance from a taxonomy's table linkbase,
 * running the creation on a background thread. The listener registered in initialize collects the
 * taxonomy set, loaded instance, editor view, value handler manager, formula parameters and
 * default context values into fields. It also enables the menu once a taxonomy or instance is
 * loaded. When the entry is chosen, createTampalteInstance checks that a table schema is present
 * and shows an option dialog seeded from those fields. It then fills a
 * TablelinkTemplateInstanceInfo from that dialog and starts TLInstanceCreateThread with the shared
 * processors and handlers while a progress dialog is shown, and finally reports the outcome.
 */
package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.renderingTL;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.formula.FormulaLinkParameterList;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.ValueHandlerManagerModel;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseLayoutModelBuilder;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseLayoutModelBuilderFactory;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessException;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.model.AspectValueInfoModel;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.model.DefaultAspectValueInfo;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewerui.TableViewParameterModel;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.handler.DefaultFactCreationResultHandler;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.handler.DefaultRNErrorHandler;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.handler.DefaultTableLinkbaseProcessErrorHandler;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.handler.DefaultXBRLDimErrorHandler;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.handler.DefaultXBRLErrorHandler;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.resolver.DefaultAspectResolver;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.swing.DialogTLTemplateInstanceCreateOption;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.swing.DialogTablelinkTemplateInstanceProgress;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.swing.ExcelFormGenerateOption;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.swing.TLResourceManager;
import com.belnonex.xml.xbrl.te.utils.EmptyTableLinkbaseProcessErrorHandler;
import com.belnonex.xml.xbrl.te.utils.TLUtils;
import com.belnonex.xml.xbrl.tool.renderingTL.mapping.MappingFileBuilder;
import com.belnonex.xml.xbrl.tool.renderingTL.mapping.MappingFileHandler;
import com.belnonex.xml.xbrl.tool.renderingTL.mapping.TablelinkTemplateInstanceInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.JOptionPane;



public class ExcelFormCreationOpenNodePlugin implements Plugin {
	
	/**
	 * Host editor, set in initialize; its menu manager, event manager, parent platform and Swing
	 * component are all used later.
	 */
	private Editor editor;
	/**
	 * True when the host is an InstanceCreator; in that case aspect value events are ignored and
	 * no context defaults are collected.
	 */
	private boolean isInstanceCreator;
	/**
	 * Taxonomy from the latest instance-loaded or taxonomy-loaded event; while it is null the menu
	 * action only shows message 303.
	 */
	private TaxonomySet taxonomySet;
	/**
	 * Set only by instance-loaded events; when it is null no layout model builder is made and the
	 * option dialog receives null.
	 */
	private Instance instance;
	private EditorView editorView;
	/**
	 * Formula parameters from the last matching TaxonomyEditor property or table-view-parameter
	 * event, passed to the option dialog's setting panel.
	 */
	private FormulaLinkParameterList formulaLinkParameterList;
	
	private ValueHandlerManager valueHandlerManager;

	/**
	 * The processors, handlers and mapping objects below are created once per plugin and reused by
	 * every creation run; each run reattaches the error handlers before starting its thread.
	 */
	private XBRLProcessor xbrlProcessor = new  XBRLProcessor();
	private XBRLDimensionProcessor dimensionProcessor = new XBRLDimensionProcessor();
	
	private DefaultAspectResolver aspectResolver;
	private DefaultFactCreationResultHandler factCreationResultHandler = new DefaultFactCreationResultHandler();
	private DefaultXBRLErrorHandler xbrlErrorHandler = new DefaultXBRLErrorHandler();
	private DefaultRNErrorHandler rnErrorHandler = new DefaultRNErrorHandler();
	private DefaultTableLinkbaseProcessErrorHandler tableLinkbaseProcessErrorHandler = new DefaultTableLinkbaseProcessErrorHandler();
	private DefaultXBRLDimErrorHandler xbrlDimErrorHandler = new DefaultXBRLDimErrorHandler();
	
	private MappingFileBuilder mappingFileBuilder = new MappingFileBuilder();
	
	private MappingFileHandler mappingFileHandler = new MappingFileHandler();

	/**
	 * Stays null when the host does not qualify, which is why the listener checks it before
	 * enabling.
	 */
	private DefaultMenuItemInfo menuItemInfo;
	/**
	 * Default identifier, scheme and period from the last non-null aspect value info; it stays
	 * null in instance creators, and then the dialog's context setters are skipped.
	 */
	private ContextInfo contextInfo;
	
	static {
		// Registers the common Swing resource bundle once, when the class loads.
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
	}	
	
	/**
	 * Holder for the context values copied from DefaultAspectValueInfo, read back when the option
	 * dialog is seeded.
	 */
	class ContextInfo {
		String identifier;
		String scheme;		
		String endDate;
		String startDate;
		
		/**
		 * Takes the start date before the end date, unlike the field order, so callers must pass
		 * the dates in this order.
		 */
		ContextInfo(String identifier,String scheme,String startDate,String endDate){
			this.identifier = identifier;
			this.scheme = scheme;
			this.endDate = endDate;
			this.startDate =startDate;
		}
		
		public String getIdentifier(){
			return identifier;
		}
		
		public String getScheme(){
			return scheme;
		}
		
		public String getEndDate(){
			return endDate;
		}

		public String getStartDate(){
			return startDate;
		}
		
		
	}
	
	public void dispose()	{
	}

	/**
	 * Adds the menu and the model listener; all later state reaches the plugin through that
	 * listener.
	 */
	public void initialize(EditorComponent component) {
		editor = (Editor)component;
		isInstanceCreator = (editor instanceof InstanceCreator);
		
		DefaultMenuProvider menuProvider = new DefaultMenuProvider();
		
		ToolMenuInfo toolMenuInfo = new ToolMenuInfo();
		// Same test as the factory's isAvailable; for other hosts an empty Tools menu provider is
		// still registered.
		if(isInstanceCreator || component.getId().equals("editor.tableic")){
			menuItemInfo = new DefaultMenuItemInfo("menu.tablelink.tempate.instance.extra");
			menuItemInfo.setMenuString(TLResourceManager.getMsg(101,null));
			// Starts disabled so the action cannot run before a taxonomy or instance has loaded;
			// the listener enables it.
			menuItemInfo.setEnabled(false);
			menuItemInfo.setMenuExecutor(
					new MenuExecutor(){
						
						public void execute(MenuItemInfo arg0) {
							createTampalteInstance();
						}	
					}
			);
			
			toolMenuInfo.addChild(menuItemInfo);
		}
		
		menuProvider.addMenu(toolMenuInfo);
		
		editor.getMenuManager().addMenuProvider(menuProvider);
		// Event types are tested with separate ifs, so one event can update several fields; only
		// the instance-loaded and taxonomy-loaded tests exclude each other, and instance-loaded is
		// checked first.
		editor.getModelEventManager().addModelEventListener(new ModelEventListener(){
			public void eventOccurred(Object source, Model model, ModelEventType type) {
				if( type.isEventTypeSupported(InstanceModel.INSTANCE_LOADED ) ){
					InstanceModel instanceModel = (InstanceModel)model;
					taxonomySet = instanceModel.getTaxonomySet();
					instance = instanceModel.getInstance();
					if(menuItemInfo != null){
						menuItemInfo.setEnabled(true);
					}
					// Looks for a formula parameter list held by any TaxonomyEditor on the
					// platform; the loop does not stop at a match, so with several such editors
					// the last one wins.
					Platform platform = editor.getParent();
					int editorCount = platform.getEditorCount();
					for (int i=0; i<editorCount; i++) {
						if (platform.getEditor(i) instanceof TaxonomyEditor) {
							TaxonomyEditor taxonomyEditor = (TaxonomyEditor) platform.getEditor(i);
							Object property = taxonomyEditor.getProperty("com.belnonex.global.parameter.property");
							if (property != null && property instanceof TableViewParameterModel) {
								TableViewParameterModel tableViewParameterModel = (TableViewParameterModel)property;
								formulaLinkParameterList = tableViewParameterModel.getParameterList();
							}
						}
					}

				}else if( type.isEventTypeSupported( TaxonomySetModel.TAXONOMY_LOADED ) ){
					TaxonomySetModel taxonomySetModel = (TaxonomySetModel)model;
					taxonomySet = taxonomySetModel.getTaxonomySet();
					if(menuItemInfo != null){
						menuItemInfo.setEnabled(true);
					}
				}
				// The mapping handler keeps its own reference, so it is updated here so that
				// mapping uses the new manager.
				if( type.isEventTypeSupported( ValueHandlerManagerModel.VALUE_HANDLER_MANAGER_CHANGED ) ){
					ValueHandlerManagerModel valueHandlerManagerModel = (ValueHandlerManagerModel)model;
					valueHandlerManager = valueHandlerManagerModel.getValueHandlerManager();
					mappingFileHandler.setValueHandlerManager(valueHandlerManager);
				}
				if(type.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)){
					EditorViewModel editorViewModel = (EditorViewModel)model;
					editorView = editorViewModel.getEditorView();
				}
				if( type.isEventTypeSupported( TableViewParameterModel.TABLE_VIEW_PARAMETER_CHANGED ) ){
					TableViewParameterModel tableViewParameterModel = (TableViewParameterModel)model;
					formulaLinkParameterList = tableViewParameterModel.getParameterList();
				}
				// A null aspect value info leaves the previous contextInfo in place.
				if(!isInstanceCreator && type.isEventTypeSupported(AspectValueInfoModel.ASPECT_VALUE_INFO_CHANGED)){
					AspectValueInfoModel aspectValueInfoModel = (AspectValueInfoModel)model;
					DefaultAspectValueInfo defaultAspectValueInfo = aspectValueInfoModel.getAspectValueInfo();
					if(defaultAspectValueInfo != null){
						contextInfo = new ContextInfo(defaultAspectValueInfo.getIdentifier(),defaultAspectValueInfo.getScheme() ,defaultAspectValueInfo.getStartDate() ,defaultAspectValueInfo.getEndDate() );
					}				
				}
			}
		});
		
	}
		
	/**
	 * Points the four error handlers at one console pane; factCreationResultHandler is not given
	 * one.
	 */
	private void applyConsoleEditorPane(ConsoleEditorPane pane){
		xbrlErrorHandler.setConsoleEditorPane(pane);
		rnErrorHandler.setConsoleEditorPane(pane);
		tableLinkbaseProcessErrorHandler.setConsoleEditorPane(pane);
		xbrlDimErrorHandler.setConsoleEditorPane(pane);
	}
	
	protected void createTampalteInstance(){

		// Done on every run, so messages go to the console pane that exists at that moment.
		applyConsoleEditorPane((ConsoleEditorPane)FrameworkUtils.getEditorPaneById(editor, "pane.console"));
		
		Frame frame = SwingUtils.getFrameAncestor(editor.getComponent());

		// Without a taxonomy set, the same message 303 is shown as when no table schema is found.
		if(taxonomySet != null){
			XBRLDocumentList schema = taxonomySet.getAllSchemas();
			boolean isTableDefined = false;
			
			// Substring test on each schema's system id, so a taxonomy qualifies if any schema
			// path contains table.xsd, e.g. one ending in /table.xsd. The loop stops at the first
			// hit, and an empty list gives false.
			for(int s=0; s<schema.size(); s++) {						
				String schemaName = schema.get(s).getSystemId();
				if(schemaName.indexOf("table.xsd") != -1){
					isTableDefined = true;
					break;
				}
			}
			
			if(isTableDefined){
				
				TableLinkbaseLayoutModelBuilder layoutModelBuilder = null;	
				
				// The builder is made only from a loaded instance, and its processing errors go to
				// an EmptyTableLinkbaseProcessErrorHandler instead of the console handlers. A
				// build exception is printed to stderr and leaves the builder null.
				if(instance != null){
					TableLinkbaseLayoutModelBuilderFactory factory = TableLinkbaseLayoutModelBuilderFactory.newInstance();
					factory.setErrorHandler(new EmptyTableLinkbaseProcessErrorHandler());
					try {
						layoutModelBuilder = factory.createTableLinkbaseLayoutModelBuilder(TLUtils.getDimensionalInstance(instance));
					} catch (TableLinkbaseProcessException e) {
						e.printStackTrace();
					}
				}
	
				// Filled by the option dialog only after the user confirms; it then feeds the
				// measure, the resolver and the thread.
				TablelinkTemplateInstanceInfo aspectInfo = new TablelinkTemplateInstanceInfo();
				
				DialogTLTemplateInstanceCreateOption dialogTLTemplateInstanceCreateOption = new DialogTLTemplateInstanceCreateOption(frame, TLResourceManager.getMsg(201, null), layoutModelBuilder, editorView);
				dialogTLTemplateInstanceCreateOption.setSize(new Dimension(600,500));
				// getSize returns a copy, so the clamping below changes only the numbers used for
				// centering, not the dialog itself. On a 1366x768 screen the 600x500 dialog lands
				// at (383, 134); on an 800x400 screen its height is clamped to 400, which gives
				// (100, 0).
				Dimension paneSize = Toolkit.getDefaultToolkit().getScreenSize();
				Dimension dialogSize = dialogTLTemplateInstanceCreateOption.getSize();
				if(dialogSize.height > paneSize.height){dialogSize.height = paneSize.height;}
				if(dialogSize.width > paneSize.width){	dialogSize.width = paneSize.width;	}

				dialogTLTemplateInstanceCreateOption.setFormulaLinkParameterListForSettingPanel(formulaLinkParameterList);
				
				if (contextInfo != null) {
					
					dialogTLTemplateInstanceCreateOption.setIdentifier(contextInfo.getIdentifier());
					dialogTLTemplateInstanceCreateOption.setScheme(contextInfo.getScheme());
					dialogTLTemplateInstanceCreateOption.setStartDate(contextInfo.getStartDate());
					dialogTLTemplateInstanceCreateOption.setEndDate(contextInfo.getEndDate());
					
				}
				
				dialogTLTemplateInstanceCreateOption.setLocation((paneSize.width-dialogSize.width)/2,(paneSize.height-dialogSize.height)/2);
				dialogTLTemplateInstanceCreateOption.setVisible(true);
				
				// Read as soon as setVisible returns; when it is false the method ends with no
				// message.
				if(dialogTLTemplateInstanceCreateOption.isOK()){					
					
					
					ExcelFormGenerateOption option = dialogTLTemplateInstanceCreateOption.getGenerateOption();

					// Copies the dialog's choices into aspectInfo before the measure is read back
					// from it and handed to mappingFileHandler.
					dialogTLTemplateInstanceCreateOption.setAspectInfo(aspectInfo);
					aspectInfo.setFormulaLinkParameterList(dialogTLTemplateInstanceCreateOption.getFormulaLinkParameterListForTableOption());
					mappingFileHandler.setMeasure(aspectInfo.getMeasure());

					// Centered with the same clamp-then-halve arithmetic as the option dialog,
					// using its current size.
					DialogTablelinkTemplateInstanceProgress dialogTablelinkTemplateInstanceProgress = new DialogTablelinkTemplateInstanceProgress(frame);
					Dimension dialogTablelinkTemplateInstanceProgressSize = dialogTablelinkTemplateInstanceProgress.getSize();
					if(dialogTablelinkTemplateInstanceProgressSize.height > paneSize.height){dialogTablelinkTemplateInstanceProgressSize.height = paneSize.height;}
					if(dialogTablelinkTemplateInstanceProgressSize.width > paneSize.width){	dialogTablelinkTemplateInstanceProgressSize.width = paneSize.width;	}				
					dialogTablelinkTemplateInstanceProgress.setLocation((paneSize.width-dialogTablelinkTemplateInstanceProgressSize.width)/2,(paneSize.height-dialogTablelinkTemplateInstanceProgressSize.height)/2);

					
					// Checked again here; when null, message 302 is shown instead of starting a
					// thread.
					if(taxonomySet != null){

						// A new resolver for each run, bound to this run's aspectInfo.
						aspectResolver = new DefaultAspectResolver(aspectInfo);

						// Attached to the shared processors before the thread starts, so that its
						// errors reach the console-backed handlers set up above.
						xbrlProcessor.setErrorHandler(xbrlErrorHandler);
						dimensionProcessor.setErrorHandler(xbrlDimErrorHandler);
						
						TLInstanceCreateThread thread = new TLInstanceCreateThread(
								xbrlProcessor, dimensionProcessor,
								aspectResolver, null,
								mappingFileBuilder, null,
								factCreationResultHandler, taxonomySet,
								aspectInfo, 
								dialogTablelinkTemplateInstanceProgress, mappingFileHandler, 
								tableLinkbaseProcessErrorHandler, xbrlDimErrorHandler, option);
						
						thread.setEditorView(editorView);
						// The thread is started before the progress dialog is shown. Once
						// setVisible returns, the thread's stored exception decides between its
						// error message and success message 301.
						thread.start();					
						dialogTablelinkTemplateInstanceProgress.setVisible(true);
						
						if(thread.getCreateException() != null){
							MessageDialog.showMessageDialog(frame, thread.getCreateException().getMessage(), JOptionPane.ERROR_MESSAGE);
						}else{
							MessageDialog.showMessageDialog(frame, TLResourceManager.getMsg(301, null), JOptionPane.INFORMATION_MESSAGE);
						}


					}else{
						MessageDialog.showMessageDialog(frame, TLResourceManager.getMsg(302, null), JOptionPane.ERROR_MESSAGE);		
					}
				}

			}else{
				MessageDialog.showMessageDialog(frame, TLResourceManager.getMsg(303, null), JOptionPane.ERROR_MESSAGE);				
			}
		}else{
			MessageDialog.showMessageDialog(frame, TLResourceManager.getMsg(303, null), JOptionPane.ERROR_MESSAGE);			
		}
	}	
}
