/*
 * Static helpers that read XBRL content out of a ZIP through a ZipEntityResolver.
 * loadXBRLDocuments lists the .xsd, .xml and .xbrl entries under rootEntryPoint as system
 * identifiers and feeds them to a MinXBRLProcessor. It then packs the taxonomy set, the instances
 * and the processor's resolver data into an ExplorerDataModel. The loadTaxonomySet overloads and
 * loadInstance instead hand the editor an EntityResolveFunction that wraps the resolver for
 * reading only. The ZIP must be added to the resolver before any listing or loading, as the
 * string-path overload does.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.basic.util;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.taxeditor2.function.EntityResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.taxpack.TaxPackInfo;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.dts.MinXBRLErrorHandler;
import com.belnonex.xml.xbrl.util.xwand.dts.MinXBRLProcessor;
import com.belnonex.xml.xbrl.util.xwand.zip.resolver.ZipEntityResolver;
import com.belnonex.xml.xbrl.util.xwand.zip.resolver.ZipEntityResolverErrorHandler;
import com.belnonex.xml.xbrl.util.xwand.zip.resolver.ZipEntityResolverException;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

/**
 * <p>
 * XWEプラグインの作成に使用するユーティリティ群です。
 * </p>
 * 
 */
public abstract class XWEBasicPluginUtils 
{
	/**
	 * デフォルトの Zipエントリリゾルバのインスタンスをつくります。
	 * @return 何もしないエラーハンドラが設定された ZipEntityResolverのインスタンス
	 */
	public static final ZipEntityResolver createZipEntityResolver() {
		// A new resolver holds no ZIP yet; callers add one with addInputZipFile before listing
		// entries.
		ZipEntityResolver er = new ZipEntityResolver();
		// Every resolver report is discarded, so callers learn of problems only through what the
		// resolver's methods return.
		er.setZipEntityResolverErrorHandler(new EmptyZipEntityResolverErrorHandler());
		return er;
	}

