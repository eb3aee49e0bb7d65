/*
 * Hosts a Swing editor for a rendering link tree built over an XBRL instance, showing the result
 * either as an HTML preview or as an editable grid form. setInstance builds a dimensional instance
 * and then either loads the document root found in the taxonomy set's rendering links or creates a
 * new rendering linkbase and document root. Edits reach other listeners through updateLinkbase,
 * which clears the linkbase, writes the document root back into it and dispatches a change event.
 * updatePreview rebuilds the static rendering model before drawing whichever card is selected.
 * Component ids stamped on every construct let the form view find the static element that matches
 * a tree node. setInstance relies on the tree, editor manager and linkbase creator that init
 * creates.
 */
package com.belnonex.xml.xbrl.rendering.edit.pane;

import com.belnonex.xml.xbrl.app.rendering.XBRLRenderingModelException;
import com.belnonex.xml.xbrl.app.rendering.XBRLStaticRenderingModel;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementUtils;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.DefaultFormatterManager;
import com.belnonex.xml.xbrl.app.rendering.impl.XBRLDynamicRenderingModelImpl;
import com.belnonex.xml.xbrl.app.rendering.trans.html.HTMLTranslator;
import com.belnonex.xml.xbrl.app.rendering.trans.html.XBRLHTMLTranslator;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelContext;
import com.belnonex.xml.xbrl.inscrt2.command.CommandHandler;
import com.belnonex.xml.xbrl.inscrt2.table.renderer.TooltipTableCellRenderer;
import com.belnonex.xml.xbrl.integratedview.panel.Table2DCreationPanel;
import com.belnonex.xml.xbrl.rendering.edit.component.DefaultStaticFieldHandlerFactory;
import com.belnonex.xml.xbrl.rendering.edit.component.RenderingEditableGridCellPane;
import com.belnonex.xml.xbrl.rendering.edit.component.StaticElementStyledSheetCreator;
import com.belnonex.xml.xbrl.rendering.edit.panel.edit.DefaultRenderingComponentEditorManager;
import com.belnonex.xml.xbrl.rendering.edit.panel.edit.RenderingComponentEditor;
import com.belnonex.xml.xbrl.rendering.edit.panel.tree.LinkPropertyTableModel;
import com.belnonex.xml.xbrl.rendering.edit.panel.tree.LinkUserAttrTableModel;
import com.belnonex.xml.xbrl.rendering.edit.panel.tree.RenderingComponentDelegate;
import com.belnonex.xml.xbrl.rendering.edit.panel.tree.RenderingLinkTree;
import com.belnonex.xml.xbrl.rendering.edit.panel.tree.RenderingLinkTreeStateManager;
import com.belnonex.xml.xbrl.rendering.edit.util.RenderingLinkEditUtils;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.general.PopupMenuSupport;
import com.belnonex.xml.xbrl.swing.grid.StyledSheet;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.model.BrowserOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkbaseModel;
import com.belnonex.xml.xbrl.tool.dimension.model.RenderingReportPageModel;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocument;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPage;
import com.belnonex.xml.xbrl.util.BrowserSetting;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.rendering.model.ComponentList;
import com.belnonex.xml.xbrl.xwand.rendering.model.Construct;
import com.belnonex.xml.xbrl.xwand.rendering.model.Container;
import com.belnonex.xml.xbrl.xwand.rendering.model.ContainerList;
import com.belnonex.xml.xbrl.xwand.rendering.model.DocumentRoot;
import com.belnonex.xml.xbrl.xwand.rendering.model.DocumentRootList;
import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingLinkbaseCreator;
import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingMetaInformation;
import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingResource;
import com.belnonex.xml.xbrl.xwand.rendering.model.Singleton;
import com.belnonex.xml.xbrl.xwand.rendering.model.TitledComponent;
import com.belnonex.xml.xbrl.xwand.rendering.model.UserAttrs;
import com.belnonex.xml.xbrl.xwand.rendering.model.formula.impl.RenderingLinkImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.BaseAttrsImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ComponentImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ContainerImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.DocumentRootImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.SingletonImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.StaticValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.Table2DImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.UserAttrsImpl;
import com.belnonex.xml.xbrl.xwand.rendering.processor.RenderingLinkProcessor;
import com.belnonex.xml.xbrl.xwand.rendering.style.model.RenderingDocumentConverter;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.StyleContext;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Receives model events from the parent's event manager, which carry the editor view and the
 * report page document. It also receives commands published by the grid cell pane, which it hands
 * to the parent for execution.
 */
public class RenderingInstanceEditPane2 extends AbstractEditorPane implements ModelEventListener, CommandHandler
{
    public static final String ID="inscrt.rendering.edit2";

    /**
     * Stays null until setInstance succeeds; while it is null the Update and Open Browser buttons
     * return at once.
     */
    DimensionalInstance dimensionalInstance;
    EditorView editorView;
    JPanel rootPanel;
    JPanel cellPanel;
    JScrollPane scPane;
    RenderingLinkTree renderingLinkTree;
    JPanel editPanel;

    JEditorPane previewPane;
    RenderingEditableGridCellPane cellPane;
    JPanel cardPanel;
    CardLayout cardLayout;

    JRadioButton previewButton;
    JRadioButton formButton;

    /**
     * The root of the rendering structure being edited. It is the source both for writing the
     * linkbase and for converting to the rendering model.
     */
    DocumentRoot documentRoot;
    RenderingLinkImpl renderingLinkImpl;
    DocumentBuilder documentBuilder;
    /**
     * The last resource shown in the form or preview. A switch between the radio buttons redraws
     * with this value instead of reading the tree selection.
     */
    RenderingResource previewResource;
    StaticElement previewElement;
    /**
     * The cell panel width at which the form column was last fitted. It is set to 0 whenever a new
     * cell pane is built so that the next resize refits the column.
     */
    int cellPanelWidth=0;
    /**
     * One listener instance is moved from each discarded cell pane to its replacement, so clicks
     * reach only the current pane.
     */
    MouseListener mouseListener;

