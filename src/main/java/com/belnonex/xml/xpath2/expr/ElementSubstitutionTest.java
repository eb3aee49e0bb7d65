/*
 * Matches element nodes against a declared element, accepting the element itself or any element
 * whose substitution chain reaches it. The node's namespace must equal the declared namespace, and
 * two null namespaces count as equal. Non-elements and nodes in other namespaces give false.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xsc.SchemaCorpus;

/**
 * 要素置換グループテスト式。
 * 
 */
class ElementSubstitutionTest extends AbstractItemPredicate {

	private final SchemaCorpus schemaCorpus;
	private final int namespaceId;
	private final int elemId;

	ElementSubstitutionTest(SchemaCorpus schemaCorpus,
			int namespaceId, int elemId) {
		this.schemaCorpus = schemaCorpus;
		this.namespaceId = namespaceId;
		this.elemId = elemId;
	}

	public AtomicBooleanValue evaluate(Item contextItem, ExprContext context) {
		if(contextItem.isNode() && ((Node)contextItem).getType() == Node.ELEMENT) {
			final Name nodeName = ((Node)contextItem).getName();
			final String namespace = schemaCorpus.getNameOfNamespace(namespaceId);
			// 対応するnamespaceか否か
			if(namespace != null && namespace.equals(nodeName.getNamespace())
					|| (namespace == null && nodeName.getNamespace() == null)) {
				final String elemName = schemaCorpus.getNameOfElem(elemId);
				final String nodeElemName = nodeName.getLocalPart();
				// local nameはテスト対象の要素と同じか否か
				if(elemName.equals(nodeElemName)) {
					return AtomicBooleanValue.TRUE;
				}
				else {
					// test 要素に対応する要素を get
					for(int elemNode = schemaCorpus.getElemOfNamespace(
							namespaceId, nodeElemName);
					elemNode != -1;
					elemNode = schemaCorpus.getSubstOfElem(elemNode))
					{
						// 置換グループを辿り、テスト対象の要素を含むか確かめる
						if(elemNode == elemId) {
							return AtomicBooleanValue.TRUE;
						}
					}
				}
			}
		}
		return AtomicBooleanValue.FALSE;
	}

}
