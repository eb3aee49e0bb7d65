/*
 * Holds one string pointer value that never changes after construction, and bases equality and
 * hashing on that value alone, so any UnresolvedPointer with an equal value compares equal.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.impl;

import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.comment.UnresolvedPointer;

/**
 * アンリゾルブ参照の実装クラスです。
 * <p>
 */
public class UnresolvedPointerImpl implements UnresolvedPointer{

	private final String m_value;

	/**
	 * アンリゾルブ参照をインスタンス化します。
	 */
	public UnresolvedPointerImpl(String value){
		m_value = value;
	}

	/**
	 * アンリゾルブ参照の参照ポイントを返します。
	 */
	public String getValue() {
		return m_value;
	}


	//////////////////////////////////////////////////////////////////////
	// 関数オーバーライド(java.lang.Object)
	//////////////////////////////////////////////////////////////////////


	public int hashCode() {
		// The seed is the interface's class hash, not this class's, to match equals, which accepts
		// any UnresolvedPointer.
		int result = UnresolvedPointer.class.hashCode();
		result = 31 * result + XWandUtils.hashCode(getValue());

		return result;
	}

	public boolean equals(Object obj) {
		if(obj == this){
			return true;
		}
		else if(obj instanceof UnresolvedPointer){
			// The value is read through getValue on both sides, so other UnresolvedPointer
			// implementations with the same value also count as equal.
			return XWandUtils.equals(((UnresolvedPointer)obj).getValue(), this.getValue());
		}
		else{
			return false;
		}
	}
}
