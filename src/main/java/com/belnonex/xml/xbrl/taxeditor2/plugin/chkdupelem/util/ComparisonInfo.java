package com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.util;

/**
 * 重複要素の比較条件を保持するクラスです。
 */
public final class ComparisonInfo {
	
	/* 定数 */

	/** 重複要素の比較対象。名前を比較します。 */
	public static final short TARGET_ELEM_NAME = 1;
	
	/** 重複要素の比較対象。ラベルを比較します。 */
	public static final short TARGET_LABEL     = 2;
	
	/** 文字マップ */
	private static final boolean[] CHAR_MAP = new boolean[128];
	
	static {
		// 'a' 〜 'z' , 'A' 〜 'Z' 以外の文字を数字扱い
		int i = 0;
		// Every ASCII code starts out as a "number" character. The two loops below then clear only
		// the letter ranges, so digits, spaces, punctuation, underscore and control characters all
		// count as numbers.
		for(; i < 128; i++) {
			CHAR_MAP[i] = true;
		}
		// 65 to 90 are 'A' to 'Z'; 97 to 122 below are 'a' to 'z'.
		for(i = 65; i <= 90; i++) {
			CHAR_MAP[i] = false;
		}
		for(i = 97; i <= 122; i++) {
			CHAR_MAP[i] = false;
		}
		
	}
	
	/* 変数 */

	/** 重複要素の比較対象です。（要素の名前もしくはラベル） */
	private short   m_target   = TARGET_LABEL;
	/** ラベル比較の対象となるラベルロールです。 */
	private String  m_labelRole = "http://www.xbrl.org/2003/role/label";
	/** スキーマが同じかどうか考慮するかどうかのフラグです。 */
	private boolean m_chkSameSchema = true;
	/** リンクのロールが同じかどうか考慮するかどうかのフラグです。 */
	private boolean m_sameXLinkRole = false;
	/** 比較の類似度 */
	private double  m_rate = 1.0D;
	/** 比較の差異数 */
	private int     m_num  = 0;
	/** ture：類似度で判定 / false：差異数で判定 */
	private boolean m_useRate   = true;
	/** ture：比較文字列から数値文字を削除する */
	private boolean m_delNumber = false;
	/** ture：大文字小文字の違いを無視する */
	private boolean m_ignoreCase = false;
	
	/* パブリックメソッド */
	
	/**
	 * 重複要素の比較対象を取得します。
	 * @return 重複要素の比較対象
	 */
	public short getTarget() {
		               return m_target;
	}

	/**
	 * 重複要素の比較対象を設定します。
	 * @param target 重複要素の比較対象
	 */
	public void setTarget(short target) {
		                   m_target = target;
	}

	/**
	 * ラベル比較の対象となるラベルロールを取得します。
	 * @return ラベルロール
	 */
	public String getLabelRole() {
		               return m_labelRole;
	}

	/**
	 * ラベル比較の対象となるラベルロールを設定します。
	 * @param labelRole ラベルロール
	 */
	public void setLabelRole(String  labelRole) {
		// Null resets the role to the default label role, so getLabelRole never returns null.
		if(null == labelRole) {
			labelRole = "http://www.xbrl.org/2003/role/label";
		}
		                   m_labelRole = labelRole;
	}
	
	/**
	 * スキーマが同じかどうか考慮するかどうかを取得します。
	 * @return スキーマの同異を考慮する場合ture、考慮しない場合false
	 */
	public boolean isChkSameSchema() {
		               return m_chkSameSchema;
	}

	/**
	 * スキーマが同じかどうか考慮するかどうかを設定します。
	 * @param chkSameSchema
	 * スキーマが同じかどうか考慮するかどうか
	 */
	public void setChkSameSchema(boolean chkSameSchema) {
		                   m_chkSameSchema = chkSameSchema;
	}
	
	/**
	 * リンクのロールが同じかどうか考慮するかどうかを取得します。
	 * @return リンクのロールの同異を考慮する場合ture、考慮しない場合false
	 */
	public boolean isSameXLinkRole() {
		               return m_sameXLinkRole;
	}

