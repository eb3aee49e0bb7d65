/*
 * Base for expressions that can present themselves as string, boolean, variant, item iterator or
 * number expressions.
 */
package com.belnonex.xml.xpath2.expr;

public abstract class ConvertibleExpr implements Expr {

	public abstract ConvertibleStringExpr makeStringExpr();
	public abstract ConvertibleBooleanExpr makeBooleanExpr();
	public abstract ConvertibleVariantExpr makeVariantExpr();
	public abstract ConvertibleItemIteratorExpr makeItemIteratorExpr();
	public abstract NumberExpr makeNumberExpr();
}
