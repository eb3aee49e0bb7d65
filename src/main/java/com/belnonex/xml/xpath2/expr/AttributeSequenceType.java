/*
 * A sequence type that matches attribute nodes, optionally restricted by name and by schema type;
 * atomize returns a matching item as a one-item iterator and throws error 11 for anything else.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xsc.SchemaCorpus;

final class AttributeSequenceType extends SequenceType
{
    private final Name name;
    private final SchemaCorpus corpus;
    private final int typeId;


    AttributeSequenceType()
    {
        this( (Name) null );
    }


    AttributeSequenceType( Name name )
    {
        // A null name matches any attribute name, and a null corpus or a type id of -1 skips the
        // schema-type test.
        this( name, (SchemaCorpus) null, -1 );
    }


    AttributeSequenceType( Name name, SchemaCorpus corpus, int typeId )
    {
        this.name = name;
        this.corpus = corpus;
        this.typeId = typeId;
    }


    public short getSequenceTypeVariety()
    {
        return 1;
    }


    ItemIterator atomize( Item item, ExprContext estatus )
        throws XPathException
    {
        if (item.isNode() == false)
    	    throw new XPathExprException( 11, (String[]) null, item.toItemIterator(), null );

        Node node = (Node) item;

        if (node.getType() == Node.ATTRIBUTE) {
            if (name != null) {
                Name attrName = node.getName();

                if (name.equals( attrName ) == false)
            	    throw new XPathExprException( 11, (String[]) null, item.toItemIterator(), null );
            }

            if (corpus != null && typeId != -1) {
        	int attrId = node.getSchemaNode();

        	// An attribute with no schema node (-1), or whose schema node has no type, fails the
        	// type test and falls through to the throw.
        	if (attrId != -1) {
            	    int xsType = corpus.getTypeOfAttr( attrId );

            	    if (xsType != -1) {
            		// The ur-type matches any type; otherwise walk up the base-type chain
                        if (corpus.isUrType( typeId ))
                            return item.toItemIterator();

		        // Walks the base-type chain until a type is its own base or -1 is reached; for
		        // example, attribute type C with base B, whose base is A, matches typeId A on the
		        // third check.
		        for (int baseType = -1; xsType != baseType && xsType != -1; baseType = xsType, xsType = corpus.getBaseTypeOfType( xsType ))
                	    if (xsType == typeId)
                        	return item.toItemIterator();
            	    }
        	}
            } else
        	return item.toItemIterator();
        }

        throw new XPathExprException( 11, (String[]) null, item.toItemIterator(), null );
    }
}
