/*
 * Adds a Tool menu to an instance editor with check items that show or hide two perspectives, each
 * built lazily: an integrated view with a rendering report document pane and table pane, and a
 * rendering link edit pane. eventOccurred copies the loaded instance, editor view, value handler
 * manager and report document from model events into fields. The show methods read those fields
 * when they first build their panes, so the events must arrive before a pane is first shown. For
 * IntegratedViewInstanceCreator editors the integrated-view item is left out, and a rendering
 * documentRoot in the taxonomy opens the rendering pane by itself.
 */
package com.belnonex.xml.xbrl.rendering.edit.plugin;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.Perspective;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.framework.common.menu.CheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.inscrt2.model.ContextGroupOptionModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.ValueHandlerManagerModel;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.integratedview.IntegratedViewInstanceCreator;
import com.belnonex.xml.xbrl.integratedview.IntegratedViewPerspective;
import com.belnonex.xml.xbrl.integratedview.function.IntegratedViewStrategyFunction;
import com.belnonex.xml.xbrl.integratedview.pane.RenderingReportDocumentPane;
import com.belnonex.xml.xbrl.integratedview.pane.RenderingReportTablePane;
import com.belnonex.xml.xbrl.rendering.edit.page.RenderingLinkIntegratedViewStrategyFunction;
import com.belnonex.xml.xbrl.rendering.edit.page.RenderingLinkRenderingReportDocumentCreator;
import com.belnonex.xml.xbrl.rendering.edit.pane.RenderingInstanceEditPane2;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.tool.dimension.instance.SingleInstanceRootInstanceElement;
import com.belnonex.xml.xbrl.tool.dimension.model.RenderingReportPageModel;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocument;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocumentCreator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingMetaInformation;
import com.belnonex.xml.xbrl.xwand.rendering.processor.RenderingLinkProcessorErrorHandler;
import com.belnonex.xml.xbrl.xwand.rendering.processor.RenderingLinkProcessorException;
import com.belnonex.xml.xbrl.xwand.rendering.processor2.RenderingLinkProcessor2;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class XWandViewerRenderingLinkViewPlugin implements Plugin,
		ModelEventListener {
	/**
	 * Set in initialize by a cast of the component; every other method relies on initialize having
	 * run first.
	 */
	private Editor editor;
	/**
	 * Set from INSTANCE_LOAD_COMPLETED events and null until then; both show methods pass it on as
	 * it is.
	 */
	private Instance instance;
	/**
	 * Built on the first show of the rendering pane and reused afterwards; set back to null when
	 * building its pane fails, so the next show builds it again.
	 */
	private Perspective rendrringPerspective;
	/**
	 * Built on the first show of the integrated view, then only made visible or hidden.
	 */
	private Perspective editPerspective;
	/**
	 * Cached from model events and passed to panes when they are built; may still be null at that
	 * point.
	 */
	private EditorView editorView;
	private ValueHandlerManager valueHandlerManager;
	private RenderingReportDocument reportDocument;
	/**
	 * Kept as a field so eventOccurred can tick it when it opens the rendering pane itself.
	 */
	private DefaultCheckBoxMenuItemInfo showRenderingPaneMenu;

	@Override
	public void dispose() {
	}

	@Override
	public void initialize(EditorComponent component) {
		editor = (Editor) component;
		DefaultMenuProvider menuProvider = new DefaultMenuProvider();
		ToolMenuInfo toolMenu = new ToolMenuInfo();
		menuProvider.addMenu(toolMenu);
		// The check is by class name, so an IntegratedViewInstanceCreator class from any package
		// gets no integrated-view item.
		if (!editor.getClass().getName().endsWith("IntegratedViewInstanceCreator")) {
			DefaultCheckBoxMenuItemInfo showEditPaneMenu = new DefaultCheckBoxMenuItemInfo(
					"menu.inscrt.edit.integrated", false);
			showEditPaneMenu.setMenuString("Show Integrated View");
			toolMenu.addChild(showEditPaneMenu);
			showEditPaneMenu.setMenuExecutor(new MenuExecutor() {
				@Override
				public void execute(MenuItemInfo menuItem) {
					// The check box state after the click decides between showing and hiding.
					showEditPane(((CheckBoxMenuItemInfo) menuItem).getState());
				}
			});
		}

		showRenderingPaneMenu = new DefaultCheckBoxMenuItemInfo(
				"menu.inscrt.rendering.showrendering", false);
		showRenderingPaneMenu.setMenuString("Edit Rendering Link");
		toolMenu.addChild(showRenderingPaneMenu);


		showRenderingPaneMenu.setMenuExecutor(new MenuExecutor() {
			@Override
			public void execute(MenuItemInfo menuItem) {
				showRenderingPane(((CheckBoxMenuItemInfo) menuItem).getState());
			}
		});

		// The listener only sees events fired after this call; models announced earlier leave the
		// cached fields null.
		editor.getMenuManager().addMenuProvider(menuProvider);
		editor.getModelEventManager().addModelEventListener(this);
		editor.getFunctionManager().addFunctionProvider(
				new FunctionProvider() {
					@Override
					public Object getFunction(FunctionType type) {
						return new RenderingLinkIntegratedViewStrategyFunction(
								editor);
					}

					@Override
					public boolean isFunctionTypeSupported(FunctionType type) {
						return IntegratedViewStrategyFunction.TYPE == type;
					}
				});
	}

	@Override
	public void eventOccurred(Object source, Model model,
			ModelEventType eventType) {
		// On load completion the instance is cached. For IntegratedViewInstanceCreator editors the
		// root user relation links are scanned for a resource anchor whose locator names the 2008
		// rendering documentRoot element.
		if (eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOAD_COMPLETED)) {
			instance = ((InstanceModel) model).getInstance();
			if (editor.getClass().getName().endsWith("IntegratedViewInstanceCreator")) {
				// Open the rendering pane automatically when the taxonomy has a rendering documentRoot
				TaxonomySet taxonomySet = instance.getTaxonomySet();
				LinkList roots = taxonomySet.getRootUserRelationLinks();
				int count = roots.size();
				for (int i = 0; i < count; i++) {
					Anchor anchor = ((UserRelationLink) roots.get(i)).getAnchor();
					if (anchor instanceof ResourceAnchor) {
						Locator locator = ((ResourceAnchor) anchor).getDefinitionLocator();
						if (locator instanceof UserLocator) {
							UserLocator userLocator = (UserLocator) locator;
							if ("http://www.xbrl.org/2008/rendering".equals(userLocator.getNamespaceURI()) &&
									"documentRoot".equals(userLocator.getLocalName())) {
								// Opening is deferred to the Swing event thread, and the menu
								// state is set first so the check item matches the shown pane.
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										showRenderingPaneMenu.setState(true);
										showRenderingPane(true);
									}
								});
								// The first documentRoot match ends the scan, and the return also
								// skips the model-type checks below for this event.
								return;
							}
						}
					}
				}
			}
		}
		// These checks are independent, so one model that supports several types fills several
		// fields.
		if (model.isModelTypeSupported(EditorViewModel.TYPE)) {
			editorView = ((EditorViewModel) model).getEditorView();
		}
		if (model.isModelTypeSupported(ValueHandlerManagerModel.TYPE)) {
			valueHandlerManager = ((ValueHandlerManagerModel) model)
					.getValueHandlerManager();
		}
		if (model.isModelTypeSupported(RenderingReportPageModel.TYPE)) {
			reportDocument = ((RenderingReportPageModel) model)
					.getReportDocument();
		}
	}

	private void showEditPane(boolean visible) {
		if (visible) {
			// The first show builds the perspective, both panes and the report document; later
			// shows only make it visible.
			if (editPerspective == null) {
				editPerspective = new IntegratedViewPerspective();
				{
					RenderingReportDocumentPane pane = new RenderingReportDocumentPane();
					editor.addPane(pane);
					{
						RenderingReportTablePane tablePane = new RenderingReportTablePane(
								true);
						editor.addPane(tablePane);
						editPerspective.addPane(pane);
						editPerspective.addPane(pane,
								3, tablePane, 2.5f);

						editor.addPerspective(editPerspective);
						// Saved as default after both panes are placed, so the default layout
						// holds both.
						editPerspective.setCurrentLayoutAsDefault();
						tablePane.setInstance(new SingleInstanceRootInstanceElement(instance));
						// Defaults to 1 when no context group option model is registered;
						// otherwise the option's period format type is used.
						int periodFormat = 1;
						ContextGroupOptionModel optionModel = (ContextGroupOptionModel) editor.getOptionManager().getOptionModel(ContextGroupOptionModel.TYPE);
						if (optionModel != null) {
							periodFormat = optionModel.getPeriodFormatType();
						}
						try {
							XBRLDimensionProcessor proc = new XBRLDimensionProcessor();
							// Every callback is empty, so dimension processing diagnostics are
							// reported nowhere.
							proc.setErrorHandler(new XBRLDimensionErrorHandler() {
								public void error(XBRLDimensionException exception) {
								}
								public void warning(XBRLDimensionException exception) {
								}
								public void fatalError(XBRLDimensionException exception) {
								}
								public void message(String message) {
								}
							});
							DimensionalInstance dimensionInstance = proc.createDimensionalInstance(instance);
							// The strategy function comes from the editor and the dimensional
							// instance, and the document creator gets the editor view cached at
							// this moment.
							IntegratedViewStrategyFunction function = IntegratedViewInstanceCreator.getIntegratedViewStrategyFunction(editor, dimensionInstance);
							RenderingReportDocumentCreator documentCreator = function.createRenderingReportDocumentCreator(dimensionInstance, periodFormat);
							documentCreator.setEditorView(editorView);
							RenderingReportDocument reportDocument = documentCreator.createRenderingReportDocument();
							pane.setReportDocumentCreator(documentCreator);
							pane.setReportDocument(reportDocument);
							// The table pane takes models through eventOccurred, so the cached
							// manager is delivered as a value-handler-manager-changed event.
							if (valueHandlerManager != null) {
								ValueHandlerManagerModel valueHandlerModel = new ValueHandlerManagerModel();
								valueHandlerModel.setValueHandlerManager(valueHandlerManager);
								tablePane.eventOccurred(this, valueHandlerModel, ValueHandlerManagerModel.VALUE_HANDLER_MANAGER_CHANGED);
							}
							
						} catch (Exception e) {
							// Failures are only printed; the perspective and both panes were added
							// before the try, so they stay registered and later shows reuse them.
							e.printStackTrace();
						}
					}
				}
			} else {
				editPerspective.setVisible(true);
			}

			// Selection happens on every show, whether the perspective was just built or only made
			// visible again.
			editPerspective.setSelected(true);
		} else {
			// Hiding before the first show does nothing.
			if (editPerspective != null) {
				editPerspective.setVisible(false);
			}
		}
	}
	
	/**
	 * Returns a creator only when the taxonomy has root links with the rendering
	 * identifier-component arc role. It returns null when there are none or when building the
	 * rendering meta information throws.
	 */
	private RenderingReportDocumentCreator tryToCreateRenderingLinkDocumentCreator(DimensionalInstance dimensionInstance) {
		TaxonomySet taxonomySet = dimensionInstance.getDimensionalTaxonomy()
				.getTaxonomySet();

		LinkList renderingLinks = taxonomySet.getRootUserRelationLinks(
				RelationLink.FILTER_RESOLVING, null,
				"http://www.xbrl.org/2008/rendering/arc/identifier-component");
		if (renderingLinks.size() == 0) {
			return null;
		}

		RenderingLinkProcessor2 rendProcessor = new RenderingLinkProcessor2();
		// With a console pane, processor diagnostics go to it at level 0 for messages, 1 for
		// warnings, 2 for errors and 3 for fatal errors; without one, no handler is set.
		final ConsoleEditorPane consolePane = (ConsoleEditorPane) FrameworkUtils.getEditorPaneById(editor,"pane.console");
		if (consolePane != null) {
			rendProcessor.setErrorHandler(new RenderingLinkProcessorErrorHandler() {
				public void error(RenderingLinkProcessorException exception) {
					consolePane.log(2, exception.getMessage());
				}
				public void fatalError(RenderingLinkProcessorException exception) {
					consolePane.log(3, exception.getMessage());
				}
				public void message(String message) {
					consolePane.log(0, message);
				}
				public void warning(RenderingLinkProcessorException exception) {
					consolePane.log(1, exception.getMessage());
				}
			});
		}
		try {
			RenderingMetaInformation metaInfo = rendProcessor.buildTaxonomyRenderingMetaInformation(taxonomySet, null);
			RenderingLinkRenderingReportDocumentCreator documentCreator = new RenderingLinkRenderingReportDocumentCreator(dimensionInstance,metaInfo,0);
			// Also asks the creator to build the page that shows all dimension members.
			documentCreator.setCreateShowAllDimensionMembersPage(true);
			return documentCreator;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Builds the rendering edit perspective on first show. A failure while loading the instance
	 * rolls the build back; later shows only toggle visibility.
	 */
	private void showRenderingPane(boolean visible) {
		if (visible) {
			if (rendrringPerspective == null) {
				rendrringPerspective = new InstanceCreatorRenderingEditPerspective();
				{
					RenderingInstanceEditPane2 pane = new RenderingInstanceEditPane2();
					// The pane gets the editor view cached when it is first built.
					pane.setEditorView(editorView);
					editor.addPane(pane);
					rendrringPerspective.addPane(pane);
					editor.addPerspective(rendrringPerspective);
					rendrringPerspective.setCurrentLayoutAsDefault();
					try {
						pane.setInstance(instance);
						// A report document received earlier is replayed to the new pane as a
						// REPORT_DOCUMENT_LOADED event.
						if (reportDocument != null) {
							pane
									.eventOccurred(
											this,
											new RenderingReportPageModel(
													reportDocument),
											RenderingReportPageModel.REPORT_DOCUMENT_LOADED);
						}
					} catch (Exception e) {
						// On failure the message is shown in a dialog. The perspective and pane
						// are removed and the field is reset, so the next show starts from a clean
						// build.
						e.printStackTrace();
						MessageDialog.showMessageDialog(
								SwingUtils.getFrameAncestor(editor
										.getComponent()), e
										.getMessage(),
								JOptionPane.ERROR_MESSAGE);
						editor.removePerspective(rendrringPerspective);
						editor.removePane(pane);
						rendrringPerspective = null;
						return;
					}
				}
			} else {
				// A perspective that was hidden before is shown again without being rebuilt.
				rendrringPerspective.setVisible(true);
			}
		} else {
			if (rendrringPerspective != null) {
				rendrringPerspective.setVisible(false);
			}
		}
	}
}
