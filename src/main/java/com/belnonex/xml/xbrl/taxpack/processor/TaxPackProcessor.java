package com.belnonex.xml.xbrl.taxpack.processor;

import com.belnonex.xml.xbrl.taxpack.catmodel.Catalog;
import com.belnonex.xml.xbrl.taxpack.common.TaxPackArchive;
import com.belnonex.xml.xbrl.taxpack.common.impl.TaxPackArchiveImpl;
import com.belnonex.xml.xbrl.taxpack.processor.catproc.CatalogProcessorSub;
import com.belnonex.xml.xbrl.taxpack.processor.tpproc.TaxPackProcessorSub;
import com.belnonex.xml.xbrl.taxpack.processor.zip.ZipProcessorSub;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack;
import com.belnonex.xml.xbrl.taxpack.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.xml.sax.SAXException;

/**
 * Taxonomy Package Processorクラスです。
 * Taxonomy PackageとCatalogの読み出しや保存を行います。
 */
public class TaxPackProcessor {
    /**
     * The error handler and URI cache are pushed into all three sub-processors by the setters
     * below, but the getters read them back from m_zipProc only. Any new setter must update all
     * three to keep them in step.
     */
    private ZipProcessorSub m_zipProc = new ZipProcessorSub();
    private TaxPackProcessorSub m_tpProc = new TaxPackProcessorSub();
    private CatalogProcessorSub m_catProc = new CatalogProcessorSub();

    /**
     * Taxonomy PackageのZIPアーカイブファイルを処理してTaxPackArchiveオブジェクトを生成するインスタンスを返します。
     * Taxonomy Package中にカタログファイルが存在すれば読み込みます。
     * @param zipFilePath URL形式のZIPファイルパス。file://～または../～など。
     * @return TaxPackArchiveインタフェイスを実装するクラスのインスタンス
     * @throws TaxPackProcessorException TaxPackProcessorが送出する例外
     * @throws IOException IOエラー
     * @throws SAXException XMLパースエラー
     */
    public synchronized TaxPackArchive loadTaxonomyPackageZIP(String zipFilePath) throws TaxPackProcessorException, IOException, SAXException {
        // 与えられたzipFilePathからZIPアーカイブとTaxPackArchiveインタフェイスが実装されたTaxPackArchiveImplオブジェクトを生成
        TaxPackArchiveImpl tpa = m_zipProc.process(zipFilePath);
        
        // Both entry names are read before any stream is opened. A null catName means the archive
        // has no catalog. Nothing here handles a null tpName.
        final String tpName = tpa.getTaxonomyPackageName();
        final String catName = tpa.getCatalogName();
        InputStream tpMetaIs = tpa.getInputStreamByName(tpName);
        // The finally block closes the stream even when parsing throws. On any failure the method
        // throws, so the archive is never returned half-filled.
        try {
            // TaxPackオブジェクトを生成して登録
            String baseUri = StringUtils.toAbsoluteURIString(zipFilePath + "/", tpName);
            // The taxonomy package is parsed before the catalog. If this step fails, the catalog
            // is never read. The catalog step below passes false where this call passes true.
            TaxPack tp = m_tpProc.process(tpMetaIs, baseUri, true);
            tpa.setTaxonomyPackage(tp);
        }
        finally {
            tpMetaIs.close();
        }
        
        // ZIPアーカイブにカタログファイルが含まれていれば
        if (catName != null) {
            InputStream catMetaIs = tpa.getInputStreamByName(catName);
            try {
                // CatalogオブジェクトをTaxPackArchiveImplに登録
                String baseUri = StringUtils.toAbsoluteURIString(zipFilePath + "/", catName);
                Catalog cat = m_catProc.process(catMetaIs, baseUri, false);
                tpa.setCatalog(cat);
            }
            finally {
                catMetaIs.close();
            }
        }
        
        // 生成したTaxPackArchiveImplオブジェクトを返す
        return tpa;
    }

    /**
     * Taxonomy Packageオブジェクト(TaxPackオブジェクト)の生成を行います。
     * @param fileName 生成した際に保存する際の、URI形式あるいは絶対パス形式で指定された、TPEのXMLファイルのパス名
     * @throws TaxPackProcessorException TaxPackProcessorが送出する例外
     * @return TaxPackオブジェクトのインスタンス
     */
    public synchronized TaxPack newTaxonomyPackageXML(String fileName) throws TaxPackProcessorException {
        return m_tpProc.create(fileName);
    }

