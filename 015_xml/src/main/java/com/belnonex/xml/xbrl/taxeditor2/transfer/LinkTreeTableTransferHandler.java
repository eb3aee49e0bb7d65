/*
 * Builds the copy payload for a link tree table from its selected rows and columns. Each cell
 * becomes text, and that text goes both into a grid of plain values and into a tab-separated text
 * with optional header and indentation. Along the way it collects the shallowest selected
 * relation, resource and reference-part nodes. Label and qualified-name text comes from the editor
 * view, so setEditorView must have been called before a selection that includes those node kinds
 * is copied. All payloads are joined in one UnionTransferable, and the handler offers only COPY.
 */
package com.belnonex.xml.xbrl.taxeditor2.transfer;

import com.belnonex.xml.xbrl.swing.transfer.UnionTransferable;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTable;
import com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.inscrt2.trans.DefaultObjectSheet;
import com.belnonex.xml.xbrl.swing.xwand.transfer.ObjectSheetTransferable;
import com.belnonex.xml.xbrl.swing.xwand.transfer.StringTransferable;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.model.LinkTreeTableModel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.transfer.ReferenceLinkPartTreeNodeTransferable;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.transfer.RelationLinkTreeNodeTransferable;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.transfer.ResourceLinkTreeNodeTransferable;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.IsolatedLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LabelLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkPartTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.RelationLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ResourceLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.csv.SequentialSheet;
import com.belnonex.xml.xbrl.util.csv.SheetWriter;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;

import java.awt.datatransfer.Transferable;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;

public class LinkTreeTableTransferHandler extends TransferHandler implements EditorViewHolder {

