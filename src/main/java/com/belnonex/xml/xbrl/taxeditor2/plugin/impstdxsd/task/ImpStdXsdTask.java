/*
 * Runs as a Task that imports one XBRL standard schema into a parent schema. The static block
 * registers the plugin's bundles with MessageCreator, and the constructor stores the target and
 * creates an XBRL processor. performTask logs and shows a start message, then times
 * importStandardSchema and logs the elapsed milliseconds. importStandardSchema loads the schema
 * through the parent's taxonomy set and links it as a base schema.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.impstdxsd.task;

import com.belnonex.xml.xbrl.taxeditor2.plugin.impstdxsd.ImpStdXsdPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.impstdxsd.res.ImpStdXsdResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.xwand.EmptyErrorHandler;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * 標準スキーマをインポートするタスク。
 */
public final class ImpStdXsdTask extends Task
{
    /**
     * Created per task in the constructor; its error handler is replaced with EmptyErrorHandler.
     */
    private XBRLProcessor   m_xbrlProc;
    private XMLSchema       m_schema;
    private String          m_uri;
    private String          m_sysId;

    static {
        // Taxonomy Editor 2のリソースバンドルの管理クラスに追加
        MessageCreator.addResourceBundle(
            ImpStdXsdResourceKeys.RESOURCE_NAME,
            ImpStdXsdPlugin.class.getClassLoader()
        );
    }

    /**
     * The static block has already run by the time this executes, so the createMessage call here
     * can resolve plugin keys.
     */
    public ImpStdXsdTask(XMLSchema schema, String uri, String sysId)
    {
        setName(MessageCreator.createMessage(
                    ImpStdXsdResourceKeys.MENU_IMPORT, new Object[] { uri }));
        m_schema = schema;
        m_uri = uri;
        m_sysId = sysId;
        m_xbrlProc = XWandUtils.createXBRLProcessor();
        m_xbrlProc.setErrorHandler(new EmptyErrorHandler());
    }

    protected void performTask() throws Exception
    {
        // The superclass step runs first, before any logging or importing.
        super.performTask();
        getLogHandler().log(0, 
            MessageCreator.createMessage(ImpStdXsdResourceKeys.MSG_IMPORTING));
        getStatusHandler().setCurrentStatus(MessageCreator.createMessage(
            ImpStdXsdResourceKeys.MSG_IMPORTING));
        // 時間の計測を開始
        long startTime = System.currentTimeMillis();
        // XBRL標準スキーマのインポート
        try {
            // Only XBRLProcessorException is wrapped; IOException and SAXException leave
            // performTask unwrapped, and in every failure the completion message is skipped.
            importStandardSchema(m_xbrlProc, m_schema, m_uri, m_sysId);
        } catch (XBRLProcessorException ex) {
            throw new TaskException(this, ex);
        }
        // 時間の計測を終了
        long endTime = System.currentTimeMillis();
        // 結果
        Object[] sec = { new Long(endTime - startTime) };
        // The argument is the elapsed milliseconds: a start of 1000 and an end of 1250 log "(250
        // ms)".
        getLogHandler().log(0,
            MessageCreator.createMessage(ImpStdXsdResourceKeys.MSG_IMPORT_COMP,
            sec));
    }

    /**
     * 標準スキーマをインポートする。
     *
     * @param m_xbrlProc XBRLプロセッサ
     * @param schema 親スキーマ
     * @param uri 標準スキーマのnamespace uri
     * @param sysId 標準スキーマのsystem ID
     * @return インポートされた標準スキーマに対応するXMLSchemaオブジェクト、またはnull
     * @throws java.io.IOException 入出力エラー
     * @throws org.xml.sax.SAXException XMLパースエラー
     * @throws XBRLProcessorException XBRLスキーマ処理エラー
     */
    public static final XMLSchema importStandardSchema(
        XBRLProcessor m_xbrlProc,
        XMLSchema schema,
        String uri, String sysId
    ) throws IOException, SAXException, XBRLProcessorException
    {
        // XBRL標準スキーマのインポート
        XMLSchema xsd = m_xbrlProc.getXBRLSchema(
                schema.getOwnerTaxonomySet(), uri, sysId);
        // 作成されたスキーマをベースとして追加
        if (xsd != null && !schema.getBaseSchemas().contains(xsd)) {
            // The contains check stops the same schema from being added twice on a repeated
            // import, yet the schema is still returned to the caller; a null result is returned
            // without being added.
            schema.addBaseSchema(xsd);
        }
        // 作成されたスキーマを返す
        return xsd;
    }
}
