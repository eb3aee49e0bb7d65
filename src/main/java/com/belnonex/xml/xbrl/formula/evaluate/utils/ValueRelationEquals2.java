/*
 * An equality relation whose relate turns an XPathException raised by the inherited comparison
 * into false instead of letting it propagate, passing true to the ValueRelationEquals constructor.
 */
package com.belnonex.xml.xbrl.formula.evaluate.utils;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ValueRelationEquals;

/**
 * ValueRelationEqualsをオーバーライドして例外を投げない仕様に拡張したモジュール。
 * 比較で例外が起きた場合は偽を返す。
 *
 */
public class ValueRelationEquals2 extends ValueRelationEquals {
	public ValueRelationEquals2() {
		super(true);
	}
	@Override
  public AtomicBooleanValue relate(AtomicValue left, AtomicValue right, ExprContext excon) {
		try{
			return super.relate(left, right, excon);
		}catch(XPathException ignored) {
			return AtomicBooleanValue.FALSE;
		}
	}
}
