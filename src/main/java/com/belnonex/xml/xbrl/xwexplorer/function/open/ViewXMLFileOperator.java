/*
 * Opens the first selected document in a separate read-only text window. Each operate call
 * discards the previous window, builds a new one and fills it line by line from a reader chosen by
 * getReader. getReader reads a local file directly. For any other document it asks a repository
 * entity resolver for a Source, then falls back to opening the URL. Sources that are not streams
 * are reserialized as indented XML. The resolver that supplies a schema's namespace is cached by
 * eventOccurred when explorer data loads; until then, lookups go out without a namespace.
 */
package com.belnonex.xml.xbrl.xwexplorer.function.open;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.UnknownHostException;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * 選択されたファイルをテキストとして表示するファイルオペレータ
 */
public class ViewXMLFileOperator extends FileOperatorBase {
    /**
     * リソースを登録
     */
    static {
        // Registering the bundles when the class loads lets every message key used for menu labels
        // and error texts resolve before any instance exists.
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    /**
     * ファイルオペレータID
     */
    private static final String ID = "xwexplorer.plugin.basic.menu.open";
    /**
     * スキーマオブジェクト解決オブジェクト
     */
    private OtherSystemIdResolver m_resolver;
    /**
     * ウインドウ
     */
    private JFrame m_frame;

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.Operator#dispose()
     */
    public void dispose() {
        super.dispose();

        // Clearing the field after disposing means a later dispose or operate finds no window and
        // skips it.
        if (m_frame != null) {
            m_frame.dispose();
        }

        m_frame = null;
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase#FileOperatorBase(com.belnonex.xml.xbrl.framework.common.Editor)
     */
    public ViewXMLFileOperator(Editor editor) {
        super(editor);
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwexplorer.function.FileOperator#getShortFunctionName()
     */
    public String getShortFunctionName() {
        return MessageCreator.createMessage("common.menuOpen");
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.MenuItem#getFunctionName()
     */
    public String getFunctionName() {
        return MessageCreator.createMessage("xwexplorer.panel.viewText");
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.MenuItem#getFunctionDescription()
     */
    public String getFunctionDescription() {
        return MessageCreator.createMessage("xwexplorer.panel.viewTextDesc");
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.MenuItem#getFunctionIcon()
     */
    public Icon getFunctionIcon() {
        return ToolBarIcons.OPEN_TAXONOMY_ICON;
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwexplorer.function.FileOperator#getTargetName()
     */
    public String getTargetName() {
        return MessageCreator.createMessage("xwexplorer.label.xmlFiles");
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase#
     * accept(short, java.lang.String, java.lang.String)
     */
    public boolean accept(short type, String systemId, String namespace) {
        // The item is offered for XBRL documents and for XML documents, as judged by the inherited
        // type and namespace checks.
        return isXBRL(type) || isXML(type, namespace);
    }

    /*
     *  (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.Operator#operate(
     * com.belnonex.xml.xbrl.framework.common.EditorComponent,
     * short[], java.lang.String[], java.lang.String[])
     */
    public boolean operate(EditorComponent component,
                        short[] types, String[] names, String[] systemIds) {
        // 先頭のファイルのみを表示する
        String systemId = systemIds[0];

        // Only one viewer window is kept per operator, so viewing another file closes the previous
        // window first.
        if (m_frame != null) {
            m_frame.dispose();
        }

        m_frame = new JFrame();
        // The icon is borrowed from the editor's enclosing frame; when there is none, the window
        // keeps its default icon.
        Frame frame = SwingUtils.getFrameAncestor(m_editor.getComponent());

        if (frame != null) {
            m_frame.setIconImage(frame.getIconImage());
        }

        m_frame.setSize(640, 480);
        m_frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        m_frame.setTitle(URIUtils.getURIForDisplay(URIUtils.getUnescapedSystemId(systemId)));

        JTextArea textArea = new JTextArea();
        textArea.setEditable(false);
        JScrollPane scrollPane = new JScrollPane(textArea);
        m_frame.getContentPane().add(scrollPane);
        // Placement happens after setSize, so it is computed from the final 640x480 size.
        SwingUtils.centeringComponent(m_frame);

        try {
            BufferedReader reader = getReader(systemId);
            String line = null;

            // readLine strips the line terminators, so each line gets a single "\n" and CRLF or LF
            // input display alike; an empty document leaves the area blank but still shows the
            // window.
            while ((line = reader.readLine()) != null) {
                textArea.append(line + "\n");
            }

            reader.close();
            // Appending leaves the caret at the end, so it is reset to make the window open
            // scrolled to the first line.
            textArea.setCaretPosition(0);
            // The window is shown only after the whole content has been read; if reading fails, it
            // stays hidden and is released on the next operate or dispose.
            m_frame.setVisible(true);

            return true;
        } catch (Exception e) {
            // The exception's own message is the default text shown to the user; only the two
            // cases below are reworded.
            String message = e.getMessage();

            // An unknown host is reported through a localized message that takes the original
            // message (the host name) as its argument.
            if (e instanceof UnknownHostException) {
                message = MessageCreator.createMessage("common.errUnknownHost",
                                new String[] {message});
            } else if (e instanceof FileNotFoundException) {
                // Only a bare http URL message is wrapped in the localized not-found text;
                // local-file messages such as "C:\a.xml (reason)" do not start with http and are
                // shown unchanged, and the ")" check keeps messages that already carry a reason as
                // they are.
                if (message.startsWith("http://") && !message.endsWith(")")) {
                    message = MessageCreator.createMessage("common.msg.fileNotFound",
                                    new String[] {message});
                }
            }

            // Failure is reported in a dialog and signalled to the caller by returning false.
            showErrorDialog(message);

            return false;
        }
    }

    /**
     * BufferedReaderを作成して返す
     * @param systemId Systemid
     * @return BufferedReader
     * @exception IOException 入出力関係のエラ−
     * @exception TransformerException 変換時のエラー
     */
    private BufferedReader getReader(String systemId)
        throws IOException, TransformerException {
        // Local files skip the repository lookup and are read from the unescaped path.
        if (XWandExplorerUtils.isLocalFile(systemId)) {
            return getReader(new FileInputStream(URIUtils.getUnescapedSystemId(systemId)));
        }

        // 外部リソースの場合
        // namespace取得
        XMLSchema schema = m_resolver != null ? m_resolver.getXMLSchema(systemId) : null;
        // スキーマなどを取り出すときはnamespaceあり、リンクベースなどはnamespace無しで呼ばれる
        String namespace = schema != null ? schema.getTargetNamespaceOfIncludingSchema() : null;
        // リポジトリのエンティティリゾルバから Source を取り出す
        String otherType = "repository";
        // The "repository" mapping supplies the entity resolver; namespace is set only when
        // m_resolver knows the system ID as a schema, otherwise the lookup goes by system ID
        // alone.
        URIMapSupport support = new URIMapSupport(m_editor, otherType);
        Source source = support.getEntityResolver().resolveInputEntity(namespace, systemId);

        // When the repository has no mapping, the document is fetched straight from its URL.
        if (source == null) {
            return getReader(new URL(systemId).openStream());
        }
        // A StreamSource is tried in this order: character reader, used as-is without re-decoding;
        // then byte stream; then its own system ID; and finally the original system ID.
        if (source instanceof StreamSource) {
            StreamSource ss = (StreamSource) source;
            String ssSystemId = ss.getSystemId();
            Reader reader = ss.getReader();

            if (reader != null) {
                return new BufferedReader(reader);
            } else {
                InputStream stream = ss.getInputStream();
                if (stream != null) {
                    return getReader(stream);
                } else {
                    if (ssSystemId != null) {
                        return getReader(new URL(ssSystemId).openStream());
                    } else {
                        return getReader(new URL(systemId).openStream());
                    }
                }
            }
        } else {
            // Other Source kinds, such as DOM or SAX sources, are serialized into memory by an
            // identity transformer, and the resulting bytes are then read like any other stream.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Transformer trans = TransformerFactory.newInstance().newTransformer();
            // インデント挿入。
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            // This Apache-namespaced output property sets a two-space indent on transformers that
            // recognize it; INDENT alone does not fix the width.
            trans.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            trans.transform(source, new StreamResult(baos));
            baos.close();

            return getReader(new ByteArrayInputStream(baos.toByteArray()));
        }
    }

    /**
     * InputStream のBufferedReaderを返す
     * @param stream InputStream
     * @return BufferedReader
     * @exception IOException
     */
    private BufferedReader getReader(InputStream stream) throws IOException {
        // Every byte stream is decoded as UTF-8, whatever encoding the document declares.
        return new BufferedReader(new InputStreamReader(stream, "UTF-8"));
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwexplorer.function.FileOperator#isFilterItem()
     */
    public boolean isFilterItem() {
        return false;
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.Operator#getId()
     */
    public String getId() {
        return ID;
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.EventHandler#
     * eventOccurred(java.lang.Object, com.belnonex.xml.xbrl.framework.common.model.Model,
     * com.belnonex.xml.xbrl.framework.common.model.ModelEventType)
     */
    public void eventOccurred(Object obj, Model model, ModelEventType type) {
        super.eventOccurred(obj, model, type);

        // Events this operator dispatched itself are ignored. On explorer data load, the resolver
        // used by getReader to find a schema's namespace is cached.
        if ((obj != this)
                && type.isEventTypeSupported(ExplorerDataModel.EXPLORER_DATA_LOADED)) {
            ExplorerDataModel explorerDataModel = (ExplorerDataModel) model;

            // スキーマオブジェクト解決オブジェクト
            m_resolver = explorerDataModel.getOtherSystemIdResolver();
        }
    }
}
