/*
 * Matches element nodes by an optional name and an optional schema type. A null name accepts any
 * element name, and a schemaType of -1 skips every schema check. Otherwise the node must not be
 * nilled (unless allowNilled), must share the same corpus instance, and its type, or the type of
 * its element declaration, must equal schemaType or reach it through base types.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xsc.SchemaCorpus;

public final class ElementTest extends Pattern {
	private final Name name;
	private final SchemaCorpus corpus;
	private final int schemaType;
	private final boolean allowNilled;
	
	/**
	 * With no name and type -1, any element matches.
	 */
	ElementTest() {
		this((Name)null);
	}
	
	ElementTest(Name name) {
		this(name, (SchemaCorpus)null, -1, true);
	}
	
	ElementTest(Name name, SchemaCorpus corpus, int schemaType, boolean allowNilled) {
		this.name = name;
		this.corpus = corpus;
		this.schemaType = schemaType;
		this.allowNilled = allowNilled;
	}
	
	public short getPatternType() {
		return 3;
	}
	
	public Name getName() {
		return name;
	}

	public AtomicBooleanValue matches(Item item, ExprContext context) {
		// node type 0 is an element; -1 stands for an undefined schema type or element
		if (item.isNode() && ((Node)item).getType() == Node.ELEMENT &&
				(name == null || name.equals(((Node)item).getName()))) {
			if (schemaType == -1)
				return AtomicBooleanValue.TRUE;
			Node node = (Node)item;
			if (!allowNilled && node.isNilled().booleanValue()) return AtomicBooleanValue.FALSE;
			// Corpora are compared by reference, so an equal but distinct corpus does not match.
			if (corpus != node.getSchemaCorpus()) return AtomicBooleanValue.FALSE;
			// For example, if the node's type T has base B, and B's base is R whose base is R
			// itself, the loop tests T, B and R and then stops, so a schemaType of B matches.
			int type = node.getSchemaTypeNode();
			// With no type on the node, the type of its element declaration is used; with neither,
			// there is no match.
			if (type == -1) {
				int elem = node.getSchemaNode();
				if (elem == -1) return AtomicBooleanValue.FALSE;
				type = node.getSchemaCorpus().getTypeOfElem(elem);
			}
			// walk up the base types until the root type, which is its own base
			for (int lastType = -1; type != -1 && lastType != type;
				lastType = type, type = node.getSchemaCorpus().getBaseTypeOfType(type))
				if (schemaType == type) return AtomicBooleanValue.TRUE;
		}
		// Non-elements, a wrong name and a type outside the derivation chain all end here.
		return AtomicBooleanValue.FALSE;
	}


}
