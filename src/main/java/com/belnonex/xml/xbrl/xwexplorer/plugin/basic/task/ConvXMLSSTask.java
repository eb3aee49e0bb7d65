/*
 * Loads each input through SpreadSheetTaxonomyLoad, moves every non-standard schema and its
 * linkbases under a base URI, and writes the local ones back out through an XBRLProcessor.
 * performTask makes two passes over each input's schema list. The first pass rewrites systemIds in
 * place and records the parent folder of each local document in savedFolders. The second pass
 * saves each schema and linkbase whose rewritten systemId is a local file, so all schemas of one
 * input are rebased before any of them is saved. setOutputSetting configures the same processor
 * that performs the saves, and getSavedFolders reports the folders collected by the latest run.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.basic.task;

import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoad;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadOption;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.util.OutputSetting;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.util.xwand.task.TaskXBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * XMLスキーマとリンクベースをXMLSSスキーマと拡張リンクベースを元に
 * 保存する場合の処理タスク
 */
public class ConvXMLSSTask extends Task {
    /**
     * Uses the TaskXMLSSErrorHandler built in the constructor for both error and progress
     * callbacks.
     */
    private SpreadSheetTaxonomyLoad taxonomyLoader;
    private XBRLProcessor xbrlProcessor;
    private String[] inputFiles;
    private String baseUri;
    /**
     * Holds absolute directory paths as Strings with no duplicates, and performTask clears it at
     * the start of each run.
     */
    private List savedFolders = new ArrayList();
    
    static {
        // Registers the bundles in a static block so the message keys used by the constructor and
        // performTask can be resolved.
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
    }
    
    /**
     * コンストラクタ
     * 
     * @param inputFiles スキーマファイル名を格納した配列
     * @param baseUri ベースURI
     * @param option Excel読込オプション情報
     * @param defaultValue リンクベースの各種デフォルト値の解決に用いるリゾルバ
     */
    public ConvXMLSSTask(String[] inputFiles,
                         String baseUri,
                         SpreadSheetTaxonomyLoadOption option,
                         DefaultValueResolver defaultValue) {
        setName(MessageCreator.createMessage("common_xwand.msgLoadingTaxonomy"));
        this.inputFiles = inputFiles;
        this.baseUri = baseUri;
        taxonomyLoader = new SpreadSheetTaxonomyLoad();
        xbrlProcessor = XWandUtils.createXBRLProcessor();
        // A single instance serves as both the error handler and the progress handler of the
        // loader, and its callbacks report to this task's handlers.
        TaskXMLSSErrorHandler handler = new TaskXMLSSErrorHandler(this);
        TaskXBRLErrorHandler xbrlErrorHandler=new TaskXBRLErrorHandler(this);
        
        taxonomyLoader.setErrorHandler(handler);
        taxonomyLoader.setProgressEventHandler(handler);
        taxonomyLoader.setOption(option);
        taxonomyLoader.setDefaultValueResolver(defaultValue);
        xbrlProcessor.setErrorHandler(xbrlErrorHandler);
    }
    
    /**
     * フォルダ群取得
     * @return フォルダ群
     */
    public String[] getSavedFolders() {
        // Copies the list into a new array, which is empty if the task has not run or found no
        // local documents.
        String[] r = new String[savedFolders.size()];
        savedFolders.toArray(r);
        return r;
    }
    
    /**
     * 出力設定をセットする。
     * 
     * @param outputSetting 出力設定
     */
    public final void setOutputSetting(OutputSetting outputSetting) {
        XWandUtils.setOutputSetting(xbrlProcessor, outputSetting);
    }

