package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable;

import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkTreeView;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;

/**
 * The tree node for part under reference link.
 */
public final class ReferenceLinkPartTreeNode extends ReferenceLinkTreeNode {
	/** The Part */
	private Part m_part;

	/**
	 * Creates a ReferenceLinkPartTreeNode.
	 *
	 * @param referenceLink
	 *            The ReferenceLink.
	 * @param element
	 *            The basic Element.
	 * @param reference
	 *            The Reference.
	 * @param part
	 *            The Part.
	 * @param linkOperator
	 *            The LinkOperator.
	 * @param linkTreeView
	 *            The LinkTreeView.
	 */
	public ReferenceLinkPartTreeNode(ReferenceLink referenceLink,
									 ElementDecl element, Reference reference, Part part,
									 LinkOperator linkOperator,
									 LinkTreeView linkTreeView) {
		super(referenceLink, element, reference, linkOperator, linkTreeView);

		setUserObject(part);
		m_part = part;
	}

	/**
	 * Gets the ReferenceLink of this tree node.
	 *
	 * @return The ReferenceLink of this tree node.
	 */
	public ReferenceLink getReferenceLink() {
		return (ReferenceLink) getLink();
	}

	/**
	 * Gets the Part.
	 *
	 * @return The Part.
	 */
	public Part getPart() {
		return m_part;
	}

	/**
	 * Does nothing, since a part node has no children.
	 *
	 * @param xLinkRole
	 *            The XLink role string.
	 */
	public void rebuild(String xLinkRole, String arcrole, boolean expensive) {
		// do nothing
	}
}
