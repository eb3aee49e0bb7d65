/*
 * Holds the service settings (HTTP proxy, URI map, message map, remote cache, log directory and
 * taxonomy set cache) and builds XBRLProcessor instances through XWandFactory using them.
 * loadConfigFile fills the fields from "service.ini", resolved through
 * Util.getAbsoluteConfigSysID, and builds the taxonomy set cache as its last step. That cache is
 * built with a processor made by createNewXWand, so it uses the proxy, URI map and remote cache
 * values already read. getEntityResolver creates its resolver lazily from uriMap and the remote
 * cache flag and then keeps it. Only setURIMap or setEntityResolver replace it afterwards.
 */
package com.belnonex.xml.xbrl.service.conf;

import com.belnonex.xml.xbrl.service.conf.reader.ServiceConfigReader;
import com.belnonex.xml.xbrl.service.conf.reader.URIMapConfigReader;
import com.belnonex.xml.xbrl.service.util.Util;
import com.belnonex.xml.xbrl.service.util.XWandFactory;
import com.belnonex.xml.xbrl.service.util.cache.XSCacheURIMapEntityResolver;
import com.belnonex.xml.xbrl.service.util.resolver.TaxonomySetCacheBuilder;
import com.belnonex.xml.xbrl.service.validation.ValidationOption;
import com.belnonex.xml.xbrl.util.HTTPProxySetting;
import com.belnonex.xml.xbrl.util.message.ExceptionMessageMapper;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xwand.urimap.URIMapEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolverEx2;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.FileReader;

/**
 * 設定ファイルから読み込んだ設定情報を保持し、XWand のファクトリを提供します。
 */
public class PropertyOrganizer {
	/**
	 * Name passed to Util.getAbsoluteConfigSysID in loadConfigFile; no setter is shown, so every
	 * load reads the same name.
	 */
	private String configFileName = "service.ini";
	/**
	 * Starts with the values set in initProxyDefaults (no proxy, port 8080); replaced by
	 * setProxySetting or changed in place by loadConfigFile.
	 */
	private HTTPProxySetting proxySetting = new HTTPProxySetting();
	private boolean useRemoteCache = false;
	private String remoteCacheDir = "";
	private String logDir = null;
	private boolean useURIMap = true;
	private URIMap uriMap = new URIMap();
	private boolean useMessageMap = true;
	private ExceptionMessageMapper messageMap = new ExceptionMessageMapper();
	/**
	 * Null means getEntityResolver will build a URIMap-based resolver on first use.
	 */
	private XBRLEntityResolver entityResolver = null;
	private boolean useTaxonomySetCache = false;
	/**
	 * Assigned only by loadConfigFile when the taxonomy cache key is "on", and handed out only
	 * while useTaxonomySetCache is true.
	 */
	private TaxonomySetResolverEx2 taxonomySetResolver;
	/**
	 * May be null when the one-argument constructor receives null; createNewXWand then skips the
	 * spec 2.1 option.
	 */
	private ValidationOption validationOption;

	/** 
	 * コンストラクタ ValidationOption を指定しません。
	 */
	public PropertyOrganizer() {
        initProxyDefaults();
        try {
            validationOption = new ValidationOption();
            validationOption.loadProperties();
        } catch (Exception e) {       
        }
	}

    /** 
     * コンストラクタ
     * @param validationOption ValidationOption のインスタンス
     */
    public PropertyOrganizer(ValidationOption validationOption) { 
        // Both constructors apply the same proxy defaults before anything else touches
        // proxySetting.
        initProxyDefaults();
        this.validationOption = validationOption;
    }

    private void initProxyDefaults() {
        proxySetting.setUseProxy(false);
        proxySetting.setProxyPort(8080);
        proxySetting.setProxyHost(null);
        proxySetting.setNonProxyHosts(null);        
    }
    
	/**
	 * 任意 の XBRLEntityResolver を登録します。
	 * @param entityResolver この XBRLEntityResolver を使用して DTD やタクソノミを取得します。 
	 */
	public void setEntityResolver(XBRLEntityResolver entityResolver) {
		this.entityResolver = entityResolver;
	}

	/**
	 * リモートキャッシュを使用するかどうかを返します。
	 * @return リモートキャッシュを使用する場合は true を返します。
	 */
	public boolean isUseRemoteCache() {
		return useRemoteCache;
	}

	/**
	 * リモートキャッシュを使用するかどうかを設定します。
	 * @param b リモートキャッシュを使用する場合は true を指定します。
	 */
	public void setUseRemoteCache(boolean b) {
		useRemoteCache = b;
	}

	/**
	 * URIMap を使用するかどうかを返します。
	 * @return URIMap を使用する場合は true を返します。
	 */
	public boolean isUseURIMap() {
		return useURIMap;
	}

	/**
	 * URIMap を使用するかどうかを設定します。
	 * @param b URIMap を使用する場合は true を指定します。
	 */
	public void setUseURIMap(boolean b) {
		useURIMap = b;
	}

