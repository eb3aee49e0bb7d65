/*
 * Wraps one resource of a label link together with the comparison settings, so that equals reports
 * whether two labels count as duplicates. The constructor checks the link type and the settings,
 * then extracts the anchored element declaration, the role of the owning link, the label's
 * language and text, and precomputes the comparison form of the text. equals rejects pairs by
 * schema, optionally by link role and always by language before comparing text exactly or by
 * Levenshtein distance. hashCode uses only the fields that equals requires to be equal under the
 * current settings.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.util;

import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;

/**
 * LabelModelに対する重複要素の判定を行う際に
 * LabelModelと、重複判定に必要な情報を保持するクラスです。
 */
public final class LabelModelInfo implements ObjectModelInfo {
	
	/* 変数 */

	/* 元ModelInfo */
	private final ResourceLinkModel m_labModel;
	
	/*
	 * 重複判定の情報
	 */
	private final boolean m_chkSameSchema;
	private final boolean m_sameXLinkRole;
	private final double m_rate;
	private final int m_num;
	private final boolean m_useRate;
	
	/*
	 * Labelの情報
	 */
	private final ElementDecl m_elemDecl;	// 対象要素
	private final String m_role;			// リンクのロール
	private final String m_lang;			// 言語
	private final String m_label;			// ラベル文字列
	private final String m_labelCmp;		// ラベル文字列（比較用）
	
	/* コンストラクタ */

	/**
	 * コンストラクタ
	 * @param labModel ラベル
	 * @param compInfo 重複要素の比較情報
	 * @exception labModelまたはcompInfoがnullの場合 NullPointerException
	 * @exception compInfoの値が不正の場合  IllegalArgumentException
	 */
	public LabelModelInfo(ResourceLinkModel labModel, ComparisonInfo compInfo) {
		
		if((null == labModel) || (null == compInfo)) {
			throw new NullPointerException();
		}
		
		// ラベルリンクのみ
		if(labModel.getLink().getLinkType() != Link.LINK_TYPE_LABEL) {
			throw new IllegalArgumentException();
		}
		
		// The target must be TARGET_LABEL; name comparison is accepted by ElemModelInfo instead.
		switch(compInfo.getTarget()) {
		case ComparisonInfo.TARGET_LABEL:
			//OK
			break;
		case ComparisonInfo.TARGET_ELEM_NAME:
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

		m_labModel = labModel;
		
		/*
		 * 重複判定の情報
		 */
		m_chkSameSchema = compInfo.isChkSameSchema();
		m_sameXLinkRole = compInfo.isSameXLinkRole();
		m_rate = compInfo.getRate();
		m_num = compInfo.getNumber();
		m_useRate = compInfo.isUseRateEnabled();
		
		/*
		 * Labelの情報
		 */
		m_elemDecl = (ElementDecl) labModel.getAnchor();
		
		Label label = (Label) labModel.getResource();
		
		// The role comes from the XLink declaration that owns the link, and equals compares it
		// only when the same-role flag is set.
		m_role = labModel.getLinkInformation().getOwnerXLinkDecl().getRole();
		m_lang = label.getLanguage();
		m_label = label.getLabelElementsAsString();
		
		// The text is normalized once, using the digit and case options of compInfo.
		m_labelCmp = compInfo.getComparisonValue(m_label);
		
	}
	
	/* パブリックメソッド */

	/**
	 * LabelModelを取得します。
	 * @return LabelModel
	 */
	public Object getObject() {
		return m_labModel;
	}
	
	public ElementDecl getElementDecl() {
		return m_elemDecl;
	}
	
	/**
	 * LabelModelのラベルを取得します。
	 * @return ラベル
	 */
	public String getValue() {
		return m_label;
	}
	
	/**
	 * LabelModel言語を取得します。
	 * @return LabelModel言語
	 */
	public String getLanguage() {
		return m_lang;
	}
	
	/**
	 * @param オブジェクト
	 * @return このクラスが保持するLabelModelと、
	 * オブジェクトとが重複要素であればtrue、そうでなければfalse
	 */
	@Override
	public boolean equals(Object obj) {
		
		if(obj instanceof LabelModelInfo) {
			
			LabelModelInfo lInfo = (LabelModelInfo) obj;

			ElementDecl elemDecl = m_elemDecl;
			String role = m_role;
			String lang = m_lang;
			String label = m_labelCmp;
			
			ElementDecl tmpElemDecl = lInfo.m_elemDecl;
			String tmpRole = lInfo.m_role;
			String tmpLang = lInfo.m_lang;
			String tmpLabel = lInfo.m_labelCmp;

			/*
			 * 各判定
			 */
			if(!m_chkSameSchema) {
				// As in ElemModelInfo, with the flag off, labels of elements from the same owner
				// schema never match.
				if(elemDecl.getOwnerXMLSchema() == tmpElemDecl.getOwnerXMLSchema()) {
					return false;
				}
			}
			
			if(m_sameXLinkRole) {
				if(!XBRLUtils.equals(role, tmpRole)) {
					return false;
				}
			}
			
			// Language is always compared, null-aware, so two labels with the same text in
			// different languages are not duplicates.
			if(!XBRLUtils.equals(lang, tmpLang)) {
				return false;
			}
			
			if(m_useRate && (m_rate == 1.0D) || !m_useRate && (m_num == 0)) {
				// 同値判定（ヌルを考慮）
				return XBRLUtils.equals(label, tmpLabel);
			}

			// The same reference, including both null, matches; a single null label cannot be
			// measured, so it never matches.
			if(label == tmpLabel) {
				return true;
			}
			
			if(label == null) {
				return false;
			}
			
			if(tmpLabel == null) {
				return false;
			}
			
			if(m_useRate) {
				// 引数LabelModelの類似度
				double rate = 1.0D - StrCmpUtils.getLevenshteinDistanceRate(label, tmpLabel, 1.0D - m_rate);
				return (rate >= m_rate);
				
			} else {
				// 引数LabelModelの差異数
				int st = StrCmpUtils.getLevenshteinDistance(label, tmpLabel, m_num);
				return (st <= m_num);
			}			
		}
		
		return super.equals(obj);
	}
	
	/**
	 * @return 比較対象を一意に表すハッシュコード
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		int hash = 0;
		
		String role = m_role;
		String lang = m_lang;
		String label = m_labelCmp;
		
		// Each part is added only when equals requires it to be equal; in the similarity modes the
		// label is left out, so similar labels with the same role and language still share a
		// bucket.
		if(m_sameXLinkRole) {
			if(role != null) {
				hash += role.hashCode();
			}
		}

		if(lang != null) {
			hash += lang.hashCode();
		}
		
		if(m_useRate && (m_rate == 1.0D)) {
			if(label != null) {
				hash += label.hashCode();
			}
		}

		if(!m_useRate && (m_num == 0)) {
			if(label != null) {
				hash += label.hashCode();
			}
		}
		
		return hash;
	}

	
}
