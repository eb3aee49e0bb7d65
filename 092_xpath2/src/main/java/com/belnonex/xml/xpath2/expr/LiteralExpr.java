/*
 * A string literal expression that returns the same AtomicStringValue on every evaluation,
 * ignoring the context item and context. constantValue exposes that value without needing a
 * context.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;

public class LiteralExpr
	extends ConvertibleStringExpr
{
	/**
	 * The shared empty-string literal is built from AtomicStringValue.getEmpty rather than from a
	 * Java string.
	 */
	public static final LiteralExpr EMPTY =
		new LiteralExpr( AtomicStringValue.getEmpty(2));

	private final AtomicStringValue value;

	public LiteralExpr( 
		final String stringValue
	){
		this( AtomicStringValue.stringValueOf( stringValue ) );
	}

	private LiteralExpr( final AtomicStringValue value ){
		this.value = value;
	}

	public AtomicStringValue eval(
		final Item contextItem,
		final ExprContext context
	){
		return value;
	}

	public AtomicStringValue constantValue() {
		return value;
	}
}
