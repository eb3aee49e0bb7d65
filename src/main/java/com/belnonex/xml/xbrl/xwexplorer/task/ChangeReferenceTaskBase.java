package com.belnonex.xml.xbrl.xwexplorer.task;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwexplorer.model.FileModel;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

import java.io.IOException;

import javax.xml.transform.TransformerException;

import org.xml.sax.SAXException;

/**
 * 参照変更タスク基底クラス。
 */
abstract public class ChangeReferenceTaskBase
        extends ChangeTaskBase {

    /** 他システム識別子解析器 */
    protected OtherSystemIdResolver m_resolver;

    static {
        // カレントのメッセージ・リソースを追加
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    /**
     * 内部状態を初期化します。
     *
     * @param model ファイルモデル
     * @param backupPath バックアップパス,
     * null の場合はバックアップなし
     * @param resolver 他システム識別子解析器
     * @param undo この実行でアンドゥするかどうかを表すフラグ
     */
    public ChangeReferenceTaskBase(
            FileModel model, String backupPath, OtherSystemIdResolver resolver,
            boolean undo) {
        super(model, backupPath, undo);

        this.m_resolver = resolver;
    }

    /**
     * Called from the base constructor through setName, before subclass fields are set, so it must
     * not rely on instance state.
     */
    protected String getTaskName() {
        return MessageCreator.createMessage("xwexplorer.msg.changingReferences");
    }

    protected String getStartingMessage() {
        return MessageCreator.createMessage("xwexplorer.msg.changingReferences");
    }

    /**
     * timeTaken is in milliseconds, as measured by performTask.
     */
    protected String getEndingMessage(long timeTaken) {
        return MessageCreator.createMessage(
                "xwexplorer.msg.changingReferencesComp",
                new Object[] {new Long(timeTaken)});
    }

    /**
     * {@link #m_resolver 他システム識別子解析器}に基づいて、
     * {@link #process(String[], String [], String []) process} を呼び出します。
     */
    protected void performTask_sub()
            throws Exception {
        // Resolver arrays are passed straight to process; an empty array means that kind of
        // document is skipped.
        process(m_resolver.getAllSchemaSystemIds(),
                m_resolver.getAllLinkbaseSystemIds(),
                m_resolver.getAllInstanceSystemIds());
    }

    /**
     * XML スキーマ・ファイルの集合を処理します。
     *
     * @param schemaSysIds スキーマのシステム識別子の集合
     * @param linkbaseSysIds リンクベースのシステム識別子の集合
     * @param instanceSysIds インスタンスのシステム識別子の集合
     *
     * @throws IOException ファイルの入出力に失敗した場合
     * @throws SAXException ファイルの XML 構文解析に失敗した場合
     * @throws TransformerException ファイルの書き出しに失敗した場合
     */
    abstract protected void process(String[] schemaSysIds,
            String[] linkbaseSysIds, String[] instanceSysIds)
            throws IOException, SAXException, TransformerException;
}
