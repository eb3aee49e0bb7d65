package com.belnonex.xml.xbrl.service.conf.reader;

import java.io.IOException;
import java.io.Reader;

/**
 * サービスの設定ファイルを解析します。
 */
public class ServiceConfigReader extends TextConfigFileParser {
	/**
	 * Keys are matched exactly, including case, against the text before the first colon.
	 */
	public static final String KEY_PROXY_HOST     = "ProxyHost";
	public static final String KEY_PROXY_PORT     = "ProxyPort";
	public static final String KEY_URIMAP_F       = "URIMap";
	public static final String KEY_URIMAP_SYSID   = "URIMapSystemID";
	public static final String KEY_MSGMAP_F       = "MessageMap";
	public static final String KEY_MSGMAP_SYSID   = "MessageMapSystemID";
	public static final String KEY_REMOTE_CACHE_F = "RemoteCache";
	public static final String KEY_REMOTE_CACHE_DIR = "RemoteCache_Dir";
    public static final String KEY_LOG_DIR = "Log_Dir";
	public static final String KEY_TAXONOMY_CACHE_F = "TaxonomyCache";
	public static final String KEY_TAXONOMY_CACHE_SYSID = "TaxonomyCacheSystemID";
	
	/**
	 * コンストラクタ
	 * @param reader java.io.Reader
	 * @throws IOException
	 */
	public ServiceConfigReader(Reader reader) throws IOException {
		super(reader);
	}

	/**
	 * proxy の接続先ホスト名を取得します。
	 * @return 設定されていなければ null を返す。
	 */
	public String getProxyHost() {
		// If the key appears more than once, the first value wins.
		return getValue(KEY_PROXY_HOST);
	}
	/**
	 * proxy の接続先ポート番号を取得します。
	 * @return 設定されていなければ null を返す。
	 */

	public String getProxyPort() {
		return getValue(KEY_PROXY_PORT);
	}

	/**
	 * URIMap を使用するかどうか取得します。
	 * @return 設定されていなければ false を返す。
	 */

	public boolean isUseURIMap() {
		// Only "on", in any case, turns the feature on. Values such as "true" or "yes", or a
		// missing key, give false.
		if ("on".equalsIgnoreCase(getValue(KEY_URIMAP_F))) {
			return true;
		}
		return false;
	}

	/**
	 * URIMapConfig ファイルの SystemID を返します。
	 * @return 設定されていなければ null を返す。
	 */

	public String getURIMapSystemID() {
		return getValue(KEY_URIMAP_SYSID);
	}

	/**
	 * ユーザ定義のメッセージを使用するかどうかを取得します。
	 * @return 設定されていなければ false を返す。
	 */

	public boolean isUseMSGMap() {
		if ("on".equalsIgnoreCase(getValue(KEY_MSGMAP_F))) {
			return true;
		}
		return false;
	}

	/**
	 * ユーザ定義メッセージが定義されている MessageMapConfig ファイルの SystemID を返します。
	 * @return 設定されていなければ null を返す。
	 */

	public String getMSGMapSystemID() {
		return getValue(KEY_MSGMAP_SYSID);
	}

	/**
	 * リモートキャッシュを使用するかどうか取得します。
	 * @return 設定されていなければ false を返す。
	 */
	public boolean isRemoteCache() {
		if ("on".equalsIgnoreCase(getValue(KEY_REMOTE_CACHE_F))) {
			return true;
		}
		return false;
	}

	/**
	 * リモートキャッシュを格納するディレクトリを返します。
	 * @return 設定されていなければ null を返す。
	 */

	public String getRemoteCacheDir() {
		return getValue(KEY_REMOTE_CACHE_DIR);
	}

    /**
     * ログ出力するディレクトリ名を返します。
     * @return ログ出力するディレクトリ名を返します。
     */
    public String getLogDir() {
        return getValue(KEY_LOG_DIR);
    }

	/**
	 * タクソノミキャッシュを使用するかどうか取得します。
	 * @return 設定されていなければ false を返す。
	 */

	public boolean isTaxonomySetCache() {
		if ("on".equalsIgnoreCase(getValue(KEY_TAXONOMY_CACHE_F))) {
			return true;
		}
		return false;
	}

	/**
	 * タクソノミキャッシュを作成するためのタクソノミエントリポイントの 
	 * SystemID を格納する文字列の配列を返します。
	 * @return 設定されていなければ長さ 0 の配列を返す。
	 */

	public String[] getTaxonomySetCache() {
		// Returns every occurrence of the key, in file order, so one entry point can be listed per
		// line.
		return getValues(KEY_TAXONOMY_CACHE_SYSID);
	}
}
