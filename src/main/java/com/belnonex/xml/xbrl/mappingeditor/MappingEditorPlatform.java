/*
 * Boots the mapping tool on the tool platform base. The static block registers the mapping
 * editor's message bundle before any instance is built. The constructor sets the display name,
 * adds the mapping editor factory, registers eight option providers and then adds plugin
 * factories: the built-in edit-taxonomy one plus any named in a text file given by the
 * pluginfactories system property. main registers the remaining bundles, sets the system look and
 * feel, and builds, initialises, sizes and shows the window. The other methods supply the id,
 * config file name, icon and editor-selection switch to ToolPlatformBase.
 */
package com.belnonex.xml.xbrl.mappingeditor;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.ToolPlatformBase;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResource;
import com.belnonex.xml.xbrl.mappingeditor.res.MappingEditorResourceKeys;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.pane.MappingEditorEditTaxonomyPluginFactory;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResource;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResource;
import com.belnonex.xml.xbrl.taxeditor2.model.BrowserOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.CSVOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.DisplayOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.FileOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.OutputOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.ProxyOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.URIMapOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResource;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Image;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class MappingEditorPlatform extends ToolPlatformBase
{
	private static final Calendar buildDate;
	public static final String ID = "platform.mappingplatform";
	
	static
	{
		// Registered at class load, before any constructor runs, so messages from this bundle are
		// already available when the constructor builds its display name.
		MessageCreator.addResourceBundle(MappingEditorResourceKeys.RESOURCE_NAME);
		buildDate = new GregorianCalendar(2008, 11, 31);
	}
	
	public MappingEditorPlatform()
	{
		this.setDisplayName(MessageCreator.createMessage("mappingeditor.labelMappingTool"));
		
		//add Factory
		this.addEditorFactory(new MappingEditorFactory());
		
		// Providers passed alone are registered with no key, while output, display, CSV and file
		// providers are passed along with the editor.taxeditor key.
		ProxyOptionProvider proxyOptionProvider = new ProxyOptionProvider();
		this.getOptionManager().addOptionProvider(proxyOptionProvider);
		BrowserOptionProvider browserOptionProvider = new BrowserOptionProvider();
		this.getOptionManager().addOptionProvider(browserOptionProvider);
		OutputOptionProvider outputOptionProvider = new OutputOptionProvider();
		this.getOptionManager().addOptionProvider("editor.taxeditor", outputOptionProvider);
		URIMapOptionProvider uriMapOptionProvider = new URIMapOptionProvider();
		this.getOptionManager().addOptionProvider(uriMapOptionProvider);
		FindOptionProvider findOptionProvider = new FindOptionProvider();
		this.getOptionManager().addOptionProvider(findOptionProvider);
		DisplayOptionProvider displayOptionProvider = new DisplayOptionProvider();
		this.getOptionManager().addOptionProvider("editor.taxeditor", displayOptionProvider);
		CSVOptionProvider csvOptionProvider = new CSVOptionProvider();
		this.getOptionManager().addOptionProvider("editor.taxeditor", csvOptionProvider);
		FileOptionProvider fileOptionProvider = new FileOptionProvider();
		this.getOptionManager().addOptionProvider("editor.taxeditor", fileOptionProvider);
		{
			// Any Throwable from creating or adding the edit-taxonomy plugin factory is caught and
			// dropped, so the platform still starts, only without that plugin.
			try
			{
				PluginFactory factory = new MappingEditorEditTaxonomyPluginFactory();
				this.addPluginFactory(factory);
			}
			catch (Throwable t)
			{
			}
		}
		//AddIn
		String factoryDefinitionFile = System.getProperty("pluginfactories");
		// When pluginfactories is unset, nothing more is loaded. Otherwise the file holds one
		// class name per line; a line such as "  a.b.Factory  " is trimmed, loaded with
		// Class.forName and instantiated through its no-argument constructor.
		if (factoryDefinitionFile != null) {
			try {
				BufferedReader in = new BufferedReader(new FileReader(
				   factoryDefinitionFile));
				String line;
				while ((line = in.readLine()) != null) {
					line = line.trim();
					// Blank lines and lines whose first non-space character is # are skipped.
					if (line.length() <= 0 || line.charAt(0) == '#') continue;
					try {
						Class clazz = Class.forName(line);
						Object o = clazz.newInstance();
						// Objects that are not PluginFactory instances are dropped without any
						// message.
						if (o instanceof PluginFactory) {
							System.err.println(((PluginFactory)o).getName()+" loaded");
							this.addPluginFactory((PluginFactory) o);
						}
					} catch (ClassNotFoundException ex) {
						// An unknown class name is reported on standard error and reading moves on
						// to the next line.
						System.err.println("Plugin factory '"+line+"' not found");  
						continue;
					}
				}
			} 
			catch (Throwable t) {
				// Any other failure, such as a missing file or an instantiation error, ends the
				// loop at that line; factories added before it stay registered.
				t.printStackTrace();
			}
		}
	}
	
	public String getId()
	{
		return ID;
	}
	
	public EditorCore newInstance()
	{
		// Each call builds a fresh platform, so the constructor runs again and rereads the
		// pluginfactories file.
		return new MappingEditorPlatform();
	}
	
	protected String getConfigFilename()
	{
		// A bare file name with no directory, unlike the standalone platform, which places it
		// under the user's home.
		return "mappingconf.xml";
	}
	
	/**
	 * Editor selection is not enabled on this platform.
	 *
	 */
	protected boolean isSelectEditorEnabled()
	{
		return false;
	}
	
	public static void main(String[] args) throws Exception
	{
		// Runs first, so an outdated runtime exits before any bundles or windows are set up.
		checkJavaVersion();
		MessageCreator.addResourceBundle(SwingCommonResource.class.getName());
		MessageCreator.addResourceBundle(SwingXWandResource.class.getName());
		MessageCreator.addResourceBundle(TaxEditorResource.class.getName());
		MessageCreator.addResourceBundle(InstanceCreatorResource.class.getName());
		// Set before the platform is constructed so the Swing components it creates pick up the
		// system look and feel.
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		MappingEditorPlatform platform = new MappingEditorPlatform();
		// init is called before the component is fetched; the cast throws ClassCastException if
		// the component is not a JFrame.
		platform.init();
		JFrame frame = (JFrame)platform.getComponent();
		frame.setSize(1024, 768);
		SwingUtils.centeringComponent(frame);
		frame.show();
	}
	
    private static final void checkJavaVersion() {
        String javaVersion = System.getProperty("java.version");
        // Versions are compared as strings, character by character: "1.3.1" sorts before "1.4.1"
        // and leads to the error dialog and exit code 1, while "1.4.2" passes. A missing
        // java.version property skips the check.
        if (javaVersion!=null && javaVersion.compareTo("1.4.1")<0) {
            MessageDialog.showMessageDialog(MessageCreator.createMessage(
            		"common.errJavaVersion", new String[]{
					javaVersion, "1.4.1"}), JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

	/*
	 * (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.ToolPlatformBase#loadProperties()
	 */
	protected void loadProperties()
	{
		super.loadProperties();
	}

	protected Image getIconImage()
	{
		// The cast throws ClassCastException unless Icons.TE_16_ICON is an ImageIcon.
		return ((ImageIcon)Icons.TE_16_ICON).getImage();
	}
}
