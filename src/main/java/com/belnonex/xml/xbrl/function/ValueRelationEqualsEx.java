/*
 * Equality relation for two atomic values, chosen by the left operand's primitive type id: the
 * numeric ids are compared numerically only against the same id, the boolean id only against
 * boolean, and any other left type by string value. When the types fail to match within the
 * numeric or boolean cases, relate returns null rather than false, so callers must handle a null
 * result. The constructor passes false to the parent relation.
 */
package com.belnonex.xml.xbrl.function;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ValueRelationEquals;

/**
 * 比較可能な基本型同士の数値型、文字列型、ブール型のいずれかの比較を等値セマンティクスで行うクラス
 */
public class ValueRelationEqualsEx extends ValueRelationEquals {

	public ValueRelationEqualsEx() {
		super(false);
	}
	
	@Override
	public AtomicBooleanValue relate(AtomicValue	left,
							   AtomicValue	right,
							   ExprContext	context)
												throws XPathException{
		int	valTypeL = left.getXPathPrimTypeId();
		int	valTypeR = right.getXPathPrimTypeId();
		
		// Example: a left value with id 4 against a right value with id 5 leaves the switch and
		// yields null, while a left value with an unlisted id is compared by string value whatever
		// the right type is.
		switch ( valTypeL ) {
		// 数値型は同じ型同士のみ比較する
		case 4:
		case 30:
		case 5:
		case 6:
			if ( valTypeR == valTypeL ){
				return compareNumericValue(left, right);
			}
			break;
		// ブール型
		case 3:
			if (valTypeR == 3) {
				return compareBooleanValue(left, right);
			}
			break;
		default:
			return compareStringValue(left, right);
		}

		return null;
	}

	/**
	 * 数値の等値比較を行う
	 * 
	 * @param left    左オペランド
	 * @param right   右オペランド
	 * @return 等しければ[true]	 
	 */
	private final static AtomicBooleanValue compareNumericValue(AtomicValue left, AtomicValue right){
		
		if (AtomicNumericValue.numericEqual(
				(AtomicNumericValue)left,
				(AtomicNumericValue)right)){
			return AtomicBooleanValue.TRUE;
		}
		else{
			return AtomicBooleanValue.FALSE;
		}
	}
	
	/**
	 * 文字列の等値比較を行う
	 * 
	 * @param left	左オペランド
	 * @param right	右オペランド
	 * @return 等しければ[true]
	 */
	private final static AtomicBooleanValue compareStringValue(AtomicValue left, AtomicValue right){
		
		// An exact, case-sensitive match of the two string values with no normalization.
		if (left.getStringValue().equals(right.getStringValue())){
			return AtomicBooleanValue.TRUE;
		}
		else{
			return AtomicBooleanValue.FALSE;
		}
	}
	
	/**
	 * ブール値の等値比較を行う
	 * 
	 * @param left	左オペランド
	 * @param right	右オペランド
	 * @return 等しければ[true]
	 */
	private final static AtomicBooleanValue compareBooleanValue(AtomicValue left, AtomicValue right){
		
		if (((AtomicBooleanValue)left).compareTo((AtomicBooleanValue)right) == 0){
			return AtomicBooleanValue.TRUE;
		}
		else{
			return AtomicBooleanValue.FALSE;
		}
	}
}
