/*
 * Adds XBRL-and-OOXML commands to the explorer's file menus. When the host is an XWandExplorer,
 * initialize registers four function providers: an embed operator, an open-with-desktop operator,
 * a pane provider and an update-instance operator. The embed operator asks for input and output
 * paths in a dialog, then calls EmbedXBRL. The update operator runs an UpdateInstanceTask on a
 * background thread, which rewrites the selected OOXML file in place through
 * OOXMLMappingProcessor. It then offers to load the resulting instance into an InstanceCreator
 * editor. Progress and processor errors are routed to the task's log and error handlers through
 * one adapter class.
 */
package com.belnonex.xml.xbrl.tool.plugin.ooxml;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.inscrt2.util.TaskUtils;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.processor.MappingErrorHandler;
import com.belnonex.xml.xbrl.mapping.processor.MappingException;
import com.belnonex.xml.xbrl.ooxml.mapping.OOXMLMappingProcessor;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.tool.plugin.ooxml.res.OOXMLResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskErrorHandler;
import com.belnonex.xml.xbrl.util.task.TaskLogHandler;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwexplorer.XWandExplorer;
import com.belnonex.xml.xbrl.xwexplorer.function.FileOperateFunction;
import com.belnonex.xml.xbrl.xwexplorer.function.PaneProvideFunction;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.model.ProjectModel;
import com.belnonex.xml.xbrl.xwexplorer.model.UnknownDocumentModel;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Plugin for XWand Explorer for embedding XBRL into OOXML.
 * 
 */
public class XWExploreEmbedPlugin implements Plugin {
    
    static {
        // The bundles are registered when the class loads, so every later
        // MessageCreator.createMessage key lookup in this file can resolve. The OOXML bundle is
        // loaded through this plugin's class loader rather than a default one.
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(OOXMLResourceKeys.RESOURCE_NAME, OpenOOXMLOperatorImpl.class.getClassLoader());
    }
    
    /**
     * Creates a plugin.
     */
    public XWExploreEmbedPlugin() {
        super();
    }
    
    /**
     * Plugin initialization.
     * @see com.belnonex.xml.xbrl.framework.common.plugin.Plugin#initialize(com.belnonex.xml.xbrl.framework.common.EditorComponent)
     */
    public void initialize(EditorComponent source) {
        // Any other kind of host gets no providers, so the plugin has no effect there.
        if (source instanceof XWandExplorer){
            XWandExplorer explorer = (XWandExplorer)source;
            explorer.getFunctionManager().addFunctionProvider(new EmbedFunctionOperatorImpl(explorer));
            explorer.getFunctionManager().addFunctionProvider(new OpenOOXMLOperatorImpl(explorer));
            explorer.getFunctionManager().addFunctionProvider(new OOXMLPaneProvideFunctionImpl());
            explorer.getFunctionManager().addFunctionProvider(new UpdateInstanceFunctionOperatorImpl(explorer));
        }
    }
    /**
     * @see com.belnonex.xml.xbrl.framework.common.plugin.Plugin#dispose()
     */
    public void dispose() {
    }
    
    /**
     * A non-static inner class. It serves as both the provider and the function, and each getPane
     * call returns a new OOXMLPane.
     */
    public class OOXMLPaneProvideFunctionImpl implements PaneProvideFunction, FunctionProvider {
        /**
         * @see com.belnonex.xml.xbrl.xwexplorer.function.PaneProvideFunction#getPane(com.belnonex.xml.xbrl.framework.common.EditorComponent)
         */
        public EditorPane getPane(EditorComponent relative){
            return new OOXMLPane();
        }

        /**
         * @see com.belnonex.xml.xbrl.framework.common.function.FunctionProvider#getFunction(com.belnonex.xml.xbrl.framework.common.function.FunctionType)
         */
        public Object getFunction(FunctionType type) {
            // Only the pane-provider type yields this object; every other type yields null.
            return (isFunctionTypeSupported(type))? this : null;
        }

        /**
         * @see com.belnonex.xml.xbrl.framework.common.function.FunctionProvider#isFunctionTypeSupported(com.belnonex.xml.xbrl.framework.common.function.FunctionType)
         */
        public boolean isFunctionTypeSupported(FunctionType type) {
            return type==PaneProvideFunction.TYPE;
        }
    }

    /**
     * Embeds either an XBRL instance or a taxonomy entity into an OOXML document. Which one
     * depends on the selection, and the user confirms the paths in a dialog.
     */
    private static class EmbedFunctionOperatorImpl extends FileOperatorBase implements ModelEventListener {
        private Editor editor;
        private ProjectModel projectModel;

