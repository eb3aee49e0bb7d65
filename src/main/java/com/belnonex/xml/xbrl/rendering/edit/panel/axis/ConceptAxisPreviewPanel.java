/*
 * Shows the concepts and dimension members an axis resolves to, as an indented, labeled list.
 * setAxis converts the axis into a categorized filter iterator factory and fills the list model
 * from its iterator, run against a document context built from the taxonomy set or dimensional
 * taxonomy. The renderer reads each entry as a CategorizedFilter and takes labels from the editor
 * view, so the context and editor view must be set before setAxis is called and the list paints.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.axis;

import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilterIterator;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilterIteratorFactory;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.EmptyCategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.XBRLDocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.ConceptInfo;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.DimensionMemberFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.ElementDeclPathHolder;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.tool.dimension.image.XBRLDimensionIcons;
import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.style.model.RenderingAxisConverter;
import com.belnonex.xml.xbrl.xwand.rendering.style.model.RenderingDocumentConverter;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ConceptAxisPreviewPanel extends JPanel {
    
    /**
     * Turns an Axis model into the filter iterator factory that setAxis walks.
     */
    private RenderingAxisConverter axisConverter;
    
    /**
     * Context the iterator runs against and the renderer looks declarations up in; each taxonomy
     * setter replaces it rather than updating it.
     */
    private XBRLDocumentContext documentContext;
    private Axis axis;
    private EditorView editorView;

    /**
     * Its model is always the DefaultListModel created in the constructor, which setAxis casts
     * back to.
     */
    private JList conceptList;

    /**
     * ConceptAxisPreviewPanel Constructor
     */
    public ConceptAxisPreviewPanel() {
        this.axisConverter = new RenderingAxisConverter(new RenderingDocumentConverter());
        
        setLayout(new BorderLayout());
        conceptList = new JList(new DefaultListModel());
        conceptList.setCellRenderer(new ListCellRendererImpl());                
        add(new JScrollPane(conceptList));
    }
    
    public TaxonomySet getTaxonomySet() {
        if (documentContext == null) {
            return null;
        }
        return documentContext.getTaxonomySet();
    }
    
    /**
     * Builds a fresh context holding only this taxonomy set, so a dimensional taxonomy set earlier
     * is dropped; setDimensionalTaxonomy drops a taxonomy set the same way.
     */
    public void setTaxonomySet(TaxonomySet taxonomySet) {
        this.documentContext = new XBRLDocumentContext();
        documentContext.setTaxonomySet(taxonomySet);
    }
    
    public void setDimensionalTaxonomy(DimensionalTaxonomy dimensionalTaxonomy) {
        this.documentContext = new XBRLDocumentContext();
        documentContext.setDimensionalTaxonomy(dimensionalTaxonomy);
    }
    
    public EditorView getEditorView() {
        return editorView;
    }
    
    public void setEditorView(EditorView editorView) {
        this.editorView = editorView;
    }
    
    public Axis getAxis() {
        return axis;
    }
    
    /**
     * Clears and refills the list on each call; every element added is a CategorizedFilter yielded
     * by the iterator. If no taxonomy setter was called first, the context handed to the iterator
     * is null.
     */
    public void setAxis(Axis axis) {
        this.axis = axis;
        CategorizedFilterIteratorFactory iterFactory = axisConverter.convertToCategorizedFilterIteratorFactory(axis);
        DefaultListModel listModel = (DefaultListModel) conceptList.getModel();
        listModel.removeAllElements();
        
        // Iteration starts from the shared empty filter instance rather than from an enclosing
        // filter.
        CategorizedFilterIterator iter = iterFactory.getIterator(documentContext, EmptyCategorizedFilter.INSTANCE);
        while(iter.hasNext()) {
            listModel.addElement(iter.next());
        }
    }
    
    /**
     * Renders an entry either as a concept, indented by its depth, or as a dimension member with
     * the domain member icon; an entry carrying neither keeps the default rendering from the
     * superclass call.
     */
    private class ListCellRendererImpl extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // Sets colors, selection state and default text first; the branches below then
            // override icon, text and border.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            CategorizedFilter filter = (CategorizedFilter) value;
            ElementDeclPathHolder pathHolder = (ElementDeclPathHolder) filter.getFilterForClass( ElementDeclPathHolder.class );
            DimensionMemberFilter memberFilter = (DimensionMemberFilter) filter.getFilterForClass( DimensionMemberFilter.class );
            
            if(pathHolder != null) {
                ConceptInfo conceptInfo = pathHolder.getConceptInfo();
                ElementDecl elemDecl = documentContext.getCurrentElementDecl(filter);
                setIcon( XWandSwingUtils.getIcon( elemDecl, true, false ) );
                if(elemDecl == null) {
                    // Falls back to {namespace}:name when the concept has no declaration in the
                    // current context.
                    setText("{" + conceptInfo.getConceptNamespaceURI() + "}:" + conceptInfo.getConceptName());
                } else {
                    if(conceptInfo.getPreferredLabel() != null) {
                        setText(editorView.getLabelString(elemDecl, conceptInfo.getPreferredLabel()));
                    } else {
                        setText(editorView.getLabelString(elemDecl));
                    }
                }
                // Left indent of 16 pixels per level, e.g. depth 2 gives a 32 pixel inset.
                setBorder( BorderFactory.createEmptyBorder( 0, conceptInfo.getDepth() * 16, 0, 0 ) );
            } else if(memberFilter != null) {
                // Members are looked up directly in the context's taxonomy set, not through
                // getCurrentElementDecl.
                ElementDecl elemDecl = documentContext.getTaxonomySet().getElementDecl( memberFilter.getMemberNamespaceURI(), memberFilter.getMemberLocalName() );
                setIcon( XBRLDimensionIcons.DOMAIN_MEMBER_ICON );
                if(elemDecl == null) {
                    setText("{" + memberFilter.getMemberNamespaceURI() + "}:" + memberFilter.getMemberLocalName());
                } else {
                    setText(editorView.getLabelString(elemDecl));
                }
            }
            
            return this;
        }
    }
    
}
