/*
 * Runs the mapping tool as a standalone desktop application on the tool platform base. It shares
 * its id, display name and option providers with MappingEditorPlatform. Unlike it, the constructor
 * adds no editor or plugin factories, and the configuration lives under the user's home directory.
 * Each instance also supplies its own logger manager and appends a Help menu with a version dialog
 * after the editor menus. main registers message bundles, sets the look and feel, tries to
 * construct an XBRLProcessor, then initialises, sizes, centres and shows the window.
 */
package com.belnonex.xml.xbrl.mappingeditor;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.ToolPlatformBase;
import com.belnonex.xml.xbrl.framework.common.log.EachEditorLoggerManager;
import com.belnonex.xml.xbrl.framework.common.log.LoggerManager;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.standard.HelpMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.VersionInfoMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResource;
import com.belnonex.xml.xbrl.mappingeditor.res.MappingEditorResourceKeys;
import com.belnonex.xml.xbrl.mappingeditor.util.MappingEditorConstants;
import com.belnonex.xml.xbrl.swing.dialog.VersionDialog;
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
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;

import java.awt.Frame;
import java.awt.Image;
import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.UIManager;

public class StandaloneMappingEditorPlatform extends ToolPlatformBase
{
	private static final Calendar buildDate;
	/**
	 * Same value as MappingEditorPlatform.ID, so both platforms report one id.
	 */
	public static final String ID = "platform.mappingplatform";

	static
	{
		MessageCreator.addResourceBundle(MappingEditorResourceKeys.RESOURCE_NAME);
		buildDate = new GregorianCalendar(2009, 6, 31);
	}

	public StandaloneMappingEditorPlatform()
	{
		// Only the display name and option providers are set here; no editor factory is added and
		// the pluginfactories property is not read.
		this.setDisplayName(MessageCreator.createMessage("mappingeditor.labelMappingTool"));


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

	}

	/**
	 * Editor selection is not enabled on this platform.
	 *
	 */
	protected boolean isSelectEditorEnabled()
	{
		return false;
	}

	public String getId()
	{
		return ID;
	}

	public EditorCore newInstance()
	{
		return new StandaloneMappingEditorPlatform();
	}

	protected String getConfigFilename()
	{
		// With user.home set to /home/u and '/' as the separator, this gives
		// /home/u/ExampleXBRLTools/SheetMapping/mappingconf.xml.
		return this.getConfigDirectoryPath() + File.separator + "mappingconf.xml";
	}

	public String getConfigDirectoryPath()
	{
		String userPath = System.getProperty("user.home");
		// Without a user.home property, the base class's directory is used instead.
		if (userPath == null)
			return super.getConfigDirectoryPath();

		return userPath + File.separator + "ExampleXBRLTools" + File.separator + "SheetMapping";
	}

	protected LoggerManager createLoggerManager()
	{
		// Replaces the base logger manager with an EachEditorLoggerManager constructed around this
		// platform.
		return new EachEditorLoggerManager(this);
	}

	protected MenuProvider getMenuProviderAfterEditorMenus()
	{
		DefaultMenuProvider provider = new DefaultMenuProvider();

		// Base menus are copied first, in their original order, so the Help menu added below comes
		// after all of them.
		MenuProvider baseProvider = super.getMenuProviderAfterEditorMenus();
		for (int i = 0, size = baseProvider.getMenuCount(); i < size; i++)
		{
			provider.addMenu(baseProvider.getMenu(i));
		}

		HelpMenuInfo helpMenuInfo = new HelpMenuInfo();
		provider.addMenu(helpMenuInfo);
		VersionInfoMenuItemInfo versionMenuItemInfo = new VersionInfoMenuItemInfo();
		helpMenuInfo.addChild(versionMenuItemInfo);
		// The executor runs on each menu selection, so the parent frame is looked up at that
		// moment rather than when the menu is built.
		versionMenuItemInfo.setMenuExecutor(new MenuExecutor()
		{
			public void execute(MenuItemInfo info)
			{
				Frame frame = null;
				// Prefers the frame holding the selected editor's component; with no editor
				// selected, it falls back to the platform's own component.
				if (StandaloneMappingEditorPlatform.this.getSelectedEditor() != null)
					frame = SwingUtils.getFrameAncestor(StandaloneMappingEditorPlatform.this.getSelectedEditor().getComponent());
				else
					frame = SwingUtils.getFrameAncestor(StandaloneMappingEditorPlatform.this.getComponent());
				VersionDialog dialog = new ToolVersionDialog(frame);
				// pack gives the dialog its real size before centring, so the centre position is
				// computed from that size.
				dialog.pack();
				SwingUtils.centeringComponent(dialog);
				dialog.show();
			}
		});

		return provider;
	}

	public static void main(String[] args) throws Exception
	{
		// Unlike MappingEditorPlatform.main, no Java version check runs before these bundles are
		// registered.
		MessageCreator.addResourceBundle(SwingCommonResource.class.getName());
		MessageCreator.addResourceBundle(SwingXWandResource.class.getName());
		MessageCreator.addResourceBundle(TaxEditorResource.class.getName());
		MessageCreator.addResourceBundle(InstanceCreatorResource.class.getName());
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		StandaloneMappingEditorPlatform platform = new StandaloneMappingEditorPlatform();
		try
		{
			// The constructed processor is not kept. If construction throws anything, checkExpired
			// is called with a GregorianCalendar for 1970 and month index 1, which Calendar treats
			// as February, and init still runs afterwards.
			new XBRLProcessor();
		}
		catch (Throwable t)
		{
			platform.checkExpired(new GregorianCalendar(1970, 1, 1));
		}
		platform.init();
		JFrame frame = (JFrame)platform.getComponent();
		// Uses a helper given 1024 by 768 in place of the fixed setSize call in
		// MappingEditorPlatform.
		SwingUtils.initializeWindowSize(frame, 1024, 768);
		SwingUtils.centeringComponent(frame);
		frame.show();
	}

	protected int getHistoryMenuLayoutMode()
	{
		return 1;
	}

	protected Image getIconImage()
	{
		return ((ImageIcon)Icons.TE_16_ICON).getImage();
	}

	private static class ToolVersionDialog extends VersionDialog
	{
		public ToolVersionDialog(Frame frame)
		{
			super(frame, new StringBuilder()
				.append(MappingEditorConstants.PRODUCT_NAME)
				.append("\n")
				.append(MessageCreator.createMessage("mappingeditor.labelMappingTool"))
				.append("(")
				.append("a30")
				.append(")")
				.append("\n")
				.append(MappingEditorConstants.COPYRIGHT)
				.toString(), Icons.TE_48_ICON);
		}
	}

}
