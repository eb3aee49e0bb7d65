/*
 * Package-private base giving string-convertible function expressions type 49 and cardinality -1.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.expr.ConvertibleStringExpr;
import com.belnonex.xml.xpath2.expr.Expr;

abstract class ConvertibleStringFunctionExpr
	extends ConvertibleStringExpr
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
		// Child lookup returns null for every n.
		return null;
	}

}
