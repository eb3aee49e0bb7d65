package com.belnonex.xml.xbrl.xwand.common;

import java.util.Enumeration;
import java.util.Set;

/**
 * 接頭辞と名前空間 URI のマップ
 */
public interface NamespacePrefixMap
{
	/**
	 * 登録されている接頭辞を取得します。
	 * @return 登録されている接頭辞を含む Set を返します。
	 */
	public Set prefixSet();

	/**
	 * 登録されている接頭辞を取得します。
	 * @return 登録されている接頭辞を含む Enumeration を返します。
	 */
	public Enumeration getPrefixes();

	/**
	 * デフォルトネームスペースを取得します。
	 * @return デフォルトのネームスペースを返します。
	 * デフォルトネームスペースが存在しない場合は null を返します。
	 */
	public String getDefaultNamespace();

	/**
	 * 接頭辞に対応する名前空間 URI を取得します。
	 * @param prefix 接頭辞
	 * @return 対応する名前空間 URI を返します。
	 * 接頭辞に対応するものが無い場合は null を返します。
	 */
	public String getNamespace( String prefix );

}
