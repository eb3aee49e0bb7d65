/*
 * Shows the raw text of an XML or XBRL document selected in the explorer in a separate read-only
 * window. operate builds a fresh window, replacing any earlier one, and fills a text area line by
 * line from openReader. openReader reads local files directly. Other locations go through a
 * repository entity resolver, using the target namespace from the OtherSystemIdResolver that
 * eventOccurred caches when explorer data is loaded, and fall back to opening the URL itself.
 * Failures become an error dialog, and operate returns false.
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
 * XBWand Explorerにおいて、指定されたURLからXMLファイルを取得して
 * 別ウィンドウに表示する機能を提供する。
 * 
 * 
 */
public class ViewXMLFileOperator extends FileOperatorBase {

  static {
    // Registers the resource bundles when the class loads, so that MessageCreator.createMessage
    // can resolve the common.* and xwexplorer.* keys used in this class.
    MessageCreator
        .addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
    MessageCreator
        .addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    MessageCreator
        .addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
  }

  /**
   * Other systemIdに対してXMLSchemaのインスタンスを提供するOtherSystemIdResolver
   */
  private OtherSystemIdResolver otherSystemIdResolver;

  /**
   * ファイル内容を表示するメインフレーム
   */
  private JFrame frame;

  /**
   * インスタンスを破棄する。
   */
  public void dispose() {
    super.dispose();
    // frame is null until operate has run once, and again after an earlier dispose.
    if (frame != null) {
      frame.dispose();
    }
    frame = null;
  }

  /**
   * ファイルの処理を行うインスタンスを構築する。
   * 
   * @param aEditor {@link Editor}インスタンス
   */
  public ViewXMLFileOperator(Editor aEditor) {
    super(aEditor);
  }

  /**
   * この機能の名称を返す。
   * 
   * @return この機能の名称
   */
  public String getShortFunctionName() {
    return MessageCreator
        .createMessage("common.menuOpen");
  }

  /**
   * この機能の名称を返す。
   * 
   * @return この機能の名称
   */
  public String getFunctionName() {
    return MessageCreator
        .createMessage("xwexplorer.panel.viewText");
  }

  /**
   * この機能の説明を返す。
   * 
   * @return この機能の説明
   */
  public String getFunctionDescription() {
    return MessageCreator
        .createMessage("xwexplorer.panel.viewTextDesc");
  }

  /**
   * この機能のアイコンを返す。
   * 
   * @return この機能のアイコン
   */
  public Icon getFunctionIcon() {
    return ToolBarIcons.OPEN_TAXONOMY_ICON;
  }

  /**
   * この機能にて扱うファイルの種類を表す名称を返す。
   * 
   * @return この機能にて扱うファイルの種類を表す名称
   */
  public String getTargetName() {
    return MessageCreator.createMessage("xwexplorer.label.xmlFiles");
  }

  /**
   * このオペレータが指定されたファイルに対応するかどうかを返す。
   * ファイルがXBRLまたはXMLの場合にtrueを、それ以外でfalseを返す。
   * 
   * @param aType ファイルの種類
   * @param aName ファイル名
   * @param aSystemId ファイルのSystem ID
   * @return 対応する場合true
   */
  public boolean accept(short aType, String aName, String aSystemId) {
    // The file name is not consulted; the result rests only on the type and system id checks
    // inherited from the base class.
    return isXBRL(aType) || isXML(aType, aSystemId);
  }

  /**
   * 選択されたノードに対する処理を実行する。
   * 
   * @param aComponent アクティブなコンポーネント
   * @param aTypes 選択されたノードの種類の配列
   * @param aNames 選択されたノードの名前の配列
   * @param aSystemIds 選択されたノードのSystem ID
   * @return 処理に成功した場合はtrue、失敗した場合はfalse
   */
  public boolean operate(
      EditorComponent aComponent, short[] aTypes, String[] aNames,
      String[] aSystemIds) {

    // 選択されたノードがファイルを示す場合、そのコンテントを表示する。
    String systemId = aSystemIds[0];

    // Only one viewer window is kept. Opening another document disposes the previous window, so
    // frame always refers to the latest one.
    if (frame != null) {
      frame.dispose();
    }
    frame = new JFrame();
    // Reuses the icon of the editor's top-level frame; ancestor is null when the editor component
    // is not yet inside a frame, and the default icon stays.
    Frame ancestor = SwingUtils.getFrameAncestor(m_editor.getComponent());
    if (ancestor != null) {
      frame.setIconImage(ancestor.getIconImage());
    }
    frame.setSize(640, 480);
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    // The title shows the system id unescaped and in display form, not the raw escaped URI.
    frame.setTitle(URIUtils
        .getURIForDisplay(URIUtils.getUnescapedSystemId(systemId)));
    JTextArea textArea = new JTextArea();
    textArea.setEditable(false);
    JScrollPane scrollPane = new JScrollPane(textArea);
    frame.getContentPane().add(scrollPane);

    // The window is sized and centered before any content is read, but it only becomes visible
    // after the whole document has been read, so a failed read never leaves an empty window on
    // screen.
    SwingUtils.centeringComponent(frame);

    try {
      // URIから内容を読み込んでテキストエリアに追加していく。
      BufferedReader reader = openReader(systemId);
      String line = null;
      // readLine strips line terminators, so each line is re-appended with "\n"; CRLF files are
      // therefore shown with LF line breaks.
      while ((line = reader.readLine()) != null) {
        textArea.append(line + "\n");
      }
      reader.close();
      // After the appends the caret sits at the end, so it is moved back to 0 to make the scroll
      // pane open at the top of the document.
      textArea.setCaretPosition(0);

      // フレームを表示する。
      frame.setVisible(true);
    } catch (Exception e) {

      // エラーメッセージを表示する。
      String message = e.getMessage();
      // The exception message becomes the argument of the localized unknown-host text.
      if (e instanceof UnknownHostException) {
        message = MessageCreator.createMessage(
            "common.errUnknownHost",
            new String[] { message });
      } else if (e instanceof FileNotFoundException) {
        if (message.startsWith("http://") && !message.endsWith(")")) {
          message = MessageCreator.createMessage(
              "common.msg.fileNotFound",
              new String[] { message });
        }
      }
      showErrorDialog(message);
      // The frame stays created but invisible; the next operate or dispose call disposes it.
      return false;
    }

    return true;
  }