    /**
     * Editor view used to turn element declarations and qualified names into display text. It
     * stays null until setEditorView is called.
     */
    private EditorView m_editorView;

    
    /**
     * Sheet position (r, c2) refers to the r-th selected row and the c2-th selected column, not to
     * table indexes. So a selection of table rows 4 and 7 fills sheet rows 0 and 1.
     */
    protected Transferable createTransferable(JComponent c) {
        JTreeTable treeTable = (JTreeTable)c;
        JTree tree = treeTable.getTree();
        LinkTreeTableModel model = (LinkTreeTableModel)treeTable.getTreeTableModel();
        int[] rows = treeTable.getSelectedRows();
        int[] columns = treeTable.getSelectedColumns();
        // Holds the raw cell strings without the header row or indentation that the text form may
        // get.
        DefaultObjectSheet sheet = new DefaultObjectSheet(rows.length, columns.length);
        SequentialSheet sequenSheet = new SequentialSheet();
        List relationNodes = new ArrayList();
        List resourceNodes = new ArrayList();
        List partNodes = new ArrayList();
        // Shallowest tree level seen among node cells so far, or -1 before the first one. Only
        // nodes at this level end up in the node payloads.
        int level = -1;
        // A header row of column names, and later the indentation, are added only when the
        // selection is at least two rows by two columns. A single row or column copies as bare
        // values.
        if(rows.length >= 2 && columns.length >= 2) {
            for (int j = 0; j < columns.length; j++) {
                sequenSheet.addValue(model.getColumnName(columns[j]));
            }
            sequenSheet.nextRow();
        }
        for(int r = 0; r < rows.length; r++) {
            int row = rows[r];
            for(int c2 = 0; c2 < columns.length; c2++) {
                TreeTableColumn column = model.getColumn(columns[c2]);
                // The row's tree node is the same for every column. Each column then decides which
                // object it shows for that node.
                Object node = tree.getPathForRow(row).getLastPathComponent();
                Object object = column.getValue(node);
                // Columns that return a tree node get custom text by node kind. Any other value
                // uses the column's own string form.
                if(object instanceof DefaultMutableTreeNode) {
                    DefaultMutableTreeNode element = (DefaultMutableTreeNode)object;
                    String value = null;
                    if(object instanceof RelationLinkTreeNode) {
                        RelationLinkTreeNode nd = (RelationLinkTreeNode) element;
                        ElementDecl elementDecl = nd.getElementDecl();
                        Anchor anchor = nd.getAnchor();
                        String space = LinkbaseUtils.getAnchorNamespace(anchor);
                        String name = LinkbaseUtils.getAnchorName(anchor);
                        LinkInformation linkInformation = nd.getResolvedLinkInformation();
                        Arc arc = (linkInformation != null)? linkInformation.getArc(): null;
                        String preferredLabel = null;
                        // The marker is "(X)" for a prohibited arc or "(+)" when several link
                        // informations exist, and it is prepended to the text.
                        String marker = getStateMarker(nd);
                        // Without an element declaration, the anchor's namespace and local name
                        // are shown as a qualified name instead of a label.
                        if(elementDecl != null) {
                            if(arc != null) {
                                switch(arc.getArcType()) {
                                case 1: // presentation arc
                                    PresentationArc presentationArc = (PresentationArc)arc;
                                    preferredLabel = presentationArc.getPreferredLabel();
                                    break;
                                }
                            }
                            // A preferred label role taken from a presentation arc selects that
                            // specific label. Otherwise the default label of the declaration is
                            // used.
                            if(preferredLabel != null) {
                                value = marker + m_editorView.getLabelString(
                                    elementDecl, preferredLabel);
                            } else {
                                value = marker + m_editorView.getLabelString(elementDecl);
                            }
                        } else {
                            QName qname = new QName(space, name);
                            value = marker + m_editorView.getQName(qname);
                        }
                    } else if(object instanceof LabelLinkTreeNode) {
                        LabelLinkTreeNode nd = (LabelLinkTreeNode) element;
                        String marker = getStateMarker(nd);
                        Label label = nd.getLabel();
                        String temp = label.getLabelElementsAsString();
                        value = marker + temp;
                    } else if (object instanceof ReferenceLinkPartTreeNode) {
                        ReferenceLinkPartTreeNode nd = (ReferenceLinkPartTreeNode) element;
                        Part part = nd.getPart();
                        QName name = new QName(
                        	part.getNamespaceURI(),
                        	part.getLocalName());
                        // Reference parts get no state marker, only their qualified name.
                        value = m_editorView.getQName(name);
                    } else if (object instanceof ReferenceLinkTreeNode) {
                        ReferenceLinkTreeNode nd = (ReferenceLinkTreeNode) element;
                        String marker = getStateMarker(nd);
                        value = marker + "reference";
                    } else if (object instanceof IsolatedLinkTreeNode) {
                        IsolatedLinkTreeNode nd = (IsolatedLinkTreeNode) element;
                        Anchor anchor = nd.getAnchor();
                        String space = LinkbaseUtils.getAnchorNamespace(anchor);
                        String name = LinkbaseUtils.getAnchorName(anchor);
                        QName qname = new QName(space, name);
                        // Isolated nodes always carry "(X)" rather than a marker from
                        // getStateMarker.
                        String marker = "(X)";
                        value = marker + m_editorView.getQName(qname);
                    } else {
                        value = column.getValueAsString(node);
                    }
                    // When a shallower node appears, the collected lists are emptied and the level
                    // drops. Example: cells at levels 2, 2, 1 first collect two level-2 nodes,
                    // then clear them and keep only the level-1 node. Deeper nodes are still
                    // written as text but are not collected.
                    if(level < 0) {
                        level = element.getLevel();
                    }
                    if(level >= 0 && level > element.getLevel()) {
                        level = element.getLevel();
                        relationNodes.clear();
                        resourceNodes.clear();
                        partNodes.clear();
                    }
                    // Two spaces per tree level, so a level-3 node is prefixed with six spaces in
                    // the text form only.
                    String indent = (rows.length >= 2 && columns.length >= 2)? indent(element.getLevel()): "";
                    sheet.setValue(r, c2, value);
                    sequenSheet.addValue(indent + value);
                    // Only nodes at the current shallowest level are collected. Each goes into at
                    // most one list, tested in this order.
                    if(level == element.getLevel() && element instanceof RelationLinkTreeNode) {
                        relationNodes.add(element);
                    } else if(level == element.getLevel() && element instanceof ReferenceLinkPartTreeNode) {
                        partNodes.add(element);
                    } else if(level == element.getLevel() && element instanceof ResourceLinkTreeNode) {
                        resourceNodes.add(element);
                    }
                } else {
                    String value = column.getValueAsString(node);
                    sheet.setValue(r, c2, value);
                    sequenSheet.addValue(value);
                }
            }
            // Ends the text row after all selected columns of this row.
            sequenSheet.nextRow();
        }
        StringWriter writer = new StringWriter();
        try {
            // On an I/O error the stack trace is printed and whatever text was already written is
            // used.
            SheetWriter.writeTSV(sequenSheet, writer, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String sheetString = writer.toString();
        // Typed arrays are built because each node transferable takes an array of its own node
        // type.
        RelationLinkTreeNode[] relationNodeArray = new RelationLinkTreeNode[relationNodes.size()];
        relationNodes.toArray(relationNodeArray);
        ResourceLinkTreeNode[] resourceNodeArray = new ResourceLinkTreeNode[resourceNodes.size()];
        resourceNodes.toArray(resourceNodeArray);
        ReferenceLinkPartTreeNode[] partNodeArray = new ReferenceLinkPartTreeNode[partNodes.size()];
        partNodes.toArray(partNodeArray);
        List list = new ArrayList();
        // The grid and text payloads are always included. Each node payload is added only when its
        // list is non-empty.
        list.add(new ObjectSheetTransferable(sheet));
        list.add(new StringTransferable(sheetString));
        if(relationNodeArray.length > 0) {
            list.add(new RelationLinkTreeNodeTransferable(relationNodeArray));
        }
        if(resourceNodeArray.length > 0) {
            list.add(new ResourceLinkTreeNodeTransferable(resourceNodeArray));
        }
        if(partNodeArray.length > 0) {
            list.add(new ReferenceLinkPartTreeNodeTransferable(partNodeArray));
        }
        return new UnionTransferable(list);
    }

    /**
     * Returns an empty string for level 0 or below.
     */
    private String indent(int level) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < level; i++) {
            buffer.append("  ");
        }
        return buffer.toString();
    }

    /**
     * "(X)" when the resolved arc's use is "prohibited". Otherwise "(+)" when there is resolved
     * link information and the list holds two or more entries. Otherwise empty. Prohibition takes
     * precedence over multiplicity.
     */
    private String getStateMarker(LinkTreeNode node) {
        LinkInformation linkInformation = node.getResolvedLinkInformation(); 
        LinkInformationList informationList = node.getLinkInformationList();
        Arc arc = (linkInformation != null)? linkInformation.getArc(): null;
        String marker = "";
        if(arc != null && "prohibited".equals(arc.getUse())) {
            marker = "(X)";
        } else if(linkInformation != null && informationList.size() >= 2) {
            marker = "(+)";
        }
        return marker;
    }
    
    /**
     * Only copying is offered, so the source is never asked to remove data after a transfer.
     */
    public int getSourceActions(JComponent c) {
        return COPY;
    }


	public void setEditorView(EditorView editorView) {
		m_editorView = editorView;
	}


	public EditorView getEditorView() {
		return m_editorView;
	}
}
