/*
 * Reads a text configuration and turns the facts of one XBRL instance, a directory of instances,
 * or an http URL into CSV rows. main builds its parts in order: the input file iterator, an
 * optional HTTP proxy, a fact filter from the configured element names and context ids, the column
 * converters, and an XBRL processor with a skip list and a handler that ignores reports. These
 * feed one InstanceExtractor, which an output strategy drives once per instance. In merge mode all
 * instances go into one CSV file; otherwise each instance gets its own CSV in an output directory.
 * A failure on one instance is logged to standard error, and the next file is processed.
 */
package com.belnonex.xml.xbrl.tool.dataexport20;

import com.belnonex.xml.xbrl.datamodel.core.Item;
import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;
import com.belnonex.xml.xbrl.datamodel.instance.Context;
import com.belnonex.xml.xbrl.datamodel.instance.Value;
import com.belnonex.xml.xbrl.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.tool.dataexport.conf.ExportTextConfigFileParser;
import com.belnonex.xml.xbrl.tool.dataexport.util.DefaultRecordWriter;
import com.belnonex.xml.xbrl.tool.dataexport.util.DirectoryFileIterator;
import com.belnonex.xml.xbrl.tool.dataexport.util.FileIterator;
import com.belnonex.xml.xbrl.tool.dataexport.util.RecordWriter;
import com.belnonex.xml.xbrl.tool.dataexport.util.SingleFileIterator;
import com.belnonex.xml.xbrl.tool.dataexport20.converter.StringConverter;
import com.belnonex.xml.xbrl.tool.dataexport20.converter.StringConverterFactory;
import com.belnonex.xml.xbrl.tool.dataexport20.util.HTTPProxySetting;
import com.belnonex.xml.xbrl.tool.dataexport20.util.QName;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

/**
 * テキストベースの設定ファイルを使用してインスタンスから抽出したデータをCSVに変換するツール
 */
public class TextConfigInstanceExtractMain {

    /**
     * 有効期限
     */
    private static final Calendar EXPIRE_DATE = new GregorianCalendar(2011, 1, 28);
    
    /**
     * メイン
     *
     * @param args 引数
     * @throws Exception エラー
     */
    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        
        // 有効期限をチェック
        checkExpired(EXPIRE_DATE);

        // The date check above runs before the arguments are looked at. With fewer than three
        // arguments, the usage text is printed and the process exits with status 1. args[0] is the
        // input, args[1] the output and args[2] the configuration file read above.
        if (args.length < 3) {
            System.err.println("java TextConfigInstanceExportMain " +
                    "<instance file/directory> <output file/directory> <config file>");
            System.exit(1);
        }
        
        // 設定ファイルを解析
        ExportTextConfigFileParser parser = new ExportTextConfigFileParser(new FileReader(args[2]));

        // マージモード
        boolean mergeMode = parser.isMergeMode();
        
        // ヘッダーを出力するかどうか
        boolean outputHeader = parser.isOutputHeader();

        // Instance fileの格納されているディレクトリからインスタンスファイルの
        // 一覧を取得するをディレクトリ或いは単一のファイルからインスタンスファイルのIterator
        // を作成する
        FileIterator fileIterator;
        
        if (args[0].startsWith("http://")) { 
           fileIterator = new SingleFileIterator(args[0]);
        }
        else {
	        File dir = new File(args[0]);
	        // A directory gives an iterator over its files, and anything else is treated as a
	        // single instance file. Both use the absolute path, so the CSV names and logged paths
	        // do not depend on how the argument was written.
	        if (dir.isDirectory()) {
	            fileIterator = new DirectoryFileIterator(dir.getAbsolutePath(), false);
	        }
	        else {        
	            fileIterator = new SingleFileIterator(dir.getAbsolutePath());
	        }
        }

