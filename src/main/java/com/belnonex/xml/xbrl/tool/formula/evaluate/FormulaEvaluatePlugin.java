/*
 * Adds a Tools menu item to a formula editor that lets the user pick input instance files, plus
 * CSV and group definition files, and then runs an evaluation of the current formula link against
 * them. initialize registers the menu, a model event listener and a configurable component that
 * loads and saves the last used files. eventOccurred tracks the current formula link model and
 * view, and enables the menu only when the link holds an assertion, assertion set or variable set
 * resource. applyFormula shows the settings dialog and loadInstance loads the chosen instances on
 * a background thread. instanceLoaded then builds or reuses a separate frame hosting the
 * evaluation editor on the Swing thread. The chosen files are stored in fields, so the next dialog
 * and the saved configuration start from them.
 */
package com.belnonex.xml.xbrl.tool.formula.evaluate;

import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.inscrt2.util.TaskUtils;
import com.belnonex.xml.xbrl.swing.auth.GUIAuthenticator;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.tool.formula.FormulaEditor;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorViewModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaEditorUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.UnsupportedEncodingException;
import java.net.Authenticator;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.xml.sax.SAXException;

/**
 * Plugin to evaluate formula linkbase with instance document.
 */
public class FormulaEvaluatePlugin implements Plugin, ModelEventListener {

