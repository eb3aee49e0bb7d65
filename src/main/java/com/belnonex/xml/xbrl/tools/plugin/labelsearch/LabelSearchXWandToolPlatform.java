/*
 * Desktop entry point for a tool that hosts the taxonomy editor and instance creator, with the
 * label search plugin added. Class loading sets the default locale and the system look and feel
 * before main runs. main then checks the Java version, builds the platform (editor factories,
 * option providers, plugin factory), runs the expiry checks, shows a splash, initializes the
 * platform, creates the configuration directory, shows the frame and opens a file given on the
 * command line. loadProperties and saveProperties add the file chooser directory to the base
 * settings, and loadProperties also applies the configured look and feel.
 */
package com.belnonex.xml.xbrl.tools.plugin.labelsearch;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.ToolPlatformBase;
import com.belnonex.xml.xbrl.framework.common.conf.SimpleEditorOpenHistory;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.framework.common.option.standard.ToolbarOptionProvider;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreatorFactory;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.splash.SplashWindow;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditorFactory;
import com.belnonex.xml.xbrl.taxeditor2.model.BrowserOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.LookAndFeelOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LookAndFeelOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.OutputOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.ProxyOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.URIMapOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.ValidationOptionProvider;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;

import java.awt.Component;
import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Tool platform hosting the taxonomy editor and instance creator with the
 * label search plugin.
 */
public class LabelSearchXWandToolPlatform extends ToolPlatformBase
{
    /** Look and feel option */
    private LookAndFeelOptionModel lookAndFeelOption;
    /** Expiry date */
    private static final Calendar expiryDate = new GregorianCalendar(2006,
            10 - 1, 31);

