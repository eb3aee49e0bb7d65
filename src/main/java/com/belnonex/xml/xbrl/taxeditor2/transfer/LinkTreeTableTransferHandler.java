/*
 * Builds the copy payload for cells selected in a link tree table. createTransferable visits every
 * selected row and column and turns each cell value into text: labels or QNames looked up through
 * the editor view, marked by the prefixes from getPrefix. That text fills both an object sheet and
 * a tab-separated text sheet. Relation, resource and reference-part nodes found at the shallowest
 * tree level seen are gathered along the way, and everything is bundled into one
 * UnionTransferable. setEditorView must be called before copying a node cell, or the label and
 * QName lookups throw NullPointerException.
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
import javax.swing.tree.TreePath;

/**
 * LinkTreeTableTransferHandler
 */
public class LinkTreeTableTransferHandler extends TransferHandler implements EditorViewHolder {

	/**
	 * @see javax.swing.TransferHandler#createTransferable(JComponent)
	 */
	protected Transferable createTransferable(JComponent c) {
		JTreeTable                   table         = (JTreeTable)c;
		JTree                        tree          = table.getTree();
		LinkTreeTableModel           model         = (LinkTreeTableModel)table.getTreeTableModel();
		int[]                        rows          = table.getSelectedRows();
		int[]                        columns       = table.getSelectedColumns();
		DefaultObjectSheet           objectSheet   = new DefaultObjectSheet(rows.length, columns.length);
		SequentialSheet              textSheet     = new SequentialSheet();
		List<DefaultMutableTreeNode> relationNodes = new ArrayList<DefaultMutableTreeNode>();
		List<DefaultMutableTreeNode> resourceNodes = new ArrayList<DefaultMutableTreeNode>();
		List<DefaultMutableTreeNode> partNodes     = new ArrayList<DefaultMutableTreeNode>();
		int                          minLevel      = -1;

		// Set column header
		if(rows.length >= 2 && columns.length >= 2) {
			for(int j=0;j<columns.length;j++) {
				textSheet.addValue(model.getColumnName(columns[j]));
			}
			textSheet.nextRow();
		}

		// Make TransferData
		for(int i=0;i<rows.length;i++) {
			int row = rows[i];
			for(int j=0;j<columns.length;j++) {
				int               column = columns[j];
				TreeTableColumn   col    = model.getColumn(column);
				// Table row indices are used directly as tree row indices, so the node for a row
				// comes from the tree's path for that same row.
				TreePath          path   = tree.getPathForRow(row);
				Object            node   = path.getLastPathComponent();
				Object            value  = col.getValue(node);
				String            data;
				if(value instanceof DefaultMutableTreeNode) {
					DefaultMutableTreeNode linkNode = (DefaultMutableTreeNode)value;
					if(value instanceof RelationLinkTreeNode) {
						RelationLinkTreeNode relationNode  = (RelationLinkTreeNode)value;
						ElementDecl          elementDecl   = relationNode.getElementDecl();
						Anchor               anchor        = relationNode.getAnchor();
						String               targetNS      = LinkbaseUtils.getAnchorNamespace(anchor);
						String               localName     = LinkbaseUtils.getAnchorName(anchor);
						LinkInformation      linkInfo      = relationNode.getResolvedLinkInformation();
						Arc                  arc           = (linkInfo != null)? linkInfo.getArc(): null;
						String               preferredRole = null;
						String prefix      = getPrefix(relationNode);
						if(elementDecl != null) {
							// arc type 1: presentation arc
							if(arc != null && arc.getArcType() == 1) {
								// The cast is safe only because of the arc type check above; a
								// presentation arc's preferred label role picks which label text
								// of the element is shown.
								preferredRole = ((PresentationArc)arc).getPreferredLabel();
							}
							if(preferredRole != null) {
								data = prefix+m_editorView.getLabelString(elementDecl, preferredRole);
							} else {
								data = prefix+m_editorView.getLabelString(elementDecl);
							}
						} else {
							// With no element declaration to label, the text falls back to the
							// QName built from the anchor's namespace and local name.
							data = prefix+m_editorView.getQName(new QName(targetNS, localName));
						}
					} else if(value instanceof LabelLinkTreeNode) {
						LabelLinkTreeNode labelNode = (LabelLinkTreeNode)linkNode;
						String prefix = getPrefix(labelNode);
						Label label = labelNode.getLabel();
						data = label.getLabelElementsAsString();
						data = prefix+data;
					} else if(value instanceof ReferenceLinkPartTreeNode) {
						Part   part  = ((ReferenceLinkPartTreeNode)value).getPart();
						QName  qName = new QName(part.getNamespaceURI(), part.getLocalName());
						// Reference parts show only their QName and get no "(X)" or "(+)" prefix,
						// unlike the other node kinds.
						data = m_editorView.getQName(qName);
					} else if(value instanceof ReferenceLinkTreeNode) {
						ReferenceLinkTreeNode referenceNode = (ReferenceLinkTreeNode)value;
						String prefix = getPrefix(referenceNode);
						data = prefix+"reference";
					}
					else if(value instanceof IsolatedLinkTreeNode) {
						IsolatedLinkTreeNode isolatedNode  = (IsolatedLinkTreeNode)value;
						Anchor               anchor        = isolatedNode.getAnchor();
						String               targetNS      = LinkbaseUtils.getAnchorNamespace(anchor);
						String               localName     = LinkbaseUtils.getAnchorName(anchor);
						// Isolated nodes always get the "(X)" marker, the same marker getPrefix
						// gives prohibited arcs, without looking at any arc.
						data = "(X)"+m_editorView.getQName(new QName(targetNS, localName));
					}
					else {
						data = col.getValueAsString(node);
					}
					// minLevel starts at -1, so the first node cell found sets the starting level.
					if(minLevel < 0) {
						minLevel = linkNode.getLevel();
					}
					if(minLevel >= 0) {
						// A shallower node resets the collected lists so that only the shallowest
						// selection is exported. For example, with cells at levels 3, 3 and then
						// 2, the two level-3 nodes are dropped and only the level-2 node can be
						// kept.
						if(minLevel > linkNode.getLevel()) {
							minLevel = linkNode.getLevel();
							relationNodes.clear();
							resourceNodes.clear();
							partNodes.clear();
						}
					}
					// Indentation goes only into the text sheet: level 3 gives six spaces, while
					// the object sheet keeps the unindented text.
					String whiteSpace = (rows.length >= 2 && columns.length >= 2)? getWhiteSpace(linkNode.getLevel()): "";
					objectSheet.setValue(i, j, data);
					textSheet.addValue(whiteSpace+data);
					// Only nodes exactly at the current minimum level are collected; deeper nodes
					// still appear in both sheets but are not exported as nodes.
					if(minLevel == linkNode.getLevel() && linkNode instanceof RelationLinkTreeNode) {
						relationNodes.add(linkNode);
					} else if(minLevel == linkNode.getLevel() && linkNode instanceof ReferenceLinkPartTreeNode) {
						partNodes.add(linkNode);
					} else if(minLevel == linkNode.getLevel() && linkNode instanceof ResourceLinkTreeNode) {
						resourceNodes.add(linkNode);
					}
				} else {
					// Cells that hold no tree node use the column's plain string form, with no
					// prefix or indentation.
					data = col.getValueAsString(node);
					objectSheet.setValue(i, j, data);
					textSheet.addValue(data);
				}
			}
			textSheet.nextRow();
		}
		StringWriter writer = new StringWriter();
		try {
			// If writing fails, the stack trace is printed and whatever text had already reached
			// the StringWriter is used as the string payload.
			SheetWriter.writeTSV(textSheet, writer, true);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		String sheetTSV  = writer.toString();
		RelationLinkTreeNode[] relationLinkNodes = new RelationLinkTreeNode[relationNodes.size()];
		relationNodes.toArray(relationLinkNodes);
		ResourceLinkTreeNode[] resourceLinkNodes = new ResourceLinkTreeNode[resourceNodes.size()];
		resourceNodes.toArray(resourceLinkNodes);
		ReferenceLinkPartTreeNode[] partLinkNodes = new ReferenceLinkPartTreeNode[partNodes.size()];
		partNodes.toArray(partLinkNodes);
		// The object sheet and the TSV string are always offered; each node transferable is added
		// only when its array is non-empty.
		List<Transferable> list = new ArrayList<Transferable>();
		list.add(new ObjectSheetTransferable(objectSheet));
		list.add(new StringTransferable(sheetTSV));
		if(relationLinkNodes.length > 0) {
			list.add(new RelationLinkTreeNodeTransferable(relationLinkNodes));
		}
		if(resourceLinkNodes.length > 0) {
			list.add(new ResourceLinkTreeNodeTransferable(resourceLinkNodes));
		}
		if(partLinkNodes.length > 0) {
			list.add(new ReferenceLinkPartTreeNodeTransferable(partLinkNodes));
		}
		return new UnionTransferable(list);
	}

	/**
	 * Two spaces are added per level; a count of zero or less yields an empty string.
	 */
	private String getWhiteSpace(int count) {
		StringBuffer buffer = new StringBuffer();
		for(int i=0;i<count;i++) {
			buffer.append("  ");
		}
		return buffer.toString();
	}

	/**
	 * A prohibited arc yields "(X)" and takes precedence over "(+)". "(+)" is given when a
	 * resolved link information exists and the node's list holds two or more entries; otherwise
	 * the prefix is empty.
	 */
	private String getPrefix(LinkTreeNode node) {
		LinkInformation      linkInfo  = node.getResolvedLinkInformation();
		LinkInformationList  linkInfos = node.getLinkInformationList();
		Arc                  arc       = (linkInfo != null)? linkInfo.getArc(): null;
		String               prefix    = "";
		if(arc != null && "prohibited".equals(arc.getUse())) {
			prefix = "(X)";
		} else if(linkInfo != null && linkInfos.size() >= 2) { // has multi assignment
			prefix = "(+)";
		} else {
			prefix = "";
		}
		return prefix;
	}

	/**
	 * @see javax.swing.TransferHandler#getSourceActions(JComponent)
	 */
	public int getSourceActions(JComponent component) {
		// Only copying is offered, so a transfer never moves nodes out of the table.
		return TransferHandler.COPY;
	}

	/**
	 * EditorView
	 */
	private EditorView    m_editorView;


	/**
	 * @see EditorViewHolder#setEditorView(EditorView)
	 */
	public void setEditorView(EditorView editorView) {
		// The stored view supplies every label and QName string used in createTransferable.
		m_editorView = editorView;
	}

	/**
	 * @see EditorViewHolder#getEditorView()
	 */
	public EditorView getEditorView() {
		return m_editorView;
	}

}
