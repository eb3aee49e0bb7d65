/*
 * Extends the base XPath 2.0 data model manager with a DimensionalInstance, the dimensional view
 * of an XBRL instance document, which callers read through getDimensionalInstance. Constructors
 * that take an Instance first run the base constructor and then build the dimensional view with a
 * new XBRLDimensionProcessor, either from the instance alone or from a supplied
 * DimensionalTaxonomy. Constructors that take a DimensionalInstance reuse it and pass its Instance
 * to the base class. The field is assigned once per constructor and has no setter.
 */
package com.belnonex.xml.xbrl.function;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.xpath2.XPath2DataModelManager;
import com.belnonex.xml.xsc.SchemaCorpus;

/**
 * PathDataModelManagerにXBRL Dimension XMLSchemaに対して実装されたXPath2.0拡張関数を適用し、<br>
 * XBRL Dimensionプロセッサがインスタンス文書に対して検証を行う時に必要となるXPath2.0関数実装を<br>
 * 追加したXPathDataModelManagerを提供します。<br>
 * 
 */
public class XPath2DimensionDataModelManager extends XPath2DataModelManager{

	/**
	 * Every constructor assigns this, and in each case it describes the same Instance that the
	 * base class was built with.
	 */
	private DimensionalInstance dimensionalInstance;


	/**
	 * XBRLダイマンジョンのためのXPath2.0関数拡張付きのデータモデルを構築します。<br>
	 * このコンストラクタはインスタンス文書のXMLスキーマとリンクベース参照のDTSからImplicitに<br>
	 * ダイメンショナルタクソノミを構成し、このインスタンス文書で利用するためのタクソノミを作成します。<br>
	 * この拡張関数の初期化を行う為に必要となるのでXPathDataModelManagerと同様にInstanceのコンストラクタ<br>
	 * 等にアクセスし、必要となる情報を取得・補完します。<br>
	 * @param instance インスタンス文書をべースとしたARMモデル
	 * @throws XBRLDimensionException ダイメンショナルタクソノミの生成に失敗した場合スローされます
	 */
	public XPath2DimensionDataModelManager(Instance instance) throws XBRLDimensionException {
		// Delegates with a null corpus, so how a missing SchemaCorpus is handled is left to the
		// base constructor.
		this(instance, null);
	}

	/**
	 * Instance調査用のインスタンスを生成します。<br>
	 * @param instance Instance調査用のInstanceです。
	 * @param corpus SchemaCorpus
	 */
	public XPath2DimensionDataModelManager(Instance instance, SchemaCorpus corpus) throws XBRLDimensionException {
		super(instance, corpus);
		XBRLDimensionProcessor dimensionProcessor = new XBRLDimensionProcessor();
		// All four callbacks of this handler are empty, so errors, warnings and messages the
		// processor reports while building the dimensional view are not kept anywhere. The caller
		// sees a failure only if createDimensionalInstance throws XBRLDimensionException, and in
		// that case the object is not constructed.
		dimensionProcessor.setErrorHandler(
				new XBRLDimensionErrorHandler(){
					public void fatalError(XBRLDimensionException exception) {}
					public void error(XBRLDimensionException exception) {}
					public void warning(XBRLDimensionException exception) {}
					public void message(String message) {}
				});
		// Builds the dimensional view from the instance alone, with no external taxonomy supplied.
		dimensionalInstance = dimensionProcessor.createDimensionalInstance(instance);
	}

	/**
	 * XBRLダイマンジョンのためのXPath2.0関数拡張付きのデータモデルを構築します。<br>
	 * このコンストラクタはインスタンス文書のXMLスキーマとリンクベース参照のDTSからImplicitに<br>
	 * ダイメンショナルタクソノミを構成し、このインスタンス文書で利用するためのタクソノミを作成します。<br>
	 * この拡張関数の初期化を行う為に必要となるのでXPathDataModelManagerと同様にInstanceのコンストラクタ<br>
	 * 等にアクセスし、必要となる情報を取得・補完します。<br>
	 * @param instance インスタンス文書をべースとしたARMモデル
	 * @param taxonomy 外部のDimensionalTaxonomyによるダイメンショナルタクソノミ
	 * @throws XBRLDimensionException ダイメンショナルタクソノミの生成に失敗した場合スローされます
	 */
	public XPath2DimensionDataModelManager(Instance instance, DimensionalTaxonomy taxonomy, SchemaCorpus corpus) throws XBRLDimensionException {
		super(instance, corpus);
		XBRLDimensionProcessor dimensionProcessor = new XBRLDimensionProcessor();
		dimensionProcessor.setErrorHandler(
				new XBRLDimensionErrorHandler(){
					public void fatalError(XBRLDimensionException exception) {}
					public void error(XBRLDimensionException exception) {}
					public void warning(XBRLDimensionException exception) {}
					public void message(String message) {}
				});
		// Here the dimensional view is built against the caller's DimensionalTaxonomy instead of
		// from the instance alone.
		dimensionalInstance = dimensionProcessor.createDimensionalInstance(taxonomy, instance);
	}


	/**
	 * XBRLダイマンジョンのためのXPath2.0関数拡張付きのデータモデルを構築します。<br>
	 * @param dimensional ダイメンショナルインスタンス
	 */
	public XPath2DimensionDataModelManager(DimensionalInstance dimensional) {
		// Calls the one-argument base constructor, so no SchemaCorpus is passed on. The Instance
		// is taken from the given dimensional instance, which therefore must not be null.
		super(dimensional.getInstance());
		this.dimensionalInstance = dimensional;
	}

	/**
	 * XBRLダイマンジョンのためのXPath2.0関数拡張付きのデータモデルを構築します。<br>
	 * @param dimensional ダイメンショナルインスタンス
	 */
	public XPath2DimensionDataModelManager(DimensionalInstance dimensional, SchemaCorpus corpus) {
		// Same as the constructor above, except that the given corpus is passed on to the base
		// class.
		super(dimensional.getInstance(), corpus);
		this.dimensionalInstance = dimensional;
	}

	/**
	 * ダイメンショナルインスタンスを取得します。<br>
	 * @return ダイメンショナルインスタンス
	 *
	 */
	public DimensionalInstance getDimensionalInstance(){
		return dimensionalInstance;
	}
}