  /**
   * 指定されたSystem IDからファイルを読み込むリーダーを開く。
   * 
   * @param aSystemId ファイルのSystem ID
   * @return ファイルから文字列を読み込むリーダー
   * @throws IOException 入出力エラーが発生した場合
   * @throws TransformerException 変換中にエラーが発生した場合
   */
  private BufferedReader openReader(String aSystemId)
      throws IOException, TransformerException {

    // ローカルファイルの場合はreturnする。
    if (XWandExplorerUtils.isLocalFile(aSystemId)) {
      // Local files are opened from the unescaped path and decoded as UTF-8 without consulting the
      // repository mapping.
      return toReader(new FileInputStream(
          URIUtils.getUnescapedSystemId(aSystemId)));
    }

    // Other Schemaの場合、OtherSystemIdResolverからXMLSchemaインスタンスを取得する。
    // そのインスタンスからnamespaceを抽出する。
    XMLSchema xmlSchema = otherSystemIdResolver != null ? otherSystemIdResolver
        .getXMLSchema(aSystemId)
        : null;
    // namespaceURI is null when no resolver has arrived through eventOccurred or the resolver
    // knows no schema for this system id; it is only passed on as a hint to the entity resolver.
    String namespaceURI = xmlSchema != null ? xmlSchema
        .getTargetNamespaceOfIncludingSchema() : null;

    // 外部リポジトリによる変換
    URIMapSupport uriMapSupport = new URIMapSupport(m_editor,
        "repository");
    // A new URIMapSupport for the "repository" mapping is built on every call. A null result means
    // the system id has no mapping.
    Source source = uriMapSupport.getEntityResolver().resolveInputEntity(
        namespaceURI, aSystemId);
    if (source == null) {
      // With no mapping, the original system id is opened as a URL.
      return toReader(new URL(aSystemId).openStream());
    } else if (source instanceof StreamSource) {
      StreamSource ss = (StreamSource) source;
      // A StreamSource may carry several inputs, so they are tried in order: reader first (used as
      // is, with no re-decoding), then byte stream, then its own system id, and finally the
      // original URL.
      if (ss.getReader() != null) {
        return new BufferedReader(ss.getReader());
      } else if (ss.getInputStream() != null) {
        return toReader(ss.getInputStream());
      } else if (ss.getSystemId() != null) {
        return toReader(new URL(ss.getSystemId()).openStream());
      } else {
        // SystemIdがない場合は、変換前のオンラインsysidからコンテンツを取得する。
        return toReader(new URL(aSystemId).openStream());
      }
    } else {
      // Any other kind of Source is serialized by an identity transformer into memory, with
      // indentation on and a processor-specific indent amount of 2 spaces, so the text area shows
      // readable indented XML.
      ByteArrayOutputStream tos = new ByteArrayOutputStream();
      Transformer transformer = TransformerFactory.newInstance()
          .newTransformer();
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      transformer.setOutputProperty(
          "{http://xml.apache.org/xslt}indent-amount", "2");
      transformer.transform(source, new StreamResult(tos));
      tos.close();
      // The serialized bytes are read back as UTF-8, which is the transformer's default output
      // encoding for XML, so the decoding matches.
      return toReader(new ByteArrayInputStream(tos.toByteArray()));
    }
  }

  /**
   * InputStreamからBufferedReaderを生成する。
   * 
   * @param aInputStream {@link InputStream}インスタンス
   * @return {@link BufferedReader}インスタンス
   * @throws IOException 入出力エラーが発生した場合
   */
  private BufferedReader toReader(InputStream aInputStream)
      throws IOException {
    // Every byte stream is decoded as UTF-8, regardless of any encoding declared inside the
    // document.
    return new BufferedReader(new InputStreamReader(aInputStream, "UTF-8"));
  }

  /**
   * この機能がフィルタ用のアイテムであるかどうかを返す。
   * 
   * @return この機能がフィルタ用のアイテムであるかどうか
   */
  public boolean isFilterItem() {
    return false;
  }

  // {@inheritDoc}
  public String getId() {
    return "xwexplorer.plugin.basic.menu.open";
  }

  /**
   * {@link ExplorerDataModel}に対して{@link OtherSystemIdResolver}を取得する。
   * 
   * @param aSource このモデルを変更したインスタンス
   * @param aModel 変更されたモデル
   * @param aModelEventType 発生したイベントの種類
   */
  public void eventOccurred(Object aSource, Model aModel,
      ModelEventType aModelEventType) {
    super.eventOccurred(aSource, aModel, aModelEventType);
    // Events this instance dispatched itself are ignored. When explorer data is loaded, the model
    // is cast to ExplorerDataModel and its resolver is cached for later openReader calls.
    if ((aSource != this)
        && aModelEventType
            .isEventTypeSupported(ExplorerDataModel.EXPLORER_DATA_LOADED)) {
      otherSystemIdResolver = ((ExplorerDataModel) aModel)
          .getOtherSystemIdResolver();
    }
  }
}
