package com.belnonex.xml.xbrl.taxeditor2.linkbase.renderer;

import com.belnonex.xml.xbrl.swing.image.CompositeIcon;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.image.UnionIcon;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.IsolatedLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LabelLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRootTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkPartTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.RelationLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditabilityHolder;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.user.UnresolvedAnchor;
import com.belnonex.xml.xbrl.xwand.user.UserNode;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

////////////////////////////////////////////////
// TreeCellRenderer for xlink:locator elements
////////////////////////////////////////////////

/**
 * TreeCellRenderer for linkbase TreeTable(LinkTreePanel)
 */
public final class LinkTreeCellRenderer
	extends DefaultTreeCellRenderer
	implements EditorViewHolder, TaxonomyEditabilityHolder {

	///////////////////////////////////////////////////////////////////////////
	// Fields
	///////////////////////////////////////////////////////////////////////////

	private static final Icon[] linkTypeIcons = new Icon[] {
		Icons.USER_LINKBASE_ICON,
		Icons.PRESENTATION_LINK_ICON,
		Icons.CALCULATION_LINK_ICON,
		Icons.DEFINITION_LINK_ICON,
		Icons.LABEL_LINK_ICON,
		Icons.REFERENCE_LINK_ICON,
		Icons.FOOTNOTE_LINK_ICON
	};

	// EditorView
	private EditorView m_editorView;
	/**
	 * When null, every node is treated as editable.
	 */
	private TaxonomyEditability m_editability;
	/**
	 * When true, the selected row gets a red underline. This takes effect only when the tree next
	 * renders.
	 */
	private boolean m_dragged = false;

	///////////////////////////////////////////////////////////////////////////
	// Static Initializer
	///////////////////////////////////////////////////////////////////////////

	static {
		// Registers the resource bundle so MessageCreator can resolve keys such as
		// "taxeditor.tree.rlref".
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	///////////////////////////////////////////////////////////////////////////
	// Methods
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Override method of DefaultTreeCellRenderer
	 * @param tree tree to be drawn
	 * @param value object to draw
	 * @param selected true when the object is selected
	 * @param expanded true when the children of the object are expanded
	 * @param leaf true when the object is leaf
	 * @param row current row index
	 * @param hasFocus true when tree component has focus
	 * @return Component instance to be drawn
	 * @see TreeCellRenderer#getTreeCellRendererComponent(JTree, Object, boolean, boolean, boolean, int, boolean)
	 */
	public Component getTreeCellRendererComponent(
		JTree tree, 
		Object value, 
		boolean selected, 
		boolean expanded, 
		boolean leaf, 
		int row, 
		boolean hasFocus) {
		
		// Get super component
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

		// Reset tooltip, icon
		setToolTipText(null);
		// One renderer instance draws every row, so icon, background and tooltip are reset here.
		// Otherwise values from the previously drawn node would carry over.
		setIcon(null);
		setBackgroundNonSelectionColor(UIManager.getColor("Tree.textBackground"));

		if (selected) {
			setForeground(UIManager.getColor("Tree.selectionForeground"));
		} else {
			setForeground(UIManager.getColor("Tree.textForeground"));
		}
		
		// ドラッグ&ドロップ中は選択状態を良く解るようにせよ
		if (selected && m_dragged) {
			// A 2-pixel red bottom border marks the selected row during drag and drop.
			setBorder(BorderFactory.createMatteBorder(0, 0, 2, 0, Color.RED));
		} else {
			setBorder(null);
		}
		
		// A null value gets only the reset state set above.
		if (value == null) {
			return (this);
		}
		
		// Relation Node
		if (value instanceof RelationLinkTreeNode) {
			// The first matching node type wins and returns. Root and role nodes skip the
			// editability foreground, and isolated nodes use their own variant.
			RelationLinkTreeNode node = (RelationLinkTreeNode)value;
			formatRelationNode(node);
			setNodeForeground(node, selected);
			return (this);
		}
		
		// Label Node
		if (value instanceof LabelLinkTreeNode) {
			LabelLinkTreeNode node = (LabelLinkTreeNode)value;
			formatLabelNode(node);
			setNodeForeground(node, selected);
			return (this);
		}
		
		// Reference Part Node
		if (value instanceof ReferenceLinkPartTreeNode) {
			ReferenceLinkPartTreeNode node = (ReferenceLinkPartTreeNode)value;
			formatReferencePartNode(node);
			setNodeForeground(node, selected);
			return (this);
		}

		// Reference Node
		if (value instanceof ReferenceLinkTreeNode) {
			ReferenceLinkTreeNode node = (ReferenceLinkTreeNode)value;
			formatReferenceNode(node);
			setNodeForeground(node, selected);
			return (this);
		}

		// Isolated Node
		if (value instanceof IsolatedLinkTreeNode) {
			IsolatedLinkTreeNode node = (IsolatedLinkTreeNode)value;
			formatIsolatedNode(node);
			setIsolatedNodeForeground(node, selected);
			return (this);
		}

		// LinkRoot Node
		if (value instanceof LinkRootTreeNode) {
			LinkRootTreeNode node = (LinkRootTreeNode)value;
			// The link data type is used as an index into linkTypeIcons, so it must be between 0
			// and 6. Any other value throws ArrayIndexOutOfBoundsException.
			setIcon(linkTypeIcons[node.getLinkDataType()]);
			return (this);
		}

		// LinkRole Node
		if (value instanceof LinkRoleTreeNode) {
			LinkRoleTreeNode node = (LinkRoleTreeNode)value;
			formatLinkRoleNode(node);
			setIcon(Icons.TOP_ICON);
			return (this);
		}

		// Others
		return (this);
	}

	/**
	 * Relation を描画
	 * @param node 描画対象の Relation Node
	 */
	private void formatRelationNode(RelationLinkTreeNode node) {

		// Text priority is the preferred label, then the standard label, then the QName. Without
		// an editor view, only the local name is shown. Anchor text, if any, then replaces it.
		ElementDecl elemDecl = node.getElementDecl();
		Anchor anchor = node.getAnchor();
		// With no anchor, the node keeps the text set by the superclass and gets no tooltip,
		// background or icon.
		if (anchor == null) {
			return;
		}

		String nameSpaceURI = LinkbaseUtils.getAnchorNamespace(anchor);
		String localName = LinkbaseUtils.getAnchorName(anchor);
		
		// preferredLabel in presentationArc
		String preferredLabel = null;

		// Get LinkInformation
		LinkInformation resLinkInfo = node.getResolvedLinkInformation();
	
		// Get Arc part
		Arc arc = (resLinkInfo != null) ? (resLinkInfo.getArc()) : (null);
	
		if (m_editorView != null) {
			
			// arc type 1: presentation arc
			if ((arc != null) && (arc.getArcType() == 1)) {
				// Arc type 1 is taken as a presentation arc; the cast depends on that.
				PresentationArc parc = (PresentationArc)arc;
				preferredLabel = parc.getPreferredLabel();
			}
		
			if ((elemDecl != null) && (preferredLabel != null)) {
				setText(m_editorView.getLabelString(elemDecl, preferredLabel));
			} else if (elemDecl != null) {
				setText(m_editorView.getLabelString(elemDecl));
			} else {
				setText(m_editorView.getQName(
						new com.belnonex.xml.xbrl.util.xwand.common.QName(nameSpaceURI, localName)));
			}
		
		} else {
			setText(localName);
		}

		// Obtain anchor text (if exists)
		setAnchorText(anchor);
		
		// setNodeTooltip
		setNodeTooltip(node);
		
		// setNodeBackgroundColor
		setNodeBackground(node);
		
		// setNodeIcon
		setNodeIcon(node);
	}

	/**
	 * @param anchor anchor node to set text for JLabel
	 */
	private void setAnchorText(Anchor anchor) {
		// Text changes only when getAnchorText finds something, so the label chosen before is
		// otherwise kept.
		String anchorText = getAnchorText(anchor);
		if (anchorText != null) {
			setText(anchorText);
		}
	}

	/**
	 * @param anchor anchor node to set tooltip to JLabel
	 */
	private void setAnchorTooltip(Anchor anchor) {
		String anchorText = getAnchorText(anchor);
		if (anchorText != null) {
			setToolTipText(anchorText);
		}
	}

	/**
	 * @param anchor anchor node
	 * @return tooltip string
	 */
	private String getAnchorText(Anchor anchor) {
		// Anchor text requires an editor view. It is produced only for resource anchors, user
		// nodes and unresolved anchors; every other anchor gives null.
		if (m_editorView == null) {
			return (null);
		}

		// ResourceAnchor, UserElement, UnresolvedAnchor
		if ((anchor instanceof ResourceAnchor) ||
			(anchor instanceof UserNode) ||
			(anchor instanceof UnresolvedAnchor)) {
			return (XWandSwingUtils.getText(anchor, m_editorView));
		}

		// Others
		return (null);
	}

	/**
	 * Label を描画
	 * @param node 描画対象の Label Node
	 */
	private void formatLabelNode(LabelLinkTreeNode node) {
		
		// Set Label
		Label label = node.getLabel();
		// With no label, the node keeps the superclass text and gets no tooltip, background or
		// icon.
		if (label == null) {
			return;
		}
		setText(label.getLabelElementsAsString());

		// Set Tooltip
		setNodeTooltip(node);

		// setNodeBackgroundColor
		setNodeBackground(node);

		// setNodeIcon
		setNodeIcon(node);
		return;
	}
	
	/**
	 * Reference($ref) を描画
	 * @param node 描画対象の Reference Node
	 */
	private void formatReferenceNode(ReferenceLinkTreeNode node) {
		
		// Set text
		setText(MessageCreator.createMessage("taxeditor.tree.rlref"));

		// setNodeTooltip
		setNodeTooltip(node);

		// setNodeBackgroundColor
		setNodeBackground(node);

		// setNodeIcon
		setNodeIcon(node);
		return;
	}
	
	/**
	 * Part を描画
	 * @param node 描画対象の Reference Part Node
	 */
	private void formatReferencePartNode(ReferenceLinkPartTreeNode node) {

		// Is this editable?
		LinkInformation linkInfo = node.getResolvedLinkInformation();
		// If no editability is set, the part counts as editable. Otherwise it also needs resolved
		// link information that m_editability accepts. Null link information counts as not
		// editable, unlike in setNodeIcon.
		boolean isEditable = (m_editability == null) ||
						(linkInfo != null) && (m_editability.isEditable(linkInfo));
																
		// Get Part
		Part part = node.getPart();
		// With no part, the node keeps the superclass text, tooltip and icon.
		if (part == null) {
			return;
		}

		// Create QName and set Text
		com.belnonex.xml.xbrl.util.xwand.common.QName refPartQName = new com.belnonex.xml.xbrl.util.xwand.common.QName(
																part.getNamespaceURI(), part.getLocalName());
		if (m_editorView != null) {
			setText(m_editorView.getQName(refPartQName));

		} else {
			setText(refPartQName.toString());
		}

		// setNodeTooltip
		setNodeTooltip(node);

		// setNodeBackgroundColor
		setNodeBackground(node);

		if (isEditable) {
			setIcon(Icons.PART_ICON);
		} else {
			setIcon(Icons.PART_ICON_IMP);
		}
	}

	/**
	 * Draws a node for an isolated link. The icon always carries a prohibited overlay, dark when
	 * the owner document is not editable.
	 */
	private void formatIsolatedNode(IsolatedLinkTreeNode node) {

		Anchor anchor = node.getAnchor();

		if (anchor == null) {
			return;
		}

		// Get namespace and localName
		String nameSpaceURI = LinkbaseUtils.getAnchorNamespace(anchor);
		// Text and tooltip default to the QName. Anchor text, when present, replaces both.
		String localName = LinkbaseUtils.getAnchorName(anchor);

		if (m_editorView != null) {
		  setText(m_editorView.getQName(new com.belnonex.xml.xbrl.util.xwand.common.QName(nameSpaceURI, localName)));
		} else {
			setText(localName);
		}

		// Obtain anchor text (if exists)
		setAnchorText(anchor);
		
		// Obtain tooltip
		setToolTipText(
				new com.belnonex.xml.xbrl.util.xwand.common.QName(nameSpaceURI, localName).toString());
					
		// setNodeTooltip
		setAnchorTooltip(anchor);
		
		// The isolated link information is used without a null check, so it must be present
		// whenever the anchor is.
		IsolatedLinkInformation isolatedLinkInfo = node.getIsolatedLinkInformation();
	
		// setNodeBackgroundColor
		XBRLDocument ownerDoc = isolatedLinkInfo.getOwnerDocument();
		
		if ((m_editorView != null) && (ownerDoc != null)) {
			setBackgroundNonSelectionColor(m_editorView.getColor(ownerDoc));
		} else {
			setBackgroundNonSelectionColor(UIManager.getColor("Tree.textBackground"));
		}

		// Is the node editable?
		boolean isEditable = ((m_editability == null) ||
							(ownerDoc == null) ||
							(m_editability.isEditable(ownerDoc)));
		
		// Overwrapping Icon
		Icon linkTypeICon = (isEditable) ? (Icons.LINK_PROHIBITED_ICON) :
											(Icons.LINK_DARK_PROHIBITED_ICON);

		// Differentiated icon
		Icon anchorIcon;

		// In the editability check above, a missing owner document counts as editable. The anchor
		// icon underneath depends on the anchor kind.
		if (anchor instanceof ElementDecl) {
			anchorIcon = XWandSwingUtils.getIcon((ElementDecl)anchor, isEditable, true);

		} else if (anchor instanceof UserElement) {
			UserElement userElement = (UserElement)anchor;
			anchorIcon = XWandSwingUtils.getIcon(userElement.getElementDecl(), isEditable, true);

		} else if (anchor instanceof ResourceAnchor) {
			// A resource anchor whose definition locator is not this link's locator is drawn with
			// the reference variant of the icon.
			boolean isRefAnchor = ( ((ResourceAnchor)anchor).getDefinitionLocator() != isolatedLinkInfo.getLocator());

			if (isRefAnchor) {
				anchorIcon = (isEditable) ? (Icons.OTHER_ICON_REF) : (Icons.OTHER_ICON_REF_IMP);
			} else {
				anchorIcon = (isEditable) ? (Icons.OTHER_ICON) : (Icons.OTHER_ICON_IMP);
			}

		} else {
			anchorIcon = (isEditable) ? (Icons.OTHER_ICON) : (Icons.OTHER_ICON_IMP);

		}

		// Set isoldated icon with link prohibited icon
		setIcon(new CompositeIcon(linkTypeICon, anchorIcon));

		return;
	}

	/**
	 * @param node approprate link information node to set text for JLabel
	 */
	private void setNodeTooltip(LinkTreeNode node) {
		// With no resolved link information, null is passed as the link model. The tooltip is then
		// built from the anchor alone.
		String tooltip = XWandSwingUtils
							.getToolTipText(
								(node.getResolvedLinkInformation() != null) ? (node.getResolvedLinkInformation().getOwnerLinkModel()) : (null),
								node.getAnchor(),
								m_editorView,
								this);
		// A null or empty result leaves the tooltip that was reset earlier.
		if ((tooltip != null) && (tooltip.length() > 0)) {
			setToolTipText(tooltip);
		}
	}

	/**
	 * Linkrole を描画
	 * @param node 描画対象の Linkrole Node
	 */
	private void formatLinkRoleNode(LinkRoleTreeNode node) {

		// リンクベースオペレータとタクソノミセットを取得
		LinkOperator linkOperator = node.getLinkOperator();
		TaxonomySet taxonomySet = (linkOperator != null) ? (linkOperator.getTaxonomySet()) : (null);

		// XLinkRole を取得
		String xlinkRole = node.getXLinkRole();
		// Without an editor view, the raw role URI is shown.
		setText((m_editorView != null) ? (m_editorView.getXLinkRoleString(taxonomySet, xlinkRole)):
										 (xlinkRole));
		
		// Set Tooltip for LinkRole
		setLinkRoleTooltip(node);
	}

	/**
	 * @param node TreeNode
	 */
	private void setLinkRoleTooltip(LinkRoleTreeNode node) {
		
		// リンクベースオペレータとタクソノミセット、リンクベースタイプを取得
		LinkOperator linkOperator = node.getLinkOperator();
		TaxonomySet taxonomySet = (linkOperator != null) ? (linkOperator.getTaxonomySet()) : (null);
		// Without a link operator, linkbase type 0 is passed.
		short linkDataType = (linkOperator != null) ? (linkOperator.getLinkbaseType()) : ((short)0);

		String xlinkRole = node.getXLinkRole();
		String language = ((m_editorView != null) ? (m_editorView.getLanguage()) : (null));
		
		// No tooltip is set unless both a taxonomy set and a role are known.
		if ((taxonomySet != null) && (xlinkRole != null)) {
			
			String toolTipText = XWandSwingUtils.getToolTipText(taxonomySet, linkDataType, xlinkRole, language, this);

			// Set tooltip if exists
			if (toolTipText != null) {
				setToolTipText(toolTipText);
			}
		}
	}
	
	/**
	 * @param node approprate link information node to set text for JLabel
	 */
	private void setNodeBackground(LinkTreeNode node) {
		LinkInformation linkInfo = node.getResolvedLinkInformation();
		XBRLDocument ownerDoc = (linkInfo != null) ? (linkInfo.getOwnerDocument()) : (null);
		// The background shows the owner document's colour from the editor view. Otherwise the
		// tree's default background is used.
		if ((m_editorView != null) && (ownerDoc != null)) {
			setBackgroundNonSelectionColor(m_editorView.getColor(ownerDoc));
		} else {
			setBackgroundNonSelectionColor(UIManager.getColor("Tree.textBackground"));
		}
	}
	
	/**
	 * @param node approprate link information node to set foreground for JLabel
	 * @param selected true when the node is selected
	 */
	private void setNodeForeground(LinkTreeNode node, boolean selected) {
		LinkInformation linkInfo = node.getResolvedLinkInformation();
		XBRLDocument ownerDoc = (linkInfo != null) ? (linkInfo.getOwnerDocument()) : (null);
		// Nodes are greyed only when unselected and when an editability is set that rejects the
		// owner document. Selected nodes keep the selection foreground.
		if ((ownerDoc != null) && (!selected) && (m_editability != null) && (!m_editability.isEditable(ownerDoc))) {
			setForeground(Color.DARK_GRAY);
		}
	}

	/**
	 * @param node approprate link information node to set foreground for JLabel
	 * @param selected true when the node is selected
	 */
	private void setIsolatedNodeForeground(IsolatedLinkTreeNode node, boolean selected) {
		IsolatedLinkInformation isolatedLinkInfo = node.getIsolatedLinkInformation();
		XBRLDocument ownerDoc = (isolatedLinkInfo != null) ? (isolatedLinkInfo.getOwnerDocument()) : (null);
		if ((ownerDoc != null) && (!selected) && (m_editability != null) && (!m_editability.isEditable(ownerDoc))) {
			setForeground(Color.DARK_GRAY);
		}
	}

	/**
	 * @param node approprate link information node to set icon
	 */
	private void setNodeIcon(LinkTreeNode node) {

		// Builds the node icon from a link-state overlay combined with an element or role icon.
		// Loop relations also get a loop marker.
		LinkInformation resLinkInfo = node.getResolvedLinkInformation();
		LinkInformationList linkInformationList = node.getResolvedLinkInformationList();
		LinkInformationList originalLinkInfoList = node.getLinkInformationList();
		ElementDecl elemDecl = node.getElementDecl();
		Anchor anchor = node.getAnchor();

		// Is the node is editable ?
		boolean isEditable = ((m_editability == null) ||
							(resLinkInfo == null) ||
							(m_editability.isEditable(resLinkInfo)));
		// Unresolved link information counts as editable, so such nodes are never darkened.
		boolean isDarkableNode = (!isEditable);

		// Is the node prohibited?
		boolean isProhibitedNode = ((resLinkInfo != null) 	&&
							 		("prohibited".equals(resLinkInfo.getArc().getUse())));
		
		// Is there any overwritten definition ?
		boolean isOverwritten = ((originalLinkInfoList != null) && (resLinkInfo != null) &&
						  (originalLinkInfoList.getEquivalentLinkInformationList(resLinkInfo).size() > 1));
		
		// Is there any partially-overwritten definition ?
		// (それぞれのリンクベースの優先度を考慮して、一方が他方を上書きして、まだリンクが残っている状態。
		//  すでに上書きチェック(isEquivalent)でtrueになっていればそちらを優先することにする)
		boolean isPartiallyOverwritten = false;
		// Partially overwritten means another non-prohibited link is still in the resolved list.
		// For example, [resolved, other prohibited] gives false, while [resolved, other normal]
		// gives true. The loop stops at the first match.
		if (linkInformationList != null) {
			
			// 渡されたリンク情報と異なるリンク情報で、prohibitedでないリンクがあれば、
			// それは Overwrite がされていることと同値なので、差異を含めて効率化を図る
			int listSize = linkInformationList.size();
			for (int i = 0; i < listSize; i++) {
				LinkInformation linkInfo = linkInformationList.get(i);
				
				if ((linkInfo != resLinkInfo) &&
					(!"prohibited".equals(linkInfo.getArc().getUse()))) {
					isPartiallyOverwritten = true;
					break;
				}
			}
		}
		
		// Composited icon for link attribute
		Icon linkAttribIcon = null;
		
		// The eight branches cover every combination of darkened, prohibited and (partially)
		// overwritten, so exactly one of them sets the overlay.
		if ((isDarkableNode) && (isProhibitedNode) && ((isOverwritten) || (isPartiallyOverwritten)) ) {
			linkAttribIcon = Icons.LINK_DARK_PROHIBITED_OVR_ICON;

		} else if ((isDarkableNode) && (isProhibitedNode) && (!isOverwritten) && (!isPartiallyOverwritten)) {
			linkAttribIcon = Icons.LINK_DARK_PROHIBITED_ICON;

		} else if ((isDarkableNode) && (!isProhibitedNode) && 
				   ((isOverwritten) || (isPartiallyOverwritten))) {
			linkAttribIcon = Icons.LINK_DARK_OVR_ICON;

		} else if ((isDarkableNode) && (!isProhibitedNode) && 
				   (!isOverwritten) && (!isPartiallyOverwritten)) {
			linkAttribIcon = Icons.LINK_DARK_ICON;

		} else if ((!isDarkableNode) && (isProhibitedNode) && 
				   ((isOverwritten) || (isPartiallyOverwritten))) {
			linkAttribIcon = Icons.LINK_PROHIBITED_OVR_ICON;

		} else if ((!isDarkableNode) && (isProhibitedNode) && 
				   (!isOverwritten) && (!isPartiallyOverwritten)) {
			linkAttribIcon = Icons.LINK_PROHIBITED_ICON;

		} else if ((!isDarkableNode) && (!isProhibitedNode) && 
				    ((isOverwritten) || (isPartiallyOverwritten))) {
			linkAttribIcon = Icons.LINK_OVR_ICON;

		} else if ((!isDarkableNode) && (!isProhibitedNode) && 
				   (!isOverwritten) && (!isPartiallyOverwritten)) {
			linkAttribIcon = Icons.LINK_ICON;
		}

		// ElementDecl インタフェースに関する icon
		Icon elemAndRoleIcon = resolveIcon(elemDecl, resLinkInfo, isEditable);
		// Resource, user and unresolved anchors with no resolved icon fall back to the generic
		// icon.
		if ((elemAndRoleIcon == null) &&
			((anchor instanceof ResourceAnchor) ||
			 (anchor instanceof UserNode)       ||
			 (anchor instanceof UnresolvedAnchor))) {
			elemAndRoleIcon = (isEditable) ? (Icons.OTHER_ICON) : (Icons.OTHER_ICON_IMP);
		}

		Icon labelIcon = null;

		// Get Icon of label and overwrap with another composite one.
		if ((linkAttribIcon != null) && (elemAndRoleIcon != null)) {
			labelIcon = new CompositeIcon(linkAttribIcon, elemAndRoleIcon);

		} else if (linkAttribIcon != null) {
			labelIcon = linkAttribIcon;

		} else if (elemDecl == null) {
			;

		} else {
			labelIcon = elemAndRoleIcon;
		}

		// Set icon for LoopLinkTreeNode
		if (labelIcon != null && node instanceof RelationLinkTreeNode) {
			if (((RelationLinkTreeNode)node).isLoop()) {
				labelIcon = new UnionIcon(labelIcon, Icons.LOOP_ICON);
			}
		}

		// set icon.
		setIcon(labelIcon);
	}

	/**
	 * @param elemDecl corresponding element declaration
	 * @param linkInfo link information overlay
	 * @param isEditable true when the node is editable
	 * @return differentiated icon
	 */
	private Icon resolveIcon(ElementDecl elemDecl,
							 LinkInformation linkInfo,
							 boolean isEditable) {
		// Element declaration based icon
		Icon elemIcon = ((elemDecl != null) ? (XWandSwingUtils.getIcon(elemDecl, isEditable, false, false)):
											  (null));
		// Override attribute(Link model / Element) based icon
		Icon linkIcon = ((linkInfo != null) ?
								(XWandSwingUtils.getResolvedIcon(elemIcon, linkInfo.getOwnerLinkModel(), isEditable, false)):
								(null));
										 
		// A link-model override is preferred. If there is none, an override from the element
		// declaration is tried next.
		if (linkIcon == null) {
			linkIcon = ((elemDecl != null) ?
								(XWandSwingUtils.getResolvedIcon(elemIcon, elemDecl, isEditable, false)):
								(null));
		}
		// Falls back to the plain element icon, which is null when there is no declaration.
		return ((linkIcon != null) ? (linkIcon) : (elemIcon));
	}
	/**
	 * @see EditorViewHolder#setEditorView(EditorView)
	 */
	public void setEditorView(EditorView editorView) {
		m_editorView = editorView;
	}
	
	/**
	 * @see EditorViewHolder#getEditorView()
	 */
	public EditorView getEditorView() {
		return (m_editorView);
	}

	/**
	 * @see TaxonomyEditabilityHolder#setTaxonomyEditability(TaxonomyEditability)
	 */
	public void setTaxonomyEditability(TaxonomyEditability taxonomyEditability) {
		m_editability = taxonomyEditability;
	}
	
	/**
	 * @see TaxonomyEditabilityHolder#getTaxonomyEditability()
	 */
	public TaxonomyEditability getTaxonomyEditability() {
		return (m_editability);
	}

	/**
	 * ツリーがドラッグされているかどうかを設定
	 * @param dragged true: ドラッグ・アンド・ドロップの途中
	 */
	public void setDragged(boolean dragged) {
		// The renderer does not repaint itself, so the flag takes effect when the tree next
		// renders.
		m_dragged = dragged;
	}
	
	/**
	 * ツリーがドラッグ中かどうかのフラグを取得
	 * @return true: ドラッグ中
	 */
	public boolean isDragged() {
		return (m_dragged);
	}
	
}
