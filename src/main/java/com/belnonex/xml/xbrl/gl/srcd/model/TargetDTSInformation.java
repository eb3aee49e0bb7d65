/*
 * Describes one target taxonomy: its id, schema reference, header info, base path, the loaded
 * TaxonomySet and the Instance built on it. loadTaxonomySet resolves the schema reference against
 * basePath and loads the set; createInstance first loads the set if it is absent, then builds the
 * Instance and copies namespace prefixes into it. setInstance replaces the instance and the
 * taxonomy set together. Three counters hand out sequential ids for the contexts, units and facts
 * written into that instance.
 */
package com.belnonex.xml.xbrl.gl.srcd.model;

import com.belnonex.xml.xbrl.gl.srcd.SRCDProcessorErrorHandler;
import com.belnonex.xml.xbrl.gl.srcd.util.XWandAccessKit;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

/**
 * 請求タクソノミ情報
 */
public class TargetDTSInformation {
	// ID
	protected String id;
	// タクソノミ(テンプレート)スキーマURI
	protected String schemaRef;
	// ヘッダ情報
	protected String headerInfo;
	// 説明
	protected String description;
	// タクソノミセット
	protected TaxonomySet taxonomySet;
	// Instance
	protected Instance instance;

	/**
	 * Counters for the next c, u and i id numbers; createInstance resets the context and unit
	 * counters to zero but not factCount.
	 */
	private int contextCount;
	private int unitCount;
	private int factCount;
	protected String basePath;

	protected TargetDTSInformation() {
		this.id = "";
		this.schemaRef = "";
		this.headerInfo = "";
		this.description = "";
		this.taxonomySet = null;
		this.instance = null;
		this.contextCount = 0;
		this.unitCount = 0;
		this.factCount = 0;
		this.basePath = "";
	}

	/**
	 * Leaves taxonomySet and instance null and the counters at zero by Java defaults, so
	 * loadTaxonomySet or setInstance must run before the instance is used.
	 */
	public TargetDTSInformation(String id, String schemaRef, String headerInfo, String description, String basePath) {
		super();
		this.id = id;
		this.schemaRef = schemaRef;
		this.headerInfo = headerInfo;
		this.description = description;
		this.basePath = basePath;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSchemaRef() {
		return schemaRef;
	}

	public void setSchemaRef(String schemaRef) {
		this.schemaRef = schemaRef;
	}

	public String getHeaderInfo() {
		return headerInfo;
	}

	public void setHeaderInfo(String headerInfo) {
		this.headerInfo = headerInfo;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBasePath() {
		return this.basePath;
	}
	
	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}
	
	public TaxonomySet getTaxonomySet() {
		return this.taxonomySet;
	}
	
	public void setTaxonomySet(TaxonomySet ts) {
		this.taxonomySet = ts;
	}

	/**
	 * タクソノミセットの読込を実行する
	 * @param handler エラーハンドラ
	 * @param resolver リゾルバ
	 * @return 読み込めればtrue, 失敗したらfalse
	 */
	public boolean loadTaxonomySet(SRCDProcessorErrorHandler handler, XBRLEntityResolver resolver) {
		this.taxonomySet = XWandAccessKit.loadTaxonomySet(this.createFullPath(schemaRef), handler, resolver);
		return this.taxonomySet != null;
	}
	
	/**
	 * HTTP names and absolute paths come back unchanged; a relative name such as a.xsd with
	 * basePath /tax becomes /tax/a.xsd.
	 */
	private String createFullPath(String filename) {
		if (Utils.isHttpFile(filename)) {
			return filename;
		} else {
			File file = new File(filename);
			if (file.isAbsolute()) {
				return filename;
			}
			
			file.getName();
			file = new File(this.basePath, filename);
			return file.getAbsolutePath();
		}
	}

	public Instance getInstance() {
		return this.instance;
	}
	/**
	 * Reads the taxonomy set from the given instance, so a null argument throws
	 * NullPointerException.
	 */
	public void setInstance(Instance instance) {
		this.instance = instance;
		this.taxonomySet = instance.getTaxonomySet();
	}
	/**
	 * Instanceの生成
	 * @param filename Instanceタクソノミのスキーマリファレンス値
	 * @param namespacePrefixMap 文脈内の名前空間とプレフィックスマップ
	 * @param handler エラーハンドラ
	 * @param resolver リゾルバ
	 * @return 生成できればtrue, 失敗したらfalse
	 */
	public boolean createInstance(String filename, Map<String, String> namespacePrefixMap, SRCDProcessorErrorHandler handler, XBRLEntityResolver resolver) {
		// The set is loaded on first use only; if that load fails, no instance is built.
		if (this.taxonomySet == null) {
			if (!loadTaxonomySet(handler, resolver)) {
				return false;
			}
		}
		this.instance = XWandAccessKit.createInstance(this.taxonomySet, createFullPath(filename), handler, resolver);
		if (this.instance == null) {
			return false;
		}
		this.contextCount = 0;
		this.unitCount = 0;
		// namespacePrefixMap must actually be a Hashtable, because it is cast to one to enumerate
		// its prefixes.
		for (Enumeration<String> e = ((Hashtable<String, String>)namespacePrefixMap).keys(); e.hasMoreElements();) {
			String prefix = e.nextElement();
			String namespace = namespacePrefixMap.get(prefix);
			this.instance.putNamespacePrefix(prefix, namespace);
		}

		return this.instance != null;
	}

	/**
	 * Each call takes the next number: the first context gets c0, the next c1; setUnitID and
	 * setFactID work the same way with u and i.
	 */
	public void setContextID(Context context) {
		context.setId("c" + this.contextCount);
		++this.contextCount;
	}
	public void setUnitID(Unit unit) {
		unit.setId("u" + this.unitCount);
		++this.unitCount;
	}
	public void setFactID(UserElement fact) {
		fact.setId("i" + this.factCount);
		++this.factCount;
	}

}
