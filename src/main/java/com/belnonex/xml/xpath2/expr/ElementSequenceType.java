package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xsc.SchemaCorpus;

/**
 * The sequence type element(), element(name), element(name, type) and element(name, type?):
 * matches element nodes, optionally by exact name and by schema type or its derivation.
 */
final class ElementSequenceType extends SequenceType
{
    private final Name name;
    private final SchemaCorpus corpus;
    private final int typeId;
    private final boolean nillable;

    ElementSequenceType()
    {
        this( (Name) null );
    }

    ElementSequenceType( Name name )
    {
        this( name, (SchemaCorpus) null, -1, false );
    }

    ElementSequenceType( Name name, SchemaCorpus corpus, int typeId, boolean nillable )
    {
        this.name = name;
        this.corpus = corpus;
        this.typeId = typeId;
        this.nillable = nillable;
    }

    public short getSequenceTypeVariety()
    {
        return SEQUENCE_TYPE_ELEMENT;
    }

    ItemIterator atomize( Item item, ExprContext context )
        throws XPathException
    {
        if (item.isNode() && ((Node) item).getType() == Node.ELEMENT) {
            Node node = (Node) item;

            // A null name is the wildcard.
            if (name == null || name.equals( node.getName() )) {
                if (corpus == null || typeId == -1)
                    return item.toItemIterator();

                // A nilled element matches a typed test only when it is marked nillable (type?).
                AtomicBooleanValue nilled = node.isNilled();
                if (nillable || nilled == null || !nilled.booleanValue()) {
                    if (corpus.isUrType( typeId ))
                        return item.toItemIterator();

                    int xsType = node.getSchemaTypeNode();
                    // Without a type of its own, the node has the type of its declaration.
                    if (xsType == -1 && node.getSchemaNode() != -1)
                        xsType = corpus.getTypeOfElem( node.getSchemaNode() );

                    // Walks up the base-type chain until the test type, -1, or a type that is its
                    // own base.
                    for (int baseType = -1; xsType != baseType && xsType != -1; baseType = xsType, xsType = corpus.getBaseTypeOfType( xsType ))
                        if (xsType == typeId)
                            return item.toItemIterator();
                }
            }
        }

        throw new XPathExprException( 14, (String[]) null, item.toItemIterator(), null );
    }
}