	/**
	 * ZipEntityResolverで指定されたZIPファイルから、指定されたrootEntryPoint配下のタクソノミとインスタンスを読み込みます。
	 * 
	 * @param editor エディタ空間
	 * @param er Zipエントリリゾルバ
	 * @param rootEntryPoint 有効なZIPエントリ
	 * @return 読み込んだ内容を保持するデータモデル
	 * @throws IOException
	 * @throws SAXException
	 * @throws XBRLProcessorException
	 */
	public static final ExplorerDataModel loadXBRLDocuments(Editor editor,ZipEntityResolver er, String rootEntryPoint)  throws
	IOException,
	SAXException,
	XBRLProcessorException 
	{
		// All three lookups use the same rootEntryPoint + "/" stem, so schemas, linkbases and
		// instances share one base for resolving relative references.
		String[] xsds = getSystemIdsInZip(er, rootEntryPoint, "xsd");
		String[] xmls = getSystemIdsInZip(er, rootEntryPoint, "xml");
		String[] xbrls = getSystemIdsInZip(er, rootEntryPoint, "xbrl");
		
		// The processor resolves every reference through er, and EmptyErrorHandler drops its
		// reports, so this method does not fail on a report; a load that yields nothing leaves a
		// null or missing result.
		MinXBRLProcessor processor = new MinXBRLProcessor();
		processor.setEntityResolver(er);
		processor.setErrorHandler(new EmptyErrorHandler());
		
		// URIMAPの反映
		URIMap urimap = TEUtils.getURIMapIfEnabled(editor);
		// TaxPackの反映
		TaxPackInfo taxPack = TEUtils.getTaxPackIfEnabled(editor);
			
		// Both settings go on the processor before any load call, so they apply to taxonomy and
		// instance loading alike.
		processor.setURIMap(urimap);
		processor.setTaxPack(taxPack);
		
		List<Source> xsdList = new ArrayList<Source>();
		List<Source> xmlList = new ArrayList<Source>();
		List<Source> xbrlList = new ArrayList<Source>();
		
		for (int i = 0; i < xsds.length; i++) {
			xsdList.add(new StreamSource(xsds[i]));
		}
		for (int i = 0; i < xmls.length; i++) {
			xmlList.add(new StreamSource(xmls[i]));
		}
		for (int i = 0; i < xbrls.length; i++) {
			xbrlList.add(new StreamSource(xbrls[i]));
		}
		
		Source[] xsdArray =  new Source[xsdList.size()];
		Source[] xmlArray =  new Source[xmlList.size()];
		Source[] xbrlArray =  new Source[xbrlList.size()];
		
		xsdList.toArray(xsdArray);
		xmlList.toArray(xmlArray);
		xbrlList.toArray(xbrlArray);
			
		// The .xml entries are used here as taxonomy inputs and again below as instances; .xbrl
		// entries are used only as instances.
		TaxonomySet set = processor.loadTaxonomySet(xsdArray, xmlArray);
		
		// When no taxonomy set is produced, the primary fixing is skipped and the model receives a
		// null taxonomy set.
		if (set != null) {
			// タクソノミのプライマリ判定を行う
			XWandUtils.fixPrimarySchemas(set);
			XWandUtils.fixPrimaryLinkbases(set);
		}
		
		List<Instance> instances =  new ArrayList<Instance>();
		
		// Null results are dropped, so the instance array can be shorter than the .xml and .xbrl
		// entry count combined; .xml instances come first, then .xbrl, each in the resolver's
		// index order.
		for (int i = 0; i < xmlArray.length; i++) {
			Instance instance = processor.loadInstance(xmlArray[i]);
			if (instance != null) {
				instances.add(instance);
			}
		}
		
		for (int i = 0; i < xbrlArray.length; i++) {
			Instance instance = processor.loadInstance(xbrlArray[i]);
			if (instance != null) {
				instances.add(instance);
			}
		}
		
		Instance[] instancesArray =  new Instance[instances.size()];
		instances.toArray(instancesArray);
		
		// データモデルを設定
		Set existingSet = getExistingSystemIdSet(er, rootEntryPoint); 

		ExplorerDataModel model = new ExplorerDataModel();
		
		model.setTaxonomySet(set);
		model.setInstances(instancesArray);
		// This is read after both taxonomy and instance loading, so it reflects the processor's
		// state after all loads.
		model.setOtherSystemIdResolver(processor.getOtherSystemIdResolver());
		model.setExistingSystemIdSet(existingSet);
		
		return model;
	}
	
	/**
	 * 存在するシステム識別子セットを返します。
	 * 
	 * @param er Zipエントリリゾルバ
	 * @param rootEntryPoint ZIPエントリ
	 * @return システム識別子セット
	 */
	public static final Set getExistingSystemIdSet(ZipEntityResolver er, String rootEntryPoint) {
		// LinkedHashSet drops duplicates and keeps first-insertion order, so an ancestor path
		// shared by many entries is stored once, at the point it was first reached.
		Set set = new LinkedHashSet();
		String[] systemIds = getSystemIdsInZip(er, rootEntryPoint);
		for (int i = 0; i < systemIds.length; i++) {
			String systemId = systemIds[i];
			// The system identifier is unescaped before becoming a File, so the path holds plain
			// characters rather than URI escapes.
			XWandExplorerUtils.embedAncestorAndSelfPaths(new File(URIUtils.getUnescapedSystemId(systemId)), set, false);
		}
		return set;
	}
	
	/**
	 * Zipファイルのシステム識別子から、指定されたエントリポイント配下のタクソノミを読み込みます。
	 * 
	 * @param editor エディタ空間
	 * @param zipSystemId Zipファイルのシステム識別子
	 * @param rootEntryPoint ZIPエントリ
	 * @throws IOException 失敗した場合
	 */
	public static final void loadTaxonomySet(Editor editor, String zipSystemId, String rootEntryPoint) throws IOException {
		// Each call builds its own resolver, so nothing is shared between calls.
		ZipEntityResolver er = createZipEntityResolver();
		// The ZIP location is given as a system identifier and unescaped into a plain path before
		// the resolver opens it.
		er.addInputZipFile(URIUtils.getUnescapedSystemId(zipSystemId));
		loadTaxonomySet(editor, er, rootEntryPoint);
	}
	
