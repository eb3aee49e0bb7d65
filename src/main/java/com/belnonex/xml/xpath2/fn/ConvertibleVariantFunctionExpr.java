package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.expr.ConvertibleVariantExpr;

/**
 * Base class for variant-valued function calls; it fixes only the expression type.
 */
abstract class ConvertibleVariantFunctionExpr
	extends ConvertibleVariantExpr
{

	public short getExprType()
	{
		return 49;
	}
}
