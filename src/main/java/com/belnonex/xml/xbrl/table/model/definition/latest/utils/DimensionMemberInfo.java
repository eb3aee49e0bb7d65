package com.belnonex.xml.xbrl.table.model.definition.latest.utils;

/**
 * 次元メンバー情報を保持するクラスです。
 */
public class DimensionMemberInfo {
	
	
	/**
	 * コンストラクタ(レイヤVer)
	 * @param pNSURI 所属ネームスペース(基本はディメンションのもの)
	 * @param pName プライマリアイテムのローカル名
	 * @param dimNSURI ディメンションのネームスペースURI
	 * @param dimName ディメンションのローカル名
	 * @param memNSURI メンバーのネームスペースURI
	 * @param memName メンバーのローカル名
	 * @param isTyped ディメンションが類型化であるかどうか
	 */
	public DimensionMemberInfo(String pNSURI, String pName, String dimNSURI, String dimName, String memNSURI, String memName, boolean isTyped) {
		pNS = pNSURI;
		this.pName = pName;
		this.dimNS = dimNSURI;
		this.dimName = dimName;
		this.memNS = memNSURI;
		this.memName = memName;
		this.typed = isTyped;
	}
	/**
	 * コンストラクタ(レイヤVer)
	 * @param dimNSURI ディメンションのネームスペースURI
	 * @param dimName ディメンションのローカル名
	 * @param memNSURI メンバーのネームスペースURI
	 * @param memName メンバーのローカル名
	 * @param isTyped ディメンションが類型化であるかどうか
	 */
	public DimensionMemberInfo(String dimNSURI, String dimName, String memNSURI, String memName, boolean isTyped) {
		// The primary-item namespace and name stay null here. equalsWithoutPrimaryItem never reads
		// them, and equalsDimensionMemberInfo takes null as equal only to null.
		this.dimNS = dimNSURI;
		this.dimName = dimName;
		this.memNS = memNSURI;
		this.memName = memName;
		typed = isTyped;
	}
	
	
	/**
	 * プライマリータイトルの名前空間を取得します。
	 * @return 名前空間
	 */
	public String getPNS(){
		return pNS;
	}
	/**
	 * プライマリータイトルの値を取得します。
	 * @return プライマリーアイテム値
	 */
	public String getPName(){
		return pName;
	}
	/**
	 * ディメンションの名前空間を取得します。
	 * @return 名前空間
	 */
	public String getDimNS(){
		return dimNS;
	}
	/**
	 * ディメンションの値を取得します。
	 * @return 値
	 */
	public String getDimName(){
		return dimName;
	}
	/**
	 * 直列したメンバーの名前空間を取得します。
	 * @return 名前空間
	 */
	public String getMemNS(){
		return memNS;
	}
	/**
	 * 直列したメンバーの値を取得します。
	 * @return 値
	 */
	public String getMemName(){
		return memName;
	}
	/**
	 * 次元メンバーのプライマリーアイテムを含めて他次元メンバーと比較します。
	 * @param other 比較するディメンションメンバー
	 * @return 引数のディメンションメンバと同じ場合true
	 */
	public boolean equalsDimensionMemberInfo(DimensionMemberInfo other) {
		// All six names must match and the typed flag is not compared. A missing primary item
		// matches only a missing one; the other fields of this object must be non-null.
		if( (pNS == null ? other.getPNS() == null : pNS.equals(other.getPNS())) &&
			(pName == null ? other.getPName() == null : pName.equals(other.getPName())) &&
			dimNS.equals(other.getDimNS()) &&
			dimName.equals(other.getDimName()) &&
			memNS.equals(other.getMemNS()) &&
			memName.equals(other.getMemName()) )
		{
			return true;
		}
		return false;
	}
	/**
	 * ディメンションが型付け次元か否かを返します。
	 * @return 型付け次元の場合trueを返します。
	 */
	public boolean isTyped() {
		return typed;
	}
	/**
	 * プライマリアイテムのアイテムを除いて他次元メンバーと比較します。
	 * @param other 比較するディメンションメンバー
	 * @return 引数のディメンションメンバと同じ場合true
	 */
	public boolean equalsWithoutPrimaryItem(DimensionMemberInfo other) {
		// プライマリーアイテム と メンバーの値は比較しないが
		// ディメンション名が一致しないと意味がないので、ここでは比較するようにする
		if( dimNS.equals(other.getDimNS()) &&
			dimName.equals(other.getDimName()) )
		{
			// Two explicit dimensions also need the same member. Two typed dimensions match on the
			// dimension alone. One typed and one explicit never match.
			if(typed == false && other.isTyped() == false){
				//明示次元の場合は比較
				if( memNS.equals(other.getMemNS()) &&
					memName.equals(other.getMemName())  ){
					return true;
				}
			}
			else if(typed && other.isTyped()){
				//タイプ付け次元は中身は比較しないのでディメンション名だけで合格
				return true;
			}
		}
		// A different dimension or a mixed typed/explicit pair ends here.
		return false;
	}
	
	/** 所属ネームスペース(基本はディメンションのもの) */
	private String pNS;
	/** プライマリアイテムのローカル名 */
	private String pName;
	/** ディメンションのネームスペースURI */
	private String dimNS;
	/** ディメンションのローカル名 */
	private String dimName;
	/** メンバーのネームスペースURI */
	private String memNS;
	/** メンバーのローカル名 */
	private String memName;
	/** 類型次元かどうか */
	private boolean typed;

	
}