	/**
	 * MessageMap を使用するかどうかを返します。
	 * @return MessageMap を使用する場合は true を返します。
	 */
	public boolean isUseMessageMap() {
		return useMessageMap;
	}

	/**
	 * MessageMap を使用するかどうかを設定します。
	 * @param b MessageMap を使用する場合は true を指定します。
	 */
	public void setUseMessageMap(boolean b) {
		useMessageMap = b;
	}

	/**
	 * タクソノミキャッシュを使用するかどうかを返します。
	 * @return タクソノミキャッシュを使用する場合は true を返します。
	 */
	public boolean isUseTaxonomySetCache() {
		return useTaxonomySetCache;
	}

	/**
	 * タクソノミキャッシュを使用するかどうかを設定します。
	 * @param b タクソノミキャッシュを使用する場合は true を指定します。
	 */
	public void setUseTaxonomySetCache(boolean b) {
		useTaxonomySetCache = b;
	}

	/**
	 * ログを記録するディレクトリを返します。
	 * @return ログを記録するディレクトリ名を返します。
	 */
	public String getLogDir() {
		return logDir;
	}

	/**
	 * HTTP プロキシの設定を返します。
	 * @return HTTP プロキシの設定を返します。
	 */
	public HTTPProxySetting getProxySetting() {
		return proxySetting;
	}

	/**
	 * 現在登録されている URIMap を返します。
	 * @return 現在登録されている URIMap を返します。
	 */
	public URIMap getURIMap() {
		return uriMap;
	}

	/**
	 * 現在登録されている MessageMap を返します。
	 * @return 現在登録されている MessageMap を返します。
	 */
	public ExceptionMessageMapper getMessageMap() {
		return messageMap;
	}

	/**
	 * 現在登録されている XBRLEntityResolver を返します。
	 * @return 現在登録されている XBRLEntityResolver を返します。
	 * 明示的に XBRLEntityResolver を登録していない場合、URIMapEntityResolver のインスタンスを返します。
	 */
	public XBRLEntityResolver getEntityResolver() {
		// The created resolver is stored, so a later change of useRemoteCache or remoteCacheDir
		// has no effect until setURIMap or setEntityResolver is called.
		if (entityResolver == null) {
			entityResolver = createURIMapEntityResolver();
		}
		return entityResolver;
	}

	/**
	 * 現在登録されている TaxonomySetResolverEx2 を返します。
	 * @return 現在登録されている TaxonomySetResolverEx2 を返します。
	 */
	public TaxonomySetResolverEx2 getTaxonomySetResolverEx2() {
		// When the cache is off, each call returns a new EmptyTaxonomySetReslover whose resolve
		// methods all return null.
		if (useTaxonomySetCache) {
			return taxonomySetResolver;
		}
		return new EmptyTaxonomySetReslover();
	}

	/**
	 * 設定を反映させた新しい XWand を作成します。
	 * @param errorHandler XBRL 処理中のエラーを受け取るオブジェクト
	 * @return XWand の新しいインスタンス
	 */
	public XBRLProcessor createNewXWand(XBRLErrorHandler errorHandler) {
		return createNewXWand(errorHandler, this.validationOption);
	}

	/**
     * 設定を反映させた新しい XWand を作成します。
     * @param errorHandler XBRL 処理中のエラーを受け取るオブジェクト
     * @param option ValidationOption のインスタンス
     * @return XWand の新しいインスタンス
     */
	public XBRLProcessor createNewXWand(
		XBRLErrorHandler errorHandler,
		ValidationOption option
	) {
		XWandFactory factory = new XWandFactory();
		factory.setEntityResolver(getEntityResolver());
		factory.setTaxonomySetResolver(getTaxonomySetResolverEx2());

		if (errorHandler != null) {
			factory.setXBRLErrorHandler(errorHandler);
		}

		// Only the spec 2.1 option is taken from ValidationOption; its other settings do not reach
		// the factory here.
		if (option != null) {
			factory.setSpec21Option(option.getSpec21Option());
		}

		return factory.createXWand();
	}

	/**
	 * HTTP プロキシを設定します。
	 * @param setting 設定を含む HTTPProxySetting のインスタンス
	 */
	public void setProxySetting(HTTPProxySetting setting) {
		proxySetting = setting;
		// The given object is kept by reference and its settings are applied at once, so later
		// changes to it need another updateProxySetting call.
		proxySetting.updateProxySetting();
	}

	/**
	 * URIMap を設定します。
	 * URIMap は URIMapEntityResolver を生成する時のみ使用されます。
	 * @param map URIMap
	 */
	public void setURIMap(URIMap map) {
		uriMap = map;
		// Replaces any resolver registered by setEntityResolver with a new one built from the new
		// map and the current remote cache setting.
		entityResolver = createURIMapEntityResolver();
	}

	/**
	 * ログディレクトリを指定します。
	 * @param dirName ログを出力するディレクトリ名
	 */
	public void setLogDir(String dirName) {
		logDir = dirName;
	}

