/*
 * A sequence type for element tests. It checks an item against an optional expected name and, when
 * both a schema corpus and a type id are set, against an expected schema type. atomize returns the
 * item as a one-item iterator on success and throws an error with code 14 on any mismatch,
 * including for items that are not element nodes.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xsc.SchemaCorpus;

final class NodeTestSequenceType
	extends SequenceType
{
	private final Name expectedName;
	private final SchemaCorpus schemaCorpus;
	private final int expectedTypeId;
	private final boolean acceptNilled;
	
	NodeTestSequenceType(){
		// With no name, no corpus, type id -1 and acceptNilled false, any element matches.
		this( null );
	}

	NodeTestSequenceType( final Name name ){
		this( name, null, -1, false);
	}
	
	NodeTestSequenceType( 
		final Name expectedName, 
		SchemaCorpus schemaCorpus, 
		int expectedTypeId, 
		boolean acceptNilled
	){
		this.expectedName = expectedName;
		this.schemaCorpus = schemaCorpus;
		this.expectedTypeId = expectedTypeId;
		this.acceptNilled = acceptNilled;
	}

	public short getSequenceTypeVariety(){
		return 4;
	}

	ItemIterator atomize( 
		final Item item, 
		final ExprContext context 
	) throws XPathException {
		if (
			(item.isNode())
			&&
			((Node)item).getType() == Node.ELEMENT
		){
			if (expectedName != null ){
				final Node inputNode = (Node)item;
				final Name nodeName = inputNode.getName();
				if (!expectedName.equals( nodeName )){
					throw new XPathExprException(
						14,
						(String[])null,
						item.toItemIterator(),
						null
					);
				}
			}
	
			// Without a corpus, or with type id -1, the name check alone decides.
			if ( (null == schemaCorpus) || (expectedTypeId == -1)){
				return item.toItemIterator();
			}
			
			final Node inputNode = (Node)item;
			final int schemaNode = inputNode.getSchemaNode();	
			// An element whose schema node is -1, or whose element type is -1, falls through to
			// the error at the end, as does a nilled element unless acceptNilled is set.
			if ( schemaNode != -1 ) {
				final SchemaCorpus sc = schemaCorpus;
				int t1 = sc.getTypeOfElem( schemaNode );
				if (
					(t1 != (-1))
					&&
					(acceptNilled || !inputNode.isNilled().booleanValue())
				) {
					// When the expected type is the ur-type, any typed element is accepted without
					// walking the chain.
					if (sc.isUrType( expectedTypeId )) {
						return item.toItemIterator();
					}
	
					int t0 = -1;
					
					// Walk up the base type chain until it ends or repeats.
					while (t1 != t0 ) {
						if ( t1 == (-1) ) {
							break;
						} else if (t1 == expectedTypeId)  {
							return item.toItemIterator();
						}
						
						t0 = t1;
						t1 = sc.getBaseTypeOfType( t1 );
					}
				}
			}
		}

		throw new XPathExprException(
			14,
			(String[])null,
			item.toItemIterator(),
			null
		);		
	}

}