	/**
	 * リンクのロールが同じかどうか考慮するかどうかを設定します。
	 * @param sameXLinkRole
	 * リンクのロールが同じかどうか考慮するかどうか
	 */
	public void setSameXLinkRole(boolean sameXLinkRole) {
		                   m_sameXLinkRole = sameXLinkRole;
	}
	
	/**
	 * 類似判定の類似度を取得します。
	 * @return 類似判定の類似度
	 */
	public double getRate() {
		return m_rate;
	}

	/**
	 * 類似判定の類似度を設定します。
	 * @param rate 類似判定の類似度（0.0以上1.0以下）
	 */
	public void setRate(double rate) {
		// Not range-checked here. ElemModelInfo and LabelModelInfo reject values outside 0.0 to
		// 1.0 when they are constructed.
		m_rate = rate;
	}

	/**
	 * 類似判定の差異数を取得します。
	 * @return 類似判定の差異数
	 */
	public int getNumber() {
		               return m_num;
	}

	/**
	 * 類似判定の差異数を設定します。
	 * @param num 類似判定の差異数（0以上）
	 */
	public void setNumber(int num) {
		       // Not range-checked here. ElemModelInfo and LabelModelInfo reject negative values
		       // when they are constructed.
		       m_num = num;
	}
	
	/**
	 * 比較の類似度を利用するかどうかを返します。
	 * @return 比較の類似度を利用する場合true
	 */
	public boolean isUseRateEnabled() {
		return m_useRate;
	}

	/**
	 * 比較の類似度を利用するかどうかを設定します。
	 * @param useRate 比較の類似度を利用する場合true、差異数を利用する場合false
	 */
	public void setUseRateEnabled(boolean useRate) {
		m_useRate = useRate;
	}
	
	/**
	 * 比較文字列から数値文字を削除するかどうか返します。
	 * @return true：比較文字列から数値文字を削除する
	 */
	public boolean isDelNumber() {
		return m_delNumber;
	}
	
	/**
	 * 比較文字列から数値文字を削除するかどうか設定します。
	 * @param delNumber true：比較文字列から数値文字を削除する
	 */
	public void setDelNumber(boolean delNumber) {
		m_delNumber = delNumber;
	}

	/**
	 * 大文字小文字の違いを無視するかどうか返します。
	 * @return true：大文字小文字の違いを無視する
	 */
	public boolean isIgnoreCase() {
		return m_ignoreCase;
	}
	
	/**
	 * 大文字小文字の違いを無視するかどうか設定します。
	 * @param ignoreCase true：大文字小文字の違いを無視する
	 */
	public void setIgnoreCase(boolean ignoreCase) {
		m_ignoreCase = ignoreCase;
	}
	
	/**
	 * 引数の文字列を数値文字削除、大文字小文字の違いを無視するかの観点で
	 * 比較するための、比較用文字列を返します。
	 * @return 比較用文字列
	 */
	public String getComparisonValue(String value) {

		// Null input returns null. Removal runs before lower-casing: "Sales2010_Total" with both
		// flags set becomes "salestotal".
		String ret = value;
		
		// The scan comes first so that no new string is built when nothing would be removed.
		if(isDelNumber() && containsNumber(value)) {
			StringBuffer sb = new StringBuffer();
			int len = value.length();
			for(int i = 0; i < len; i++) {
				char c = value.charAt(i);
				if(!isNumber(c)) {
					sb.append(c);
				}
			}
			ret = sb.toString();
		}
		
		if(isIgnoreCase() && (null != ret)) {
			ret = ret.toLowerCase();
		}
		
		return ret;
	}
	
	/**
	 * 引数の文字列に数値文字を含むかどうか
	 */
	private boolean containsNumber(String str) {
		
		if(null != str) {
			int len = str.length();
			for(int i = 0; i < len; i++) {
				char c = str.charAt(i);
				if(isNumber(c)) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * 引数の文字が数値文字かどうか判定します。
	 * 数値と判定する文字は 'a' 〜 'z' , 'A' 〜 'Z' 以外のASCII文字
	 */
	private boolean isNumber(char c) {
		// Characters from 128 up, including non-ASCII digits, are never removed. This check also
		// keeps the index inside CHAR_MAP.
		if(c >= 128) {
			return false;
		}
		return CHAR_MAP[c];
	}
	
	
}