        public EmbedFunctionOperatorImpl(Editor editor) {
            super(editor);
            
            this.editor = editor;
            // The constructor registers with the editor's event manager, so eventOccurred starts
            // receiving model events as soon as the operator exists.
            editor.getModelEventManager().addModelEventListener(this);
        }

        public String getShortFunctionName() {
            return MessageCreator.createMessage("ooxml.menuEmbed");
        }
        
        public String getFunctionName() {
            return MessageCreator.createMessage("ooxml.menuEmbed");
        }

        public String getTargetName() {
            return "XBRL and OOXML";
        }
        
        public boolean isFilterItem() {
            return false;
        }

        public short getDisplayType() {
            return FileOperateFunction.DISP_TYPE_POPUP_MENU;
        }


        /**
         * The selection is classified by type code: 1 is an entity, 7 is an instance, and any
         * other item counts only if it looks like an OOXML file. If several items share a kind,
         * the last one wins. It returns false without showing a dialog when there is neither an
         * instance nor an entity.
         */
        public boolean operate(EditorComponent widget, short[] types,  String[] expandeds, String[] systemIds) {
            String inputFile = null;
            String instanceFile = null;
            String entityFile = null;

            for (int i=0; i<types.length; i++){
                short type = types[i];
                String systemId = URIUtils.getUnescapedSystemId(systemIds[i]);
                if (type==1 /* Entity */){
                    entityFile = systemId;
                } else if (type==7 /* Instance */){
                    instanceFile = systemId;
                } else {
                    // Other item types are ignored unless the OOXML check passes, so inputFile can
                    // stay null.
                    if (OpenXMLFileFilter.isOOXMLFile(systemId)){
                        inputFile = systemId;
                    }
                }
            }

            if (instanceFile==null && entityFile==null){
                return false;
            }
            EmbedFilePanel panel = new EmbedFilePanel();
            
            // The output name is derived only when an OOXML file was selected; otherwise both
            // dialog fields start empty. For example, "report.xlsx" becomes "report_xbrl.xlsx",
            // and a name with no dot stays unchanged.
            if (inputFile!=null){
                panel.setInputFile(inputFile);
                // Inserts "_xbrl" before the file extension
                panel.setOutputFile(inputFile.replaceAll("(\\.[^.]*)$", "_xbrl$1"));
            }

            FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(editor.getComponent()), MessageCreator.createMessage("ooxml.menuEmbed"), panel);
            dialog.pack();
            SwingUtils.centeringComponent(dialog);
            dialog.setVisible(true);
            // If the dialog is cancelled, nothing is embedded and the operation reports false.
            if (!dialog.isAccepted()){
                return false;
            }
            
