/*
 * Keeps one formula editor view shared across an editor and tells the other panes whenever it
 * changes or needs refreshing. init reuses the view model stored as an editor property, or creates
 * and stores one, then registers this pane as a model-event listener and configurable component
 * and adds a View menu item and toolbar button. Model events for link loading, label relationships
 * and resource edits push the link model and view through the settings panel, take back the
 * panel's view and rebroadcast it. Configuration can load straight into the view or wait in a
 * field until the next view arrives.
 */
package com.belnonex.xml.xbrl.tool.formula.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.ToolBarGroupManager;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ViewMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ViewToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.menu.EditorViewMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorViewModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaIsolatedLinkInformationModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaRelationLinkModelModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaResourceModel;
import com.belnonex.xml.xbrl.tool.formula.panel.FormulaEditorViewPanel;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Component;
import java.awt.Frame;
import java.util.Enumeration;

import javax.swing.SwingUtilities;

import org.w3c.dom.Element;

/**
 * Editor pane with no component of its own (getComponent returns null); its only visible UI is the
 * settings dialog that editorViewSetting opens.
 */
public class FormulaEditorViewEditorCore extends AbstractEditorPane
		implements ModelEventListener, ConfigurableComponent
{

	public static final String ID = "formula.pane.formulaeditorview";

	private final static String XML_SCHEMA_NS_URI = "http://www.w3.org/2001/XMLSchema";

	protected FormulaEditorView m_editorView;
	private FormulaEditorViewPanel m_editorViewPanel;

	private FormulaLinkModel formulaLinkModel;

	private DefaultMenuProvider menuProvider;

	/**
	 * Gates the label refreshes in eventOccurred: a relationship addition refreshes only while
	 * this is false, and a label removal only while it is true.
	 */
	private boolean labelDefined;

	/**
	 * Properties given to loadProperties with mode 1, held until setFormulaEditorView applies them
	 * to the next view and clears them.
	 */
	private ConfigProperties defaultLoadedProperties;

	/**
	 * Registers the resource bundle once, when the class loads, so the message key used in init
	 * can be resolved.
	 */
	static
	{
		MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME);
	}

	public String getId() {
		return ID;
	}

	public EditorCore newInstance() {
		return new FormulaEditorViewEditorCore();
	}

	public void repaint() {
	}

	/**
	 * The order matters: initModels hands the view to the panel that initComponents creates, and
	 * menus come last.
	 */
	public void init()
	{
		setDisplayName( MessageCreator.createMessage(
				"formulaEditor.menuEditorViewSetting") );

		initComponents();
		initModels();
		initListeners();
		initMenus();
	}

	private void initComponents()
	{
		m_editorViewPanel = new FormulaEditorViewPanel();
	}

	private void initModels()
	{

		// If the editor already holds a FormulaEditorViewModel, that view is shared; otherwise a
		// new one is created and stored so panes initialised later find it.
		Editor editor = getParent();

		if ( editor.getProperty(FormulaEditorViewModel.TYPE)!=null ) {
			m_editorView = ((FormulaEditorViewModel)
					editor.getProperty(FormulaEditorViewModel.TYPE)).getFormulaEditorView();
			m_editorViewPanel.setFormulaEditorView(m_editorView);
		}
		else
		{
			m_editorView = new FormulaEditorView();
			FormulaEditorViewModel model = new FormulaEditorViewModel( m_editorView );
			m_editorViewPanel.setFormulaEditorView(m_editorView);
			editor.setProperty( FormulaEditorViewModel.TYPE, model );

		}

	}

	private void initListeners()
	{

		Editor editor = getParent();

		editor.getModelEventManager().addModelEventListener( this );

		editor.getConfigurableComponentManager().addConfiguableComponent(
				ID, this);

	}

	private void initMenus()
	{

		Editor editor = getParent();

		menuProvider = new DefaultMenuProvider();
		ViewMenuInfo viewMenuInfo = new ViewMenuInfo();
		menuProvider.addMenu(viewMenuInfo);
		// One menu item serves both the View menu and the toolbar group, so both open the same
		// settings dialog.
		EditorViewMenuItemInfo editorViewMenuItemInfo = new EditorViewMenuItemInfo();
		viewMenuInfo.addChild( editorViewMenuItemInfo );
		editorViewMenuItemInfo.setMenuExecutor( new MenuExecutor() {
			public void execute( MenuItemInfo menuItemInfo ) {
				editorViewSetting();
			}
		});
		editor.getMenuManager().addMenuProvider( menuProvider );

		ToolBarGroupManager toolBarGroupManager = getParent().getToolBarGroupManager();
		DefaultToolBarGroup defaultToolBarGroup = new ViewToolBarGroup();
		defaultToolBarGroup.addMenuItem(editorViewMenuItemInfo);
		toolBarGroupManager.addToolBarGroup( defaultToolBarGroup );

	}

	protected void editorViewSetting()
	{

		// The panel is refreshed with the latest link model and view before the dialog is built
		// around it.
		m_editorViewPanel.setFormulaLinkModel(formulaLinkModel);
		m_editorViewPanel.setFormulaEditorView(m_editorView);

		OKCancelDialog dialog =
			new OKCancelDialog( (Frame)getRootWindow(), getDisplayName(), m_editorViewPanel );
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.show();

		// After show returns, a cancelled dialog leaves m_editorView unchanged and fires nothing.
		if ( dialog.isAccepted() )
		{
			m_editorView = m_editorViewPanel.getFormulaEditorView();
			fireEditorViewChanged();
		}

	}

	protected void setFormulaEditorView(FormulaEditorView editorView)
	{
		m_editorView = editorView;
		// Pending properties are applied with false as the second argument, which loadProperties
		// with another mode passes as true, and are then cleared so a later view does not receive
		// them again.
		if ( defaultLoadedProperties != null ) {
			m_editorView.loadProperties(defaultLoadedProperties, false);
			defaultLoadedProperties = null;
		}



		// Deferred with invokeLater, so listeners hear of the new view only after the current
		// event handling has returned.
		javax.swing.SwingUtilities.invokeLater(
				new Runnable() {
					public void run() {
						fireEditorViewChanged();
					}
				});
	}

	/**
	 * The branches are separate if statements, so one event type that supports several kinds runs
	 * each matching branch in turn.
	 */
	public void eventOccurred(Object source, Model model, ModelEventType type)
	{


		// Events this pane dispatched itself are skipped; otherwise each broadcast would be
		// received and acted on again.
		if ( source != this &&
			type.isEventTypeSupported(FormulaEditorViewModel.FORMULA_EDITOR_VIEW_CHANGED) )
		{

			FormulaEditorViewModel eModel =  (FormulaEditorViewModel)model;
			// A view already held, with no properties waiting for it, is not passed on again.
			if ( eModel.getFormulaEditorView() != m_editorView || defaultLoadedProperties != null )
				setFormulaEditorView( eModel.getFormulaEditorView() );
		}


		if ( type.isEventTypeSupported(FormulaLinkModel.FORMULA_LINK_LOADED) )
		{

			// The link model is kept for the later refreshes. labelDefined becomes true when the
			// taxonomy set has at least one root user relation link with the element-label
			// arcrole.
			FormulaLinkModel fml = (FormulaLinkModel)model;
			m_editorViewPanel.setFormulaLinkModel(fml);
			formulaLinkModel = fml;
			TaxonomySet taxonomySet = FormulaResourceUtils.
				getTaxonomySet(fml.getFormulaLink());
			labelDefined = taxonomySet.getRootUserRelationLinks(null,
						"http://xbrl.org/arcrole/2008/element-label").size() > 0;

		}

		if ( type.isEventTypeSupported(FormulaRelationLinkModelModel.RELATION_LINK_ADDED) )
		{

			FormulaRelationLinkModelModel relationModel =
				(FormulaRelationLinkModelModel)model;

			// Only relationship type 9 counts, and only while labelDefined is false. Setting it to
			// true at once stops further additions from queuing more refreshes.
			if ( !labelDefined &&
				m_editorView!=null &&
				relationModel.getRelationshipType() == 9 )
			{
				labelDefined = true;
				javax.swing.SwingUtilities.invokeLater
					(new Runnable() {
					public void run() {
						m_editorViewPanel.setFormulaLinkModel(formulaLinkModel);
						m_editorViewPanel.setFormulaEditorView(m_editorView);
						// The panel may hand back a different view object, which replaces
						// m_editorView before it is broadcast.
						m_editorView =  m_editorViewPanel.getFormulaEditorView();
						fireEditorViewChanged();
					}
				});

			}
		}

		if ( type.isEventTypeSupported(FormulaIsolatedLinkInformationModel.
				FORMULA_ISOLATED_MODEL_REMOVED) )
		{

			IsolatedLinkInformation ili = ((FormulaIsolatedLinkInformationModel)model).
				getIsolatedLinkInformation();

			if ( ili != null && ili.getAnchor() instanceof
					ResourceAnchor )
			{
				Element anchoredElement =
					((ResourceAnchor)ili.getAnchor()).getResourceAsElement();
				// Only removals whose anchor is an XBRL 2008 label resource, matched by namespace
				// and local name, go further.
				if ( "http://xbrl.org/2008/label".equals
						(anchoredElement.getNamespaceURI()) &&
					"label".equals
						(anchoredElement.getLocalName()) )
				{
					if ( labelDefined &&
						 m_editorView!=null)
					{
						TaxonomySet taxonomySet =
							FormulaResourceUtils.getTaxonomySet(
									formulaLinkModel.getFormulaLink());

						// The flag is recomputed from the taxonomy set, so it stays true while
						// other element-label links remain. The refresh below is queued whatever
						// the new value is.
						labelDefined = taxonomySet.getRootUserRelationLinks
							(null, "http://xbrl.org/arcrole/2008/element-label").size() > 0;

						javax.swing.SwingUtilities.invokeLater
							(new Runnable() {
							public void run() {
								m_editorViewPanel.setFormulaLinkModel(formulaLinkModel);
								m_editorViewPanel.setFormulaEditorView(m_editorView);
								m_editorView =  m_editorViewPanel.getFormulaEditorView();
								fireEditorViewChanged();
							}
						});
					}
				}
			}
		}


		if ( type.isEventTypeSupported(FormulaResourceModel.RESOURCE_EDITED) )
		{
			FormulaResourceModel resourceModel =
				(FormulaResourceModel)model;

			// Only resource types 10 and 0 trigger the refresh; edits of other types are ignored.
			if ((resourceModel.getResourceType() == 10 ||
					resourceModel.getResourceType() == 0) )
			{
				javax.swing.SwingUtilities.invokeLater
					(new Runnable() {
					public void run() {
						m_editorViewPanel.setFormulaLinkModel(formulaLinkModel);
						m_editorViewPanel.setFormulaEditorView(m_editorView);
						m_editorView =  m_editorViewPanel.getFormulaEditorView();
						fireEditorViewChanged();
					}
				});

			}
		}
	}

	private void fireEditorViewChanged()
	{
		// A fresh model wraps the current view on every call, with this pane as the source of the
		// event.
		FormulaEditorViewModel editorViewModel =
			new FormulaEditorViewModel( m_editorView );
		getParent().getModelEventManager().
			dispatchModelEvent( this, editorViewModel,
					FormulaEditorViewModel.FORMULA_EDITOR_VIEW_CHANGED );
	}


	/**
	 * Rebuilds the view's namespace prefixes from every schema in the taxonomy set and from each
	 * schema's linkbases of kinds 0 through 5. The per-document overload never overwrites a
	 * prefix, so the first document reached wins: if one schema maps a namespace to "a" and a
	 * later one maps it to "b", the view keeps "a".
	 */
	protected void updateQName( TaxonomySet taxonomySet, EditorView editorView )
	{


		editorView.clearNamespacePrefixes();

		XBRLDocumentList allSchemas = XWandUtils.getAllSchemas(taxonomySet);
		for ( int index=0; index<allSchemas.size(); index++ )
		{
			XBRLDocument srcDocument = allSchemas.get(index);
			updateQName( srcDocument, editorView );

			XBRLDocumentList linkbases;
			for ( short i=0; i<= 5; i++ )
			{
				linkbases = srcDocument.getLinkbases(i);
				for ( int j=0; j<linkbases.size(); j++ )
					updateQName( linkbases.get(j), editorView );
			}
		}

		String prefix = editorView.getNamespacePrefix( XML_SCHEMA_NS_URI );
		// The XML Schema namespace falls back to "xsd" only when no document supplied a prefix, or
		// the prefix it supplied is empty.
		if ( prefix==null || prefix.length()==0 )
		{
			editorView.putNamespacePrefix( XML_SCHEMA_NS_URI, "xsd" );
		}
	}

	protected void updateQName(XBRLDocument document, EditorView editorView)
	{

		Enumeration namespaces = document.getNamespaceURIs();
		String namespaceURI;
		String prefix;
		while ( namespaces.hasMoreElements() )
		{
			namespaceURI = (String)namespaces.nextElement();
			prefix = document.getNamespacePrefix( namespaceURI );

			// Namespaces without a prefix in this document are skipped, and a prefix the view
			// already holds is kept.
			if ( prefix != null &&
				 editorView.getNamespacePrefix( namespaceURI ) == null )
			{
				editorView.putNamespacePrefix( namespaceURI, prefix );
			}
		}
	}

	public Component getComponent() {
		return null;
	}

	public void loadProperties(int mode, ConfigProperties props)
	{
		// Mode 1 only stores the properties; setFormulaEditorView applies them later. Any other
		// mode needs m_editorView to be non-null, loads into it with true, drops any pending
		// properties and broadcasts on the event thread.
		if ( mode == 1 ) {
			defaultLoadedProperties = props;
		}
		else {
			m_editorView.loadProperties(props, true);
			defaultLoadedProperties = null;

			javax.swing.SwingUtilities.invokeLater(
					new Runnable() {
						public void run() {
							fireEditorViewChanged();
						}
					});

		}
	}

	public void saveProperties(int mode, ConfigProperties props)
	{
		// The flag is true only for mode 0.
		m_editorView.saveProperties(props, (mode==0));
	}

}