        //
        // HTTPのプロキシー設定
        //
        String proxyHost = parser.getProxyHost();
        String proxyPort = parser.getProxyPort();
        // The proxy is set up only when both host and port are configured. Integer.parseInt throws
        // NumberFormatException on a port that is not a number, which ends main.
        // updateProxySetting is called last so that it applies the values set just before it.
        if (proxyHost != null && proxyPort != null) {
            HTTPProxySetting proxySetting = new HTTPProxySetting();
            proxySetting.setUseProxy(true);
            proxySetting.setProxyHost(proxyHost);
            proxySetting.setProxyPort(Integer.parseInt(proxyPort));
            proxySetting.updateProxySetting();
        }        

        //
        // インスタンスからの抽出ファクトのフィルター
        //
        QName[] elementQNames = parser.getElementQNames();
        String[] contexts = parser.getContexts();
        
        // Each factory returns an accept-all filter when its list is null or empty. So a
        // configuration without element names or context ids does not narrow the output on that
        // axis.
        FactFilter filter1 = createFactFilterForElementDecl(elementQNames);
        FactFilter filter2 = createFactFilterForContexts(contexts);
        CompositeFactFilter factFilter = new CompositeFactFilter(filter1, filter2);

        //
        // カラムからコンバーターインタフェースの作成
        //
        String[] columnIds = parser.getColumnIds();
        List<StringConverter> converterList = new ArrayList();
        // The converters keep the order of the configured column ids. That order is both the CSV
        // column order and the header order.
        for (int i = 0; i < columnIds.length; i++) {
            String columnId = columnIds[i];
            StringConverter converter = StringConverterFactory.getStringConverter(columnId);
            // An unknown column id is reported and dropped rather than stopping the run. The CSV
            // then has fewer columns than the configuration lists, for example two instead of
            // three when one id is misspelled.
            if (converter == null) {
                System.err.println("Column '" + columnId + "' not found");
            }
            else {
                converterList.add(converter);
            }
        }
        StringConverter[] converters = converterList.toArray(new StringConverter[converterList.size()]);

        // XBRLProcessorの作成
        XBRLProcessor xbrlProcessor = new XBRLProcessor();
        
        // XBRLProcessorのプロパティ設定
        Vector<String> skiplist = new Vector<String>();

        // The names in skipFiles are copied into a Vector, which is handed to the processor as a
        // property.
        for (int i = 0; i < skipFiles.length; i++) {
            skiplist.add(skipFiles[i]);
        }

        xbrlProcessor.setProperty("http://www.belnonex.com/xml/xbrl/skip-files", skiplist);

        // None of the four callbacks rethrows or records anything, so fatal errors, errors,
        // warnings and messages reported through this handler do not interrupt loading and are not
        // shown. Failures surface only as exceptions thrown from loadInstance.
        xbrlProcessor.setErrorHandler(new XBRLErrorHandler() {
            public void fatalError(XBRLProcessorException e) throws XBRLProcessorException {
            }

            public void error(XBRLProcessorException e) throws XBRLProcessorException {
            }

            public void warning(XBRLProcessorException e) throws XBRLProcessorException {
            }

            public void message(XBRLProcessorException e) throws XBRLProcessorException {
            }
        });
        
        // インスタンスエクスポーターの作成
        InstanceExtractor instanceExtractor = new InstanceExtractor(converters, factFilter);

        // 出力戦略の指定
        String out = args[1];
        OutputCSVStrategy outputCSVStrategy;
        // In merge mode, out is the path of a single CSV file. Otherwise out is the directory that
        // receives one CSV per instance.
        if (mergeMode) {
            // マージモード
            outputCSVStrategy = new MergeOutputCSVStrategy(xbrlProcessor, instanceExtractor, out, outputHeader);
        }
        else {
            // 一つのインスタンスから個別にcsvを出力する
            File dirFile = new File(out);
            // mkdir creates only the last level of the path. If a parent is missing, the directory
            // is not created, and each later FileWriter fails with an IOException that is logged
            // per instance.
            if (!dirFile.exists()) {
                dirFile.mkdir();
            }
            outputCSVStrategy = new EachOutputCSVStrategy(xbrlProcessor, instanceExtractor, out, outputHeader);
        }

