package com.belnonex.xml.xbrl.xwexplorer.pane;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.xwand.XBRLDocumentNode;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwexplorer.model.FileAttribute;
import com.belnonex.xml.xbrl.xwexplorer.model.ProjectModel;
import com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerPanelBase;
import com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerRSSPanel;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.transfer.XWandExplorerTreeTransferHandler;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Explorer pane showing the RSS files of the project.<br>
 * <br>
 * 
 */
public class XWandExplorerRSSPane 
	extends XWandExplorerLeftPaneBase
{
	/**
	 * Registers the explorer resource bundle when the class loads, so the keys used in init
	 * resolve.
	 */
	static
	{
		MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
	}
	
	/** Pane_ID */
	public static final String ID = "xwexplorer.pane.xwandexplorerrss";

	
	// ---------------------------------------------------------------- initialize
	public void init()
	{
		super.init();
		
		setDisplayName(MessageCreator.createMessage("xwexplorer.pane.rssTitle"));
		setDescription(MessageCreator.createMessage("xwexplorer.panel.desc.rss"));
		// Starts hidden. eventOccurred shows the pane once the project model reports at least one
		// RSS file.
		setVisible(false);
	}



	protected XWandExplorerPanelBase createPanel()
	{
		return new XWandExplorerRSSPanel();
	}
	
	// ---------------------------------------------------------------- EditorCore
	public String getId()
	{
		return ID;
	}

	public EditorCore newInstance()
	{
		return new XWandExplorerRSSPane();
	}
	
	// ---------------------------------------------------------------- Project Pane Model change listener
	public void eventOccurred(final Object source, final Model model, final ModelEventType eventType)
	{
		// Base handling runs first. Visibility is then recomputed on every project model event,
		// and the pane is hidden when the RSS file list is null or empty.
		super.eventOccurred(source, model, eventType);
		
		if (model.isModelTypeSupported(ProjectModel.TYPE))
		{
			final ProjectModel projectModel = (ProjectModel)model;
			this.setVisible(((projectModel.getRSSFiles() != null) && (projectModel.getRSSFiles().length > 0)));
		}
	}
	
	// ---------------------------------------------------------------- ModelSelectionChangeListener
	/**
	 * Select target node in tree in this panel by scrolling them.<br>
	 * @param source change source
	 * @param model changed model
	 */
	public void modelSelectionChanged(final Object source, final Model model)
	{
		super.modelSelectionChanged(source, model);
		
		// Ignores selection changes this pane sent itself, so its own notification does not
		// re-select the tree.
		if ((source != this) && (model.isModelTypeSupported(ProjectModel.TYPE)))
		{
			final ProjectModel projectModel = (ProjectModel)model;
			final String[] rssFiles = projectModel.getRSSFiles();
			// The cast requires m_explorerPanel to be an XWandExplorerRSSPanel, the type
			// createPanel returns.
			final XWandExplorerRSSPanel rssPanel = (XWandExplorerRSSPanel)m_explorerPanel;
			final boolean hasNode = rssPanel.selectTree(rssFiles);
			if (hasNode == true)
			{
				// setSelected is called only when the tree holds at least one of the RSS files and
				// the pane is not already selected.
				if (isSelected() == false)
				{
					setSelected(true);
				}
			}
		}
	}

	// ---------------------------------------------------------------- Panel support method
	/**
	 * Use system id of selected node for notifing to other panels.<br>
	 * @return true
	 */
	protected boolean useSystemIdOfSelectedNode()
	{
		return true;
	}
	
	// ---------------------------------------------------------------- inner class
	/**
	 * Tree transfer handler of the RSS tree
	 * 
	 */
	private class XWandExplorerRSSTreeTransferHandler
		extends XWandExplorerLeftPaneBase.XWandExplorerTreeTransferHandlerEx
	{
		private final XWandExplorerRSSPane rssPane;
		
		private static final long	serialVersionUID	= -1074854307725731906L;

		/**
		 * Obtain appropriate name of source document.<br>
		 * Title and description from the file attribute of the parent pane are used as name;
		 * when they are not available, the name of the super class is used.<br>
		 * @param node tree node
		 */
		protected String getName(final DefaultMutableTreeNode node)
		{
			String result = null;
			if (node instanceof XBRLDocumentNode)
			{
				final XBRLDocumentNode documentNode = (XBRLDocumentNode)node;
				
				// Only type 0 nodes take their name from the file attributes, looked up by
				// absolute system id. Other node types fall back to super.getName, as do a null
				// map, a missing attribute or a null combined name.
				if (documentNode.getType() == 0)
				{
					final String point = documentNode.getAbsoluteSysid();
					final FileAttribute attr = 
						(m_fileAttrMap != null) ? (FileAttribute)m_fileAttrMap.get(point) : null;
								
					if (attr != null)
					{
						final String title = (String)attr.get("title");
						final String description = (String)attr.get("description");
						
						final String titleAndDesc = XWandUtils.getNameAndDescription(title, description);
						if (titleAndDesc != null)
						{
							result = titleAndDesc;
						}
					}
				}
			}
			
			if (result == null)
			{
				result = super.getName(node);
			}
			
			return result;
		}
		
		// ---------------------------------------------------------------- constructor
		/**
		 * Constructor.<br>
		 */
		private XWandExplorerRSSTreeTransferHandler()
		{
			super(XWandExplorerRSSPane.this);
			
			rssPane = XWandExplorerRSSPane.this;
		}
	}
	
	// ---------------------------------------------------------------- create TreeTransferHandler
	protected XWandExplorerTreeTransferHandler createTransferHandler() {
		// Each call builds a new handler bound to this pane instance.
		return new XWandExplorerRSSTreeTransferHandler();
	}
}