    /**
     * Runs once when the class is loaded, so before main; errors while setting the locale are
     * ignored.
     */
    static
    {
        // Default locale from the "tool.language" system property
        String language = System.getProperty("tool.language");
        if (language != null)
        {
            try
            {
                // Only a language code is used, with no country part.
                Locale locale = new Locale(language);
                Locale.setDefault(locale);
            }
            catch (Throwable e)
            {
            }
        }

        MessageCreator
                .addResourceBundle("com.belnonex.xml.xbrl.swing.res.SwingCommonResource");

        // Start with the system look and feel
        try
        {
            // Any failure leaves the current look and feel; updateLookAndFeel later switches to
            // the configured one.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (ClassNotFoundException e)
        {
        }
        catch (InstantiationException e)
        {
        }
        catch (IllegalAccessException e)
        {
        }
        catch (UnsupportedLookAndFeelException e)
        {

        }

    }

    /** Platform ID */
    public static final String ID = "platform.inscrt";

    public LabelSearchXWandToolPlatform()
    {
        addEditorFactory(new TaxonomyEditorFactory());
        addEditorFactory(new InstanceCreatorFactory());

        setDisplayName(MessageCreator.createMessage("inscrt.labelTEAndIC"));

        ProxyOptionProvider proxyProvider = new ProxyOptionProvider();
        getOptionManager().addOptionProvider(proxyProvider);
        BrowserOptionProvider brouserProvider = new BrowserOptionProvider();
        getOptionManager().addOptionProvider(brouserProvider);
        OutputOptionProvider outputOptionProvider = new OutputOptionProvider();
        getOptionManager().addOptionProvider(outputOptionProvider);
        OptionProvider lafProvider = new LookAndFeelOptionProvider();
        getOptionManager().addOptionProvider(lafProvider);
        URIMapOptionProvider uriMapOptionProvider = new URIMapOptionProvider();
        getOptionManager().addOptionProvider(uriMapOptionProvider);
        FindOptionProvider findOptionProvider = new FindOptionProvider();
        getOptionManager().addOptionProvider(findOptionProvider);
        ValidationOptionProvider validationOptionProvider = new ValidationOptionProvider();
        getOptionManager().addOptionProvider(validationOptionProvider);
        ToolbarOptionProvider toolbarOptionProvider = new ToolbarOptionProvider();
        getOptionManager().addOptionProvider(toolbarOptionProvider);
        // Keeps the look-and-feel provider's own model, so updateLookAndFeel reads the same option
        // object the option dialog edits; the cast needs that provider to return a
        // LookAndFeelOptionModel.
        lookAndFeelOption = (LookAndFeelOptionModel) lafProvider
                .getOptionModel();

        addPluginFactory(new LabelSearchPluginFactory());

    }

    public String getId()
    {
        return ID;
    }

    public EditorCore newInstance()
    {
        // A fresh platform with its own option providers and plugin factory.
        return new LabelSearchXWandToolPlatform();
    }

    /*
     * @see com.belnonex.xml.xbrl.framework.common.EditorCore#getConfigFilename()
     */
    protected String getConfigFilename()
    {

        // The path is the configuration directory, the platform file separator, then
        // "toolconf.xml".
        return new StringBuffer().append(getConfigDirectoryPath()).append(
                java.io.File.separator).append("toolconf.xml").toString();

    }

    public String getConfigDirectoryPath()
    {
        String userHome = System.getProperty("user.home");
        if (userHome == null)
        {
            // Without a user.home value, the base class's directory is used.
            return super.getConfigDirectoryPath();
        }
        // Adds two fixed folder names under the user's home directory, joined by the platform file
        // separator.
        return new StringBuffer().append(userHome).append(java.io.File.separator)
                .append("FujitsuXBRLTools").append(File.separator).append(
                        "TaxonomyEditor_InstanceCreator").toString();
    }

    public static void main(String[] args) throws Exception
    {

        // Runs before anything else, so a runtime that is too old exits before the platform is
        // built.
        checkJavaVersion();

        // The static block has already run, so MENU_LANGUAGE, when set, replaces any locale taken
        // from tool.language.
        String lang = System.getProperty("MENU_LANGUAGE");
        if (lang != null)
        {
            Locale.setDefault(new Locale(lang));
        }

        LabelSearchXWandToolPlatform app = new LabelSearchXWandToolPlatform();
        app.checkExpired(expiryDate);
        try
        {
            // The processor object is thrown away; the only thing that matters is whether creating
            // it throws.
            @SuppressWarnings("unused")
            XBRLProcessor processor = new XBRLProcessor();
        }
        catch (Throwable e)
        {
            // Without a usable processor the tool counts as expired
            app.checkExpired(new GregorianCalendar(1970, 1, 1));
        }

        (new SplashWindow(Icons.SPLASH_ICON, 4000)).doSplash();

        // Has to run before getComponent below, which reads the frame that init sets up.
        app.init();

        // Create the configuration directory
        String configDirPath = app.getConfigDirectoryPath();
        // The directory holds the file named by getConfigFilename; mkdirs also creates any missing
        // parent folders.
        if (configDirPath != null)
        {
            File configDir = new File(configDirPath);
            if (!configDir.exists())
            {
                configDir.mkdirs();
            }
        }

        // The cast needs the component to be a JFrame after init.
        JFrame frame = (JFrame) app.getComponent();

        // Sets a 900 by 700 window size, then centres the window.
        SwingUtils.initializeWindowSize(frame, 900, 700);
        SwingUtils.centeringComponent(frame);
        frame.show();

        // Open the file given on the command line
        if (args.length > 0)
        {
            String filename = args[0];
            File f = new File(filename);
            // A relative path is resolved against the working directory before it is handed on.
            if (!f.isAbsolute())
            {
                filename = f.getAbsolutePath();
            }

            // The check ignores case, so "Sample.XSD" also goes to the taxonomy editor.
            if (filename.toLowerCase().endsWith(".xsd"))
            {
                // Schemas open in the taxonomy editor
                app.openHistory(new SimpleEditorOpenHistory("editor.taxeditor",
                        "", filename));
            }
            else
            {
                // Anything else opens in the instance creator
                app.openHistory(new SimpleEditorOpenHistory("editor.inscrt", "",
                        filename));
            }
        }

    }

    protected void loadProperties()
    {

        // The base load runs first; the look and feel and the chooser path are read only after it.
        super.loadProperties();
        updateLookAndFeel();
        // Initial directory of the file chooser
        if (defaultProps != null)
        {
            String fileChooserPath = defaultProps.getProperty("fileChooserPath");
            // A null, empty or whitespace-only path is ignored, and other values are trimmed
            // before use.
            if (fileChooserPath != null && fileChooserPath.trim().length() > 0)
            {
                FileSelectionPanel.setInitPath(fileChooserPath.trim());
            }
        }

    }

    /*
     * @see com.belnonex.xml.xbrl.framework.common.ToolPlatformBase#saveProperties()
     */
    protected void saveProperties()
    {
        // Save the file chooser directory
        String fileChooserPath = FileSelectionPanel.getInitPath();
        // Set before the base save, so the value is already in defaultProps when that save runs.
        if (defaultProps != null)
        {
            defaultProps.setProperty("fileChooserPath", fileChooserPath);
        }
        super.saveProperties();
    }

    /**
     * Applies the configured look and feel to the platform, its editors and
     * the option components.
     */
    private void updateLookAndFeel()
    {
        String lookAndFeelClassName = lookAndFeelOption
                .getLookAndFeelClassName();
        try
        {
            // If any step throws, the exception is swallowed and the rest of the updates are
            // skipped.
            UIManager.setLookAndFeel(lookAndFeelClassName);
            // The component may still be null when properties are loaded before the frame exists.
            if (getComponent() != null)
            {
                SwingUtilities.updateComponentTreeUI(getComponent());
            }
            for (int i = 0, max = getEditorCount(); i < max; i++)
            {
                Component frame = getOwnerFrame(getEditor(i));
                if (frame != null)
                {
                    SwingUtilities.updateComponentTreeUI(frame);
                }
            }
            // Option panels are updated too, since they may not be in any open window.
            Iterator it = getOptionManager().getAllOptionProviders();
            while (it.hasNext())
            {
                OptionProvider p = (OptionProvider) it.next();
                if (p.getComponent() != null)
                {
                    SwingUtilities.updateComponentTreeUI(p.getComponent());
                }
            }
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Exits with an error message when the Java version is older than 1.4.1.
     */
    private static final void checkJavaVersion()
    {
        // Java version
        String javaVer = System.getProperty("java.version");
        if (javaVer != null)
        {
            // A plain string comparison: "1.3.1" sorts before "1.4.1" and exits, while "1.4.2" and
            // "1.5.0" pass.
            if (javaVer.compareTo("1.4.1") < 0)
            {
                MessageDialog.showMessageDialog(MessageCreator.createMessage(
                        "common.errJavaVersion", new String[]
                        { javaVer, "1.4.1" }), javax.swing.JOptionPane.ERROR_MESSAGE);
                // Exits with status 1 after the error dialog is shown.
                System.exit(1);
            }
        }
    }

}