    private LinkUserAttrTableModel linkAttrTableModel;
    private JTable linkPropertyTable;
    private LinkPropertyTableModel linkPropertyTableModel;

    private StaticElementStyledSheetCreator styledSheetCreator;
    private XBRLStaticRenderingModel staticRenderingModel;

    private DefaultRenderingComponentEditorManager editorManager;
    private RenderingLinkbaseCreator renderingLinkbaseCreator;
    /**
     * Records the tree's state before its document root is replaced and restores it afterwards, so
     * a rebuild does not reset the user's view of the tree.
     */
    private RenderingLinkTreeStateManager treeStateManager=new RenderingLinkTreeStateManager();
    /**
     * Set by a report page model event. createRenderingComponents does nothing while it is null.
     */
    private RenderingReportDocument reportDoument;
    /**
     * Disabled in init and enabled only once eventOccurred has received a report document.
     */
    private DefaultMenuItemInfo createComponentsMenuItem;

    public Component getComponent() {
        return rootPanel;
    }

    public void repaint() {

    }

    public String getId() {
        return RenderingInstanceEditPane2.ID;
    }

    public EditorCore newInstance() {
        return new RenderingInstanceEditPane2();
    }

    /**
     * Builds the layout. The left side holds the link tree above the Properties and Attributes
     * tables, the right side holds a card panel with the preview and form cards, and a button bar
     * sits on top. init also registers this pane for model events, adds the tool menu entry and
     * creates the XML document builder.
     */
    @Override
    public void init() {
        setDisplayName("Edit");
        rootPanel=new JPanel(new BorderLayout());
        editPanel=new JPanel(new BorderLayout());

        renderingLinkTree=new RenderingLinkTree();
        // Every selection change refreshes both tables and, in form mode, the grid.
        renderingLinkTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				linkTreeSelectionChanged();
			}
		});
        JScrollPane treeScrollPane=new JScrollPane(renderingLinkTree);

        linkAttrTableModel=new LinkUserAttrTableModel();
        JTable table=new JTable(linkAttrTableModel);
        table.setDefaultRenderer(String.class, new TooltipTableCellRenderer());
        // The tooltip renderer's tooltips only appear on components registered with the shared
        // ToolTipManager.
        ToolTipManager.sharedInstance().registerComponent(table);

        JScrollPane scrollPane=new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(200, 80));
        JPanel centerLeftPanel=new JPanel(new BorderLayout());
        centerLeftPanel.setBorder(BorderFactory.createTitledBorder("Attributes"));
        centerLeftPanel.add(scrollPane);

        linkPropertyTableModel=new LinkPropertyTableModel();
        linkPropertyTable=new JTable(linkPropertyTableModel);
        linkPropertyTable.setDefaultRenderer(String.class, new PropertyTableCellRenderer());
        // Only a double click on a real cell opens the edit dialog. rowAtPoint and columnAtPoint
        // return -1 outside the table's rows and columns, so such clicks are ignored.
        linkPropertyTable.addMouseListener(new MouseAdapter() {
        	@Override
        	public void mouseClicked(MouseEvent e) {
        		if(e.getClickCount()==2) {
        			Point p=e.getPoint();
        			int row=linkPropertyTable.rowAtPoint(p);
        			int col=linkPropertyTable.columnAtPoint(p);
        			if(row!=-1 && col!=-1) {
        				propertyTableDoubleClicked(row, col);
        			}
        		}
        	}
		});
        ToolTipManager.sharedInstance().registerComponent(linkPropertyTable);

        JScrollPane scrollPane2=new JScrollPane(linkPropertyTable);
        scrollPane2.setPreferredSize(new Dimension(200, 80));
        JPanel centerLeftPanel2=new JPanel(new BorderLayout());
        centerLeftPanel2.setBorder(BorderFactory.createTitledBorder("Properties"));
        centerLeftPanel2.add(scrollPane2);

        JPanel leftPanel=new JPanel(new BorderLayout());
        JPanel leftLowerPanel=new JPanel(new BorderLayout());
        leftPanel.add(treeScrollPane, BorderLayout.CENTER);
        leftLowerPanel.add(centerLeftPanel, BorderLayout.CENTER);
        leftLowerPanel.add(centerLeftPanel2, BorderLayout.NORTH);
        leftPanel.add(leftLowerPanel, BorderLayout.SOUTH);

        cellPanel=new JPanel(new BorderLayout());
        // Refits the form column only while the form card is showing, and only when the width
        // changed since the last fit. For example, a viewport 610 pixels wide sets column 0 to 600
        // pixels; row heights are then recomputed to suit the new width.
        cellPanel.addComponentListener(new ComponentAdapter(){
            @Override
            public void componentResized(ComponentEvent event) {
            	if(cellPane==null || !formButton.isSelected()) {
            		return;
            	}
            	if(cellPanel.getWidth()!=cellPanelWidth) {
            		cellPane.setColumnWidth(0, scPane.getViewport().getWidth()-10);
                    cellPane.adjustRowHeights();
                    cellPanelWidth=cellPanel.getWidth();
            	}
            }
        });

        previewPane=new JEditorPane();
        // Gives the HTML preview the default font of a text field.
        previewPane.setFont((new JTextField()).getFont());
        previewPane.setEditable(false);
        previewPane.setContentType("text/html");
        previewPane.setText("No data");
        JScrollPane previewScrollPane=new JScrollPane(previewPane);
        JPanel previewPanel=new JPanel(new BorderLayout());
        previewPanel.add(previewScrollPane, BorderLayout.CENTER);

        cardLayout=new CardLayout();
        cardPanel=new JPanel(cardLayout);
        // The card names must match the strings passed to cardLayout.show in radioButtonChanged.
        // CardLayout first shows the preview card because it was added first.
        cardPanel.add(previewPanel, "preview");
        cardPanel.add(cellPanel, "form");

        JButton updateButton=new JButton("Update");
        // Rewrites the linkbase from the document root and then rebuilds the preview. A rendering
        // model failure is printed and the view stays as it was.
        updateButton.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		if(dimensionalInstance==null) {
        			return;
        		}
        		try {
					updateLinkbase();
					updatePreview();
        		}
        		catch(XBRLRenderingModelException ex) {
        			ex.printStackTrace();
        		}
        	}
		});
        JButton openBrowserButton=new JButton("Open Browser");
        // Writes the linkbase and then the browser file. Any exception from either step is
        // printed.
        openBrowserButton.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		if(dimensionalInstance==null) {
        			return;
        		}
        		try {
					updateLinkbase();
					openBrowser();
        		}
        		catch(Exception ex) {
        			ex.printStackTrace();
        		}
        	}
		});

        // Preview starts selected, which matches the card CardLayout shows first.
        previewButton=new JRadioButton("Preview", true);
        formButton=new JRadioButton("Form");
        ButtonGroup bG=new ButtonGroup();
        bG.add(previewButton);
        bG.add(formButton);
        ActionListener radioButtonListener=new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				radioButtonChanged();
			}
        };
        previewButton.addActionListener(radioButtonListener);
        formButton.addActionListener(radioButtonListener);

        JPanel buttonPanel=new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(previewButton);
        buttonPanel.add(formButton);
        buttonPanel.add(updateButton);
        buttonPanel.add(openBrowserButton);

        rootPanel.add(buttonPanel, BorderLayout.NORTH);
        JSplitPane splitPane=new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, cardPanel);
        rootPanel.add(splitPane);

        // Subscribes to the parent's model events, through which eventOccurred receives the editor
        // view and the report page model.
        getParent().getModelEventManager().addModelEventListener(this);
        // This listener is attached only to cell panes, so cellPane is set whenever it fires. It
        // passes the click position to the pane's edit method.
        mouseListener=new MouseAdapter() {
        	@Override
        	public void mouseClicked(MouseEvent e) {
        		cellPane.edit(e.getX(), e.getY());
        	}
		};

        editorManager=new DefaultRenderingComponentEditorManager(renderingLinkTree, renderingLinkTree.getRenderingLinkTreeModel());
        // setEditorView and the instance field may already hold values when init runs, so they are
        // copied into the newly created editor manager and tree.
        if(dimensionalInstance!=null) {
            editorManager.setDimensionalInstance(dimensionalInstance);
            renderingLinkTree.setDimensionalTaxonomy(dimensionalInstance.getDimensionalTaxonomy());
        }
        if(editorView!=null) {
        	editorManager.setEditorView(editorView);
        	renderingLinkTree.setEditorView(editorView);
        }

        // The popup supports are not stored. They are created only for their effect on the tree,
        // table and scroll pane passed to them.
        new LinkTreePopupMenuSupport();
        new LinkAttributePopupMenuSupport(table, linkAttrTableModel);
        // The scroll pane gets the same style-ID menu as the table it wraps.
        new LinkAttributePopupMenuSupport(scrollPane, linkAttrTableModel);

        renderingLinkbaseCreator=new RenderingLinkbaseCreator();

        DefaultMenuProvider menuProvider=new DefaultMenuProvider();
        ToolMenuInfo toolMenu=new ToolMenuInfo();
        menuProvider.addMenu(toolMenu);
        createComponentsMenuItem=new DefaultMenuItemInfo("menu.tool.createComponents");
        createComponentsMenuItem.setMenuString("Create Rendering Components");
        createComponentsMenuItem.setEnabled(false);
        toolMenu.addChild(createComponentsMenuItem);
        createComponentsMenuItem.setMenuExecutor(new MenuExecutor() {
        	public void execute(MenuItemInfo menuItemInfo) {
        		createRenderingComponents();
        	}
        });
        getParent().getMenuManager().addMenuProvider(menuProvider);

        // The builder supplies the scratch DOM document used when createRenderingComponents builds
        // components from report pages.
        this.documentBuilder=XMLUtils.createDocumentBuilder();
    }

    /**
     * Looks through the taxonomy set's root user relation links for a resource anchor whose
     * element has the local name documentRoot. If one is found, the existing rendering link is
     * loaded; otherwise a new linkbase and document root are created. Exceptions raised inside are
     * printed, not rethrown.
     */
    public void setInstance(Instance instance) throws XBRLRenderingModelException, IOException
    {
        try {
            dimensionalInstance = new XBRLDimensionProcessor().createDimensionalInstance(instance);
            editorManager.setDimensionalInstance(dimensionalInstance);
            renderingLinkTree.setDimensionalTaxonomy(dimensionalInstance.getDimensionalTaxonomy());

            boolean renderingLinkFound=false;
            // Only whether such a link exists matters, so the loop stops at the first match.
            LinkList ullList=instance.getTaxonomySet().getRootUserRelationLinks(RelationLink.FILTER_RESOLVING_AND_ORDERING, null,null);
            int ullListSize=ullList.size();
            for(int i=0; i<ullListSize; i++) {
                Anchor anchor=((UserRelationLink)ullList.get(i)).getAnchor();
                if(anchor instanceof ResourceAnchor) {
                    ResourceAnchor ra=(ResourceAnchor)anchor;
                    if("documentRoot".equals(ra.getResourceAsElement().getLocalName())) {
                        renderingLinkFound=true;
                        break;
                    }
                }
            }
            if(renderingLinkFound) {
                // Only the first document root of the built meta information is edited.
                documentRoot=new RenderingLinkProcessor().buildTaxonomyRenderingMetaInformation(instance.getTaxonomySet()).getDocumentRoot().get(0);
                // Ids are stamped before the first preview so that form lookups can match tree
                // nodes to static elements.
                addComponentId(documentRoot);
            }
            else { // create new one
                Linkbase linkbase=RenderingLinkEditUtils.createRenderingLinkbase(dimensionalInstance);

                LinkbaseModel linkbaseModel=new LinkbaseModel(linkbase);
                // Listeners learn of the new linkbase while it is still empty. Its content is
                // written by the output call that follows.
                getParent().getModelEventManager().dispatchModelEvent(this, linkbaseModel, LinkbaseModel.LINKBASE_ADDED);

            	documentRoot=RenderingLinkEditUtils.createDocumentRoot(dimensionalInstance, linkbase, editorView);
            	addComponentId(documentRoot);
                renderingLinkbaseCreator.output(documentRoot, linkbase);
            }

            // Kept for createRenderingComponents, which passes it to the page-based builders.
            renderingLinkImpl=new RenderingLinkImpl(instance.getTaxonomySet(), new GNLDataModelContext());

            // Builds the first static rendering model. Until this runs, the preview shows nothing
            // and the form cannot be filled.
            updatePreview();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    private void propertyTableDoubleClicked(int r, int c) {
    	linkPropertyTableModel.startCellEditWithDialog(linkPropertyTable, editorManager, r, c);
    }

    /**
     * Switches cards and redraws the current previewResource from the existing static model
     * without rebuilding it. When previewResource is null, the form card stays unchanged because
     * updateCellPane accepts only constructs.
     */
    private void radioButtonChanged()
	{
        if(formButton.isSelected()) {
        	cardLayout.show(cardPanel, "form");
        	updateCellPane(previewResource);
        }
        else {
        	cardLayout.show(cardPanel, "preview");
        	updatePreviewPane(previewResource);
        }
	}

    /**
     * Clearing the linkbase before output makes it mirror the document root exactly, so repeated
     * updates do not pile up old content. When no rendering linkbase exists, nothing is written
     * and no event is sent.
     */
    private void updateLinkbase()
	{
        Linkbase linkbase = RenderingLinkEditUtils.getRenderingLinkbase(dimensionalInstance);
        if(linkbase==null) {
            return;
        }
        RenderingLinkEditUtils.clearLinkbase(linkbase);
        renderingLinkbaseCreator.output(documentRoot, linkbase);

        LinkbaseModel linkbaseModel=new LinkbaseModel(linkbase);
        getParent().getModelEventManager().dispatchModelEvent(this, linkbaseModel, LinkbaseModel.LINKBASE_CHANGED);
	}

    /**
     * Updates the preview that is selected. if Preview is selected on
     * radio buttons then update the HTML preview. If Form is selected on
     * the radio button then update the form.
     *
     * The RenderingDataModel is updated BEFORE the preview is updated.
     * @throws XBRLRenderingModelException
     */
    private void updatePreview() throws XBRLRenderingModelException
	{
    	updateRenderingDataModel();
    	if(formButton.isSelected()) {
    		updateCellPane(previewResource);
    	}
    	else {
    		updatePreviewPane(previewResource);
    	}
    }

    /**
     * Re-stamps ids, hands the document root to the tree while keeping the tree's state, converts
     * the root to a dynamic element and builds a static model against the dimensional instance. It
     * then picks the grid's style context from the root element's attributes.
     */
    private void updateRenderingDataModel() throws XBRLRenderingModelException
	{
        this.treeStateManager.recordTreeStatus(this.renderingLinkTree);
        // Constructs added since the last update need component ids before conversion, or the form
        // could not find them.
        addComponentId(this.documentRoot);
        // The cast requires the document root to be a DocumentRootImpl.
        this.renderingLinkTree.setDocumentRoot((DocumentRootImpl)this.documentRoot);
        this.treeStateManager.restoreTreeStatus(this.renderingLinkTree);

        DynamicElement dynamicElement = new RenderingDocumentConverter().convertDocumentRoot(this.documentRoot);
        DefaultFormatterManager formatterManager = new DefaultFormatterManager();
        this.staticRenderingModel = new XBRLDynamicRenderingModelImpl(
                    dynamicElement,
                    formatterManager,
                    this.dimensionalInstance.getInstance().getSystemId()).createStaticRenderingModel(
                                                       this.dimensionalInstance);
        this.styledSheetCreator = new StaticElementStyledSheetCreator();
        this.styledSheetCreator.setStaticFieldHandlerFactory(new DefaultStaticFieldHandlerFactory());

        StaticElement rootElement = this.staticRenderingModel.getRootElement();
        // For each attribute the form namespace is read first and the html namespace only when the
        // first gives null.
        String cssFile=rootElement.getUserAttrs().getValue("http://www.xbrl.org/2007/rendering/form", "cssFile");
        if(cssFile==null) {
            cssFile=rootElement.getUserAttrs().getValue("http://www.xbrl.org/2008/rendering/html", "cssFile");
        }
        String css=rootElement.getUserAttrs().getValue("http://www.xbrl.org/2007/rendering/form", "css");
        if(css==null) {
            css=rootElement.getUserAttrs().getValue("http://www.xbrl.org/2008/rendering/html", "css");
        }
        try {
            // Inline css wins over cssFile. A cssFile is resolved relative to the instance's
            // system id, and when neither attribute is present a default style context is used.
            if(css!=null) {
                StyleContext sc=RenderingLinkEditUtils.getStyleContextByCSSContent(css);
                this.styledSheetCreator.setStyleContext(sc);
            } else if(cssFile!=null) {
                StyleContext sc=RenderingLinkEditUtils.getStyleContext(URIUtils.getUnescapedSystemId(URIUtils.toAbsoluteURIString(this.dimensionalInstance.getInstance().getSystemId(), cssFile)));
                this.styledSheetCreator.setStyleContext(sc);
            } else {
                StyleContext sc=RenderingLinkEditUtils.getDefaultStyleContext();
                this.styledSheetCreator.setStyleContext(sc);
            }
        }
        catch(IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * updates the HTML preview using the static rendering model that was previously
     * created.
     */
    private void updatePreviewPane(RenderingResource resource)
    {
        // Before the first model build, the preview is cleared rather than drawn.
        if(this.staticRenderingModel == null)
        {
            this.previewPane.setText("");
            return;
        }

        StaticElement rootElement = this.staticRenderingModel.getRootElement();
        // The resource is only remembered for later form switches; the HTML always renders the
        // whole root element.
        this.previewResource=resource;

        String cssFile=null;
        String css=null;
        // Here only the html namespace is read, unlike updateRenderingDataModel, which also checks
        // the form namespace.
        if(rootElement.getUserAttrs().getValue("http://www.xbrl.org/2008/rendering/html", "cssFile")!=null) {
            cssFile = rootElement.getUserAttrs().getValue("http://www.xbrl.org/2008/rendering/html", "cssFile");
        }
        if(rootElement.getUserAttrs().getValue("http://www.xbrl.org/2008/rendering/html", "css")!=null) {
            css = rootElement.getUserAttrs().getValue("http://www.xbrl.org/2008/rendering/html", "css");
        }
        Transformer transformer = XMLUtils.createCopyTransformer();
        HTMLTranslator translator = new XBRLHTMLTranslator();
        if(cssFile!=null) {
            translator.setCSSFile(cssFile);
        }
        if(css!=null) {
            translator.setCSSContent(css);
        }
        Document htmlDocument = translator.createHTMLDocument(rootElement);

        StringWriter writer = new StringWriter();
        try
        {
            // The copy transformer serialises the DOM into a string that the editor pane can
            // display.
            transformer.transform(new DOMSource(htmlDocument), new StreamResult(writer));
            writer.flush();
            writer.close();
            String htmlStrWithMetaData = writer.toString();
            this.previewPane.setContentType("text/html");
            // Meta tags are removed from the serialised HTML before it is given to the editor
            // pane.
            String htmlContent = removeMetaAndStyleTags(htmlStrWithMetaData);
            this.previewPane.setText(htmlContent);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * opens a browser using the XBRLStaticRenderingModel that is rebuilt
     * first.
     */
    private void openBrowser() {
        try{
        updateRenderingDataModel();

        if(this.staticRenderingModel == null)
        {
            return;
        }

        StaticElement rootElement = this.staticRenderingModel.getRootElement();
        String cssFile=null;
        String css=null;
        if(rootElement.getUserAttrs().getValue("http://www.xbrl.org/2008/rendering/html", "cssFile")!=null) {
            cssFile = rootElement.getUserAttrs().getValue("http://www.xbrl.org/2008/rendering/html", "cssFile");
        }
        if(rootElement.getUserAttrs().getValue("http://www.xbrl.org/2008/rendering/html", "css")!=null) {
            css = rootElement.getUserAttrs().getValue("http://www.xbrl.org/2008/rendering/html", "css");
        }
        Transformer transformer = XMLUtils.createCopyTransformer();
        HTMLTranslator translator = new XBRLHTMLTranslator();
        if(cssFile!=null) {
            translator.setCSSFile(cssFile);
        }
        if(css!=null) {
            translator.setCSSContent(css);
        }

        Document htmlDocument = translator.createHTMLDocument(rootElement);

        // For a configuration directory cfg, the files go to cfg followed by the separator and
        // temp.
        String tempDirPath = this.getParent().getParent().getConfigDirectoryPath() + File.separator + "temp";
        File _dir = new File(tempDirPath);
        // createTempFile needs an existing directory, so mkdirs creates any missing parents first.
        _dir.mkdirs();
        // Produces a unique name that begins with rendering and ends with .html inside that
        // directory.
        File tmpFile = File.createTempFile("rendering", ".html", _dir);
        transformer.transform(new DOMSource(htmlDocument), new StreamResult(tmpFile));

        BrowserOptionModel model=(BrowserOptionModel)(this.getParent().getOptionManager().getOptionModel(BrowserOptionModel.TYPE));
        if(model!=null){
            BrowserSetting setting=model.getBrowserSetting();
            if(setting.isUseBrowser()) {
                SwingUtils.openBrowser(this.getComponent(), setting, tmpFile.getAbsolutePath());
            }
        }
        //删除临时文件
        tmpFile.deleteOnExit();
        }
        catch(Exception ex){
        	ex.printStackTrace();
        }
    }

    /**
     * removeMetaAndStyleTags removes all <meta...> tags.
     * @param htmlStrWithMetaData
     * @return String
     */
    private String removeMetaAndStyleTags(final String htmlStrWithMetaData)
    {
        int startIndex;
        int lastIndex;
        String responseString = htmlStrWithMetaData;

        while(true)
        {
            // The text shrinks on every pass, so the lowercased copy is rebuilt each time.
            String tmp = responseString.toLowerCase();

            startIndex = tmp.indexOf("<meta");
            if(startIndex == -1) break;

            lastIndex = tmp.indexOf(">", startIndex);
            // A meta tag with no closing bracket drops everything from it to the end. The next
            // pass then finds no meta tag and stops.
            if(lastIndex == -1)
            {
                responseString = responseString.substring(0, startIndex);
                continue;
            }
            else
            {
                // The index moves past the bracket so that the closing ">" is removed too.
                lastIndex = lastIndex + ">".length();
                responseString = responseString.substring(0, startIndex) + responseString.substring(lastIndex);
            }
        }
        return responseString;
    }

    /**
     * Finds the static element whose componentId user attribute equals that of the given construct
     * and shows it in the grid. Resources that are not constructs are stored without changing the
     * form. Exceptions are printed and leave the form as it was.
     */
    private void updateCellPane(RenderingResource resource) {
    	this.previewResource=resource;
    	if(this.previewResource instanceof Construct){
    		Construct dynamicComponent=(Construct)this.previewResource;
    		StaticElement rootElement=null;
    		try{
    			String componentId = dynamicComponent.getUserAttrs().getValue(null, "componentId");
    			rootElement = this.staticRenderingModel.getRootElement();
    			List elementList = DynamicElementUtils.getAllDescendantElements(rootElement, StaticElement.class, true, false);
                // The root is appended after its descendants, so it is checked last.
                elementList.add(rootElement);

                StaticElement element=null;
                for(int ii=0; ii<elementList.size(); ii++){
                    StaticElement candidate = (StaticElement)elementList.get(ii);
                    com.belnonex.xml.xbrl.app.rendering.datamodel.UserAttrs userAttrs = candidate.getUserAttrs();
                    String value = userAttrs.getValue(null, "componentId");
                    if(componentId.equals(value)){
                        element = candidate;
                        break;
                    }
                }
                // When no element carries the id, the current form stays on screen.
                if(element!=null){
                	updateCellPane(dynamicComponent, element);
                }

	        }
	    	catch(Exception ex) {
	    		ex.printStackTrace();
	    	}
        }
    }

    /**
     * Builds a new grid for the element and replaces the old cell pane. The old pane's command
     * handler and click listener are removed first, so it no longer forwards commands or edits.
     */
    private void updateCellPane(RenderingResource resource, StaticElement elem) {
    	this.previewResource=resource;
    	this.previewElement=elem;

    	StyledSheet styledSheet=styledSheetCreator.createStyledSheet(this.previewElement);
    	// 800 is only the starting width. Resetting cellPanelWidth below makes the next resize fit
    	// column 0 to the viewport.
    	styledSheet.setColumnWidth(0, 800);

    	if(cellPane!=null) {
    		cellPane.setCommandHandler(null);
    		cellPane.removeMouseListener(mouseListener);
    	}
    	cellPane=new RenderingEditableGridCellPane(styledSheet, styledSheetCreator);
        cellPane.setCommandHandler(this);
        cellPane.addMouseListener(mouseListener);
    	scPane=new JScrollPane(cellPane);
        cellPanel.removeAll();
    	cellPanel.add(scPane);
    	cellPane.adjustRowHeights();
    	cellPane.selectDefaultCursor();
    	cellPanelWidth=0;
    	cellPanel.revalidate();
    	cellPanel.repaint();
    	// Scrolls the new grid to its top-left corner.
    	cellPane.scrollRectToVisible(new Rectangle(0,0,1,1));
    }

    /**
     * Asks for a presentation role in a dialog. When the user accepts, a Table2D built from that
     * role, or from the first root primary item when no role is chosen, is appended to the
     * container and linked back to it. Only the preview is refreshed; the linkbase is rewritten by
     * a later updateLinkbase.
     */
    protected void createTable2D(ContainerImpl c) {
        Linkbase renderingLinkbase = RenderingLinkEditUtils.getRenderingLinkbase(dimensionalInstance);
        if(renderingLinkbase==null) {
            return;
        }

		Table2DCreationPanel panel=new Table2DCreationPanel();
		panel.setEditorView(editorView);
		panel.setDimensionalTaxonomy(dimensionalInstance.getDimensionalTaxonomy());

		FormValidationOKCancelDialog dlg=new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(getComponent()), "Create Table2D", panel);
		dlg.setResizable(true);
		dlg.pack();
		// The width is fixed at 500 pixels and the packed height is kept.
		dlg.setSize(500, dlg.getHeight());
		SwingUtils.centeringComponent(dlg);
		dlg.setVisible(true);
		dlg.dispose();

		// The dialog's result is read after it has closed and been disposed.
		if(!dlg.isAccepted()) {
			return;
		}

		String roleURI=panel.getPresentationXLinkRole();
		if(roleURI!=null) {
			Table2DImpl table2D=RenderingLinkEditUtils.createTable2DBasedOnPresentationLink(dimensionalInstance, renderingLinkbase, roleURI);
            c.addContainedComponent(table2D);
            table2D.setParentResource(c);
        } else {
	        // This branch needs the dimensional taxonomy to have at least one root primary item.
	        PrimaryItem primaryItem=dimensionalInstance.getDimensionalTaxonomy().getRootPrimaryItems().get(0);
	        Table2DImpl table2D=RenderingLinkEditUtils.createTable2DBasedOnDimension(dimensionalInstance, renderingLinkbase, primaryItem);
            c.addContainedComponent(table2D);
            table2D.setParentResource(c);
		}

        try {
            updatePreview();
        }
        catch(XBRLRenderingModelException ex) {
            ex.printStackTrace();
        }
    }

	/**
	 * An empty selection clears both tables. Otherwise the node's user object, unwrapped from its
	 * delegate, fills both tables. In form mode a document root shows the whole static root
	 * element and a construct is found by its id; the HTML preview does not change on selection.
	 */
	private void linkTreeSelectionChanged() {
		TreePath path=renderingLinkTree.getSelectionPath();
        if(path==null) {
        	linkAttrTableModel.clear();
        	linkPropertyTableModel.clear();
        } else {
        	Object o=path.getLastPathComponent();
        	if(!(o instanceof DefaultMutableTreeNode)) {
        		return;
        	}
        	o=((DefaultMutableTreeNode)o).getUserObject();
        	if(o instanceof RenderingComponentDelegate) {
        		o=((RenderingComponentDelegate)o).getDelegate();
        	}
        	linkAttrTableModel.setObject(o);
        	linkPropertyTableModel.setObject(o);
        	if(formButton.isSelected()){
        	    if(o instanceof DocumentRoot){
        	        updateCellPane((DocumentRoot) o, staticRenderingModel.getRootElement());
        	    } else if(o instanceof Construct) {
        	    	updateCellPane((Construct)o);
        	    }
        	}
        }
	}

	/**
	 * Runs commands from the cell pane through the parent. Both failure types appear as error
	 * dialogs over the enclosing frame.
	 */
	public void commandPublished(Object source, Command command) {
        try {
            getParent().executeCommand(command);
        }
        catch(CommandExecutionException cex) {
            MessageDialog.showMessageDialog(SwingUtils.getFrameAncestor(getComponent()), cex.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
        catch(UnpermittedCommandException cex) {
            MessageDialog.showMessageDialog(SwingUtils.getFrameAncestor(getComponent()), cex.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
	}

	/**
	 * Both checks run for each event, so a model supporting both types updates the editor view and
	 * also enables the menu item.
	 */
	public void eventOccurred(Object source, Model model, ModelEventType modelEventType) {
		if(model.isModelTypeSupported(EditorViewModel.TYPE)){
			setEditorView(((EditorViewModel)model).getEditorView());
		}
		if(model.isModelTypeSupported(RenderingReportPageModel.TYPE)) {
    		reportDoument=((RenderingReportPageModel)model).getReportDocument();
    		createComponentsMenuItem.setEnabled(true);
		}
	}

	/**
	 * Can be called before init, when the manager and tree do not exist yet; init then copies the
	 * stored view into them.
	 */
	public void setEditorView(EditorView editorView) {
		this.editorView=editorView;
		if(editorManager!=null) {
			editorManager.setEditorView(editorView);
		}
        if(renderingLinkTree!=null) {
            renderingLinkTree.setEditorView(editorView);
        }
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	/**
	 * Stamps component ids into every document root held by the meta information.
	 */
	private void addComponentId(RenderingMetaInformation rm) {
        DocumentRootList rList=rm.getDocumentRoot();
        int rListSize=rList.size();
        for(int i=0; i<rListSize; i++) {
            addComponentId(rList.get(i));
        }
	}

	/**
	 * Stamps the construct and walks down the structure. A document root leads to its containers,
	 * a container to its title and contained components, and a component only to its title, so a
	 * component's own children are not visited.
	 */
	private void addComponentId(Construct construct) {
        if(construct instanceof BaseAttrsImpl) {
            setComponentIdAttr (construct);
        }

        // resource types: 0 = document root, 1 = container, 2 = component
        if(construct.getResourceType()==RenderingResource.RESOURCE_TYPE_DOCUMENT_ROOT) {
            ContainerList clist=((DocumentRoot)construct).getContents();
            int clistSize=clist.size();
            for(int i=0; i<clistSize; i++) {
                addComponentId(clist.get(i));
            }
        } else if(construct.getResourceType()==RenderingResource.RESOURCE_TYPE_CONTAINER) {
            Container c=(Container)construct;
            if(c instanceof TitledComponent) {
                Singleton title=((TitledComponent)c).getTitle();
                if(title!=null) {
                    setComponentIdAttr(title);
                }
            }
            ComponentList clist=c.getContainedComponents();
            int clistSize=clist.size();
            for(int i=0; i<clistSize; i++) {
                addComponentId(clist.get(i));
            }
        } else if(construct.getResourceType()==RenderingResource.RESOURCE_TYPE_COMPONENT) {
            com.belnonex.xml.xbrl.xwand.rendering.model.Component c=(com.belnonex.xml.xbrl.xwand.rendering.model.Component)construct;
            if(c instanceof TitledComponent) {
                Singleton title=((TitledComponent)c).getTitle();
                if(title!=null) {
                    setComponentIdAttr(title);
                }
            }
        }
	}

    /**
     * Adds a componentId only where none exists, so repeated walks keep existing ids stable. The
     * new value is "id" followed by the object's hash code; for example, a hash code of 12345
     * gives "id12345". The user attributes are replaced by a new object built from the old ones
     * plus this attribute.
     */
    private void setComponentIdAttr(Object o) {
        if(o instanceof BaseAttrsImpl) {
            BaseAttrsImpl baseAttrs=(BaseAttrsImpl)o;
            UserAttrs uA=baseAttrs.getUserAttrs();
            String id=uA.getValue(null, "componentId");
            if(id==null) {
                baseAttrs.setUserAttrs(new UserAttrsImpl(uA, null, "componentId", "id"+baseAttrs.hashCode()));
            }

        }
    }

	/**
	 * For each report page i, creates a container labelled "page" plus i inside the document
	 * root's first container. A text block page gets a text block component, and any other page
	 * gets a titled Table2D. With three pages, the labels are page0, page1 and page2. Afterwards
	 * the linkbase and preview are rebuilt, and any exception is printed.
	 */
	protected void createRenderingComponents() {
        try {
            if(this.reportDoument==null) {
	                return;
            }

            RenderingReportDocument doc=reportDoument;

	        // Without a rendering linkbase, no components are built.
	        Linkbase renderingLinkbase = RenderingLinkEditUtils.getRenderingLinkbase(dimensionalInstance);
	        if(renderingLinkbase==null) {
	            return;
	        }

	        // first container of the document root receives the page containers
	        ContainerImpl documentRootContainer=(ContainerImpl)this.documentRoot.getContents().get(0);
	        // A scratch DOM document used by the builders for each page.
	        Document document = this.documentBuilder.newDocument();

	        // page Table2D or TextBlock to page Container
	        ComponentImpl component=null;
	        int pageCount=doc.getPageCount();
	        for(int i=0; i<pageCount; i++){
		        RenderingReportPage page=doc.getPage(i);
		        ContainerImpl pageContainer=new ContainerImpl();
		        pageContainer.setResourceLabel("page"+i);
			    // register page Container to root Container
		        documentRootContainer.addContainedComponent(pageContainer);
		        pageContainer.setParentResource(documentRootContainer);

		        if(RenderingLinkEditUtils.isTextBlockPage(page)){
		        	ComponentImpl textBlock=RenderingLinkEditUtils.createTextBlockListFromPage(renderingLinkImpl,
		                    dimensionalInstance,
		                    renderingLinkbase,
		                    page,
		                    document);
		        	component=textBlock;
		        }
		        else{
			        ComponentImpl table2D=RenderingLinkEditUtils.createTable2DFromPage(renderingLinkImpl,
                                                                                   dimensionalInstance,
		                                                                           renderingLinkbase,
		                                                                           page,
		                                                                           document);
			        // The title text is the page title between newlines; for example, a page
			        // titled Balance Sheet gives "\nBalance Sheet\n".
			        SingletonImpl singleton=new SingletonImpl();
		            singleton.setStyleID("title");
		            singleton.addValue(new StaticValueImpl("\n"+page.getTitle()+"\n"));
		            ((Table2DImpl)table2D).setTitle(singleton);
		            component=table2D;
		        }
		        // register page Table2D or TextBlock to page Container
		        pageContainer.addContainedComponent(component);
		        component.setParentResource(pageContainer);
	        }

	        // output to linkbase
	        this.updateLinkbase();

	        // request to update preview, proceed form
	        this.updatePreview();
	        }
            catch(Exception ex) {
	            ex.printStackTrace();
	        }
    }


	/**
	 * Adds an Edit Style ID item to the attributes table and its scroll pane. The item acts on
	 * whatever object the table model currently holds.
	 */
	private class LinkAttributePopupMenuSupport extends PopupMenuSupport {
        JComponent table;
        LinkUserAttrTableModel tableModel;
        DefaultPopupMenuCreator popupMenuCreator=new DefaultPopupMenuCreator();

        public LinkAttributePopupMenuSupport(JComponent table, LinkUserAttrTableModel tableModel) {
            super(table, new JPopupMenu());
            this.table=table;
            this.tableModel=tableModel;

            DefaultMenuItemInfo menuItem = new DefaultMenuItemInfo("rendering.attrtable.setstyleid");
            menuItem.setMenuString("Edit Style ID");
            menuItem.setMenuExecutor(new MenuExecutor() {
               public void execute(MenuItemInfo menuItemInfo) {
                   editStyleID();
               }
           });
            popupMenuCreator.addMenuItem(menuItem);
            this.popupMenuCreator.addToPopupMenu(this.getPopupMenu());
        }

        protected void editStyleID() {
            Object o=tableModel.getCurrentObject();

            // Objects without base attributes have no style ID, so nothing is changed for them.
            if(!(o instanceof BaseAttrsImpl)) {
                return;
            }

            BaseAttrsImpl baseAttrs=(BaseAttrsImpl)o;
            // Cancelling the input dialog keeps the existing style ID.
            String styleID=JOptionPane.showInputDialog(table, "Style ID : ", baseAttrs.getStyleID());
            if(styleID!=null) {
                baseAttrs.setStyleID(styleID);
            }

            // Setting the object again refreshes the table so that it shows the new style ID.
            tableModel.setObject(o);
        }

        /**
         * The menu always shows; editStyleID then does nothing when the current object has no
         * style ID.
         */
        protected boolean popupMenuShowing(MouseEvent e) {
            return true;
        }
    }

	/**
	 * Builds the tree's popup menu from the editor registered for the node under the pointer. A
	 * right click on an unselected node selects it first, so the menu applies to that node.
	 */
	private class LinkTreePopupMenuSupport extends PopupMenuSupport {
	    RenderingLinkTree tree;
		DefaultPopupMenuCreator popupMenuCreator=new DefaultPopupMenuCreator();

		public LinkTreePopupMenuSupport() {
            super(RenderingInstanceEditPane2.this.renderingLinkTree, new JPopupMenu());
			tree=RenderingInstanceEditPane2.this.renderingLinkTree;
		}

		protected boolean popupMenuShowing(MouseEvent e) {
			TreePath p=tree.getPathForLocation(e.getX(), e.getY());
			// A click on empty space gives a null path, which clears the selection, so no menu is
			// shown.
			if(!tree.isPathSelected(p)) {
	        	tree.setSelectionPath(p);
			}
            p=tree.getSelectionPath();
            if(p==null) {
                return false;
            }

            DefaultMutableTreeNode n=(DefaultMutableTreeNode)p.getLastPathComponent();
            Object o=n.getUserObject();
            RenderingComponentEditor editor=editorManager.getEditor(o);

            // Nodes without an editor get no menu.
            if(editor==null) {
            	return false;
            }
            // Both the creator and the menu are cleared so that items from the previous node do
            // not accumulate.
            popupMenuCreator.clear();
            this.getPopupMenu().removeAll();
            MenuItemInfo[] menus=editor.getMenus(n);
            for(int i=0; i<menus.length; i++) {
            	MenuItemInfo mi=menus[i];
            	popupMenuCreator.addMenuItem(mi);
            }
            popupMenuCreator.addToPopupMenu(this.getPopupMenu());
            return true;
		}
    }

    /**
     * Renders null property values as "(null)" in gray and other values in black. Selected cells
     * keep the foreground that the superclass call set.
     */
    private final static class PropertyTableCellRenderer extends TooltipTableCellRenderer {
    	@Override
    	public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected, boolean hasFocus, int r, int c) {
    		super.getTableCellRendererComponent(t, value, isSelected, hasFocus, r, c);
    		if(value==null) {
    			if(!isSelected) {
    				setForeground(Color.GRAY);
    			}
    			setText("(null)");
    		} else {
    			if(!isSelected) {
    				setForeground(Color.BLACK);
    			}
    		}
    		return this;
    	}
    }
}
