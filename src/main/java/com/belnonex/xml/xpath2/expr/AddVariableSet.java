/*
 * Forms one link in a singly linked chain of variable bindings. Each link binds one name either to
 * an expression that is evaluated on every lookup or to a fixed value made permanent when the link
 * is built. Names that do not match are forwarded to the next set. Lookups check this link first,
 * so a newer binding shadows an older one with the same name.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * 定義済みの各変数名と、それに対応する式のペアを抽象化する可変変数集合の、要素を追加した変数集合を表す。
 */
public class AddVariableSet implements VariableSet
{
	private final Name m_varName;
	private final VariantExpr expr;
	private final Variant value;
	private final VariableSet next;

	public AddVariableSet(Name varName, VariantExpr expr, VariableSet next)
	{
		m_varName = varName;
		this.expr = expr;
		this.value = null;
		this.next = next;
	}

	public AddVariableSet(Name varName, Variant value, VariableSet next) throws XPathException
	{
		m_varName = varName;
		this.expr = null;
		this.value = value.makePermanent();
		this.next = next;
	}

	/**
	 * 集合がこの変数を含むか否かを確認する。
	 *
	 * @return	集合が定義済みの変数であるなら true値、さもなくば false.
	 */
	public boolean contains(Name varName)
	{
		// A miss here is answered by the rest of the chain, so the result depends on every older
		// binding as well.
		return varName.equals(m_varName) || next.contains(varName);
	}

	/**
	 * 指定した変数の変数値を集合から取得する。
	 *
	 * @param	varName	変数値の取得を行いたい変数名
	 * @param	item	varName を評価し変数値を得る際の評価対象アイテム。
	 * @param	context	式クラスにより評価を行う前提で用いられる同クラス補助オブジェクト。
	 *
	 * @return	指定した変数に対応する変数値
	 */
	public Variant getValue(Name varName, Item item, ExprContext context) throws XPathException
	{
		// Exactly one of value and expr is non-null, depending on the constructor used. A stored
		// value is returned as it is; otherwise the expression is evaluated against the current
		// item and context.
		if (varName.equals(m_varName)) {
			if (value != null)
				return value;
			return expr.eval(item, context);
		}
		return next.getValue(varName, item, context);
	}
}
