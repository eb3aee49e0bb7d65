/*
 * Turns an e-Tax XML file, or every file in a folder, into separate XBRL schema, linkbase and
 * instance files in an output folder. For each input, cut parses the DOM, checks the root, copies
 * the matching taxonomy folder and the bundled base schemas into the output, and rewrites cross
 * references through ETaxCutterUtils. It then writes the non-instance parts, loads each instance
 * through XBRLProcessor and saves it under a name built by instanceFileName. Progress and failures
 * go to a replaceable ETaxCutterErrorHandler through helpers that tolerate a null handler.
 * outputInstancePaths is reset by each cut and read afterwards through getOutputInstancePaths, so
 * calls on one instance must not overlap.
 */
package com.belnonex.xml.xbrl.etax;

import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;
import com.belnonex.xml.xbrl.datamodel.instance.Context;
import com.belnonex.xml.xbrl.datamodel.instance.Instant;
import com.belnonex.xml.xbrl.datamodel.instance.Period;
import com.belnonex.xml.xbrl.datamodel.instance.SEPeriod;
import com.belnonex.xml.xbrl.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.processor.XBRLProcessorException;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * e-Taxデータのカットを行うメインルーチンです。
 * 主に処理手順の定義を行い、各種関連クラスのAPIを呼び出すだけです。
 * 注意: このクラスのメソッドは同期化されていません。
 *       一つのエディタインスタンスからの呼び出しが終了するまで次のメソッドを呼び出さないようにしなければ
 *       処理結果が不正になります。
 */
public class ETaxCutter{
    
    /**
     * Base XBRL schema file names that cut hands to XBRLProcessor under its skip-files property.
     */
    private static final String[] SKIP_FILES = {
        "xbrl-instance.xsd",
        "xbrl-linkbase.xsd",
        "xl.xsd",
        "xlink.xsd",
        "xml.xsd"
    };
    
    /**
     * May be set to null, in which case the private report helpers drop every message.
     */
    private ETaxCutterErrorHandler errorHandler;
    /**
     * Folder that must hold taxonomyConf.csv; cut makes it absolute, so a relative value resolves
     * against the working directory.
     */
    private String dataFolder;
    /**
     * Paths of the instances written by the latest cut, in the order they were saved.
     */
    private List outputInstancePaths;
    
    /**
     * エディタオブジェクトを作成します。
     */
    public ETaxCutter(){
        errorHandler = new ConsoleEtaxCutterErrorHandler();
        dataFolder = "taxonomy";
        outputInstancePaths = new ArrayList();
    }