    /**
     * 指定されたパスからTaxPackオブジェクトを生成します。
     * @param fileName URI形式あるいは絶対パス形式で指定されたTPEのXMLファイルのパス名
     * @return TaxPackオブジェクトのインスタンス
     * @throws TaxPackProcessorException TaxPackProcessorが送出する例外
     * @throws IOException IOエラー
     * @throws SAXException XMLパースエラー
     */
    public synchronized TaxPack loadTaxonomyPackageXML(String fileName) throws TaxPackProcessorException, IOException, SAXException {
        return m_tpProc.process(fileName, true);
    }

    /**
     * 指定されたInputStreamおよびベースURIからTaxPackオブジェクトを生成します。
     * @param is TPEのXMLドキュメントを保持したInputStream
     * @param baseUri この論理ストリームを元にTPEオブジェクトを生成する際に参照するURI
     * @return TaxPackオブジェクトのインスタンス
     * @throws TaxPackProcessorException TaxPackProcessorが送出する例外
     * @throws IOException IOエラー
     * @throws SAXException XMLパースエラー
     */
    public synchronized TaxPack loadTaxonomyPackageXML(InputStream is, String baseUri) throws TaxPackProcessorException, IOException, SAXException {
        return m_tpProc.process(is, baseUri, true);
    }

    /**
     * TaxPackオブジェクトを保存します。
     * @param pack TaxPackオブジェクト
     * @throws TaxPackProcessorException TaxPackProcessorが送出する例外
     * @throws IOException IOエラー
     * @throws SAXException XMLパースエラー
     */
    public synchronized void saveTaxonomyPackageXML(TaxPack pack) throws TaxPackProcessorException, IOException, SAXException {
        m_tpProc.save(pack);
    }

    /**
     * 指定された出力ストリームにTaxPackオブジェクトを保存します。
     * @param pack TaxPackオブジェクト
     * @param os 生成した論理ストリームを書き込む出力ストリーム
     * @throws TaxPackProcessorException TaxPackProcessorが送出する例外
     * @throws IOException IOエラー
     * @throws SAXException XMLパースエラー
     */
    public synchronized void saveTaxonomyPackageXML(TaxPack pack, OutputStream os) throws TaxPackProcessorException, IOException, SAXException {
        m_tpProc.save(pack, os);
    }

    /**
     * 指定されたパスでCatalogオブジェクトの生成を行います。
     * @param fileName 生成した際に保存する際の、URI形式あるいは絶対パス形式で指定された、CatalogのXMLファイルのパス名
     * @return Catalogオブジェクトのインスタンス
     * @throws TaxPackProcessorException TaxPackProcessorが送出する例外
     */
    public synchronized Catalog newCatalogXML(String fileName) throws TaxPackProcessorException {
        return m_catProc.create(fileName);
    }

    /**
     * 指定されたパスでCatalogオブジェクトを生成します。
     * @param fileName URI形式あるいは絶対パス形式で指定された、CatalogのXMLファイルのパス名
     * @return Catalogオブジェクトのインスタンス
     * @throws TaxPackProcessorException TaxPackProcessorが送出する例外
     * @throws IOException IOエラー
     * @throws SAXException XMLパースエラー
     */
    public synchronized Catalog loadCatalogXML(String fileName) throws TaxPackProcessorException, IOException, SAXException {
        return m_catProc.process(fileName, true);
    }

    /**
     * 指定されたInputStreamおよびベースURIからCatalogオブジェクトを生成します。
     * @param is CatalogのXMLドキュメントを保持したInputStream
     * @param baseUri この論理ストリームを元にCatalogオブジェクトを生成する際に参照するURI
     * @return Catalogオブジェクトのインスタンス
     * @throws TaxPackProcessorException TaxPackProcessorが送出する例外
     * @throws IOException IOエラー
     * @throws SAXException XMLパースエラー
     */
    public synchronized Catalog loadCatalogXML(InputStream is, String baseUri) throws TaxPackProcessorException, IOException, SAXException {
        return m_catProc.process(is, baseUri, true);
    }

