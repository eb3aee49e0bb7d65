/*
 * Evaluates a cast: the operand is atomized, checked against a fixed sequence type, and its first
 * value is cast to the target type in the given corpus. An empty operand yields an empty sequence,
 * and a data-model failure during the cast is either thrown or reported with an empty result,
 * depending on throwOnError.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathDataModelException;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.VanillaSchema;

class CastExpr extends ConvertibleItemIteratorExpr
{
    private final ConvertibleItemIteratorExpr operand;
    private final SchemaCorpus corpus;
    private final int targetType;
    private static final SchemaCorpus schemaCorpus;
    private static final int xsTypeId;

    static {
	// The sequence type used for checking always comes from this static vanilla corpus and the
	// type of serial 46 in its schema at index 0, whatever corpus the cast itself targets.
	schemaCorpus = VanillaSchema.getSchemaCorpus();
	int xsSchemaId = schemaCorpus.getSchema(0);
	xsTypeId = schemaCorpus.getTypeOfSchema(xsSchemaId, 46);
    }

    private final AtomicTypeSequenceType sequenceType;
    private final boolean throwOnError;
    

    public CastExpr( ConvertibleItemIteratorExpr operand, SchemaCorpus corpus, int schemaId,
		     int typeSerial, boolean allowEmpty, boolean throwOnError )
    {
	this.operand = operand;
	this.corpus = corpus;
	this.targetType = typeSerial;
	sequenceType = new AtomicTypeSequenceType(schemaCorpus, xsTypeId, true);
	// allowEmpty picks the kind: 2 when an empty operand is allowed, 1 when it is not.
	sequenceType.setKind(allowEmpty ? (short) 2 : (short) 1);
	this.throwOnError = throwOnError;
    }


    public short getExprType()
    {
	return 27;
    }


    public int getCardinality()
    {
	return 1;
    }


    public Expr getExpr(int i)
    {
	switch(i) {
	case 0:
	    return operand;
	default:
	    return null;
	}
    }


    public ItemIterator eval(Item context, ExprContext estatus)
	throws XPathException
    {
	ItemIterator ii = operand.eval(context, estatus);
	ItemIterator cii
	    = new AtomizedItemIterator(ii, estatus);
	cii = new CheckedItemIterator(cii, sequenceType, estatus, false);

	AtomicValue v = (AtomicValue) cii.next();

	if (v == null)
	    return NullItemIterator.getInstance();

	try {
	    return v.cast(targetType, corpus).toItemIterator();
	} catch (XPathDataModelException e) {
	    XPathExprException eee = new XPathExprException(9, new String[] { v.getStringValue() }, e.getQNameValue(), v.toItemIterator(), e);
	    if (throwOnError)
		throw eee;
	    eee.report(estatus);
	    return NullItemIterator.getInstance();
	}
    }
}