	/**
	 * 現在の設定情報から URIMapEntityResolver を生成して返します。
	 * リモートキャッシュを使用する場合は XSCacheURIMapEntityResolver を生成します。
	 * @return URIMapEntityResolver を返します
	 */
	public XBRLEntityResolver createURIMapEntityResolver() {
		URIMapEntityResolver resolver;
		// With the remote cache on, the resolver is an XSCacheURIMapEntityResolver rooted at
		// remoteCacheDir, which loadConfigFile sets from RemoteCache_Dir.
		if (useRemoteCache) {
			resolver = new XSCacheURIMapEntityResolver(remoteCacheDir);
		} else {
			resolver = new URIMapEntityResolver();
		}
		resolver.setURIMap(uriMap);
		return resolver;
	}

	/**
	 * 設定をロードします。
	 */
	public void loadConfigFile() {
		try {
			String sysid = Util.getAbsoluteConfigSysID(configFileName);
			ServiceConfigReader reader =
				new ServiceConfigReader(new FileReader(sysid));
			String proxy_host = reader.getProxyHost();
			String proxy_port = reader.getProxyPort();
			// The proxy is switched on only when both ProxyHost and ProxyPort are present. A
			// non-numeric port makes parseInt throw, which skips every later step of this method.
			if (proxy_host != null && proxy_port != null) {
				proxySetting.setUseProxy(true);
				proxySetting.setProxyHost(proxy_host);
				proxySetting.setProxyPort(Integer.parseInt(proxy_port));
				proxySetting.updateProxySetting();
			}
			// The flag is taken from the file, and a missing key gives false, since only a
			// case-insensitive "on" counts; the file value overrides any earlier setUseURIMap
			// call.
			useURIMap = reader.isUseURIMap();
			if (useURIMap) {
				String f = Util.getAbsoluteConfigSysID(reader.getURIMapSystemID());
				// Fills the existing uriMap object in place; failures there are printed inside
				// loadURIMapConfig and loading continues.
				loadURIMapConfig(f);
			}
			useMessageMap = reader.isUseMSGMap();
			if (useMessageMap) {
				String f = Util.getAbsoluteConfigSysID(reader.getMSGMapSystemID());
				// User messages are loaded together with the custom validation module manager of
				// the stored ValidationOption.
				messageMap.loadUserDefinedMessages(f, this.validationOption.getCustomValidationModuleManager());
			}
			useRemoteCache = reader.isRemoteCache();
			// The cache directory is resolved only when the remote cache flag is on; otherwise
			// remoteCacheDir keeps its previous value.
			if (useRemoteCache) {
				String d = Util.getAbsoluteConfigSysID(reader.getRemoteCacheDir());
				remoteCacheDir = Util.getAbsoluteConfigSysID(reader.getRemoteCacheDir());
			}
			logDir = Util.getAbsoluteConfigSysID(reader.getLogDir());
			useTaxonomySetCache = reader.isTaxonomySetCache();
			// Runs last so that the processor used to build the cache sees the proxy, URI map and
			// remote cache settings read above; the entries of TaxonomyCacheSystemID become the
			// root list.
			if (useTaxonomySetCache) {
				taxonomySetResolver =
					buildTaxonomySetCache(reader.getTaxonomySetCache());
			}
		} catch (Exception e) {
			// Any exception stops the remaining steps. Fields assigned before the failure keep
			// their new values, and later ones keep their old values.
			e.printStackTrace();
		}
	}

	/**
	 * If the reader constructor throws, setup is never reached and uriMap keeps its earlier
	 * contents; otherwise setup replaces them.
	 */
	private void loadURIMapConfig(String sysid) {
		try {
			URIMapConfigReader reader = new URIMapConfigReader(sysid);
			reader.setup(uriMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private TaxonomySetResolverEx2 buildTaxonomySetCache(String[] rootList) {
		// At this point useTaxonomySetCache is already true, so the factory receives whatever
		// taxonomySetResolver held before this build.
		XBRLProcessor xwand = createNewXWand(new DoNothingErrorHandler(), this.validationOption);
		TaxonomySetCacheBuilder builder = new TaxonomySetCacheBuilder(xwand);
		return builder.buildCache(rootList);
	}

	/**
	 * Each callback returns without throwing, so cache building continues past errors, fatal
	 * errors and warnings.
	 */
	private static class DoNothingErrorHandler implements XBRLErrorHandler {
		public void error(XBRLProcessorException exception)
			throws XBRLProcessorException {
		}
		public void fatalError(XBRLProcessorException exception)
			throws XBRLProcessorException {
		}
		public void warning(XBRLProcessorException exception)
			throws XBRLProcessorException {
		}
		public void message(XBRLProcessorException exception)
			throws XBRLProcessorException {
		}
	}

	private static class EmptyTaxonomySetReslover
		implements TaxonomySetResolverEx2 {
		public TaxonomySet resolve(
				String[] arg0,
				String[] arg1) {
			return null;
		}

		public TaxonomySet[] resolve(
				short arg0,
				String arg1,
				String arg2,
				String[] arg3,
				String[] arg4,
				String[] arg5) {
			return null;
		}
	}
}
