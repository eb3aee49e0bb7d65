/*
 * Renders cells of a versioning-report table, turning each value into label text and a tooltip.
 * The value can be a string, an XBRL document or document reference, a URI identifier, one generic
 * label or an array of them, a tree node, or an array of identifiers. For identifier arrays,
 * componentValue gives a string for most identifiers. For relationship-set and aspects identifiers
 * it instead builds a VersioningMutableTreeNode tree through buildComponentNode and buildDomNode,
 * and the cell then becomes an expanded JTree. After any text value is set, the column-0 value of
 * the row picks a background tint for unselected assignment and action rows, and tooltips go
 * through toolTipFor.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.renderer;

import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.ver.base.Identifier;
import com.belnonex.xml.xbrl.ver.base.URIIdentifier;
import com.belnonex.xml.xbrl.ver.common.Attribute;
import com.belnonex.xml.xbrl.ver.common.AttributeList;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.common.XBRLDocumentRef;
import com.belnonex.xml.xbrl.ver.concept.ConceptIdentifier;
import com.belnonex.xml.xbrl.ver.concept.CustomAttributeIdentifier;
import com.belnonex.xml.xbrl.ver.concept.ResourceIdentifier;
import com.belnonex.xml.xbrl.ver.gnl.GenericLabel;
import com.belnonex.xml.xbrl.ver.insasp.AspectsIdentifier;
import com.belnonex.xml.xbrl.ver.relset.RelationshipSetIdentifier;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.model.VersioningTreeNode;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.DefaultTableCellRenderer;

import org.w3c.dom.Attr;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VersioningTableCellRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = 3233641137557655094L;
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
	    // The superclass call sets the default text and look first; the colours are then set
	    // directly so a colour left over from the previous cell never leaks in.
	    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	    if (isSelected)
	    {
	        setForeground(table.getSelectionForeground());
	        setBackground(table.getSelectionBackground());
	    }
	    else
	    {
	        setForeground(table.getForeground());
	        setBackground(table.getBackground());
	    }

	    // One renderer instance paints every cell, so the tooltip is cleared here and only the
	    // branches below set a new one.
	    setToolTipText(null);
	    
	    // A null value keeps whatever text the superclass call set and gets no tooltip.
	    if (value != null)
	    {
	        if (value instanceof String)
	        {
	        		setText((String)value);
	        		setToolTipText(toolTipFor((String)value));
	        }
	        else if (value instanceof XBRLDocument)
	        {
	        		setDocumentText((XBRLDocument)value);
	        }
	        else if (value instanceof XBRLDocumentRef)
	        {
	        		XBRLDocumentRef xbrlDocumentRef = (XBRLDocumentRef)value;
	        		setDocumentText(xbrlDocumentRef.getXBRLDocument());
	        }
	        else if (value instanceof URIIdentifier)
	        {
	        		URIIdentifier ident = (URIIdentifier)value;
	        		setText(ident.getValue());
	        		setToolTipText(toolTipFor(ident.getValue()));
	        }
	        else if (value instanceof GenericLabel)
	        {
	        		GenericLabel glabel = (GenericLabel)value;
	        		String labelText = labelText(glabel);
	        		setText(labelText);
	        		setToolTipText(toolTipFor(labelText));
	        }
	        else if (value instanceof GenericLabel[])
	        {
	        		GenericLabel[] glabels = (GenericLabel[])value;
	        		int len = glabels.length;
	        		StringBuffer buf = new StringBuffer();
	        		for (int i = 0; i < len; i++)
	        		{
	        		    String str = labelText(glabels[i]);
	        			// A label with no text shows as "(UNKNOWN)", so labels "[en] Cash" and one
	        			// with null text render as "[en] Cash, (UNKNOWN)".
	        			if (str == null) str = "(UNKNOWN)";
	        			buf.append(str);
	        			if (i < len - 1) buf.append(", ");
	        		}
	        		String labelsText = buf.toString();
	        		setText(labelsText);
	        		setToolTipText(toolTipFor(labelsText));
	        }
	        else if (value instanceof VersioningTreeNode)
	        {
	        		VersioningTreeNode node = (VersioningTreeNode)value;
	        		String qname = VersioningUtils.getQName(node.getComponent());
	        		// The qualified name is indented two spaces per tree level, so a node at level
	        		// 2 is drawn with four leading spaces.
	        		setText(indentationFor(node) + qname);
	        		setToolTipText(toolTipFor(qname));
	        }
	        else if (value instanceof Identifier[])
	        {
	        		Identifier[] identifiers = (Identifier[])value;
	        		StringBuffer buf = new StringBuffer();
	        		int len = identifiers.length;
	        		for (int i = 0; i < len; i++)
	        		{
	        			// componentValue returns either a plain value or a tree node for
	        			// relationship-set and aspects identifiers.
	        			Object objval = componentValue(identifiers[i]);
	        			// The first tree-valued identifier ends the loop and returns a JTree as
	        			// the cell component, so text gathered in buf for earlier identifiers is
	        			// not shown.
	        			if (objval instanceof VersioningMutableTreeNode)
	        			{
	        				// create JTree and show in treeRderer component...
	        				VersioningMutableTreeNode root = (VersioningMutableTreeNode)objval;
	        				JTree tree = new JTree(root);
	        				// Every row is expanded before counting, so the row count covers the
	        				// whole tree and not only the top level.
	        				expandAllRows(tree);
	        				
	        				// adjust row height
	        				int rowCount = tree.getRowCount() - 1;		// n node = n-1 rows ( do not count the root node )
		        			int rowHeight = tree.getRowHeight();
		        			if (rowCount * rowHeight > table.getRowHeight(row))
		        			{
		        				table.setRowHeight(row, rowHeight * rowCount);
		        			}
		        			tree.setRootVisible(false);
	        				
	        				VersioningTreeCellRenderer treeRenderer = new VersioningTreeCellRenderer();
	        			
	        				// The tree and its renderer take the table's selection colours when
	        				// the cell is selected, so unselected tree rows still match the rest
	        				// of the table row.
	        				if (isSelected)
	        			    {
	        					tree.setForeground(table.getSelectionForeground());
	        					tree.setBackground(table.getSelectionBackground());
	        			        treeRenderer.setTextNonSelectionColor(table.getSelectionForeground());
	        			        treeRenderer.setBackgroundNonSelectionColor(table.getSelectionBackground());
	        			    }
	        			    else
	        			    {
	        			    		tree.setForeground(table.getForeground());
	        			    		tree.setBackground(table.getBackground());
	        			        treeRenderer.setTextNonSelectionColor(table.getForeground());
	        			        treeRenderer.setBackgroundNonSelectionColor(table.getBackground());
	        			    }
	        				
	        				// create tooltip
	        				VersioningMutableTreeNode head = (VersioningMutableTreeNode)(root.getRoot());
	        				StringBuffer buf2 = new StringBuffer();
	        				try
	        				{
	        					// The tooltip HTML starts at the first child of the root and walks
	        					// its siblings. If getting that child throws
	        					// NoSuchElementException, no tooltip is set but the tree is still
	        					// returned.
	        					VersioningMutableTreeNode firstNode = (VersioningMutableTreeNode)head.getFirstChild();
	        					appendNodeHtml(firstNode, buf2, true);
	        					treeRenderer.setToolTipText(buf2.toString());
	        				}
	        				catch (NoSuchElementException ex)
	        				{/*do nothing*/}
	        				
	        				tree.setCellRenderer(treeRenderer);
	        				return tree;
	        			}
	        			
	        			String str = null;
	        			if (objval != null) str = objval.toString();
	        			if (str == null) str = "(UNKNOWN)";
	        			buf.append(str);
	        			if (i < len - 1) buf.append(", ");
	        		}
	        		String labelsText = buf.toString();
	        		setText(labelsText);
	        		setToolTipText(toolTipFor(labelsText));
	        }
	    }
		
		// get row ID
		int rowId = row;
		
		// This guards the lookup of column 0 for the current row; it needs the row to be in range
		// and at least one column to exist.
		if (table.getRowCount() > rowId && table.getColumnCount() > 0)
		{
			// The tint is decided by the column-0 node, so every cell in a row shares the same
			// background.
			Object valueAtRow0 = table.getValueAt(rowId, 0);
			if (valueAtRow0 instanceof VersioningTreeNode)
			{
			    VersioningComponent comp = ((VersioningTreeNode)valueAtRow0).getComponent();
			    if (!isSelected)
			    {    
			        // Assignment is tested before action, so a type that extends both gets the
			        // assignment tint. Selected rows keep the selection background.
			        if (comp.getComponentType().isExtendedTypeOf(VersioningComponent.COMPONENT_TYPE_ASSIGNMENT))
			        {
			            if (!isSelected) setBackground(new Color(255, 224, 224));
			        }
			        else if (comp.getComponentType().isExtendedTypeOf(VersioningComponent.COMPONENT_TYPE_ACTION))
			        {
			            if (!isSelected) setBackground(new Color(224, 224, 255));
			        }
			    }
			}
		}

	    return this;
	}
	
	/**
	 * Appends HTML code for the specified node<br/>
	 * <br/>
	 * @param node	current node
	 * @param buf	buffer for the appended deal
	 * @param first	true if the specified node is the first node of the tree<br/>
	 */
	private void appendNodeHtml(VersioningMutableTreeNode node, StringBuffer buf, boolean first)
	{
		// Only the outermost call, where first is true, opens the html and div wrappers; recursive
		// calls pass false.
		if (true == first)
		{
			buf.append("<html>");
			buf.append("<div>");
		}
		
		// Walks the node and then each next sibling, so one call covers a whole sibling list.
		while(null != node)
		{
			// The user object is a String because buildComponentNode and buildDomNode create every
			// node from a string.
			String data = (String)(node.getUserObject());
			String indent = "";
			// Indentation is two spaces per node.getLevel(), so deeper nodes sit further right
			// inside the plaintext block.
			for(int i=0; i < node.getLevel(); i++)
			{
				indent = indent.concat("  ");
			}
			
			// Nodes in the top sibling list have no marker; nested nodes get "+ " before their
			// text.
			if (true == first){
				buf.append(
					"<div>" +
					"<plaintext>" +
					indent +
					data +
					"</plaintext>" +
					"</div>");		
			}
			else{
				buf.append(
						"<div>" +
						"<plaintext>" +
						indent +
						"+ " +
						data +
						"</plaintext>" +
						"</div>");
			}

			// Children are written right after their parent and before the parent's next sibling,
			// which gives depth-first order.
			if (0 < node.getChildCount())
			{
				// 子ノードを持つ場合
				appendNodeHtml((VersioningMutableTreeNode)node.getFirstChild(),buf, false);
			}

			// ここは depth first search のため最後にの次のノードの展開をする
			node = (VersioningMutableTreeNode)node.getNextSibling(); 

		}
		
		if (true == first){
			buf.append("</div>");
		}
	}
	/**
	 * JTree内の全ノードの展開
	 * @param tree - JTree
	 */
	private void expandAllRows(JTree tree)
	{
	    // getRowCount is read again on each pass, so rows shown by expanding a row are also
	    // reached and expanded.
	    for (int i = 0; i < tree.getRowCount(); i++) {
	        tree.expandRow(i);
	    }

	}
	
	private void setDocumentText(XBRLDocument document)
	{
		// The tooltip shows the full unescaped system id, while the cell text shows only its file
		// name.
		String url = null;
		if (document != null)
		{
			url = URIUtils.getUnescapedSystemId(document.getSystemId());
		}
		setText(URIUtils.getFileName(url));
		setToolTipText(StringUtils.getNonEmptyString(url));
	}
	
	private String indentationFor(VersioningTreeNode node)
	{
		StringBuffer buf = new StringBuffer();
		int level = node.getLevel();
		for (int i = 0; i < level; i++) buf.append("  ");
		return buf.toString();
	}
	
	private String labelText(GenericLabel glabel)
	{
		String value = glabel.getLabelElementsAsString();
		String lang = glabel.getLanguage();
		// The language is added only when both parts exist; language "en" and text "Total" give
		// "[en] Total". Null text stays null.
		if (value != null && lang != null)
		{
			value = "[" + lang + "] " + value;
		}
		return value;
	}
	
	public Object componentValue(VersioningComponent component)
	{
		// Components that are not identifiers, and identifier kinds not matched below, fall
		// through to their qualified name.
		if (component.getComponentType().isExtendedTypeOf(VersioningComponent.COMPONENT_TYPE_IDENTIFIER))
		{
			if (component.getComponentType().isExtendedTypeOf(VersioningComponent.COMPONENT_TYPE_URI_IDENTIFIER))
			{
				URIIdentifier ident = (URIIdentifier)component;
				return ident.getValue();
			}
			else if (component.getComponentType().isExtendedTypeOf(VersioningComponent.COMPONENT_TYPE_CONCEPT_IDENTIFIER))
			{
				// Concept identifiers, and custom attribute identifiers below, show their "name"
				// attribute. Resource identifiers show their "value" attribute instead.
				return ((ConceptIdentifier)component).getAttributeValue(null, "name");
			}
		    else if (component.getComponentType().isExtendedTypeOf(VersioningComponent.COMPONENT_TYPE_CUSTOM_ATTRIBUTE_IDENTIFIER))
            {
                return ((CustomAttributeIdentifier)component).getAttributeValue(null, "name");
            }
		    else if (component.getComponentType().isExtendedTypeOf(VersioningComponent.COMPONENT_TYPE_RESOURCE_IDENTIFIER))
            {
                return ((ResourceIdentifier)component).getAttributeValue(null, "value");
            }
		    else if (component.getComponentType().isExtendedTypeOf(VersioningComponent.COMPONENT_TYPE_RELATIONSHIP_SET_IDENTIFIER))
		    {
		        // JTree用のノードを作成する
		        VersioningMutableTreeNode tree = createTreeNode((RelationshipSetIdentifier)component);
		        // These return a tree node and not a string, which makes
		        // getTableCellRendererComponent swap the cell for a JTree.
		        return tree;
		    }
		    else if (component.getComponentType().isExtendedTypeOf(VersioningComponent.COMPONENT_TYPE_ASPECTS_IDENTIFIER))
		    {
		        // JTree用のノードを作成する
		        VersioningMutableTreeNode tree = createTreeNode((AspectsIdentifier)component);
		        return tree;		        
		    }
		}
		
		return VersioningUtils.getQName(component);
	}
	
    private VersioningMutableTreeNode createTreeNode(VersioningComponent component)
    {
        // The top node is built as root, so its text is empty; the table renderer then hides it in
        // the JTree.
        return buildComponentNode(component, true);
    }
	
    private VersioningMutableTreeNode buildComponentNode(VersioningComponent component, boolean isRoot)
    {
        StringBuffer buf = new StringBuffer();
        String nodeName = VersioningUtils.getQName(component);
        boolean hasContent = hasContent(component);
        // A non-root node's text is its start tag, such as <p:name a="1">, or a self-closing tag
        // ending in "/>" when hasContent finds nothing inside.
        if (isRoot == false)
        {
            buf.append('<');
            buf.append(nodeName);
            
            // 属性の書き出し
            AttributeList attributes = component.getAttributes();
            if (attributes.size() > 0)
            {
                List strArray = new ArrayList();
                for (int i = 0, len = attributes.size(); i < len; i++)
                {
                    Attribute attr = attributes.get(i);
                    // Only attributes marked as specified and with a non-empty value are listed,
                    // separated by single spaces.
                    if (attr.isSpecified())
                    {
                        String aname = VersioningUtils.getQName(attr);
                        String avalue = attr.getValue();
                        if (StringUtils.isNullOrEmpty(avalue) == false)
                        {
                            strArray.add(aname + "=\"" + avalue + "\"");
                        }
                    }
                }
                if (strArray.size() > 0)
                {
                    String[] buffer = new String[strArray.size()];
                    strArray.toArray(buffer);
                    buf.append(' ');
                    buf.append(StringUtils.join(buffer, " "));
                }
            }

            if (hasContent)
            {
                buf.append(">");
            }
            else
            {
                buf.append("/>");
            }
        }
        // Tag nodes use type 1. Value leaves use type 2, which VersioningTreeCellRenderer shows
        // with the text icon.
        VersioningMutableTreeNode node = new VersioningMutableTreeNode(buf.toString(), 1);
        
        VersioningComponentList children = component.getChildren();
        // Child components come first, then the component's own value as a leaf, then its DOM
        // contents, and the tree keeps that order.
        for (int i = 0, len = children.size(); i < len; i++)
        {
            VersioningComponent child = children.get(i);
            node.add(buildComponentNode(child, false));
        }
        
        String nodeValue = component.getComponentValue();
        if (StringUtils.isNullOrEmpty(nodeValue) == false)
        {
            node.add(new VersioningMutableTreeNode(nodeValue, 2));
        }
        
        DocumentFragment docFrag = component.getComponentContents();
        if (docFrag != null && docFrag.hasChildNodes())
        {
            VersioningMutableTreeNode newNode = buildDomNode(docFrag); 
            if (newNode != null)
            {
                node.add(newNode);
            }
        }
                
        if (isRoot == false && hasContent)
        {
            buf.append("</" + nodeName + ">");
        }

        return node;
    }

    private boolean hasContent(VersioningComponent component)
    {
        // This checks the same three sources buildComponentNode adds as children, so a tag is left
        // open exactly when the node will get children.
        return (component.getChildren().size() > 0
                || StringUtils.isNullOrEmpty(component.getComponentValue()) == false
                || (component.getComponentContents() != null && component.getComponentContents().hasChildNodes()));
    }
    
    private VersioningMutableTreeNode buildDomNode(Node domNode)
    {
        StringBuffer buf = new StringBuffer();
        
        String nodeName = domNode.getNodeName();
        boolean hasChildren = domNode.hasChildNodes();

        VersioningMutableTreeNode node = null;

        // create node
        if (domNode.getNodeType() == Node.ELEMENT_NODE)
        {
            buf.append('<');
            buf.append(nodeName);
            NamedNodeMap nnMap = domNode.getAttributes();
            if (nnMap.getLength() > 0)
            {
                List strArray = new ArrayList();
                for (int i = 0, len = nnMap.getLength(); i < len; i++)
                {
                    Attr attr = (Attr)nnMap.item(i);
                    String aname = attr.getName();
                    String avalue = attr.getValue();
                    if (StringUtils.isNullOrEmpty(avalue) == false)
                    {
                        strArray.add(aname + "=\"" + avalue + "\"");
                    }
                }
                if (strArray.size() > 0)
                {
                    String[] buffer = new String[strArray.size()];
                    strArray.toArray(buffer);
                    buf.append(' ');
                    buf.append(StringUtils.join(buffer, " "));
                }
            }
            if (hasChildren)
            {
                buf.append(">");
            }
            else
            {
                buf.append("/>");
            }
            node = new VersioningMutableTreeNode(buf.toString(), 1);
        }
        else if (domNode.getNodeType() == Node.TEXT_NODE || domNode.getNodeType() == Node.CDATA_SECTION_NODE)
        {
            String nodeValue = domNode.getNodeValue();
            if (StringUtils.isNullOrEmpty(nodeValue) == false)
            {
                buf.append(nodeValue);
                node = new VersioningMutableTreeNode(buf.toString(), 2);
            }
        }
        
        // create children
        NodeList children = domNode.getChildNodes();
        if (children != null)
        {
            for (int i = 0, len = children.getLength(); i < len; i++)
            {
                Node child = children.item(i);
                buf.append(buildDomNode(child));
                VersioningMutableTreeNode childNode = buildDomNode(child);
                if (childNode == null)
                {
                    continue;
                }
                // When this DOM node made no tree node, the first non-null child becomes the
                // result and any later children are added under it. For a fragment with two
                // elements, the second one therefore nests under the first.
                if (node != null)
                {
                    node.add(childNode);
                }
                else
                {
                    node = childNode;
                }
            }
        }
        
        if (domNode.getNodeType() == Node.ELEMENT_NODE && hasChildren)
        {
            buf.append("</" + nodeName + ">");
        }
        
        return node;
    }
    
   private String toolTipFor(String str)
   {
   	String tip = null;
   	// The string is split using this component and a limit of 600; only when that yields more than
   	// one piece is the text XML-escaped and passed on as a multi-line tooltip. Otherwise a
   	// non-empty string becomes a plain tooltip.
   	if (str != null && SwingUtils.getSplitedStrings(str, VersioningTableCellRenderer.this, 600).length > 1)
   	{	// 改行がある場合のみ
   		tip = XWandExplorerUtils.getToolTipText(new String[]{XMLUtils.escapeTextValue(str)}, VersioningTableCellRenderer.this);
   	}
   	else
   	{
   		tip = StringUtils.getNonEmptyString(str);
   	}
   	return tip;
   }
}
