/*
 * Loads the XBRL documents of a zip archive or a folder on a background thread and shows them in
 * three tabbed trees (taxonomy, instance, folder) from which document nodes are picked.
 * setZipOrFolder stores the path and starts displayDTS, which covers the panel with a translucent
 * "analyzing" glass pane, builds an ExplorerDataModel off the event thread, then installs it in
 * all three panels on the event thread and hides the glass pane again. Tree selection changes and
 * tab switches both rerun validateForms, which checks the current tab's selected nodes against the
 * fileSelectionMode bit mask and reports valid or invalid through the form-validation base class.
 */
package com.belnonex.xml.xbrl.tool.plugin.zip;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.XBRLDocumentNode;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.tool.plugin.zip.res.ZipSupportPluginResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.DefaultTaskErrorHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskLogHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskStatusHandler;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xwand.dts.MinXBRLProcessor;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.util.xwand.task.SearchDTSTask;
import com.belnonex.xml.xbrl.util.xwand.zip.resolver.ZipEntityResolver;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerFolderPanel;
import com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerInstancePanel;
import com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerPanelBase;
import com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerTaxonomyPanel;
import com.belnonex.xml.xbrl.xwexplorer.plugin.basic.XWEBasicPlugin;
import com.belnonex.xml.xbrl.xwexplorer.plugin.basic.res.XWEBasicPluginResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.plugin.basic.util.XWEBasicPluginUtils;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.io.File;
import java.util.HashSet;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class DTSFileSelectionPanel extends FormValidationPanel {
	
	
	//resource bundle init.
		static{
			// The bundles are registered once at class load, before the constructor and
			// AnalyzingPanel call MessageCreator.createMessage with their keys; the two plugin
			// bundles are looked up through XWEBasicPlugin's class loader.
			com.belnonex.xml.xbrl.util.res.MessageCreator.addResourceBundle(com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys.RESOURCE_NAME);
			com.belnonex.xml.xbrl.util.res.MessageCreator.addResourceBundle(com.belnonex.xml.xbrl.util.res.CommonResourceKeys.RESOURCE_NAME);
			com.belnonex.xml.xbrl.util.res.MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
			com.belnonex.xml.xbrl.util.res.MessageCreator.addResourceBundle(XWEBasicPluginResourceKeys.RESOURCE_NAME, XWEBasicPlugin.class.getClassLoader());
			com.belnonex.xml.xbrl.util.res.MessageCreator.addResourceBundle(ZipSupportPluginResourceKeys.RESOURCE_NAME, XWEBasicPlugin.class.getClassLoader());
		}

	private Editor editor;
	private JRootPane rootPane;
	private Component glassPane;
	private JTabbedPane m_panel;
	private XWandExplorerTaxonomyPanel m_zipDtsPanel;
	private XWandExplorerInstancePanel m_zipInsPanel;
	private XWandExplorerFolderPanel m_zipFolderPanel;
	private ZipEntityResolver m_entResolver;
	private String m_zipSysId;
	private EditorView m_editorView;
	private URIMap m_uriMap;
	private String[] m_folders;
	/**
	 * Bit mask of acceptable nodes, as tested in isNodeSelectable: 1 schema, 2 linkbase, 4
	 * instance, 8 node with no document; 15 has all four bits set and accepts any node.
	 */
	private int fileSelectionMode = 15;
	
	
	/**
	 * Pushes the current m_editorView and m_uriMap into all three explorer panels, so both fields
	 * and all three panels must already be set before it is called.
	 */
	protected void editorViewChanged() {
		m_zipDtsPanel.setEditorView( m_editorView );
		m_zipInsPanel.setEditorView( m_editorView );
		m_zipFolderPanel.setEditorView( m_editorView );
		
		m_zipDtsPanel.setURIMap( m_uriMap );
		m_zipInsPanel.setURIMap( m_uriMap );
		m_zipFolderPanel.setURIMap( m_uriMap );
	}
	
	
	public DTSFileSelectionPanel( Editor editor ) {
		this.editor = editor;
		
		// A private root pane lets the glass pane cover only this form rather than the whole
		// window that holds it.
		rootPane = new JRootPane();
		
		glassPane = new AnalyzingPanel();
		rootPane.setGlassPane( glassPane );
		glassPane.setVisible(false);
		
		m_panel = new JTabbedPane();
		
		//zip DTS
		JPanel dtsPanel = new JPanel( new BorderLayout() );
		
		m_zipDtsPanel = new XWandExplorerTaxonomyPanel();
		
		dtsPanel.add( m_zipDtsPanel, BorderLayout.CENTER ); 
		
		//zip Instance
		JPanel insPanel = new JPanel( new BorderLayout() );
		
		m_zipInsPanel = new XWandExplorerInstancePanel();
		
		insPanel.add( m_zipInsPanel, BorderLayout.CENTER ); 
		
		//zip Folder
		JPanel folPanel = new JPanel( new BorderLayout() );
		
		m_zipFolderPanel = new XWandExplorerFolderPanel();
		
		folPanel.add( m_zipFolderPanel, BorderLayout.CENTER ); 
		
		m_panel.addTab( MessageCreator.createMessage( "xwexplorer.pane.taxonomyTitle" ), dtsPanel );
		m_panel.addTab( MessageCreator.createMessage( "xwexplorer.pane.instanceTitle" ), insPanel );
		m_panel.addTab( MessageCreator.createMessage( "xwexplorer.pane.folderTitle" ), folPanel );
		
		
		// Fetched after the three panels are built because editorViewChanged dereferences every
		// panel.
		m_editorView = XWandExplorerUtils.getEditorView( editor );
		m_uriMap = TEUtils.getURIMapIfEnabled( editor );
		
		editorViewChanged();
		
		this.setLayout( new BorderLayout() );
		this.add(rootPane);
		
		rootPane.getContentPane().add( m_panel );
				
		// Each tree only triggers revalidation; the source panel passed along is not used by
		// treeSelectionChanged.
		m_zipDtsPanel.getTree().addTreeSelectionListener( new TreeSelectionListener() {

			@Override
			public void valueChanged(TreeSelectionEvent e) {
				treeSelectionChanged( m_zipDtsPanel );
			}
			
		});
		
		m_zipInsPanel.getTree().addTreeSelectionListener( new TreeSelectionListener() {

			@Override
			public void valueChanged(TreeSelectionEvent e) {
				treeSelectionChanged( m_zipInsPanel );
			}
			
		});
		
		m_zipFolderPanel.getTree().addTreeSelectionListener( new TreeSelectionListener() {

			@Override
			public void valueChanged(TreeSelectionEvent e) {
				treeSelectionChanged( m_zipFolderPanel );
			}
			
		});
		
		// Switching tabs changes which panel getSelectedDocumentNodes reads, so the validity
		// result has to be recomputed.
		m_panel.addChangeListener( new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				validateForms();
			}
			
		});
	}
	
	protected void treeSelectionChanged( XWandExplorerPanelBase source ) {
		validateForms();
	}
	
	public void setZipOrFolder( String systemId ) {
		m_zipSysId = systemId;
		displayDTS();
	}
	
	/**
	 * The visible glass pane doubles as a busy flag: a call made while a load is still running
	 * returns without starting a second thread, and synchronized keeps the check and the showing
	 * of the pane together for concurrent callers; the flag clears only when the event-thread task
	 * below hides the pane.
	 */
	protected synchronized void displayDTS() {
		
		if( rootPane.getGlassPane().isVisible() ) {
			return;
		}
		
		if( m_zipSysId == null )
		{
			return;
		}
		
		// The glass pane is sized to the panel's current bounds before it is shown.
		glassPane.setBounds( 0, 0, getWidth(), getHeight() );
		glassPane.setVisible( true );

		new Thread() {
			public void run() {
				ExplorerDataModel model = null;
				
				// A directory is scanned with a minimal processor whose linkbase processing is
				// switched off; startAndWait blocks this worker thread, not the event thread,
				// until the search ends.
				if( new File(m_zipSysId).isDirectory() ) {
					//Folder
					MinXBRLProcessor minProc = new MinXBRLProcessor();
					try {
						minProc.setProperty( "http://www.belnonex.com/xml/minxwand/skip-process-linkbase", "yes" );
						SearchDTSTask task = new SearchDTSTask( minProc, new String[]{m_zipSysId} );
						task.setLogHandler( new DefaultTaskLogHandler() );
						task.setStatusHandler( new DefaultTaskStatusHandler() );
						task.setErrorHandler( new DefaultTaskErrorHandler() );
						// Starts from an empty set of already-known system ids, and that set is
						// copied into the model once the task completes.
						task.setExistingSystemIdSet( new HashSet<String>() );
					
						minProc.setURIMap( m_uriMap );
					
						task.startAndWait();
					
						TaxonomySet dtsSet = task.getTaxonomySet();
						Instance[] insList = task.getInstances();
						OtherSystemIdResolver osir = task.getOtherSystemIdResolver();
					
						model = new ExplorerDataModel();
						model.setTaxonomySet( dtsSet );
						model.setInstances( insList );
						model.setOtherSystemIdResolver( osir );
						model.setExistingSystemIdSet( task.getExistingSystemIdSet() );
					} catch (XBRLProcessorException e1) {
					} catch (TaskException e) {
						e.printStackTrace();
					}
				}
				else {
					try
					{
						// A new resolver is made for each load and replaces the previous one in
						// m_entResolver; the path is unescaped before the zip is opened, and
						// documents are loaded only when no entry uses an unsupported encoding,
						// otherwise model stays null.
						m_entResolver = XWEBasicPluginUtils.createZipEntityResolver();
					
						String normalizedPath = URIUtils.getUnescapedSystemId( m_zipSysId );
					
						m_entResolver.addInputZipFile( normalizedPath );
						if( m_entResolver.containsUnsupportedEncoding() == false )
						{
							model = XWEBasicPluginUtils.loadXBRLDocuments( editor, m_entResolver, m_zipSysId );
						}
					}
					catch( Exception ex )
					{
					}
				}
				
				// Any failure or skipped load ends here with an empty model, so the trees are
				// cleared instead of still showing the previous archive.
				if( model == null )
				{
					model = new ExplorerDataModel();
				}
				
				// A final copy is needed so the anonymous Runnable can capture the model.
				final ExplorerDataModel model1 = model;
				// All Swing changes are handed to the event thread because this code runs on the
				// worker thread.
				SwingUtilities.invokeLater( new Runnable() {
					public void run() {
						JTree dtsTree = m_zipDtsPanel.getTree();
						JTree insTree = m_zipInsPanel.getTree();
						JTree folTree = m_zipFolderPanel.getTree();
					
						// Clearing first drops selections that refer to the old model; each clear
						// fires the tree listeners and so revalidates.
						dtsTree.clearSelection();
						insTree.clearSelection();
						folTree.clearSelection();
					
						m_zipDtsPanel.setEditorView( m_editorView );
						m_zipDtsPanel.setURIMap( m_uriMap );
						m_zipDtsPanel.setExplorerDatatModel( model1 );
						m_zipDtsPanel.setFolders( m_folders );
					
						m_zipInsPanel.setEditorView( m_editorView );
						m_zipInsPanel.setURIMap( m_uriMap );
						m_zipInsPanel.setExplorerDatatModel( model1 );
						m_zipInsPanel.setFolders( m_folders );
					
						m_zipFolderPanel.setEditorView( m_editorView );
						m_zipFolderPanel.setURIMap( m_uriMap );
						m_zipFolderPanel.setExplorerDatatModel( model1 );
						m_zipFolderPanel.setFolders( m_folders );
					
						// Trees are fully expanded before their first document node is selected;
						// that selection fires the listeners, so validateForms runs against the
						// new content.
						JTreeUtils.expandAllTreeNode( dtsTree );
						JTreeUtils.expandAllTreeNode( insTree );
						JTreeUtils.expandAllTreeNode( folTree );
					
						XWandExplorerUtils.selectFirstDocumentNode( dtsTree );
						XWandExplorerUtils.selectFirstDocumentNode( insTree );
						XWandExplorerUtils.selectFirstDocumentNode( folTree );
					
						// Hiding the pane is what lets a later displayDTS call start a new load.
						glassPane.setVisible(false);
					}
				} );
			}
		}.start();
		
	}
	
	public void showErrorDialog( String message ){
		MessageDialog.showMessageDialog( editor.getComponent(), message, JOptionPane.ERROR_MESSAGE );
	}
	
	/**
	 * Returns the first selected node of the current tab, or null when nothing is selected there.
	 */
	public XBRLDocumentNode getSelectedDocumentNode() {
		
		XBRLDocumentNode ret = null;
		
		XBRLDocumentNode[] nodes = getSelectedDocumentNodes();
		if( nodes != null && nodes.length != 0 ) {
			ret = nodes[0];
		}
		return ret;
	}
		
	public XBRLDocumentNode[] getSelectedDocumentNodes() {
		
		XBRLDocumentNode[] ret = null;
		
		XWandExplorerPanelBase pane = null;
		
		// Indices follow the order the tabs were added in the constructor; with no selected tab
		// (index -1) the switch matches nothing and an empty array is returned.
		switch( m_panel.getSelectedIndex() ) {
		case 0:
			pane = m_zipDtsPanel; 
			break;
		case 1:
			pane = m_zipInsPanel;
			break;
		case 2:
			pane = m_zipFolderPanel;
			break;
		}
		
		if( pane == null ) {
			ret = new XBRLDocumentNode[0];
		}
		else {
			ret = pane.getSelectedDocumentNodes();
		}
		
		return ret;
	}
	
	/**
	 * An empty or null selection is reported as invalid (code 0, empty message); otherwise the
	 * form is valid only if every node passes isNodeSelectable, and the loop stops at the first
	 * failure. Example: mode 4 with an instance and a schema selected fails on the schema and
	 * reports invalid.
	 */
	public void validateForms() {
		
		boolean allSelectable = true;
		
		XBRLDocumentNode[] selectedNodes = getSelectedDocumentNodes();
		if( selectedNodes == null || selectedNodes.length == 0 ) {
			notifyValidationResult( new FormValidationEvent( this, 0, "" ) );
		}
		else {
			for( int i = 0; i < selectedNodes.length; i++ ) {
				if( isNodeSelectable( selectedNodes[i] ) == false ) {
					allSelectable = false;
					break;
				}
			}
			
			if( allSelectable == true ) {
				notifyValid();
			}
			else {
				notifyValidationResult( new FormValidationEvent( this, 0, "" ) );
			}
		}
		
	}
	
	private boolean isNodeSelectable( XBRLDocumentNode node ) {
		
		// all mode bits set: every node is accepted
		if( fileSelectionMode == 15 ) {
			return true;
		}
		
		// The document may be null, and only bit 8 accepts such nodes. Example: mode 3 (1 | 2)
		// accepts schema and linkbase nodes but rejects instance nodes and nodes without a
		// document.
		XBRLDocument doc = node.getDocument();
		
		if( ( fileSelectionMode & 4 ) != 0 && doc != null && doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_INSTANCE ) {
			return true;
		}
		else if( ( fileSelectionMode & 1 ) != 0 && doc != null && doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA ) {
			return true;
		}
		else if( ( fileSelectionMode & 2 ) != 0 && doc != null && doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE ) {
			return true;
		}
		else if( ( fileSelectionMode & 8 ) != 0 && doc == null ) {
			return true;
		}
		
		return false;
	}

	public int getFileSelectionMode() {
		return fileSelectionMode;
	}

	/**
	 * Only the single-bit modes move to a tab, with 1 and 2 both going to the taxonomy tab;
	 * combined masks such as 3 or 15 leave the tab as it is. A real tab change fires the change
	 * listener and therefore validateForms.
	 */
	public void setFileSelectionMode(int fileSelectionMode) {
		this.fileSelectionMode = fileSelectionMode;
		
		switch( fileSelectionMode ) {
		case 1:
		case 2:
			m_panel.setSelectedIndex( 0 );
			break;
		case 4:
			m_panel.setSelectedIndex( 1 );
			break;
		case 8:
			m_panel.setSelectedIndex( 2 );
			break;
		}
	}
	
	/**
	 * Glass pane content: a 50-pixel strut pushes the "now analyzing" label and the indeterminate
	 * progress bar down from the top edge, and the non-opaque panels let the translucent fill
	 * painted below show through.
	 */
	private static class AnalyzingPanel extends MyPanel {
		public AnalyzingPanel() {
			setOpaque( false );
			setLayout( new BorderLayout() );
			
			add( Box.createVerticalStrut( 50 ), BorderLayout.NORTH );
			
			MyPanel panel = new MyPanel( new BorderLayout() );
			
			panel.setOpaque( false );
			
			JLabel label = new JLabel( MessageCreator.createMessage( "zipsupport.labelNowAnalyzing" ) );
			
			MyPanel labelPanel = new MyPanel();
			labelPanel.setOpaque( false );
			labelPanel.add( label );
			
			panel.add( labelPanel, BorderLayout.NORTH );
			
			JProgressBar progressBar = new JProgressBar();
			
			progressBar.setPreferredSize( new Dimension(200,20) );
			progressBar.setIndeterminate( true );
			
			MyPanel progressBarPanel = new MyPanel();
			panel.setOpaque( false );
			progressBarPanel.add( progressBar );
			
			panel.add( progressBarPanel, BorderLayout.CENTER );
			
			add( panel, BorderLayout.CENTER );
		}
		
		/**
		 * Lays a 50% white wash over the whole pane so the trees underneath look dimmed, then
		 * restores the saved composite so later painting is not drawn half transparent.
		 */
		@Override
		protected void paintComponent(Graphics g)
	    {
	        Graphics2D g2 = (Graphics2D)g;
	        Composite cProv = g2.getComposite(); 
	        g2.setComposite(AlphaComposite.getInstance(
	            AlphaComposite.SRC_OVER, 0.5f));  //50%
	        g2.setColor(Color.white);
	        g2.fillRect(0, 0, getWidth(), getHeight() );
	        g2.setComposite(cProv);
	        super.paintComponent(g);
	    }
	}
	
	
	
	
	/**
	 * Lightweight JComponent container that takes a layout manager and falls back to FlowLayout
	 * when built without one.
	 */
	private static class MyPanel extends JComponent {
		
		public MyPanel() {
			this( new FlowLayout() );
		}
		
		public MyPanel( LayoutManager layout ) {
			setLayout( layout );
		}
	}
}