    /**
     * e-Taxファイルのカットを行います。
     * e-Taxファイルが正しく処理された場合はXBRLインスタンスが出力され、
     * そのファイルパスはgetOutputInstancePaths()メソッドの呼び出しにより取得できます。
     * このメソッドは同期化されていません。
     * 一つのエディタインスタンスからの呼び出しが終了するまで次のメソッドを呼び出さないようにしなければ
     * 正しい結果が得られません。
     * 
     * @param inputPath 入力e-Taxファイルのパス
     * @param outputFolder XBRLインスタンスを出力先フォルダ
     * @return 処理が成功した場合はtrue, 失敗した場合はfalse
     */
    public boolean cut(String inputPath, String outputFolder){
        // Cleared first so that paths from an earlier call never mix with this one.
        outputInstancePaths.clear();
        // 入力を調べる
        File f = new File(inputPath);
        String[] inputFiles;
        // A folder expands to every entry it lists, each joined to the folder path; entries that
        // fail to parse as XML later count as failures.
        if(f.isDirectory()){
            inputFiles = f.list();
            for(int i = 0; i < inputFiles.length; ++i)
                inputFiles[i] = f.getPath() + File.separator + inputFiles[i];
        }else{
            inputFiles = new String[]{
                f.getPath()
            };
        }

        // Any exception escaping this block stops all remaining files and makes cut return false.
        // This includes ETaxParseException from reference fixing, a failed copy or a rejected
        // output path.
        try{

            // XBRLプロセッサとタクソノミーマネージャのロード
            XBRLProcessor xbrlProcessor = new XBRLProcessor();
            Vector skipFiles = new Vector();
            for(int i = 0; i < SKIP_FILES.length; ++i)
                skipFiles.add(SKIP_FILES[i]);
            xbrlProcessor.setProperty("http://www.belnonex.com/xml/xbrl/skip-files", skipFiles);
            // Processor messages are dropped, while warnings and both error levels are forwarded.
            // None of the handlers rethrows, so processor errors are reported without stopping the
            // load.
            xbrlProcessor.setErrorHandler(new XBRLErrorHandler(){
                public void message(XBRLProcessorException exception)
                throws XBRLProcessorException{
                }
                public void warning(XBRLProcessorException exception)
                throws XBRLProcessorException{
                    ETaxCutter.this.warning("  XBRL警告: " + exception.getMessage());
                }
                public void error(XBRLProcessorException exception)
                throws XBRLProcessorException{
                    ETaxCutter.this.error("  XBRLエラー: " + exception.getMessage());
                }
                public void fatalError(XBRLProcessorException exception)
                throws XBRLProcessorException{
                    ETaxCutter.this.error("  XBRLエラー: " + exception.getMessage());
                }
            });

            String dataFolderPath = dataFolder;
            // taxonomyConf.csv must sit directly in the data folder; if it is missing, FileReader
            // throws and the outer catch ends the run.
            String taxonomyConfigPath = new File(dataFolderPath).getAbsolutePath()
                                        + File.separator + "taxonomyConf.csv";
            ETaxTaxonomyManager taxonomyManager =
                ETaxTaxonomyManager.load(new File(dataFolderPath).getAbsolutePath(),
                                         new FileReader(taxonomyConfigPath));

            // e-Taxファイルの読み込み準備
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            // 外部エンティティを読み込まない
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setExpandEntityReferences(false);
            // One builder is reused both to parse every input and to create the output documents.
            DocumentBuilder documentBuilder = dbf.newDocumentBuilder();

            // Counts inputs that reach the end of the loop body; every skipped input is counted as
            // a failure in the summary.
            int processCount = 0;
            
            // 各ファイルの処理
            for(int i = 0, l = inputFiles.length; i < l; ++i){
                String inputFileName = inputFiles[i];
                message("ファイルの処理を開始しました : " + inputFileName);

                // ファイルの読み込み
                Document inputDocument;
                try{
                    // A read or parse error skips only this file and leaves processCount
                    // unchanged.
                    inputDocument = documentBuilder.parse(inputFiles[i]);
                }catch(IOException ex){
                    error("エラー: ファイルの読み込みに失敗しました(" + ex.getMessage() + ")" + " : " + inputFileName);
                    continue;
                }catch(SAXException ex){
                    error("エラー: XMLの解析に失敗しました(" + ex.getMessage() + ")" + " : " + inputFileName);
                    continue;
                }

                // Relies on the namespace-aware parse set above, because the check compares the
                // root's namespace URI and local name.
                if(! ETaxCutterUtils.isETaxRootElement(inputDocument.getDocumentElement())){
                    error("エラー: このファイルはe-Tax文書ではありません : " + inputFileName);
                    continue;
                }

                ETaxDocument etaxDocument = new ETaxDocument(inputDocument);

                // タクソノミーリソースを出力ディレクトリへ配置
                // 0 はインスタンス文書を表す
                XBRLDocumentElement[] instanceElements = etaxDocument.getDocumentElements(0);
                // An input without instance elements makes cut return false at once, with no
                // summary and no further inputs read.
                if(instanceElements.length == 0){
                    return false;
                }
                // Only the first instance chooses the taxonomy folder copied below; each instance
                // looks up its own taxonomy again in the inner loop.
                XBRLInstanceElement instanceElement1 = (XBRLInstanceElement)instanceElements[0];
                String taxonomyPath =
                    taxonomyManager.getTaxonomyFilename(instanceElement1.getForm(),
                                                        instanceElement1.getVersion());
                if(taxonomyPath == null){
                    error("エラー: 対応するタクソノミーが見つかりません : 様式ID = '"
                          + instanceElement1.getForm()
                          + "', インスタンスバージョン = '"
                          + instanceElement1.getVersion()
                          + "'");
                    continue;
                }
                File taxonomyFile = new File(taxonomyPath);
                // The taxonomy folder is the parent of the configured taxonomy file, and the whole
                // folder is copied, so that file's siblings land in the output folder too.
                File configDir = taxonomyFile.getParentFile();
                String configDirPath = configDir.getAbsolutePath();
                // A missing folder points to a wrongly prepared data folder, so the whole run
                // stops instead of skipping just this file.
                if(! new File(configDirPath).isDirectory()){
                        error("エラー: タクソノミーが正しく配置されていません : "
                                   + configDirPath);
                    error("続行不可能なエラーが検出されました");
                    return false;
                }
                // The copy and the zip extraction must happen before TargetNamespaceAnalyzer is
                // built on outputFolder and before any taxonomy is loaded from that folder.
                FileUtils.copyDirectory(configDirPath, outputFolder);
                ZipUtils.extract(new ZipInputStream(ETaxCutter.class
                                                    .getResourceAsStream("resource/xbrlschemas.zip")),
                                  new File(outputFolder));
                
                // e-Taxファイル内の参照情報を実体ファイルを基に修正
                ETaxCutterUtils.fixDocumentElements(etaxDocument, new TargetNamespaceAnalyzer(outputFolder));

                TransformerFactory transformerFactory = TransformerFactory.newInstance();
                // A Transformer with no stylesheet copies each DOM to its file unchanged.
                Transformer transformer = transformerFactory.newTransformer();
                
                // 参照を修正したXMLファイルを出力する
                XBRLDocumentElement[] documentElements = etaxDocument.getDocumentElements();
                int elementCount = documentElements.length;
                for(int j = 0; j < elementCount; ++j){
                    XBRLDocumentElement element = documentElements[j];
                    if(element.getType() == XBRLDocumentElement.TYPE_INSTANCE) continue; // インスタンスはツールによる処理で出力する
                    // Each part is deep-imported into a fresh document so that it becomes the root
                    // of its own file with all its descendants.
                    Document document = documentBuilder.newDocument();
                    document.appendChild((Element)document.importNode(element.getContentElement(), true));
                    // outputFilePath throws for a part whose filename points outside outputFolder,
                    // and that exception ends the whole run.
                    transformer.transform(new DOMSource(document),
                                          new StreamResult(outputFilePath(outputFolder,
                                                                          element.getFilename())));
                }

                // タクソノミーとインスタンスの抽出・分解及び分解したデータの出力
                for(int j = 0, l2 = instanceElements.length; j < l2; ++j){

                    XBRLInstanceElement instanceElement = (XBRLInstanceElement)instanceElements[j];
                    String form = instanceElement.getForm();
                    String formVersion = instanceElement.getVersion();

                    // Label of the form name(date), used only in progress messages.
                    String instanceName = taxonomyManager.getYoushikiName(form, formVersion)
                                          + "(" + taxonomyManager.getVersionDate(form, formVersion) + ")";
                    message(instanceName + "タクソノミーを読み込んでいます");
                    XBRLDocument xbrlDocument;

                    // タクソノミーの抽出・分解
                    XBRLSchemaElement[] refSchemas =
                        etaxDocument.getSchemaElementForInstanceId(instanceElement.getId());
                    // When no schemas are embedded for this instance, the taxonomy is loaded from
                    // the configured file copied into outputFolder. Otherwise every embedded
                    // schema written above is loaded together.
                    if(refSchemas == null
                       || refSchemas.length == 0){
                        taxonomyPath = taxonomyManager.getTaxonomyFilename(form, formVersion);
                        if(taxonomyPath == null){
                            error("エラー: 対応するタクソノミーが見つかりません : 様式ID = '"
                                           + form
                                           + "', インスタンスバージョン = '"
                                           + formVersion
                                           + "'");
                            // Skips only this instance; the file is still counted as processed.
                            continue;
                        }
                        // Only the file name of the configured path is kept, because the folder
                        // copy above placed the file directly in outputFolder.
                        String cutTaxonomyPath =
                            outputFolder
                            + File.separator
                            + new File(taxonomyPath).getName();
                        xbrlDocument =
                            xbrlProcessor.loadTaxonomy(new StreamSource(cutTaxonomyPath));
                    }else{
                        Source[] taxonomySources = new Source[refSchemas.length];
                        for(int k = 0, l5 = refSchemas.length; k < l5; ++k){
                            XBRLSchemaElement schemaElement = refSchemas[k];
                            // The embedded schemas were written by the output loop under their own
                            // filenames, so they are read back from that location.
                            taxonomySources[k] = new StreamSource(outputFolder
                                                      + File.separator
                                                      + schemaElement.getFilename());
                        }
                        xbrlDocument = xbrlProcessor.loadTaxonomy(taxonomySources);
                    }

                    // インスタンスの抽出
                    message(instanceName + "のインスタンスを処理中です");
                    DOMSource instanceSource = new DOMSource(instanceElement.getContentElement());
                    String instanceSourceFile = form + ".xbrl";
                    // Gives the DOM source a location in outputFolder, named after the form, next
                    // to the schema files that its xsi:schemaLocation now names by bare filename.
                    instanceSource.setSystemId(outputFolder
                                               + File.separator
                                               + instanceSourceFile);
                    // Must run before instanceFileName, which reads the contexts from
                    // xbrlDocument.
                    xbrlProcessor.loadInstance(xbrlDocument, instanceSource);

                    // インスタンスの出力
                    String outputFileName = instanceFileName(form, xbrlDocument);
                    String outputPath = outputFilePath(outputFolder, outputFileName);
                    xbrlProcessor.saveInstance(xbrlDocument, new StreamResult(outputPath));
                    // Added only after saveInstance returns, so the list names only files that
                    // were written.
                    outputInstancePaths.add(outputPath);

                    message(instanceName + "のインスタンスをファイル '"
                                 + outputFileName
                                 + "' として保存しました\n");

                }
                message("ファイルの処理を終了しました : " + inputFileName);
                message("");

                ++processCount;

            }

            // If no input succeeded, cut returns false and prints no summary. For example, three
            // inputs with one parse failure report 2 successes and 1 failure, and cut returns
            // true.
            if(processCount <= 0) return false;
            message("全てのタクソノミーおよびインスタンスをフォルダ '" + outputFolder + "' に出力しました");
            message("成功 : " + processCount + "ファイル    失敗 : " + (inputFiles.length - processCount) + "ファイル");

        }catch(Throwable ex){
            error("続行不可能なエラーが検出されたため、プログラムを終了します : " + ex.getMessage());
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Checks that the canonical form of outputFolder/filename stays under the canonical output
     * folder, then returns the plain joined path. The separator is appended so that a sibling such
     * as out2 cannot pass as a child of out, and a name like ../x.xsd throws IOException.
     */
    private static String outputFilePath(String outputFolder, String filename)
    throws IOException{
        File base = new File(outputFolder).getCanonicalFile();
        File target = new File(base, filename).getCanonicalFile();
        String basePath = base.getPath();
        if(! basePath.endsWith(File.separator)) basePath += File.separator;
        if(! target.getPath().startsWith(basePath)){
            throw new IOException("出力先フォルダの外を指すファイル名です : " + filename);
        }
        return outputFolder + File.separator + filename;
    }

    /**
     * Starts with the form, then appends details from the first context only: its entity
     * identifier and, for an instant its date or for a start-end period its end date. For example,
     * form A, identifier 123 and end date D give A_123_D.xbrl. With no context the name is A.xbrl,
     * and other period types add no date part.
     */
    private static String instanceFileName(String form, XBRLDocument xbrlDocument){
        StringBuffer sb = new StringBuffer(form);
        if(xbrlDocument.getContextCount() > 0){
            Context context = xbrlDocument.getContext(0);
            sb.append('_');
            sb.append(context.getEntity().getIdentifier());
            Period period = context.getPeriod();
            switch(period.getPeriodType()){
                case Period.PERIOD_TYPE_INSTANT: // 時点
                    Instant instant = (Instant)period;
                    sb.append('_');
                    sb.append(instant.getDate());
                    break;
                case Period.PERIOD_TYPE_START_END: // 開始・終了期間
                    SEPeriod sePeriod = (SEPeriod)period;
                    sb.append('_');
                    sb.append(sePeriod.getEndDate());
                    break;
            }
        }
        sb.append(".xbrl");
        return sb.toString();
    }

    /**
     * Each of the three report helpers does nothing when no handler is set.
     */
    private void message(String message){
        if(errorHandler != null) errorHandler.message(message);
    }
    
    private void warning(String message){
        if(errorHandler != null) errorHandler.warning(message);
    }

    private void error(String message){
        if(errorHandler != null) errorHandler.error(message);
    }
    
    /**
     * タクソノミーのある場所を返します。
     * @return タクソノミーのある場所
     */
    public String getDataFolder(){
        return dataFolder;
    }

    /**
     * タクソノミーがある場所を指定します。
     * @param dataFolder タクソノミーがある場所
     */
    public void setDataFolder(String dataFolder){
        // cut reads this at its start, so a change takes effect on the next call.
        this.dataFolder = dataFolder;
    }

    /**
     * カット処理の結果を通知するエラーハンドラを取得します。
     * 
     * @return エラーハンドラ
     */
    public ETaxCutterErrorHandler getErrorHandler(){
        return errorHandler;
    }

    /**
     * カット処理の結果を通知するエラーハンドラを指定します。
     * 
     * @param errorHandler エラーハンドラ
     */
    public void setErrorHandler(ETaxCutterErrorHandler errorHandler){
        this.errorHandler = errorHandler;
    }
    
    /**
     * カットされて出力されたXBRLインスタンスのパスを取得します。
     * このメソッドは同期化されていません。
     * 一つのエディタインスタンスからの呼び出しが終了するまで次のメソッドを呼び出さないようにしなければ
     * 正しい結果が得られません。
     * 
     * @return 出力されたXBRLインスタンスのパス
     */
    public String[] getOutputInstancePaths(){
        // Returns a new array, so callers cannot change the stored list through it.
        return (String[])outputInstancePaths.toArray(new String[outputInstancePaths.size()]);
    }

}