        // CSVを出力
        outputCSVStrategy.outputCSV(fileIterator);
    }

    /**
     * スキップするファイル名
     */
    private final static String[] skipFiles =
            {
                    "xbrl-instance.xsd", "xbrl-linkbase.xsd", "xl.xsd",
                    "xlink.xsd", "xml.xsd"
            };

    /**
     * 項目名(/要素名）に対するフィルターの作成 
     * 
     * @param qnames 要素のQName
     * @return 要素名フィルター
     */
    private static FactFilter createFactFilterForElementDecl(QName[] qnames) {

        // With no element names configured, every fact passes this filter.
        if (qnames == null || qnames.length == 0) {
            // 要素名の指定がない場合はフィルターは機能しない
            return new FactFilter() {
                public boolean accept(Item item, Context context, String rawunit, Value rawvalue) {
                    return true;
                }
            };
        }

        // 名前空間URIをキーとして各名前空間のローカル名の情報を作成
        // (nsuri -> set of local names)
        final Map uriNameSetMap = new HashMap();

        // Groups local names by namespace URI. For {ns1}A, {ns1}B and {ns2}A the map becomes ns1
        // -> {A, B} and ns2 -> {A}. A QName with a null namespace is skipped, so it can never
        // match any item.
        for (int i = 0; i < qnames.length; i++) {
            QName qname = qnames[i];
            String nsuri = qname.getNamespaceURI();
            if (nsuri != null) {
                Set localNameSet = (Set) uriNameSetMap.get(nsuri);
                if (localNameSet == null) {
                    localNameSet = new HashSet();
                    uriNameSetMap.put(nsuri, localNameSet);
                }
                localNameSet.add(qname.getLocalName());
            }
        }

        // An item passes only if the target namespace of its owning taxonomy has a set containing
        // the item's name. With the map above, ns1:B passes, while ns2:B and any name from an
        // unlisted namespace are rejected.
        return new FactFilter() {
            public boolean accept(Item item, Context context, String rawunit, Value rawvalue) {

                // アイテムの名前を取得
                String uri = item.getOwnerTaxonomyInformation().getTargetNamespace();
                String name = item.getName();
                
                Set localNameSet = (Set) uriNameSetMap.get(uri);

                // アイテムの名前に応じてフィルター処理
                if (localNameSet != null && localNameSet.contains(name)) {
                    return true;
                }
                else {
                    return false;
                }
            }
        };
    }

    /**
     * コンテクストに対するフィルターの生成
     * 
     * @param contextIds コンテクストのID
     * @return コンテクストフィルター
     */
    private static FactFilter createFactFilterForContexts(String[] contextIds) {
        
        // With no context ids configured, every fact passes this filter.
        if (contextIds == null || contextIds.length == 0) {
            return new FactFilter() {
                public boolean accept(Item item, Context context, String rawunit, Value rawvalue) {
                    return true;
                }
            };
        }

        // A set gives a constant-time lookup per fact. Duplicate ids in the configuration collapse
        // into one entry.
        final Set contextIdsSet = new HashSet(contextIds.length);
        for (int i = 0; i < contextIds.length; i++) {
            contextIdsSet.add(contextIds[i]);
        }

        return new FactFilter() {
            public boolean accept(Item item, Context context, String rawunit, Value rawvalue) {
                // The match is an exact string comparison on the context id. The item, unit and
                // value are ignored.
                return contextIdsSet.contains(context.getId());
            }
        };
    }

    /**
     * 有効期限を過ぎているかどうかのチェック. <br> expire以降の日付であればexpired
     *
     * @param expire　有効期限
     */
    private static void checkExpired(Calendar expire) {
        // Subtracting one day before comparing lets the tool run through the whole expiry day. For
        // example, at noon on the following day, now minus one day is noon on the expiry day,
        // which is after its midnight, so the run stops. At noon on the expiry day itself, the
        // shifted time is the day before, so the run continues.
        Calendar now = Calendar.getInstance();
        now.add(Calendar.DATE, -1);
        if (now.after(expire)) {
            System.err.println("Your license has expired.");
            // Exits with status 1 before any argument or file is touched.
            System.exit(1);
        }
    }

    /**
     * 出力戦略(Strategyパターン）のためのインターフェース
     */
    private static interface OutputCSVStrategy {
        /**
         * FileIteratorからファイルを取得して、CSVに出力するメソッド
         *
         * @param fileIterator ファイルItaretor
         * @throws IOException IO例外
         */
        void outputCSV(FileIterator fileIterator) throws IOException;
    }

    /**
     * 出力戦略のための骨格
     */
    private static abstract class AbstractOutputCSVStrategy implements OutputCSVStrategy {

        /**
         * XBRLProcessor
         */
        protected XBRLProcessor xbrlProcessor;

        /**
         * インスタンスエクスポート
         */
        protected InstanceExtractor instanceExporter;

        /**
         * 見出しを出力するかどうか
         */
        protected boolean outputHeader;

        /**
         * コンストラクタ
         *
         * @param xbrlProcessor XBRLProcess
         * @param instanceExporter インスタンスエクスポート
         * @param outputHeader 見出しの出力
         */
        public AbstractOutputCSVStrategy(XBRLProcessor xbrlProcessor, InstanceExtractor instanceExporter,
                boolean outputHeader) {
            // All strategies share the processor and the extractor, so every instance is loaded
            // and converted with the same settings and filters.
            this.xbrlProcessor = xbrlProcessor;
            this.instanceExporter = instanceExporter;
            this.outputHeader = outputHeader;
        }

        /**
         * インスタンスモデルの読み込み
         *
         * @param instanceFile インスタンスファイルのパス
         * @return インスタンスモデル
         * @throws IOException IO例外
         * @throws SAXException XML解析例外
         * @throws XBRLProcessorException XBRL処理例外
         * @throws TransformerException 変換例外
         */
        protected XBRLDocument loadInstance(String instanceFile) throws IOException, SAXException, XBRLProcessorException, TransformerException {
            // The path or URL is passed as the system id of a StreamSource, and the processor
            // resolves and opens it itself.
            return xbrlProcessor.loadInstance(new StreamSource(instanceFile));
        }

        /**
         * インスタンスファイルの処理の開始のログメッセージを標準エラーに出力
         *
         * @param instanceFile インスタンスファイル
         */
        protected void logStartProcessing(String instanceFile) {
            System.err.println("インスタンスの処理中です : " + instanceFile);
        }

        /**
         * インスタンスファイルの処理の終了のログメッセージを標準エラーに出力
         *
         * @param instanceFile インスタンスファイル
         */
        protected void logEndProcessing(String instanceFile) {
            System.err.println("インスタンスの処理が終了しました : " + instanceFile);
        }

        /**
         * 例外発生時のログメッセージを標準エラーに出力
         *
         * @param t 例外
         */
        protected void logException(Throwable t) {
            // Only the exception message is printed, without type or stack trace.
            System.err.println("例外が発生しました : " + t.getMessage());
        }

        /**
         * 見出しを出力
         *
         * @param recordWriter レコードライター
         * @throws IOException IO例外
         */
        protected void outputHeaders(RecordWriter recordWriter) throws IOException {
            // When headers are off, nothing is written and no row is ended, so the first data row
            // starts at the top of the file.
            if (!outputHeader) {
                return;
            }
            // Header cells are the converter ids, taken from the same array and in the same order
            // as the data columns, so each header lines up with its column.
            StringConverter[] converters = instanceExporter.getConverters();
            for (int i = 0; i < converters.length; i++) {
                recordWriter.addData(converters[i].getId());
            }
            // Ends the header row so that the first fact row starts on a new line.
            recordWriter.nextRow();
        }
    }

    /**
     * マージモードの出力戦略Strategy.<br> 二つ以上のインスタンスからCSVに書き出すことを想定
     */
    private static class MergeOutputCSVStrategy extends AbstractOutputCSVStrategy {

        /**
         * Path of the single CSV file that every instance is written into.
         */
        private String csvFilename;

        public MergeOutputCSVStrategy(XBRLProcessor loader, InstanceExtractor processor, String csvFilename, boolean outputHeader) {
            super(loader, processor, outputHeader);
            this.csvFilename = csvFilename;
        }

        /**
         * CSV書き出しを実行
         *
         * @param fileIterator ファイルIterator
         * @throws IOException IO例外
         */
        public void outputCSV(FileIterator fileIterator) throws IOException {

            // The writer is opened once for the whole run and replaces any existing file at
            // csvFilename. Rows from every instance follow one another in the order given by the
            // iterator.
            FileWriter fileWriter = new FileWriter(csvFilename);
            RecordWriter recordWriter = new DefaultRecordWriter(fileWriter, ',');

            // The header is written at most once, at the top of the merged file, not once per
            // instance.
            outputHeaders(recordWriter);

            while (fileIterator.hasNext()) {
                String instanceFile = fileIterator.next();
                logStartProcessing(instanceFile);
                // A checked failure while loading or exporting one instance is logged, and the
                // loop moves on. Rows already written for other instances stay in the file.
                try {
                    XBRLDocument model = loadInstance(instanceFile);
                    // 出力
                    instanceExporter.export(model, recordWriter);
                    logEndProcessing(instanceFile);
                }
                catch (IOException e) {
                    logException(e);
                }
                catch (TransformerException e) {
                    logException(e);
                }
                catch (SAXException e) {
                    logException(e);
                }
                catch (XBRLProcessorException e) {
                    logException(e);
                }
            }
            // Closing flushes the output of every instance into the merged file.
            fileWriter.close();
        }
    }

    /**
     * 個別出力モードのStrategy.<br> 一つのインスタンスから一つのCSVを出力することを想定
     */
    private static class EachOutputCSVStrategy extends AbstractOutputCSVStrategy {

        /** 出力先のディレクトリ */
        private String outDir;

        /**
         * コンストラクター
         *
         * @param loader XBRLProcessor
         * @param processor InstanceExport
         * @param outDir 出力先のディレクトリ
         * @param header ヘッダーの出力
         */
        public EachOutputCSVStrategy(XBRLProcessor loader, InstanceExtractor processor, String outDir, boolean header) {            
            super(loader, processor, header);
            // Directory that receives one CSV per instance; main creates it if it is missing.
            this.outDir = outDir;
        }

        /**
         * The instance is loaded before any output file is opened. So an instance that fails to
         * load leaves no CSV behind, while the other instances are still processed.
         */
        public void outputCSV(FileIterator fileIterator) throws IOException {

            while (fileIterator.hasNext()) {
                String instanceFile = fileIterator.next();
                logStartProcessing(instanceFile);
                try {
                    XBRLDocument model = loadInstance(instanceFile);

                    // 出力ファイル名（ディレクトリを除き、拡張子をcsvにしたファイル名）を作成
                    File f = new File(instanceFile);
                    // The output name replaces only the last extension. "a.b.xml" becomes
                    // "a.b.csv" and "report" becomes "report.csv". For a URL, getName takes the
                    // part after the last separator. Two inputs with the same file name write to
                    // the same path, and the later one replaces the earlier.
                    String csvFileName = f.getName();
                    if (csvFileName.indexOf('.') != -1) {
                        csvFileName = csvFileName.replaceAll("\\.[^.]*$", ".csv");       // 拡張子をcsvに置換
                    }
                    else {
                        csvFileName = csvFileName + ".csv";
                    }

                    String outpath = outDir + File.separator + csvFileName;

                    // Each instance gets its own writer, which replaces any existing file at
                    // outpath.
                    FileWriter fileWriter = new FileWriter(outpath);
                    RecordWriter recordWriter =
                            new DefaultRecordWriter(fileWriter, ',');

                    // In this mode, each CSV starts with its own header row when headers are
                    // enabled.
                    outputHeaders(recordWriter);
                    instanceExporter.export(model, recordWriter);
                    fileWriter.close();
                    logEndProcessing(instanceFile);
                }
                catch (IOException e) {
                    logException(e);
                }
                catch (TransformerException e) {
                    logException(e);
                }
                catch (SAXException e) {
                    logException(e);
                }
                catch (XBRLProcessorException e) {
                    logException(e);
                }
            }
        }
    }
}
