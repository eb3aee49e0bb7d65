/*
 * Converts spreadsheet XML files (XMLSS) and xlsx files on a background thread with ConvXMLSSTask,
 * then registers the folders it saved into. accept picks the files, and operate gathers what the
 * task needs in order: a default-value resolver, load options from a dialog, and an output
 * directory. The worker thread locks the editor, runs the task to completion and passes either the
 * saved folders or the error back to the Swing event thread. currentOption keeps the last
 * confirmed options between runs, and eventOccurred keeps the system-id resolver that accept uses
 * up to date.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.basic.function;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadOption;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.plugin.basic.dialog.DialogTaxonomyLoadOption;
import com.belnonex.xml.xbrl.xwexplorer.plugin.basic.res.XWEBasicPluginResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.plugin.basic.task.ConvXMLSSTask;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

public class ConvertXMLSSFileOperator extends FileOperatorBase
{
    /**
     * Cleared only when building the options in the constructor throws; after that,
     * isFunctionEnabled reports this operator as disabled for its whole life.
     */
    private boolean enabled = true;
    /**
     * Last options the user confirmed; it is handed to the dialog as its starting values, so each
     * run starts from the previous choice.
     */
    private SpreadSheetTaxonomyLoadOption currentOption;
    /**
     * Values the dialog offers as defaults; its language is refreshed every time the dialog opens.
     */
    private SpreadSheetTaxonomyLoadOption defaultOption;
    /**
     * Null until an explorer-data-loaded event arrives; accept passes it to isTarget when checking
     * the root namespace.
     */
    private OtherSystemIdResolver otherSystemIdResolver;
    
    public ConvertXMLSSFileOperator(Editor editor)
    {
        super(editor);
        
        try{
            currentOption = new SpreadSheetTaxonomyLoadOption();
            defaultOption = new SpreadSheetTaxonomyLoadOption();
            
            String lang = getEditorLanguage();
            currentOption.setKeyLanguageCode(lang);

        }catch(Exception ex)
        {
            // Any exception from creating the options or reading the language disables the
            // function rather than failing construction.
            enabled = false;
        }
    }

    public String getShortFunctionName()
    {
        return MessageCreator.createMessage("common.menuConvert");
    }

    public String getFunctionName()
    {
        return MessageCreator.createMessage("xwexplorer.plugin.basic.panel.convXMLSS");

    }
    public String getFunctionDescription()
    {
        return MessageCreator.createMessage("xwexplorer.plugin.basic.panel.convXMLSSDesc");

    }    

    public Icon getFunctionIcon()
    {
        return ToolBarIcons.QUICK_REPORT_ICON;
    }

    public String getTargetName()
    {
        return "XMLSS";
    }
    
    public boolean isFunctionEnabled(EditorComponent component)
    {
        return super.isFunctionEnabled(component) && enabled;
    }


    /**
     * Local .xml files pass only for source type 0 and only when their root element is in the
     * spreadsheet namespace; .xlsx files pass from any source. For example, a local "data.xml"
     * with some other root namespace returns false, while "book.xlsx" returns true.
     */
    public boolean accept(short sourceType, String sourcePath, String fileName)
    {
        if(sourceType == 0)
        {
            if(XWandExplorerUtils.isLocalFile(fileName))
            {
                if(XWandExplorerUtils.hasSuffix(fileName, "xml"))
                {
                    //Accept files of which root element is namespace-qualified to "urn:schemas-microsoft-com:office:spreadsheet".
                    if(XWandExplorerUtils.isTarget(fileName, 
                        "urn:schemas-microsoft-com:office:spreadsheet", null, otherSystemIdResolver))
                        return true;
                }
            }
        }
        
        //Accept xlsx files...
        if(XWandExplorerUtils.hasSuffix(fileName, "xlsx")) return true;
        
        return false;
    }
    
    public boolean operate(EditorComponent component, short[] sourceTypes, String[] sourcePaths, final String[] fileNames)
    {
        // Resolver, options and output folder are gathered in this order; if any step yields null,
        // operate returns false before any thread starts.
        final DefaultValueResolver dfr = getDefaultValueResolver();
        if(dfr == null) return false;

        final SpreadSheetTaxonomyLoadOption option = showLoadOptionDialog();
        if(option == null) return false;

        // Stored before the folder prompt, so the options are remembered even if the user then
        // cancels the folder choice.
        currentOption = option;

        final String outputFolder = XWandExplorerUtils.getOutputDirectory(m_editor.getComponent(), m_editor);
        if(outputFolder == null) return false;

        //convert the files in a different thread.
        Thread thread = new Thread()
        {
            private final String[] files = fileNames;
            private final String outputDirectory = outputFolder;
            private final SpreadSheetTaxonomyLoadOption loadOption = option;
            private final DefaultValueResolver valueResolver = dfr;

            public void run()
            {
                // Holding the editor's monitor makes conversions started from here run one after
                // another rather than concurrently.
                synchronized(m_editor)
                {
                    final ConvXMLSSTask task = new ConvXMLSSTask(files, 
                        outputDirectory, loadOption, valueResolver);
                    task.setOutputSetting(getOutputSetting());
                    
                    try
                    {
                        // Handlers must be set before startAndWait, which blocks this worker
                        // thread until the task ends.
                        setHandlers(task);
                        task.startAndWait();

                        final String[] savedFolders = task.getSavedFolders();
                        // Folder registration is handed to the Swing event thread, because Swing
                        // state should only change on that thread.
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            private final String[] folders = savedFolders;
                            public void run()
                            {
                                //register the saved folders
                                addFolders(folders);
                            }
                        });
                        
                    }catch(final Exception e)
                    {
                        //report the failure.
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            private final Exception exception = e;
                            public void run()
                            {
                                // The error is shown on the event thread under the
                                // failed-conversion message key.
                                processTaskError(exception, "xwexplorer.plugin.basic.msg.failedToConvertXMLSS");

                            }
                        });
                    }
                }
            }
        };

        thread.start();
        
        // Returns true as soon as the thread starts; the conversion's outcome is reported only
        // through the event-thread callbacks.
        return true;
    }
    
    /**
     * Reads the default-value option model from the editor's option manager, or creates a fresh
     * model when none is registered, so the result is not null.
     */
    private DefaultValueResolver getDefaultValueResolver()
    {
        DefaultValueOptionModel model = (DefaultValueOptionModel)m_editor.getOptionManager().getOptionModel(DefaultValueOptionModel.TYPE);
        if(model == null) model = new DefaultValueOptionModel();

        return model;
    }
    
    /**
     * Builds the dialog from currentOption, shrinks it to fit the screen and centres it. For
     * example, on a 1280x800 screen a 600x900 dialog is cut to 600x800 and placed at (340, 0).
     * Returns the dialog's option when the user confirms, and null otherwise.
     */
    private SpreadSheetTaxonomyLoadOption showLoadOptionDialog()
    {
        String lang = getEditorLanguage();
        defaultOption.setKeyLanguageCode(lang);

        //show a dialog to choose the taxonomy load options.
        Frame parent = SwingUtils.getFrameAncestor(m_editor.getComponent());
        
        DialogTaxonomyLoadOption selectionDlg = 
            new DialogTaxonomyLoadOption(currentOption, 
            false, parent);

        selectionDlg.setDefaultOption(defaultOption);
        
        Dimension frame = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dialog = selectionDlg.getSize();

        if(dialog.height > frame.height)
            dialog.height = frame.height;
        if(dialog.width > frame.width)
            dialog.width = frame.width;
        
        selectionDlg.setLocation(
            (frame.width - dialog.width)/2, (frame.height - dialog.height)/2);
        
        selectionDlg.setVisible(true);
        
        return selectionDlg.isOK() ? selectionDlg.getOption() : null;
    }

    /**
     * Uses the editor view's language, and falls back to the JVM default locale's language when
     * there is no view model or its language is null or empty.
     */
    private String getEditorLanguage()
    {
        //get a caption language.
        EditorViewModel model = (EditorViewModel)m_editor.getProperty(EditorViewModel.TYPE);
        String lang = "";
        if(model != null)
            lang = model.getEditorView().getLanguage();
        
        if(lang == null || lang.length() == 0)
            lang = Locale.getDefault().getLanguage();
        
        return lang;
    }

    public int getMaxFileCount()
    {
        return -1;
    }

    public String getId()
    {
        return "xwexplorer.plugin.basic.menu.convXMLSS";
    }
    
    /**
     * Does nothing while the inherited folder list is null; otherwise merges the saved folders
     * into it through XWandExplorerUtils.
     */
    private void addFolders(String[] folders)
    {
        if(m_folders != null)
        {
            XWandExplorerUtils.addDirectries(m_editor, this, 
                m_folders, folders, true);
        }
    }

    /**
     * Ignores events this operator sends itself; an explorer-data-loaded event replaces the
     * resolver, and the model is cast to ExplorerDataModel for that type.
     */
    public void eventOccurred(Object source, Model model, ModelEventType type)
    {
        super.eventOccurred(source, model, type);

        if(source != this)
        {
            if(type.isEventTypeSupported(ExplorerDataModel.EXPLORER_DATA_LOADED))
                otherSystemIdResolver = ((ExplorerDataModel)model).getOtherSystemIdResolver();
        }
    }

    /**
     * Registers the message bundles when the class loads, before any createMessage call; the
     * plugin bundle is found through the plugin class's loader.
     */
    static
    {
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(XWEBasicPluginResourceKeys.RESOURCE_NAME, findPluginClass("com.belnonex.xml.xbrl.xwexplorer.plugin.basic.XWEBasicPlugin").getClassLoader());
    }
    static private Class pluginClass;
    /**
     * Caches the class once it is found; a ClassNotFoundException becomes NoClassDefFoundError, so
     * the static initializer fails and this class cannot load.
     */
    static private Class findPluginClass(String className)
    {
        try {
            if(pluginClass == null)
                pluginClass = Class.forName(className);
            
            return pluginClass;
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
