/*
 * Sets up the taxonomy editor application. The constructor registers the editor factory and the
 * platform-wide option providers, keeps the look-and-feel option model, and loads plugin factories
 * named in a file given by the pluginfactories system property. main adds the shared resource
 * bundle, applies the system look and feel, initializes the platform, sizes and centers its frame,
 * shows a splash and then the frame. Whenever properties are loaded, the look and feel chosen in
 * the options replaces the current one and the known component trees are refreshed.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import java.io.BufferedReader;
import java.io.FileReader;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.ToolPlatformBase;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.splash.SplashWindow;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.BrowserOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.LookAndFeelOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LookAndFeelOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.OutputOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.ProxyOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.URIMapOptionProvider;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Component;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The platform for the taxonomy editor.
 */
public class TaxonomyEditorPlatform extends ToolPlatformBase 
{
	public static final String ID = "platform.taxeditor";
	private LookAndFeelOptionModel m_lafOptionModel;

	private static final Calendar EXPIRE_DATE = new GregorianCalendar(2004, Calendar.DECEMBER, 31);
	
	public TaxonomyEditorPlatform()
	{
		setDisplayName("Taxonomy Editor");
		addEditorFactory(new TaxonomyEditorFactory());

		// add ProxyOptionProvider
		OptionProvider op = new ProxyOptionProvider();
		getOptionManager().addOptionProvider(op);

		// add BrowserOptionProvider
		op = new BrowserOptionProvider();
		getOptionManager().addOptionProvider(op);

		// add OutputOptionProvider
		op = new OutputOptionProvider();
		getOptionManager().addOptionProvider(op);

		// add LookAndFeelOptionProvider
		OptionProvider lafProvider = new LookAndFeelOptionProvider();
		getOptionManager().addOptionProvider(lafProvider);
		
		// add URIMapOptionProvider
		op = new URIMapOptionProvider();
		getOptionManager().addOptionProvider(op);

		// The cast relies on lafProvider being the LookAndFeelOptionProvider added above;
		// changeLookAndFeel reads this model after every loadProperties.
		m_lafOptionModel = (LookAndFeelOptionModel)lafProvider.getOptionModel();

		// プラグインを読み込む(-Dpluginfactories のファイル、1行に1クラス名; GeneralQueryPlatform と同じ)
		String factoryFile = System.getProperty("pluginfactories");
		if (factoryFile != null) {
			try {
				BufferedReader reader = new BufferedReader(new FileReader(factoryFile));
				// Each line is trimmed, and blank lines and lines starting with # are skipped;
				// every other line must name a class with a no-argument constructor.
				for (String line; (line = reader.readLine()) != null; ) {
					line = line.trim();
					if (line.length() > 0 && line.charAt(0) != '#') {
						try {
							Object factory = Class.forName(line).newInstance();
							// A class that loads but is not a PluginFactory is ignored without any
							// message.
							if (factory instanceof PluginFactory) {
								System.err.println(((PluginFactory) factory).getName() + " loaded");
								addPluginFactory((PluginFactory) factory);
							}
						} catch (ClassNotFoundException e) {
							// A missing class is reported and the scan continues; any other
							// failure, such as an instantiation error or an unreadable file,
							// reaches the outer Throwable handler and stops reading the remaining
							// lines.
							System.err.println("Plugin factory '" + line + "' not found");
						}
					}
				}
				reader.close();
			} catch (Throwable t) {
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
		return new TaxonomyEditorPlatform();
	}

	protected String getConfigFilename()
	{
		return "taxeditorconf.xml";
	}

	public static void main(String[] args) throws Exception
	{
		MessageCreator.addResourceBundle("com.belnonex.xml.xbrl.swing.res.SwingCommonResource");
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		
		TaxonomyEditorPlatform platform = new TaxonomyEditorPlatform();
		platform.init();
		
		JFrame frame = (JFrame)platform.getComponent();
		frame.setSize(1024, 768);
		SwingUtils.centeringComponent(frame);

		new SplashWindow(Icons.SPLASH_ICON, 3000).doSplash();
		frame.show();
	}

	protected void loadProperties()
	{
		super.loadProperties();
		// Runs after the base properties are read, so the look-and-feel model holds the saved
		// choice.
		changeLookAndFeel();
	}

	private void changeLookAndFeel()
	{
		String className = m_lafOptionModel.getLookAndFeelClassName();

		try
		{
			// If this or any later step throws, for example on an unknown class name, the catch
			// below swallows it and the remaining refresh steps are skipped.
			UIManager.setLookAndFeel(className);
			if ( getComponent() != null )
				SwingUtilities.updateComponentTreeUI(getComponent());

			int count = getEditorCount();
			for(int i = 0; i < count; i++)
			{
				Editor editor = getEditor(i);
				Component c = getOwnerFrame(editor);
				if ( c != null )
					SwingUtilities.updateComponentTreeUI(c);
			}

			for (Iterator iter = getOptionManager().getAllOptionProviders(); iter.hasNext(); )
			{
				OptionProvider provider = (OptionProvider)iter.next();
				if (provider.getComponent() != null)
					SwingUtilities.updateComponentTreeUI(provider.getComponent());
			}
		}
		catch (Exception e) {}
	}
}
