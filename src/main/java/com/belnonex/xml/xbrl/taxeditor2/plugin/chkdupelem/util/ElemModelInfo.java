/*
 * Wraps one element declaration together with a snapshot of the comparison settings, so that
 * equals reports whether two wrapped elements count as duplicates by name. The constructor
 * validates the settings, copies them and precomputes the comparison form of the name through
 * ComparisonInfo.getComparisonValue. equals applies the schema rule first, then either exact
 * equality or a bounded Levenshtein test from StrCmpUtils. hashCode hashes the name only when the
 * match must be exact, so instances can still be grouped in hash-based collections.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.util;

import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * ElementDeclModelに対する重複要素の判定を行う際に
 * ElementDeclModelと、重複判定に必要な情報を保持するクラスです。
 */
public final class ElemModelInfo implements ObjectModelInfo {
	
	/* 変数 */

	/** ElemModel */
	private final ElementDecl m_elemDecl;
	
	/*
	 * 重複判定の情報
	 */
	private final boolean m_chkSameSchema;
	private final double m_rate;
	private final int m_num;
	private final boolean m_useRate;
	
	/** ElemModelの名前 */
	private final String m_name;
	/** ElemModelの名前（比較用の文字列に修正済み） */
	private final String m_nameCmp;	
	
	/* コンストラクタ */

	/**
	 * コンストラクタ
	 * @param elemDecl 要素
	 * @param compInfo 重複要素の比較情報
	 * @exception elemDeclまたはcompInfoがnullの場合 NullPointerException
	 * @exception compInfoの値が不正の場合  IllegalArgumentException
	 */
	public ElemModelInfo(ElementDecl elemDecl, ComparisonInfo compInfo) {
		
		if((null == elemDecl) || (null == compInfo)) {
			throw new NullPointerException();
		}
		
		// Only name comparison is accepted; TARGET_LABEL or any other value raises
		// IllegalArgumentException, and the label target is accepted by LabelModelInfo instead.
		switch(compInfo.getTarget()) {
		case ComparisonInfo.TARGET_ELEM_NAME:
			//OK
			break;
		case ComparisonInfo.TARGET_LABEL:
		default:
			//NG
			throw new IllegalArgumentException();
		}
		
		// 0.0以上1.0以下のみ
		if((compInfo.getRate() < 0) || (compInfo.getRate() > 1)) {
			throw new IllegalArgumentException();
		}

		// 0以上
		if(compInfo.getNumber() < 0) {
			throw new IllegalArgumentException();
		}

		m_elemDecl = elemDecl;
		
		/*
		 * 重複判定の情報
		 */
		m_chkSameSchema = compInfo.isChkSameSchema();
		m_rate = compInfo.getRate();
		m_num = compInfo.getNumber();
		m_useRate = compInfo.isUseRateEnabled();
		
		// 要素名
		m_name = elemDecl.getName();
		// The comparison form is computed once, so later changes to compInfo do not affect this
		// instance; with digit removal and ignore case, every non-letter ASCII character is
		// dropped, so "Sales_2020" becomes "sales".
		m_nameCmp = compInfo.getComparisonValue(m_name);
		
	}
	
	/* パブリックメソッド */

	/**
	 * ElementDeclsModelを取得します。
	 * @return ElementDeclsModel
	 */
	public Object getObject() {
		return m_elemDecl;
	}
	
	public ElementDecl getElementDecl() {
		return m_elemDecl;
	}
	
	/**
	 * ElemModelの名前を取得します。
	 * @return ElemModelの名前
	 */
	public String getValue() {
		return m_name;
	}
	
	public String getLanguage() {
		return null;
	}
	
	
	/**
	 * @param オブジェクト
	 * @return このクラスが保持する要素と、
	 * オブジェクトとが重複要素であればtrue、そうでなければfalse
	 */
	@Override
	public boolean equals(Object obj) {
		
		if(obj instanceof ElemModelInfo) {
			
			ElemModelInfo mInfo = (ElemModelInfo) obj;

			ElementDecl elemDecl = m_elemDecl;
			String name = m_nameCmp;
			
			ElementDecl tmpElemDecl = mInfo.m_elemDecl;
			String tmpName = mInfo.m_nameCmp;

			/*
			 * 各判定
			 */
			
			if(!m_chkSameSchema) {
				// With the flag off, two elements of the same owner schema are never reported as
				// duplicates, even with identical names; only pairs from different schemas go on
				// to the value test.
				if(elemDecl.getOwnerXMLSchema() == tmpElemDecl.getOwnerXMLSchema()) {
					return false;
				}
			}
			
			// Rate 1.0 in rate mode or zero allowed differences in count mode both mean exact
			// match, so no edit distance is computed and null names match only each other.
			if(m_useRate && (m_rate == 1.0D) || !m_useRate && (m_num == 0)) {
				// 同値判定（ヌルを考慮）
				return XBRLUtils.equals(name, tmpName);
			}

			if(name == tmpName) {
				return true;
			}
			
			if(name == null) {
				return false;
			}
			
			if(tmpName == null) {
				return false;
			}
			
			if(m_useRate) {
				// 引数ElemModelInfoの類似度
				double rate = 1.0D - StrCmpUtils.getLevenshteinDistanceRate(name, tmpName, 1.0D - m_rate);
				return (rate >= m_rate);
				
			} else {
				// 引数ElemModelInfoの差異数
				int st = StrCmpUtils.getLevenshteinDistance(name, tmpName, m_num);
				return (st <= m_num);
			}
			
		}
		
		// Objects of other types fall back to Object identity.
		return super.equals(obj);
	}
	
	/**
	 * @return 比較対象を一意に表すハッシュコード
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		int hash = 0;
		
		String name = m_nameCmp;
		// In the similarity modes the hash stays 0 for every instance, so names that are similar
		// but not equal still share a bucket and reach equals.
		if(m_useRate && (m_rate == 1.0D)) {
			if(name != null) {
				hash += name.hashCode();
			}
		}

		if(!m_useRate && (m_num == 0)) {
			if(name != null) {
				hash += name.hashCode();
			}
		}
		
		return hash;
	}

	
}