	/**
	 * Zipエントリリゾルバのエントリポイントから、指定されたエントリポイントのタクソノミを読み込みます。
	 * 
	 * @param editor エディタ空間
	 * @param er Zipエントリリゾルバ
	 * @param rootEntryPoint ZIPエントリ
	 * @throws IOException 失敗した場合
	 */
	public static final void loadTaxonomySet(Editor editor, final ZipEntityResolver er, String rootEntryPoint) throws IOException {
		/*
		 * ファイル出力を許可しないEntityResolveFunctionを作成し、ZipEntityResolverをラップ
		 */
		XWandExplorerUtils.loadTaxonomySet(
				editor,
				rootEntryPoint,
				new EntityResolveFunction() {
					/*
					 * (非 Javadoc)
					 * @see com.belnonex.xml.xbrl.taxeditor2.function.EntityResolveFunction#resolveInputEntity(java.lang.String, java.lang.String)
					 */
					public Source resolveInputEntity(String systemId, String baseURI) {
						// Reads go straight to the ZIP resolver with the same identifier and base
						// URI.
						return er.resolveInputEntity(systemId, baseURI);
					}
					/*
					 * (非 Javadoc)
					 * @see com.belnonex.xml.xbrl.taxeditor2.function.EntityResolveFunction#resolveOutputEntity(java.lang.String, java.lang.String)
					 */
					public Result resolveOutputEntity(String systemId, String baseURI) {
						// Any write through this function fails with a localized
						// UnsupportedOperationException, so content loaded from the ZIP cannot be
						// saved back through it.
						throw new UnsupportedOperationException(MessageCreator.createMessage("xwexplorer.plugin.basic.msg.saveNotSupported"));
					}
				});
	}
	
	/**
	 * Zipエントリリゾルバのエントリポイントから、指定されたエントリポイントのインスタンスを読み込みます。
	 * 
	 * @param editor エディタ空間
	 * @param er Zipエントリリゾルバ
	 * @param rootEntryPoint ZIPエントリ
	 * @throws IOException 失敗した場合
	 */
	public static final void loadInstance(Editor editor, final ZipEntityResolver er, String rootEntryPoint) throws IOException {
		/*
		 * ファイル出力を許可しないEntityResolveFunctionを作成し、ZipEntityResolverをラップ
		 */
		XWandExplorerUtils.loadInstance(
				editor,
				rootEntryPoint,
				new EntityResolveFunction() {
					/*
					 * (非 Javadoc)
					 * @see com.belnonex.xml.xbrl.taxeditor2.function.EntityResolveFunction#resolveInputEntity(java.lang.String, java.lang.String)
					 */
					public Source resolveInputEntity(String systemId, String baseURI) {
						// Reads go straight to the ZIP resolver; writes fail below, as in
						// loadTaxonomySet.
						return er.resolveInputEntity(systemId, baseURI);
					}
					/*
					 * (非 Javadoc)
					 * @see com.belnonex.xml.xbrl.taxeditor2.function.EntityResolveFunction#resolveOutputEntity(java.lang.String, java.lang.String)
					 */
					public Result resolveOutputEntity(String systemId, String baseURI) {
						throw new UnsupportedOperationException(MessageCreator.createMessage("xwexplorer.plugin.basic.msg.saveNotSupported"));
					}
				});
	}

	/**
	 * ZIPエントリからシステム識別子の配列を生成します。
	 * @param er Zipエントリリゾルバ
	 * @param rootEntryPoint 有効なZIPエントリ
	 * @return システム識別子の配列
	 */
	public static final String[] getSystemIdsInZip(ZipEntityResolver er, String rootEntryPoint) {
		// One slot per entry of any suffix, filled in the resolver's index order, so the result's
		// length always equals getEntryCount().
		int len = er.getEntryCount();
		String[] ret = new String[len];
		// The trailing slash makes entry names resolve beneath the root; for example,
		// rootEntryPoint "root" gives the stem "root/".
		String stem = new StringBuffer().append(rootEntryPoint).append("/").toString();
		for (int i = 0; i < len; i++) {
			ret[i] = XWandExplorerUtils.toEscapedAbsoluteURIString(stem, er.getEntryName(i));
		}
		
		return ret;
	}
	
