package com.belnonex.xml.xbrl.xwand.helper;

/**
 * QNameの同値性を確認するクラスです。
 * <p>
 * QNameの同値性は一意に定義されてはいないので、まずはこのinterfaceを定義し、ユーザーが自ら実装してください。
 * </p>
 */
public interface QNameComparator {

	/**
	 * 2つのQNameが同値かどうかを調べる。
	 * <ul>
	 * <li>戻り値に「null」を返した場合、content handler実装クラスはデフォルトな処理を行う。</li>
	 * </ul>
	 * 
	 * @param leftNsURI 左側のQNameのネームスペースURI
	 * @param leftLocalName 左側のQNameのlocalname
	 * @param rightNsURI 右側のQNameのネームスペースURI
	 * @param rightLocalName 右側のQNameのlocalname
	 * @return 同値の場合、true。異なる場合、false。ユーザーが実装しない場合、nullをreturn。
	 */
	Boolean isEquivalent(String leftNsURI, String leftLocalName, String rightNsURI, String rightLocalName);

}