    /**
     * タスク処理の本体
     * @throw Exception 処理に失敗した場合
     */
    protected void performTask() throws Exception {
        long start = System.currentTimeMillis();
        
        // The status display is put into indeterminate mode, but the loader's progress callbacks
        // still push values through the shared handler.
        getStatusHandler().setIndeterminate(true);
        
        // Clearing first stops a second run from adding to the folders of the one before.
        savedFolders.clear();
        for (int i = 0; i < inputFiles.length; i++) {
            String systemId = URIUtils.getUnescapedSystemId(inputFiles[i]);
            // The loaded report's full schema list is used, and both passes below iterate over
            // this same list.
            XBRLDocumentList mainSchema = taxonomyLoader.loadReport(systemId).getAllSchemas();
            
            int schemaCount = mainSchema.size();
            
            // First pass: only rewrites systemIds and creates folders, and nothing is written yet.
            for (int j = 0; j < schemaCount; j++) {
                XMLSchema schema = (XMLSchema) mainSchema.get(j);
                
                // XBRL Standard systemIdの場合は何もしない
                if (XWandUtils.isXbrlStdXMLSchema(schema))
                    continue;
                
                prepareSchema(schema, baseUri);
            }
            // The size is read again before the save pass walks the same list.
            schemaCount = mainSchema.size();
            for (int j = 0; j < schemaCount; j++) {
                XMLSchema schema = (XMLSchema) mainSchema.get(j);
                
                // XBRL Standard systemIdの場合は何もしない
                if (XWandUtils.isXbrlStdXMLSchema(schema))
                    continue;
                
                saveSchemaAndLinkbases(schema);
            }
        }
        
        long end = System.currentTimeMillis();
        
        // Elapsed milliseconds, for example start 1000 and end 3500 give 2500, passed as the
        // completion message parameter.
        Object[] params = new Object[]{new Long(end - start)};
        
        getLogHandler().log(
                        0,
                        MessageCreator.createMessage("common.message.loadCompleted",
                            params));
    }
    
    /**
     * 対象となる XMLSchema とその全リンクベースに対し処理実行
     */
    private void prepareSchema(XMLSchema schema, String baseUri) {
        registerDocumentFolder(schema, baseUri);
        
        // Walks linkbase groups 0 through 5, six calls to getLinkbases, so every linkbase of the
        // schema is rebased along with it.
        for (short i = 0; i <= 5; i++) {
            XBRLDocumentList samePathLinkbases = schema.getLinkbases(i);
            
            int len = samePathLinkbases.size();
            for (int j = 0; j < len; j++) {
                Linkbase linkbase = (Linkbase) samePathLinkbases.get(j);
                registerDocumentFolder(linkbase, baseUri);
            }
        }
    }

    /**
     * systemId書き換えと保存先フォルダの登録
     * @param document 対象ドキュメント
     * @param xwexBaseUri 拡張リンクベースへのベースUri
     */
    private void registerDocumentFolder(XBRLDocument document, String xwexBaseUri) {
        // Resolves the current systemId against the base URI, escapes it and overwrites it, and
        // the save pass writes to this new location.
        document.setSystemId(XWandExplorerUtils.toEscapedAbsoluteURIString(xwexBaseUri, document
                .getSystemId()));
        
        String systemId = document.getSystemId();
        
        // Non-local systemIds get no folder entry, and saveSchema and saveLinkbase also skip them.
        if (XWandExplorerUtils.isLocalFile(systemId)) {
            systemId = URIUtils.getUnescapedSystemId(systemId);
            
            File dir = new File(systemId).getParentFile();
            
            // Creates any missing parent directories so that the later save can write the file.
            if (!dir.exists()) 
                dir.mkdirs();
            
            String path = dir.getAbsolutePath();
            
            // When two documents share one directory, only one path is recorded.
            if (!savedFolders.contains(path)) 
                 savedFolders.add(path);
        }
    }
    
    /**
     * スキーマおよびリンクベースの保存処理
     */
    private void saveSchemaAndLinkbases(XMLSchema schema) throws IOException, SAXException, XBRLProcessorException {
        saveSchema(schema);
        
        for (short i = 0; i <= 5; i++) {
            XBRLDocumentList samePathLinkbases = schema.getLinkbases(i);
            
            int len = samePathLinkbases.size();
            for (int j = 0; j < len; j++) {
                Linkbase linkbase = (Linkbase) samePathLinkbases.get(j);
                saveLinkbase(linkbase);
            }
        }
    }
    
    /**
     * スキーマ保存
     */
    private void saveSchema(XMLSchema schema) throws IOException, SAXException, XBRLProcessorException {
        // Only documents whose rewritten systemId is a local file are written.
        if (XWandExplorerUtils.isLocalFile(schema.getSystemId())) {
            xbrlProcessor.saveXMLSchema(schema,null);
        }
    }
    
    /**
     * リンクベース保存
     */
    private void saveLinkbase(Linkbase sameLinkbases)
                    throws IOException, SAXException, XBRLProcessorException {
        // Same local-file check as saveSchema, so linkbases at remote locations are left unsaved.
        if (XWandExplorerUtils.isLocalFile(sameLinkbases.getSystemId())) {
            xbrlProcessor.saveLinkbase(sameLinkbases, null);
        }
    }

}