	/**
	 * 指定された拡張子を持つZIPエントリからシステム識別子の配列を生成します。
	 * @param er Zipエントリリゾルバ
	 * @param rootEntryPoint 有効なZIPエントリ
	 * @param suffix エントリの拡張子
	 * @return システム識別子の配列
	 */
	public static final String[] getSystemIdsInZip(ZipEntityResolver er, String rootEntryPoint, String suffix) {
		// The index runs over the suffix-specific numbering, not the overall entry order; with
		// three "xsd" entries, i takes 0 to 2 for that suffix.
		int len = er.getEntryCountBySuffix(suffix);
		List list = new ArrayList();
		String stem = new StringBuffer().append(rootEntryPoint).append("/").toString();
		for (int i = 0; i < len; i++) {
			list.add(XWandExplorerUtils.toEscapedAbsoluteURIString(stem, er.getEntryNameByEntrySuffix(suffix, i)));
		}
		
		String[] ret = new String[list.size()];
		list.toArray(ret);
		return ret;
	}
	
	/**
	 * Silences all four kinds of resolver report, including fatal errors.
	 */
	private static class EmptyZipEntityResolverErrorHandler implements ZipEntityResolverErrorHandler {

		/*
		 * (非 Javadoc)
		 * @see com.belnonex.xml.xbrl.util.xwand.zip.resolver.ZipEntityResolverErrorHandler#fatalError(com.belnonex.xml.xbrl.util.xwand.zip.resolver.ZipEntityResolverException)
		 */
		public void fatalError(ZipEntityResolverException ex) {
			// nop
		}
		/*
		 * (非 Javadoc)
		 * @see com.belnonex.xml.xbrl.util.xwand.zip.resolver.ZipEntityResolverErrorHandler#error(com.belnonex.xml.xbrl.util.xwand.zip.resolver.ZipEntityResolverException)
		 */
		public void error(ZipEntityResolverException ex) {
			// nop
		}
		/*
		 * (非 Javadoc)
		 * @see com.belnonex.xml.xbrl.util.xwand.zip.resolver.ZipEntityResolverErrorHandler#warning(com.belnonex.xml.xbrl.util.xwand.zip.resolver.ZipEntityResolverException)
		 */
		public void warning(ZipEntityResolverException ex) {
			// nop
		}
		/*
		 * (非 Javadoc)
		 * @see com.belnonex.xml.xbrl.util.xwand.zip.resolver.ZipEntityResolverErrorHandler#message(com.belnonex.xml.xbrl.util.xwand.zip.resolver.ZipEntityResolverException)
		 */
		public void message(ZipEntityResolverException ex) {
			// nop
		}
		
	}
	
	/**
	 * Silences processor errors, warnings and messages, so loadXBRLDocuments judges each load only
	 * by its returned value.
	 */
	private static class EmptyErrorHandler implements MinXBRLErrorHandler {
		/*
		 * (非 Javadoc)
		 * @see com.belnonex.xml.xbrl.util.xwand.dts.MinXBRLErrorHandler#error(java.lang.Exception)
		 */
		public void error(Exception ex) {
			// nop
		}
		/*
		 * (非 Javadoc)
		 * @see com.belnonex.xml.xbrl.util.xwand.dts.MinXBRLErrorHandler#warning(java.lang.Exception)
		 */
		public void warning(Exception ex) {
			// nop
		}
		/*
		 * (非 Javadoc)
		 * @see com.belnonex.xml.xbrl.util.xwand.dts.MinXBRLErrorHandler#message(java.lang.String)
		 */
		public void message(String msg) {
			// nop
		}
	}
}