            EmbedXBRL embed = new EmbedXBRL();
            try {
                // When both an instance and an entity are selected, the instance takes precedence
                // and the entity is ignored.
                if (instanceFile != null) {
                    embed.embedInstanceFileIntoOOXML(instanceFile, panel.getInputFile(), panel.getOutputFile());
                } else {
                    // The taxonomy path passes the single entity as a one-element array, together
                    // with an empty second array.
                    embed.embedTaxonomyFileIntoOOXML(new String[]{entityFile}, new String[0], panel.getInputFile(), panel.getOutputFile());
                }
                MessageDialog.showMessageDialog(editor.getComponent(), "Completed", JOptionPane.INFORMATION_MESSAGE);
                return true;
            } catch (Exception e){
                // Any failure from embedding is shown to the user as an error dialog with the
                // exception message, and the operation returns false.
                MessageDialog.showMessageDialog(editor.getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        public String getId() {
            return "xwexplore.menu.ooxml.embed"; 
        }

        /**
         * Instances and entities are always accepted; any other item type is accepted only if its
         * unescaped path is an OOXML file.
         */
        public boolean accept(short type, String expandedSystemId, String systemId) {
            if (type!=7 /* Instance */
                && type!=1 /* Entity */){
                return OpenXMLFileFilter.isOOXMLFile(URIUtils.getUnescapedSystemId(systemId));
            }
            return true;
        }

        /**
         * The selection must have one or two items, with at most one entity and at most one
         * instance. Anything else must be an OOXML file. For example, [instance, .xlsx] passes,
         * [.xlsx] alone fails because neither flag is set, and [entity, entity] fails on the
         * second entity.
         */
        public boolean accept(short[] types,  String[] expandeds, String[] systemIds) {
            if (systemIds.length==0 || systemIds.length > 2){
                return false;
            }
            
            boolean acceptsEntity = false;
            boolean acceptsInstance = false;
            
            for (int i=0; i<types.length; i++){
                short type = types[i];
                if (type==1 /* Entity */){
                    if (acceptsEntity){
                        return false;
                    } else {
                        acceptsEntity = true;
                    }
                } else if (type==7 /* Instance */){
                    if (acceptsInstance){
                        return false;
                    } else {
                        acceptsInstance = true;
                    }
                } else {
                    if (!OpenXMLFileFilter.isOOXMLFile(URIUtils.getUnescapedSystemId(systemIds[i]))){
                        return false;
                    }
                }
            }
            
            // At least one XBRL side (instance or entity) is required; a lone OOXML file is
            // rejected.
            return acceptsInstance || acceptsEntity;
        }
        
        public int getMaxFileCount() {
            return 2;
        }
        
        /**
         * Only folder-change events from other senders are kept. The model is cast to ProjectModel
         * and stored.
         */
        public void eventOccurred(Object sender, Model model, ModelEventType type) {
            if (sender!=this){
                if (type.isEventTypeSupported(ProjectModel.FOLDER_CHANGED)){
                    projectModel = (ProjectModel)model;
                }
            }
        }
    }
    
    /**
     * Opens a selected OOXML file in whatever desktop application the operating system associates
     * with it.
     */
    public static class OpenOOXMLOperatorImpl extends FileOperatorBase {
        private Editor editor;

        public OpenOOXMLOperatorImpl(Editor editor) {
            super(editor);
            
            this.editor = editor;
        }

        public String getShortFunctionName() {
            return MessageCreator.createMessage("common.menuOpen");
        }

        public String getFunctionName() {
            return MessageCreator.createMessage("ooxml.menuOpen");
        }

        public String getFunctionDescription() {
            return getFunctionName();
        }
        
        public Icon getFunctionIcon() {
            return null;
        }

        public String getTargetName() {
            return "OOXML";
        }
        
        /**
         * Only the first selected path is opened. An IOException from the desktop call is shown in
         * an error dialog, and the operation returns false.
         */
        public boolean operate(EditorComponent widget, short[] types,  String[] expandeds, String[] systemIds) {
            try {
                // Opens the file with the application associated to it
                Desktop.getDesktop().open(new File(URIUtils.getUnescapedSystemId(systemIds[0])));
                return true;
            } catch (IOException e){
                MessageDialog.showMessageDialog(editor.getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        /**
         * An item qualifies only when its type code is 0 and its unescaped path passes the OOXML
         * check.
         */
        public boolean accept(short type, String expandedSystemId, String systemId) {
            if (type != 0){
                return false;
            }
            return OpenXMLFileFilter.isOOXMLFile(URIUtils.getUnescapedSystemId(systemId));
        }

        public boolean isFilterItem() {
            return false;
        }

        public String getId() {
            return "xwexplore.plugin.menu.ooxml.openbyoffice"; 
        }

        public short getDisplayType() {
            return 3;
        }
    }

    /**
     * Regenerates the XBRL content of a single OOXML file in place, as a background task. When it
     * finishes, it offers to open the resulting instance.
     */
    private static class UpdateInstanceFunctionOperatorImpl extends FileOperatorBase  implements ModelEventListener {
        private Editor editor;
        private ProjectModel projectModel;

        public UpdateInstanceFunctionOperatorImpl(Editor editor) {
            super(editor);
            
            this.editor = editor;
            editor.getModelEventManager().addModelEventListener(this);
        }

        public String getShortFunctionName() {
            return MessageCreator.createMessage("ooxml.menuUpdateInstance");
        }

        public String getFunctionName() {
            return MessageCreator.createMessage("ooxml.menuUpdateInstance");
        }

        public String getTargetName() {
            return "XBRL and OOXML";
        }
        
        /**
         * systemIds is final because the anonymous thread and the Runnable read systemIds[0] after
         * this method has already returned.
         */
        public boolean operate(EditorComponent widget, short[] types,  String[] expandeds, final String[] systemIds) {
            String path = null;
            // Selections of more than one item are refused here, matching the array accept method
            // below.
            if (systemIds.length > 1){
                return false;
            }
            for (int i=0; i<types.length; i++){
                short type = types[i];
                String systemId = URIUtils.getUnescapedSystemId(systemIds[i]);
                if (OpenXMLFileFilter.isOOXMLFile(systemId)){
                    path = systemId;
                }
            }
            if (path == null){
                return false;
            }
            
            // The input and output paths are the same, so the selected file is overwritten with
            // the updated content.
            final UpdateInstanceTask task = new UpdateInstanceTask(editor, path, path);
            TaskUtils.prepareForTask(editor, task);
            
            // Runs the update in the background and reports the result on the event dispatch thread
            new Thread(){
                public void run() {
                    try {
                        // startAndWait blocks only this worker thread. The completion dialog and
                        // the follow-up prompts are then posted to the Swing event thread through
                        // invokeLater.
                        task.startAndWait();
                        SwingUtilities.invokeLater(new Runnable(){
                            public void run() {
                                MessageDialog.showMessageDialog(editor.getComponent(), "Completed", JOptionPane.INFORMATION_MESSAGE);
                                // A selection-change event is fired for the updated file, so that
                                // listeners see it as the current selection.
                                UnknownDocumentModel srcmodel = new UnknownDocumentModel(systemIds[0]);
                                editor.getModelSelectionManager().fireModelSelectionChanged(this, srcmodel);
                                // Only a YES answer creates an InstanceCreator. It is added to the
                                // parent editor, and then the instance built by the task is loaded
                                // into it.
                                if (JOptionPane.showConfirmDialog(editor.getComponent(), 
                                        MessageCreator.createMessage("ooxml.labelOpenUsingIC"), 
                                        MessageCreator.createMessage("common.dialogConfirm"),
                                        JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION){
                                    InstanceCreator creator = new InstanceCreator();
                                    editor.getParent().addEditor(creator);
                                    creator.loadInstance(task.getInstance(), true);
                                }
                            }
                        });
                    } catch (Exception e){
                        // The failure is printed to standard error and its message is shown to the
                        // user; the worker thread then ends.
                        e.printStackTrace();
                        MessageDialog.showMessageDialog(editor.getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
                    }
                }
            }.start();
            // The method returns true as soon as the thread starts, before the update has finished
            // or succeeded.
            return true;
        }

        public String getId() {
            return "xwexplore.menu.ooxml.updateinstance"; 
        }

        public boolean accept(short type, String expandedSystemId, String systemId) {
            return OpenXMLFileFilter.isOOXMLFile(URIUtils.getUnescapedSystemId(systemId));
        }

        public boolean accept(short[] types,  String[] expandeds, String[] systemIds) {
            // Exactly one item is required, and the decision is then delegated to the single-item
            // accept method.
            if (systemIds.length==0 || systemIds.length > 1){
                return false;
            }
            return accept(types[0], expandeds[0], systemIds[0]);
        }

        public boolean isFilterItem() {
            return false;
        }
        
        public int getMaxFileCount() {
            return 2;
        }
        
        public void eventOccurred(Object sender, Model model, ModelEventType type) {
            if (sender!=this){
                if (type.isEventTypeSupported(ProjectModel.FOLDER_CHANGED)){
                    projectModel = (ProjectModel)model;
                }
            }
        }

        public short getDisplayType() {
            return FileOperateFunction.DISP_TYPE_POPUP_MENU;
        }
    }
    
    /**
     * Runs the OOXML update through OOXMLMappingProcessor and keeps the instance the processor
     * produced, so the caller can read it after the task finishes.
     */
    private static class UpdateInstanceTask extends Task {
        private Editor editor;
        private String inputPath;
        private String outputPath;
        private Instance instance;

        UpdateInstanceTask(Editor editor, String sourcePath, String targetPath) {
            super();
            this.editor = editor;
            this.inputPath = sourcePath;
            this.outputPath = targetPath;
            setName(MessageCreator.createMessage("ooxml.menuUpdateInstance"));
        }

        /**
         * Returns null until performTask has completed, because the field is set only at its last
         * step.
         */
        public Instance getInstance() {
            return instance;
        }
        
        /**
         * @throws TaskCanceledException
         * @throws Exception
         * @see com.belnonex.xml.xbrl.util.task.Task#performTask()
         */
        protected void performTask() throws TaskCanceledException, Exception {
            // The status handler is optional. When present, it shows indeterminate progress,
            // because the processor reports no step counts here.
            if (getStatusHandler() != null) {
                getStatusHandler().setIndeterminate(true);
            }
            // Entity resolution goes through the editor's URI mapping, so referenced documents are
            // resolved according to the editor's configured mappings.
            URIMapSupport uriMapSupport = new URIMapSupport(editor);

            OOXMLMappingProcessor processor = new OOXMLMappingProcessor();
            processor.setEntityResolver(uriMapSupport.getEntityResolver());
            // One adapter object serves as both the XBRL processor's error handler and the mapping
            // error handler. Both kinds of problems therefore reach the same task handlers.
            UpdateInstanceErrorHandlerImpl errorHandlerImpl = new UpdateInstanceErrorHandlerImpl();
            processor.getXBRLProcessor().setErrorHandler(errorHandlerImpl);
            processor.setMappingErrorHandler(errorHandlerImpl);
            // The instance is read only after updateOOXMLContent returns. If that call throws, the
            // field stays null and the exception propagates out of performTask.
            processor.updateOOXMLContent(inputPath, outputPath);
            this.instance = processor.getInstance();
        }

        /**
         * Translates processor callbacks into task output. Each callback is logged at a fixed
         * level: 0 for message, 1 for warning, 2 for error and 3 for fatal. Warnings, errors and
         * fatal errors are also forwarded as ClassifiedError with the matching level; plain
         * messages are only logged.
         */
        private class UpdateInstanceErrorHandlerImpl implements XBRLErrorHandler, MappingErrorHandler {
            private TaskLogHandler logHandler;
            private TaskErrorHandler errorHandler;
            
            /**
             * The task's log and error handlers are captured once, when the adapter is created.
             * Either one may be null, and each callback checks for that before using it.
             */
            public UpdateInstanceErrorHandlerImpl(){
                logHandler = getLogHandler();
                errorHandler = getErrorHandler();
            }
            
            /**
             * @see com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler#error(com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException)
             */
            public void error(XBRLProcessorException exception) throws XBRLProcessorException {
                // The XBRL error path logs at level 2 and reports LEVEL_ERROR.
                if (logHandler!=null){
                    logHandler.log(2, exception.getMessage());
                }
                if (errorHandler!=null){
                    errorHandler.error(new ClassifiedError(ClassifiedError.LEVEL_ERROR, exception));
                }
            }
            /**
             * @see com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler#fatalError(com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException)
             */
            public void fatalError(XBRLProcessorException exception) throws XBRLProcessorException {
                if (logHandler!=null){
                    logHandler.log(3, exception.getMessage());
                }
                if (errorHandler!=null){
                    errorHandler.error(new ClassifiedError(ClassifiedError.LEVEL_FATAL_ERROR, exception));
                }
            }
            
            /**
             * @see com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler#message(com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException)
             */
            public void message(XBRLProcessorException exception) throws XBRLProcessorException {
                // Informational messages never reach the error handler.
                if (logHandler!=null){
                    logHandler.log(0, exception.getMessage());
                }
            }
            /**
             * @see com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler#warning(com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException)
             */
            public void warning(XBRLProcessorException exception) throws XBRLProcessorException {
                // The XBRL warning path logs at level 1 and reports LEVEL_WARNING.
                if (logHandler!=null){
                    logHandler.log(1, exception.getMessage());
                }
                if (errorHandler!=null){
                    errorHandler.error(new ClassifiedError(ClassifiedError.LEVEL_WARNING, exception));
                }
            }
            /**
             * @see com.belnonex.xml.xbrl.mapping.processor.MappingErrorHandler#error(com.belnonex.xml.xbrl.mapping.model.Mapping, com.belnonex.xml.xbrl.mapping.processor.MappingException)
             */
            public void error(Mapping mapping, MappingException mException) {
                if (logHandler!=null){
                    logHandler.log(2, mException.getMessage());
                }
                if (errorHandler!=null){
                    errorHandler.error(new ClassifiedError(ClassifiedError.LEVEL_ERROR, mException));
                }
            }
            /**
             * @see com.belnonex.xml.xbrl.mapping.processor.MappingErrorHandler#message(com.belnonex.xml.xbrl.mapping.model.Mapping, com.belnonex.xml.xbrl.mapping.processor.MappingException)
             */
            public void message(Mapping mapping, MappingException mException) {
                if (logHandler!=null){
                    logHandler.log(0, mException.getMessage());
                }
            }
            /**
             * @see com.belnonex.xml.xbrl.mapping.processor.MappingErrorHandler#warning(com.belnonex.xml.xbrl.mapping.model.Mapping, com.belnonex.xml.xbrl.mapping.processor.MappingException)
             */
            public void warning(Mapping mapping, MappingException mException) {
                if (logHandler!=null){
                    logHandler.log(1, mException.getMessage());
                }
                if (errorHandler!=null){
                    errorHandler.error(new ClassifiedError(ClassifiedError.LEVEL_WARNING, mException));
                }
            }
        }
    }
}