    /**
     * Catalogオブジェクトを保存します。
     * @param catalog Catalogオブジェクト
     * @throws TaxPackProcessorException TaxPackProcessorが送出する例外
     * @throws IOException IOエラー
     * @throws SAXException XMLパースエラー
     */
    public synchronized void saveCatalogXML(Catalog catalog) throws TaxPackProcessorException, IOException, SAXException {
        m_catProc.save(catalog);
    }

    /**
     * 指定された出力ストリームにCatalogオブジェクトを保存します。
     * @param catalog Catalogオブジェクト
     * @param os 生成した論理ストリームを書き込む出力ストリーム
     * @throws TaxPackProcessorException TaxPackProcessorが送出する例外
     * @throws IOException IOエラー
     * @throws SAXException XMLパースエラー
     */
    public synchronized void saveCatalogXML(Catalog catalog, OutputStream os) throws TaxPackProcessorException, IOException, SAXException {
        m_catProc.save(catalog, os);
    }

    /**
     * Zip処理時にsetErrorHandler()にて登録済みエラーハンドラによる文法等の検査を行うかを返します。
     * @return ZIPアーカイブ処理時にsetErrorHandler()にて登録済みエラーハンドラによる文法等の検査を行うか(行う場合はtrue、行わない場合はfalse)。
     */
    public synchronized boolean isZipValidationEnabled() {
        return m_zipProc.isValidationEnabled();
    }

    /**
     * ZIPアーカイブ処理時にsetErrorHandler()にて登録済みエラーハンドラによる文法等の検査を行うかをセットします。
     * @param validationEnabled ZIPアーカイブのバリデーション(文法的・論理的チェック)を行うか
     */
    public synchronized void setZipValidationEnabled(boolean validationEnabled) {
        // This flag reaches only the ZIP processor. The taxonomy package and catalog processors do
        // not see it.
        m_zipProc.setValidationEnabled(validationEnabled);
    }

    /**
     * このTaxPackProcessorのTaxPackErrorHandlerを返します。
     * @return エラーハンドラオブジェクト
     */
    public synchronized TaxPackErrorHandler getErrorHandler() {
        // This holds only while setErrorHandler is the sole way a handler reaches the
        // sub-processors. It sets all three to the same object.
        return m_zipProc.getErrorHandler();
    }

    /**
     * このTaxPackProcessorのエラーハンドラをセットします。
     * @param errorHandler TaxPackErrorHandlerを実装したオブジェクト
     */
    public synchronized void setErrorHandler(TaxPackErrorHandler errorHandler) {
        // All three stages must share one handler so that ZIP, package and catalog errors are
        // reported to the same place.
        m_zipProc.setErrorHandler(errorHandler);
        m_tpProc.setErrorHandler(errorHandler);
        m_catProc.setErrorHandler(errorHandler);
    }

    /**
     * TaxPackProcessorのCFサポートが有効であるかのフラグを返します。
     * @return TaxPackProcessorがsupportedDimensionsおよびsupportedNonAbstractLocatorsをサポートするか
     */
    public synchronized boolean isSupportCFEnabled() {
        // Only the taxonomy package processor has this flag. It has no effect on catalog or ZIP
        // processing.
        return m_tpProc.isSupportCFEnabled();
    }

    /**
     * supportedDimensionsおよびsupportedNonAbstractLocatorsのサポートを有効にするフラグをセットします。
     * @param supportCF supportedDimensionsおよびsupportedNonAbstractLocatorsをサポートするフラグ
     */
    public synchronized void setSupportCFEnabled(boolean supportCF) {
        m_tpProc.setSupportCFEnabled(supportCF);
    }

    /**
     * このクラスが保持するURIキャッシュオブジェクトを返します。
     * @return URIキャッシュオブジェクト
     */
    public synchronized Map getUriCache() {
        return m_zipProc.getUriCache();
    }

    /**
     * このクラスにURIキャッシュオブジェクトをセットします。
     * @param mapObject URIキャッシュオブジェクト
     */
    public synchronized void setUriCache(Map mapObject) {
        // The same map instance is shared by all three sub-processors, so entries cached by one
        // stage are visible to the others.
        m_zipProc.setUriCache(mapObject);
        m_tpProc.setUriCache(mapObject);
        m_catProc.setUriCache(mapObject);
    }

}
