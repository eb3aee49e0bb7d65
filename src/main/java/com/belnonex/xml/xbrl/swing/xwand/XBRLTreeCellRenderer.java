/*
 * Renders the nodes of an XBRL document tree (schemas, linkbases, instances) for a JTree, setting
 * the icon, label, tooltip and colours of each cell. For an XBRLDocumentNode, getNodeIcon picks a
 * base icon from the node type and from whether the taxonomy editability allows editing the
 * document, and it can overlay small markers for editable contents. Remote http documents get a
 * remote-file icon and a text suffix, marked as mapped when the URI map or the taxonomy package
 * maps them. The editor view supplies the background colour and the tooltip language, and the URI
 * map is also given to the resolver that the tooltips use.
 */
package com.belnonex.xml.xbrl.swing.xwand;

import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.image.UnionIcon;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.taxpack.TaxPackInfo;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditabilityHolder;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.urimap.DefaultURIResolver;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/** 
 * XBRLTreeCellRenderer is a TreeCellRenderer
 * to draw the label of Taxonomy, Linkbase and Instance File.
 */
public class XBRLTreeCellRenderer extends DefaultTreeCellRenderer
        implements EditorViewHolder, TaxonomyEditabilityHolder {

    /**
     * Optional: when null, the background stays the default text background and tooltips get a
     * null language.
     */
    private EditorView m_editorView;

    /**
     * When null, every document is treated as editable and no editable-content overlays are drawn.
     */
    private TaxonomyEditability m_editability;

    /** Reference of URIMap.   */
    protected URIMap m_uriMap;

    /** Reference of taxonomy package info.   */
    protected TaxPackInfo m_taxPack;

    /** XBRL Resolver.   */
    protected DefaultURIResolver m_resolver = new DefaultURIResolver();
    
    /**
     * Creates a new object.
     */
    public XBRLTreeCellRenderer(){
        // Caching is switched on once here, so repeated tooltip lookups for the same URIs during
        // repaints can be served from the cache.
        m_resolver.setURICacheEnabled(true);
	}
    
    /** 
	 * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent
     */
    public Component getTreeCellRendererComponent(JTree tree, 
            Object value, boolean sel, boolean expanded, boolean leaf, 
            int row, boolean hasFocus) {
            
		// One renderer component is reused for every row, so icon, tooltip and colours are reset
		// below to keep the previous row's values from leaking into this one.
		super.getTreeCellRendererComponent(
                tree, value, sel, expanded, leaf, row, hasFocus);
        
        // Reset icon.
        setIcon(null);
        
        // Reset tooltip.
        setToolTipText(null);
        
        // Reset background color.
        setBackgroundNonSelectionColor(UIManager.getColor("Tree.textBackground"));
        
        // Set foreground color.
        if (sel) {
            setForeground(UIManager.getColor("Tree.selectionForeground"));
        } else {
            setForeground(UIManager.getColor("Tree.textForeground"));
        }
		
        if (value != null) {
            if (value instanceof XBRLDocumentNode) {
                XBRLDocumentNode xNode = (XBRLDocumentNode) value;
                
                // Set icon.
                setIcon(getNodeIcon(xNode));
                
                // Set text.
                setText((xNode.getFilename() != null
                                    && xNode.getFilename().length() > 0)
                                ? xNode.getFilename() : "(No Name)");
                    
                // Set tooltip.
                String absoluteSysid = xNode.getAbsoluteSysid();
                // A node with a loaded document gets the fuller tooltip built with the resolver
                // and the editor view's language; otherwise only the system id is used.
                setToolTipText((xNode.getDocument() != null) ?
                                   XWandSwingUtils.getToolTipText(xNode.getDocument(),
                                                             absoluteSysid,
                                                             new String[] {},
                                                             m_resolver,
                                                             (m_editorView != null) ?
                                                                 m_editorView.getLanguage() : null,
                                                             this) :
                                   XWandSwingUtils.getToolTipText(absoluteSysid,
                                                             this));

                // Set background color.
                final XBRLDocument doc = xNode.getDocument();
                if (m_editorView != null) {
                    setBackgroundNonSelectionColor(m_editorView.getColor(doc));
                }
                
                // Set foreground color.
                if (!sel && m_editability != null
                              && !m_editability.isEditable(doc)) {
                    // Set the color for non-editable documents.
                    setForeground(Color.DARK_GRAY);
                }
                
                // Append suffix if http file.
                if (URIUtils.isHttpFile(absoluteSysid)
                        && !XBRLDocumentNode.isDirectory(value)) {
                    // Only an XMLSchema document supplies the namespace of its including schema;
                    // for any other document the ignorable and mapped checks get null.
                    String incNSUri =
                      (doc instanceof XMLSchema ?
                              ((XMLSchema)doc).getTargetNamespaceOfIncludingSchema() : null);
                    
                    // Don't append suffix if the URI is ignorable.
                    if (!XWandUtils.isXbrlIgnorableNsURI(incNSUri) &&
                            !XWandUtils.isXbrlIgnorableSysId(absoluteSysid)) {
                    
                        // Append suffix and remote file icon, marked if mapped.
                        boolean mapped = XWandUtils.isMapped(m_uriMap, incNSUri, absoluteSysid)
                            || (m_taxPack != null && m_taxPack.isMapped(incNSUri, absoluteSysid));
                        Icon icon = getIcon();
                        // The overlay is added only to an existing icon; the text suffix is added
                        // either way.
                        if (icon != null) {
                            setIcon(new UnionIcon(icon,
                                                  (mapped ? Icons.REMOTE_FILE_MAPPED_ICON :
                                                            Icons.REMOTE_FILE_ICON)));
                        }
                        setText(getText() + " (" + (mapped ? MessageCreator.createMessage("swing.label.remoteFileMapped"):MessageCreator.createMessage("swing.label.remoteFile")) + ")");
                    }
                }
            } else {
                // Nodes that are not document nodes get an icon chosen from their string form
                // only.
                setIcon(getIcon(value));
            }
        }
		return this;
	}
    
    /**
     * @see com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder#setEditorView(EditorView)
     */
    public void setEditorView(EditorView view){
		m_editorView = view;
	}
    
	/**
     * @see com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder#getEditorView()
     */
	public EditorView getEditorView(){
		return m_editorView;
	}
    
    /**
     * Sets a URI map.
     */
    public void setURIMap(URIMap uriMap) {
        m_uriMap = uriMap;
        // The resolver gets the same map, so tooltips resolve through it; setTaxPack does not
        // touch the resolver.
        m_resolver.setURIMap(m_uriMap);
    }
    
    /**
     * Returns the URI map.
     */
    public URIMap getURIMap() {
        return m_uriMap;
    }

    /**
     * Sets a taxonomy package info.
     */
    public void setTaxPack(TaxPackInfo taxPack) {
        m_taxPack = taxPack;
    }

    /**
     * Returns the taxonomy package info.
     */
    public TaxPackInfo getTaxPack() {
        return m_taxPack;
    }
    
    /**
     * Returns icon.
     */
    protected Icon getIcon(Object value) {
        // Compares exact strings: the three taxonomy labels share the DTS icon, and any other text
        // falls back to the generic XBRL icon.
        String str = value.toString();
        if("Discoverable Taxonomy Set".equals(str)) {
            return Icons.DTS_ICON;
        } else if("XML Schema".equals(str) ) {
            return Icons.DTS_ICON;
        } else if("Linkbase".equals(str) ) {
            return Icons.DTS_ICON;
        } else if("Instance".equals(str) ) {
            return Icons.INSTANCE_ICON;
        } else {
            return Icons.XBRL_ICON;
        }
    }

    /**
     * The editable and non-editable branches choose between two icon families for the same node
     * types. Only the editable branch records a link type and can add overlays. Node type 1 is an
     * XML schema, and types 2 to 6 map to the definition, presentation, calculation, label and
     * reference link icons.
     */
    private Icon getNodeIcon(XBRLDocumentNode xNode) {
    
        final XBRLDocument doc = xNode.getDocument();
        Icon icon;
        int linkType = 0;
        // A null editability counts as editable, so the normal icons are used.
        if(m_editability == null
           || m_editability.isEditable(doc)) {
          // Get icon for editable nodes.
          switch(xNode.getType()){
          case 1:
            // XML schema
            icon = Icons.SCHEMA_ICON;
            
            // Set include icon if the node is included schema.
            XMLSchema thisXs = (XMLSchema) xNode.getUserObject();
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode)xNode.getParent();
            // A schema listed among its parent schema's included schemas gets the include icon
            // instead of the plain schema icon.
            if(parent != null
               && parent.getUserObject() instanceof XMLSchema) {
              XMLSchema parentXs = (XMLSchema)parent.getUserObject();
              if(parentXs.getIncludedSchemas().contains(thisXs)) {
                icon = Icons.SCHEMA_INC_ICON;
              }
            }
            
            // Set editable elements icon.
            if(m_editability != null
               && m_editability.getTargetSchemas().contains(thisXs)) {
              // Set element editable icon.
              Icon ovImg = Icons.ELEMENT_ICON_MIN;
              // The element marker sits at the bottom-left corner: x is 0 and y is the height
              // difference. With a 16-pixel base and an 8-pixel marker it is drawn at (0, 8).
              icon = new UnionIcon(icon,
                                   ovImg, 0, icon.getIconHeight() - ovImg.getIconHeight());
            }
            
            // Set editable types icon.
            if(m_editability != null
               && m_editability.getTargetSchemas(DerivedType.class).contains(thisXs)) {
              // Set type editable icon.
              Icon ovImg = Icons.TYPE_DEFINITION_ICON_MIN;
              // The type marker sits at the bottom-right corner. It is placed against the icon
              // built so far, which may already carry the element marker.
              icon = new UnionIcon(icon,
                                   ovImg,
                                   icon.getIconWidth() - ovImg.getIconWidth(),
                                   icon.getIconHeight() - ovImg.getIconHeight());
            }
            break;
          case 2:
            // linkType is passed only to getTargetLinkbases below; types without a case value
            // leave it at 0.
            linkType = 3;
            icon = Icons.DEFINITION_LINK_ICON;
            break;
          case 3:
            linkType = 1;
            icon = Icons.PRESENTATION_LINK_ICON;
            break;
          case 4:
            linkType = 2;
            icon = Icons.CALCULATION_LINK_ICON;
            break;
          case 5:
            linkType = 4;
            icon = Icons.LABEL_LINK_ICON;
            break;
          case 6:
            linkType = 5;
            icon = Icons.REFERENCE_LINK_ICON;
            break;
          case 7:
            icon = Icons.INSTANCE_ICON;
            break;
          case 8:
            icon = Icons.USER_LINKBASE_ICON;
            break;
          default:
            icon = xNode.getIcon();
            break;
          }
        } else {
          // Display icon for non-editable nodes.
          switch(xNode.getType()){
          case 1:
            {
              DefaultMutableTreeNode parent = (DefaultMutableTreeNode)xNode.getParent();
              if (parent != null && parent.getUserObject() instanceof XMLSchema) {
                XMLSchema parentXs = (XMLSchema)parent.getUserObject();
                XMLSchema thisXs = (XMLSchema) xNode.getUserObject();
                if (parentXs.getIncludedSchemas().contains(thisXs)) {
                  icon = Icons.SCHEMA_INC_ICON_IMP;
                  // Breaking here skips the plain imported schema icon assigned just after this
                  // block.
                  break;
                }
              }
              icon = Icons.SCHEMA_ICON_IMP;
            }
            break;
          case 2:
            // Imported icon.
            icon = Icons.DEFINITION_LINK_ICON_IMP;
            break;
          case 3:
            // Imported icon.
            icon = Icons.PRESENTATION_LINK_ICON_IMP;
            break;
          case 4:
            // Imported icon.
            icon = Icons.CALCULATION_LINK_ICON_IMP;
            break;
          case 5:
            // Imported icon.
            icon = Icons.LABEL_LINK_ICON_IMP;
            break;
          case 6:
            // Imported icon.
            icon = Icons.REFERENCE_LINK_ICON_IMP;
            break;
          case 7:
            icon = Icons.INSTANCE_ICON;
            break;
          case 8:
            // Imported icon.
            icon = Icons.USER_LINKBASE_ICON_IMP;
            break;
          default:
            icon = xNode.getIcon();
            break;
          }
          // Non-editable nodes get no editable overlay.
          return icon;
        }
        
        // Set editable linkbases icon.
        Object userObj = xNode.getUserObject();
        // The linkbase overlay applies only when the node's user object is a Linkbase.
        final Linkbase lb = (userObj instanceof Linkbase
                             ? (Linkbase)userObj : null);
        if(lb != null
           && m_editability != null
           && m_editability.getTargetLinkbases((short)linkType,
                                               null).contains(lb)) {
          // Set linkbase editable icon.
          Icon ovImg = Icons.TOP_ICON_MIN;
          // The top marker goes in the bottom-right corner, like the type marker.
          icon = new UnionIcon(icon,
                               ovImg,
                               icon.getIconWidth() - ovImg.getIconWidth(),
                               icon.getIconHeight() - ovImg.getIconHeight());
        }

        return icon;
    }
    
    /** Sets editability of taxonomy. */
    public void setTaxonomyEditability(TaxonomyEditability editability) {
        m_editability = editability;
    }
    
    /** Returns the taxonomy editability. */
    public TaxonomyEditability getTaxonomyEditability() {
        return m_editability;
    }
}