	static {
		// Runs once when the class loads, before any instance exists, so the createMessage lookups
		// in initialize can find their keys.
		MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME, FormulaEvaluatePlugin.class.getClassLoader());
	}
	
    private FormulaEditor editor = null;
    private DefaultMenuItemInfo formulaSettingMenu;
    private FormulaLinkModel formulaLinkModel;
    private FormulaEditorView formulaEditorView;
    private EvaluateFileSettingPanel fileSettingPanel;
    private FormulaEvaluateEditor evaluateEditor;
    
    /**
     * Last used CSV definition file. It is set from saved configuration or after a successful
     * load, and used to pre-fill the dialog.
     */
    private String csvDefFile;
    private String groupDefFile;
    
    /**
     * Last used instance list. It stays null until saved configuration supplies one or
     * instanceLoaded stores one, and the dialog shows it only when it is non-null.
     */
    private InputInstanceInfoList instanceList;
    
    /**
     * Name under which the configurable component is registered, so saved settings for this plugin
     * live under this key.
     */
    public static final String PROP_NAME = "evaluationSetting";

    // editor properties
    public static final String KEY_INSTANCE_FILE = "instanceFile";
    /**
     * loadProperties reads both this list key and the single-file key above, but saveProperties
     * writes only the list form, so a single-file setting is saved back as a one-entry list.
     */
    public static final String KEY_INSTANCE_FILE_LIST = "instanceFileList";
    public static final String KEY_CSV_DEFINITION_FILE = "csvDefinitionFile";
    public static final String KEY_GROUP_DEFINITION_FILE = "groupDefinitionFile";
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.plugin.Plugin#initialize(com.belnonex.xml.xbrl.framework.common.EditorComponent)
     */
    public void initialize(EditorComponent editor) {
        // The cast assumes a FormulaEditor; FormulaEvaluatePluginFactory.isAvailable accepts only
        // that type.
        this.editor = (FormulaEditor) editor;
        
        // initilize menu provider
        DefaultMenuProvider provider = new DefaultMenuProvider();
        ToolMenuInfo toolMenu = new ToolMenuInfo();
        provider.addMenu(toolMenu);
        
        formulaSettingMenu = new DefaultMenuItemInfo("formula.tool.testformula");
        // set menu string
        String menuString = MessageCreator.createMessage("formulaEditor.menuTest");
        // mapping linkbase uses its own menu string
        if (this.editor.getEditMode() == FormulaEditor.EDIT_MODE_MAPPING) {
            menuString = MessageCreator.createMessage("formulaEditor.menuMappingTest");
        }
        formulaSettingMenu.setMenuString(menuString);
        // The menu opens a dialog (applyFormula shows FormValidationOKCancelDialog).
        formulaSettingMenu.setMenuWithDialog(true);
        formulaSettingMenu.setMnemonic('T');
        
        formulaSettingMenu.setMenuExecutor(new MenuExecutor() {

			public void execute(MenuItemInfo menuInfo) {
                // Every activation re-reads the link model and reopens the settings dialog.
                applyFormula();
            }
        });
        toolMenu.addChild(formulaSettingMenu);
        
        // The menu stays enabled or disabled according to updateMenus, which runs on each
        // FormulaLinkModel event.
        this.editor.getMenuManager().addMenuProvider(provider);
        
        // add model event listener
        this.editor.getModelEventManager().addModelEventListener(this);
        
        // add configurble component
        this.editor.getConfigurableComponentManager().addConfiguableComponent(
                PROP_NAME, new ConfigurableComponentImpl());
    }
    
    /**
     * Configurable component implementation
     *
     */
    private class ConfigurableComponentImpl implements ConfigurableComponent {

        /* (non-Javadoc)
         * @see com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent#loadProperties(int, com.belnonex.xml.xbrl.util.property.ConfigProperties)
         */
        public void loadProperties(int type, ConfigProperties props) {
            // Only configuration type 0 is handled; any other type leaves the fields unchanged.
            if (type == 0) {
                // A single instance file is mapped to the standard input instance QName as a
                // one-entry list.
                String instanceFile = props.getProperty(KEY_INSTANCE_FILE);
                if (instanceFile != null && instanceFile.trim().length() > 0) {
                    instanceList = new InputInstanceInfoList();
                    instanceList.add(new InputInstanceInfoList.InputInstanceInfo(
                            FormulaResourceUtils.QNAME_STANDARD_INPUT_INSTANCE, instanceFile));
                }
                
                ConfigProperties listProp = props.getChild(KEY_INSTANCE_FILE_LIST);
                // When the list child is present it replaces any list built from the single-file
                // key, so the list wins when both exist.
                if (listProp != null) {
                    instanceList = new InputInstanceInfoList();
                    instanceList.loadProperties(type, listProp);
                }
                
                String csvDef = props.getProperty(KEY_CSV_DEFINITION_FILE);
                // Blank or missing values leave the current field value in place instead of
                // clearing it.
                if (csvDef != null && csvDef.trim().length() > 0) {
                    csvDefFile = csvDef;
                }
                
                String groupDef = props.getProperty(KEY_GROUP_DEFINITION_FILE);
                if (groupDef != null && groupDef.trim().length() > 0) {
                    groupDefFile = groupDef;
                }
           
            }
        }

        /* (non-Javadoc)
         * @see com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent#saveProperties(int, com.belnonex.xml.xbrl.util.property.ConfigProperties)
         */
        public void saveProperties(int type, ConfigProperties props) {
            if (type == 0) {
                // An empty or null list writes no child at all, and the same holds for blank
                // definition file names below.
                if (instanceList != null && instanceList.size() > 0) {
                    ConfigProperties listProp = new ConfigProperties();
                    instanceList.saveProperties(type, listProp);
                    props.addChild(KEY_INSTANCE_FILE_LIST, listProp);
                }
                
                if (csvDefFile != null && csvDefFile.trim().length() > 0) {
                    props.setProperty(KEY_CSV_DEFINITION_FILE, csvDefFile);
    			}
                
                if (groupDefFile != null && groupDefFile.trim().length() > 0) {
                    props.setProperty(KEY_GROUP_DEFINITION_FILE, groupDefFile);
    			}
            }
        }
    }
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.plugin.Plugin#dispose()
     */
    public void dispose() {
        editor = null;
        if (evaluateEditor != null) {
        	// The evaluation frame is closed only while the evaluation editor is still attached to
        	// a platform; removing the editor and disposing that platform releases the separate
        	// window.
        	if (evaluateEditor.getParent() != null) {
	        	Platform platform = evaluateEditor.getParent();
	        	platform.removeEditor(evaluateEditor);
	        	platform.dispose();
        	}
        }
        evaluateEditor = null;

    }
    
    public void eventOccurred(Object src, Model model, ModelEventType type) {
    	
        // A model may support several types, so each check below runs independently rather than as
        // an else chain.
        if (model.isModelTypeSupported(FormulaLinkModel.TYPE)) {
            formulaLinkModel = (FormulaLinkModel) model;
            updateMenus();
        }
        if (model.isModelTypeSupported(FormulaEditorViewModel.TYPE)) {
            formulaEditorView = ((FormulaEditorViewModel) model).getFormulaEditorView();
            // The new view is forwarded only to an evaluation editor that is still open.
            if (evaluateEditor != null) {
            	if (evaluateEditor.getParent() != null) {
                evaluateEditor.setFormulaEditorView(formulaEditorView);
            	}
            }
        }
        
        // Find option changes are re-dispatched to the evaluation editor's own event manager, so
        // its searching follows the main editor's options.
        if (type.isEventTypeSupported(FindOptionModel.FIND_OPTION_CHANGED)) {
            if (evaluateEditor != null) {
            	if (evaluateEditor.getParent() != null) {
		            evaluateEditor.getModelEventManager().dispatchModelEvent(
		                            src, model, type);
            	}
            }
        }
        
    }

    /**
     * Scans the link's resources and enables the menu at the first assertion, assertion set or
     * variable set resource. For example, a link holding only other resource types leaves the menu
     * disabled, and so does a null link model.
     */
    private void updateMenus() {
    	
    	if (formulaLinkModel == null) {
    		formulaSettingMenu.setEnabled(false);
    	} else {
            GNLLinkObjectList resList = FormulaResourceUtils.getResources(
                    formulaLinkModel.getFormulaLink(), null, true, false);
            int size = resList.size();
            for (int i = 0; i < size; i++) {
            	GNLLinkObject res = resList.get(i);
            	if (res instanceof FLResource) {
            		FLResource flResource = (FLResource) res;
            		if (flResource.getFormulaResourceType() == FLResource.FORMULA_RESOURCE_TYPE_ASSERTION
            		   ||flResource.getFormulaResourceType() == FLResource.FORMULA_RESOURCE_TYPE_ASSERTIONSET
						 || flResource.getFormulaResourceType() == FLResource.FORMULA_RESOURCE_TYPE_VARIABLESET
            			)
            		{
            			formulaSettingMenu.setEnabled(true);
            			return;
            		}
            	}
            }
    	}
    	
        formulaSettingMenu.setEnabled(false);
        
    }
    
    /**
     * Collects the input instance QNames, shows the settings dialog pre-filled with the last used
     * files, and starts loading on acceptance.
     */
    private void applyFormula() {
    	
        FLInstance instance;
        
        // get qnames except for output instance. 
        QName[] qnames = FormulaResourceUtils.getInstanceQNames(
                formulaLinkModel.getFormulaLink(), false, false);
        
        // This local list of QNames shadows the instanceList field of saved input settings.
        List instanceList = new ArrayList(qnames.length);
        for (int i = 0; i < qnames.length; i++) {
            QName qname = qnames[i];
            instance = FormulaResourceUtils.getInstanceByQName(
                    formulaLinkModel.getFormulaLink(), qname);
            // QNames with no instance resource and output instances are skipped, so the dialog
            // offers one row per input instance only.
            if (instance == null) {
            	continue;
            }
            
            if (FormulaResourceUtils.isOutputInstance(instance)) {
            	continue;
            }
            
            instanceList.add(qname);
        }
        
        // create panel
        QName[] newQnames = (QName[]) instanceList.toArray(new QName[instanceList.size()]);
        fileSettingPanel = new EvaluateFileSettingPanel(
                newQnames);
        
        // set definition file is visible only if mapping linkbase
        fileSettingPanel.setCSVDefinitionFileVisible(
                formulaLinkModel.getEditMode() == 1);
        
        // Previous values pre-fill the panel; null becomes an empty string so the fields start
        // blank.
        if (this.instanceList != null) {
            fileSettingPanel.setInputInstanceInfoList(this.instanceList);
        } else {
            fileSettingPanel.setInstanceFilename("");
        }
        
        if (this.csvDefFile != null) {
            fileSettingPanel.setCSVDefinitionFilename(this.csvDefFile);
        } else {
            fileSettingPanel.setCSVDefinitionFilename("");
        }
        
        if (this.groupDefFile != null) {
            fileSettingPanel.setGroupDefinitionFilename(this.groupDefFile);
            
        } else {
            fileSettingPanel.setGroupDefinitionFilename("");
        }
        
        FormValidationOKCancelDialog dlg = new FormValidationOKCancelDialog(
                SwingUtils.getFrameAncestor(editor.getComponent()), 
                formulaSettingMenu.getMenuString(),
                fileSettingPanel);
        dlg.pack();
        SwingUtils.centeringComponent(dlg);
        dlg.setVisible(true);
        dlg.dispose();
        // On cancel nothing is loaded and the stored settings stay as they were.
        if (!dlg.isAccepted()) {
            return;
        }
        
        // The values are taken from the panel, not the fields; the fields are updated only after
        // instanceLoaded succeeds.
        loadInstance(this.fileSettingPanel.getInputInstanceInfoList(), 
                this.fileSettingPanel.getCSVDefinitionFilename(),
                this.fileSettingPanel.getGroupDefinitionFilename());
        
    }
    
    private void loadInstance(final InputInstanceInfoList instanceList,
                final String csvDefFile, final String groupDefFile) {
    	
        // Loads the instance files on a worker thread and hands the result to instanceLoaded on
        // the Swing thread; on failure it shows the error and undoes the URI mappings.
        final LoadInputInstancesTask loadTask = new LoadInputInstancesTask(instanceList);
        loadTask.setXMLSchemaValidationEnabled(true);
        // URI mappings come from the editor's URIMapSupport, and the error path calls undoMap on
        // this same object.
        final URIMapSupport uriMapSupport = new URIMapSupport(editor);
        loadTask.setEntityResolver(uriMapSupport.getEntityResolver());
        
        // Authenticator.setDefault replaces the process-wide default, so HTTP authentication
        // prompts for any connection go through a dialog owned by the editor's root frame.
        Authenticator.setDefault(
                new GUIAuthenticator(
                        (JFrame) SwingUtilities.getRoot(editor.getComponent())));

        // Loading runs off the Swing thread so the UI stays responsive while files are fetched and
        // validated.
        new Thread() {
            
            public void run() {
                // Synchronizing on the editor makes concurrent loads for the same editor run one
                // after another.
                synchronized (editor) {
                    try {
                        TaskUtils.prepareForTask(editor, loadTask);
                        loadTask.startAndWait();

                        // instanceLoaded creates Swing frames and components, so it is posted to
                        // the event dispatch thread rather than called here.
                        SwingUtilities.invokeLater(new Runnable() {
                        	
                            public void run() {
                                instanceLoaded(
                                        loadTask.getInputInstanceInfoList(), 
                                        csvDefFile, groupDefFile);
                            }
                        });

                    } catch (final Exception e) {
                        // On failure instanceLoaded is never called, so the stored settings and
                        // any open evaluation frame are left unchanged.
                        FormulaEditorUtils.printStackTraceInDebugMode(e);
                        SwingUtilities.invokeLater(new Runnable() {
                        	
                            public void run() {
                                MessageDialog.showMessageDialog(editor.getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
                                uriMapSupport.undoMap();
                            }
                        });
                        
                    } finally {
                        // Cleanup runs whether the load succeeded or threw.
                        TaskUtils.cleanTask(editor);
                    }
                }
            }
            
        }.start();
        
    }
    
    private void instanceLoaded(InputInstanceInfoList instanceList,
            String csvDefFile, String groupDefFile) {
        
    	FormulaEvaluatePlatform platform;
    	// A new frame is built when there is no evaluation editor or it has been detached;
    	// otherwise the existing frame is reused.
    	if (evaluateEditor == null || evaluateEditor.getParent() == null) {
    		
    		JFrame frame = (JFrame) SwingUtils.getFrameAncestor(editor.getComponent());
    		
    		JFrame newFrame = new JFrame(formulaSettingMenu.getMenuString());
    		// The window does not close by itself; disposeEvaluateEditor detaches the editor and
    		// disposes the platform.
    		newFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    		newFrame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					disposeEvaluateEditor();
				}
    		});
    		newFrame.setIconImage(frame.getIconImage());
    		// The frame opens offset by 20 pixels from the main frame and at the same size.
    		newFrame.setLocation(frame.getX() + 20, frame.getY() + 20);
    		newFrame.setSize(frame.getSize());
    		
    		platform = new FormulaEvaluatePlatform(newFrame, newFrame.getContentPane());
    	} else {
    		// On reuse, the old editor is unhooked from the main selection manager and removed,
    		// and a fresh editor is added to the same platform.
    		evaluateEditor.setAdditionalModelSelectionManager(null);
    		platform = (FormulaEvaluatePlatform) evaluateEditor.getParent();
    		platform.removeEditor(evaluateEditor);
    	}
        
        // A new evaluation editor is created on every run, so no state carries over from the
        // previous one.
        evaluateEditor = new FormulaEvaluateEditor(editor.getEditMode(), true);
        evaluateEditor.setAdditionalModelSelectionManager(editor.getModelSelectionManager());
        platform.addEditor(evaluateEditor);
        platform.getFrame().setVisible(true);
        // The evaluation editor shares the main editor's find option model.
        evaluateEditor.getOptionManager().setOptionModel(editor.getOptionManager().getOptionModel(FindOptionModel.TYPE));
        evaluateEditor.setFormulaEditorView(formulaEditorView);
        
        evaluateEditor.setFormulaLinkModel(formulaLinkModel);
        evaluateEditor.setInputInstances(instanceList);
        
        // If the definition files fail to load, the error is shown, the frame is closed and the
        // method returns before the settings fields are updated.
        try {
        	evaluateEditor.setDataMappingDefinitions(csvDefFile, groupDefFile);
        } catch (SAXException e) {
            String errorMessage = e.getMessage();
            try {
                // SAX messages are URL-decoded as UTF-8 before display; Java always supports
                // UTF-8, so the empty catch is not reached.
                errorMessage = URLDecoder.decode(errorMessage, "UTF-8");
            } catch (UnsupportedEncodingException ee) {
            }
            MessageDialog.showMessageDialog(editor.getComponent(), errorMessage, JOptionPane.ERROR_MESSAGE);
            disposeEvaluateEditor();
        	return;
        } catch (Exception e) {
            MessageDialog.showMessageDialog(editor.getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
            disposeEvaluateEditor();
            return;
        }
        
        evaluateEditor.setFormulaEditor(editor);
        // Edit mode 1 runs mapping evaluation. Otherwise the formula evaluation is told whether
        // the link holds any formulas, so a link with only assertions passes false.
        if (formulaLinkModel.getEditMode() == 1) {
        	evaluateEditor.evaluateMapping();
        	
        } else {
        	boolean hasFormula = formulaLinkModel.getFormulaLink().getFormulas().size() > 0;
	        evaluateEditor.evaluateFormula(hasFormula);
        	
        }
        
        // save resoures
        this.instanceList = instanceList;
        this.csvDefFile = csvDefFile;
        this.groupDefFile = groupDefFile;
        
    }
    
    /**
     * Closes the evaluation frame only when the editor is attached to a platform; in that case the
     * field is cleared, otherwise it keeps its value.
     */
    private void disposeEvaluateEditor() {

        if (evaluateEditor != null) {
        	Platform platform = evaluateEditor.getParent();
        	if (platform != null) {
        		evaluateEditor.setAdditionalModelSelectionManager(null);
        		platform.removeEditor(evaluateEditor);
	            platform.dispose();
	            evaluateEditor = null;
        	}
        }
    }
}
