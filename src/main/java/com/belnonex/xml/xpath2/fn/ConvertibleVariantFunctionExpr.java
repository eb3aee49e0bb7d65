package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.expr.ConvertibleVariantExpr;
import com.belnonex.xml.xpath2.expr.Expr;

/**
 * Base class for variant-valued function calls, which expose no child expressions.
 */
public abstract class ConvertibleVariantFunctionExpr
	extends ConvertibleVariantExpr
{

	public short getExprType()
	{
		return 49;
	}

	public int getCardinality()
	{
		return -1;
	}

	public Expr getExpr( int n )
	{
		return null;
	}
}
