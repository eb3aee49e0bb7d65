package com.belnonex.xml.xbrl.dm.util.files;

import com.belnonex.xml.xbrl.dm.util.DMUtils;
import com.belnonex.xml.xbrl.xwand.helper.files.FilesBase;

import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.Source;

/**
 * <p>
 * マッピング形式用スキーマ・リンクベースを取得するクラス。
 * </p>
 * 
 * <p>
 * スキーマ・リンクベースの取得は通常以下のようにして行う。
 * <code>source = MappingFiles.getSchemaSource(namespaceUri, systemIdCandidate);</code>
 * </p>
 * 
 * <p>
 * スキーマ・リンクベースの取得はXBRL-DM指定のスキーマ・リンクベース
 * およびインターネットへのアクセスを介さずに取得されるので、アクセスが失敗することや
 * 取得の遅延が起こることはない。<br>
 * もし、XBRL-DM指定のスキーマ・リンクベースに含まれないファイルを取得しようとした場合、
 * <code>null</code>が返される。
 * </p>
 * 
 * <p>
 * 詳細は{@link FilesBase}の説明を参照のこと。
 * </p>
 */
public abstract class MappingFiles extends FilesBase {
	
	/**
	 * マッピング用XSDのnamespace名。
	 */
	private static final String[] NAMESPACE_URIS =
	{
		"http://xml.belnonex.com/xbrl/mapping",
	};

	/**
	 * マッピング用XSDのsystemId。
	 */
	private static final String[] SYSTEM_IDS =
	{
		"http://xml.belnonex.com/xbrl/fjxbrl-mapping-2008-11-05.xsd",
	};
	
	/**
	 * namespace名からsystemIdを取得するためのマップ。
	 */
	private static final Map NAMESPACE_URI_TO_SYSTEM_ID_MAP = new HashMap();
	
	/**
	 * マッピング用スキーマ・リンクベースをnamespace名から検索するためのマップ。
	 */
	private static final Map NAMESPACE_URI_TO_BYTES_MAP = new HashMap();
	
	/**
	 * マッピング用スキーマ・リンクベースをsystemIdから検索するためのマップ。
	 */
	private static final Map SYSTEM_ID_TO_BYTES_MAP = new HashMap();
	
	static {
		
		// map namespaceuri to systemid
		for (int i = 0; i < NAMESPACE_URIS.length; ++i) {
			// The two arrays pair up by index, so SYSTEM_IDS must be at least as long as
			// NAMESPACE_URIS or class loading fails. The maps must stay declared above this block,
			// since static initializers run in textual order.
			NAMESPACE_URI_TO_SYSTEM_ID_MAP.put(NAMESPACE_URIS[i], SYSTEM_IDS[i]);
		}

		// map namespaceuri/systemid to bytes
		byte[] bytes;
		for (int i = 0; i < NAMESPACE_URIS.length; ++i) {
			// Each schema is read once at class load, from "mapping/" plus the name
			// DMUtils.getFileName gives for its systemId. Both maps share the same array.
			bytes = getBytes("mapping/" + DMUtils.getFileName(SYSTEM_IDS[i]), MappingFiles.class);
			NAMESPACE_URI_TO_BYTES_MAP.put(NAMESPACE_URIS[i], bytes);
			SYSTEM_ID_TO_BYTES_MAP.put(SYSTEM_IDS[i], bytes);
		}
	}
	
	/**
	 * namespaceUri/systemIdCandidateが示すスキーマを<code>Source</code>形式で返す。
	 * @param namespaceUri namespace名
	 * @param systemIdCandidate systemId
	 * @return <code>Source</code>
	 */
	public static final Source getSchemaSource(String namespaceUri, String systemIdCandidate) {
		Source source = null;
		try {
			// Any exception is swallowed, so null means either an unknown file or a failure, and
			// callers must check for it.
			source = createSchemaSource(namespaceUri, systemIdCandidate, getBytes(namespaceUri, systemIdCandidate), NAMESPACE_URI_TO_SYSTEM_ID_MAP);
		} catch (Exception ex) {
			// ignore this and move on
		}
		return source;
	}
	
	/**
	 * namespaceUri, systemIdCandidateにもとづき適切なxsdファイルをバイト配列形式で返す。
	 * @param namespaceUri スキーマのtargetNamespace名
	 * @param systemIdCandidate スキーマのsystemId候補。
	 * XBRL-DMが指定したスキーマのsystemIdは通常命名されたものと異なる場合があるが、
	 * systemIdCandidateはXBRL-DMが指定したものと同じである必要はない。
	 * @return 取得されたxsdファイルのバイト配列
	 */
	private static final byte[] getBytes(String namespaceUri, String systemIdCandidate) {
		// Looks up by namespace and by systemId through both maps.
		return getBytes(namespaceUri, systemIdCandidate, NAMESPACE_URI_TO_BYTES_MAP, SYSTEM_ID_TO_BYTES_MAP);
	}
	
}
