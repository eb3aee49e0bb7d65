/*
 * Stacks label, reference and related-footnote panels in a collapsible pane inside a vertically
 * scrolling pane, and keeps them in step with the parent editor's model events and selection. init
 * registers the pane with the parent's event and selection managers. eventOccurred passes a loaded
 * instance's taxonomy set and instance to the panels and refreshes them on schema, taxonomy link
 * or footnote changes. modelSelectionChanged routes a selected user element, tuple or element
 * declaration to the panels. Resizing the scroll pane or toggling a panel recomputes the
 * collapsible pane's size, and double-clicking a URL row in the reference table opens it through
 * the editor's web browse function.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.inscrt2.model.FootnoteModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.TaxonomyUpdateModel;
import com.belnonex.xml.xbrl.inscrt2.model.TupleModel;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.inscrt2.panel.DocumentationPanel;
import com.belnonex.xml.xbrl.inscrt2.panel.ReferencePanel;
import com.belnonex.xml.xbrl.inscrt2.panel.RelatedFootnotePanel;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.inscrt2.table.ReferenceTable;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.layout.CollapsiblePane;
import com.belnonex.xml.xbrl.taxeditor2.function.WebBrowseFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Pane containing label, reference, and relatedFootnote panel.
 */
public class DocumentationPane extends AbstractEditorPane
                               implements ModelEventListener,
                                          ModelSelectionListener {
    /** Document pane id string. */
    public static final String ID = "inscrt.documentation";

    /** Label panel. */
    private DocumentationPanel docPanel = new DocumentationPanel();
    /** Reference panel. */
    private ReferencePanel refPanel = new ReferencePanel();
    /** Related footnote panel. */
    private RelatedFootnotePanel relatedFootnotePanel = new RelatedFootnotePanel();

    /** Collapsible pane. */
    CollapsiblePane colPane = new CollapsiblePane(false);
    /** Scroll pane. */
    private JScrollPane  scPane;

    /** Minimum height of panels. */
    private static final int MIN_HEIGHT  = 100;


    static {
        // Registers the bundle once, at class load, so the message keys looked up in the
        // constructor and init can be resolved.
        MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME, InstanceCreatorResourceKeys.class.getClassLoader());
    }

    /**
     * Constructor.
     */
    public DocumentationPane() {
        colPane.setIcons(Icons.OPEN_TRIANGLE_ICON, Icons.CLOSE_TRIANGLE_ICON, null);

        // Panels are added in the order label, reference, footnote; updateComponentSize walks them
        // by these indexes, 0 to 2.
        colPane.addPane(
            MessageCreator.createMessage("inscrt.labelLabel"),
            docPanel, 0.35f, false);

        colPane.addPane(
            MessageCreator.createMessage("inscrt.labelReference"),
            refPanel, 0.35f, false);

        colPane.addPane(
            MessageCreator.createMessage("inscrt.labelFootnote"),
            relatedFootnotePanel, 0.35f, false);

        // Expanding or collapsing a panel changes the total height needed, so the size is
        // recomputed on every state change.
        colPane.setChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                updateComponentSize();
            }
        });

       // Horizontal scrolling is disabled because updateComponentSize always sets the collapsible
       // pane to the viewport width; only its height may exceed the view.
       scPane = new JScrollPane(colPane,
                                 ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                                 ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
       scPane.setPreferredSize(new Dimension(300, 400));

       // A resize changes the view height that serves as the lower bound for the collapsible
       // pane's height, so the size is recomputed.
       scPane.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent ce) {
                updateComponentSize();
            }
        });

        final ReferenceTable table = refPanel.getTable();
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Only a double-click on a real row (rowAtPoint gives -1 outside the rows) whose
                // part value the table flags as a URL opens a browser.
                if (e.getClickCount() == 2) {
                    Point point = e.getPoint();
                    int rowAt = table.rowAtPoint(point);
                    if (rowAt != -1) {
                        if (table.isURLPartValue(rowAt)) {
                            String partValue = table.getPartValue(rowAt);
                            openBrowser(partValue);
                        }
                    }
                 }
            }
        });
    }

    public void clean() {
    }

    /**
     * Looks up the web browse function from the parent editor on each call, so the pane must
     * already be attached to a parent; a missing function or a null uri does nothing.
     */
    protected void openBrowser(String uri) {
        WebBrowseFunction function = (WebBrowseFunction)getParent().getFunctionManager().findFunction(WebBrowseFunction.TYPE);
        if (function != null && uri != null) {
            function.browse(uri);
        }
    }

    public Component getComponent() {
        return scPane;
    }

    public void repaint() {
        scPane.repaint();
    }

    /**
     * Get document pane id.
     * @return Document pane id.
     */
    public String getId() { return ID; }
    /**
     * Returns a new pane that is not yet registered anywhere; init must still run before it
     * receives events.
     */
    public EditorCore newInstance() { return new DocumentationPane(); }

    /**
     * getParent must already be set, since the pane registers itself as both model event and
     * selection listener of that parent.
     */
    public void init() {
        super.init();
        setDisplayName(MessageCreator.createMessage("inscrt.labelDocumentation"));
        setDescription(MessageCreator.createMessage("inscrt.tooltipDocumentationPane"));

        Editor parent = getParent();
        parent.getModelEventManager().addModelEventListener(this);
        parent.getModelSelectionManager().addModelSelectionListener(this);
    }

    public void eventOccurred(Object source, Model model, ModelEventType event) {
        // The cast assumes the model of an INSTANCE_LOADED event is an InstanceModel; the instance
        // replaces the data behind all three panels.
        if (event.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
            setInstance(((InstanceModel)model).getInstance());
        }

        // Adding or removing a schema can change the labels and references available, so both
        // panels reload for their current declaration.
        if (event.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_ADDED) ||
            event.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_REMOVED)) {
            docPanel.updateLabel();
            refPanel.updateReference();
        }

        // Only the panel whose link kind was updated is refreshed; a footnote-only change leaves
        // both untouched.
        if (model.isModelTypeSupported(TaxonomyUpdateModel.TYPE)) {
            TaxonomyUpdateModel taxonomyUpdateModel = (TaxonomyUpdateModel)model;

            // label links
            if (taxonomyUpdateModel.isLinkUpdated((short) 4))
                docPanel.updateLabel();

            // reference links
            if (taxonomyUpdateModel.isLinkUpdated((short) 5))
                refPanel.updateReference();
        }

        // Setting the same user element again makes the footnote panel rebuild its contents after
        // any footnote model change.
        if(model.isModelTypeSupported(FootnoteModel.TYPE)) {
            // refresh related footnote panel
            relatedFootnotePanel.setUserElement(relatedFootnotePanel.getUserElement());
        }
    }

    /**
     * A null instance would throw a NullPointerException here.
     */
    private void setInstance(Instance instance) {
        docPanel.setTaxonomySet(instance.getTaxonomySet());
        refPanel.setTaxonomySet(instance.getTaxonomySet());
        relatedFootnotePanel.setInstance(instance);
    }

    /**
     * The three checks are independent, so a model supporting several types updates the panels
     * more than once; the element declaration check runs last and its declaration is the one left
     * in the label and reference panels.
     */
    public void modelSelectionChanged(Object source, Model model) {
        // A null user element still goes through, clearing the footnote panel while the label and
        // reference panels keep their previous declaration.
        if (model.isModelTypeSupported(UserElementModel.TYPE)) {
            UserElementModel modelImpl = (UserElementModel)model;
            UserElement userElement = modelImpl.getUserElement();
            userElementChanged(userElement);
        }
           
        if (model.isModelTypeSupported(TupleModel.TYPE)) {
            TupleModel modelImpl = (TupleModel)model;
            Tuple tuple = modelImpl.getTuple();
            // Unlike a user element, a null tuple is skipped, so the footnote panel keeps what it
            // showed.
            if (tuple != null) {
                userElementChanged(tuple);
            }
        }

        // A declaration selection updates labels and references but leaves the footnote panel on
        // its previous element.
        if (model.isModelTypeSupported(ElementDeclModel.TYPE)) {
            ElementDeclModel modelImpl = (ElementDeclModel)model;
            ElementDecl elemDecl = modelImpl.getElementDecl();
            elementDeclChanged(elemDecl);
        }
    }

    /**
     * Also receives tuples, which are passed in as user elements; the footnote panel is set before
     * the declaration panels.
     */
    private void userElementChanged(UserElement userElement) {
        relatedFootnotePanel.setUserElement(userElement);
        
        if (userElement != null) {
            ElementDecl elemDecl = userElement.getElementDecl();
            elementDeclChanged(elemDecl);
        }
    }

    private void elementDeclChanged(ElementDecl elemDecl) {
        refPanel.setElementDecl(elemDecl);
        docPanel.setElementDecl(elemDecl);
    }

    /**
     * Update component size.
     */
    final void updateComponentSize() {
        Rectangle viewRect = scPane.getViewport().getViewRect();
        int height = viewRect.height;
        int calcHeight = 0;
        Rectangle paneRect = new Rectangle();
        // Collapsed panels count at their current height, expanded ones at no less than
        // MIN_HEIGHT. For example, expanded panels of heights 40, 150 and 60 add up to 100 + 150 +
        // 100 = 350.
        int count = colPane.getPaneCount();
        for (int i = 0; i < count; i++) {
            colPane.getPaneRectangle(i, paneRect);
            
            if (colPane.getPaneAt(i).isCollapsed()) {
                calcHeight += paneRect.height;
            }
            else {
                calcHeight += Math.max(paneRect.height, MIN_HEIGHT);
            }
        }

        // With a view height of 300 against 350 needed, the pane becomes 350 tall and scrolls.
        // With a view height of 500, the pane takes the scroll pane's visible height if that
        // exceeds 350, otherwise it keeps the view height.
        if (height < calcHeight) {
            height = calcHeight;
        }
        else {
            Rectangle visibleRect = scPane.getVisibleRect();
            if (visibleRect.height > calcHeight) 
                height = visibleRect.height;
        }

        // Both the preferred and the actual size are set, and then the collapsible pane is
        // invalidated and the scroll pane revalidated, so the viewport lays out the new height at
        // once.
        colPane.setPreferredSize(new Dimension ( viewRect.width, height ));
        colPane.setSize ( viewRect.width, height );
        colPane.invalidate();
        scPane.validate();
    }
}
