package com.belnonex.xml.xbrl.xwand.processor.instance;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Contract for a handler that builds components for one namespace and local name during SAX
 * processing.
 */
public interface SubProcessorSax{
	/**
	 * Mode values passed to init and dispose: load is 0x01 and save is 0x02.
	 */
	public static final short MODE_LOAD = 0x01;
	public static final short MODE_SAVE = 0x02;

	/**
	 * 用意（最初にXBRL文書インスタンスを生成する前に実行される）
	 * @param mode 動作モード(MODE_XX)
	 */
	void init(short mode);

	/**
	 * 処分（XBRL文書インスタンスを最後に生成した後に実行される）
	 * @param mode 動作モード(MODE_XX)
	 */
	void dispose(short mode);

	/**
	 * スタートドキュメント時設定イベント
	 * @param pinfo 処理実行パラメータ
	 */
	void setUp(ProcessInformationSax pinfo);

	/**
	 * エンドドキュメント時設定イベント
	 * @param pinfo 処理実行パラメータ
	 */
	void tearDown(ProcessInformationSax pinfo);

	/**
	 * コンポーネントを生成する
	 * @param parent 親コンポーネント(Instance・Component)
	 * @param uri 名前空間
	 * @param localName ローカル名
	 * @param qname QName
	 * @param atts attribute
	 * @param pinfo 処理実行パラメータ
	 * @return 生成したコンポーネント
	 * @throws XBRLProcessorException
	 * @throws IOException
	 * @throws SAXException
	 */
	Object createComponent(Object parent, String uri, String localName, String qname,
		Attributes atts, ProcessInformationSax pinfo)
		throws XBRLProcessorException, IOException, SAXException;

	/**
	 * コンポーネントにテキストを追加／ミックスコンポーネントにテキストを追加
	 * @param component 対象コンポーネント
	 * @param ch 文字バッファ
	 * @param start 対象開始位置
	 * @param end 対象文字数
	 * @param pinfo 処理実行パラメータ
	 */
	void addText(Object component, char[] ch, int start, int end,
		ProcessInformationSax pinfo) throws XBRLProcessorException, IOException, SAXException;

	/**
	 * Hook called with a component once its children have been added.
	 */
	void componentChildrenAdded(Object component, ProcessInformationSax pinfo)
				throws XBRLProcessorException, IOException, SAXException;

	/* (非 Javadoc)
	 * XBRLインスタンス文書コンポーネント宣言完了メソッド
	 * @param instance XBRLインスタンス文書
	 * @param pinfo 処理実行パラメータ
	 * @throws XBRLProcessorException
	 */
	void instanceCreated(Instance instance, ProcessInformationSax pinfo)
		throws XBRLProcessorException, IOException, SAXException;

	/**
	 * コンポーネント正当性チェック
	 * @param component
	 * @param pinfo
	 * @throws XBRLProcessorException
	 * @throws IOException
	 * @throws SAXException
	 */
	void validateComponent(Object component, ProcessInformationSax pinfo)
		throws XBRLProcessorException, IOException, SAXException;

	/**
	 * 処理対象の名前空間URIを取得する
	 * @return 目標名前空間URI
	 */
	String getTargetNamespaceURI();

	/**
	 * 処理対象のLocalName
	 * @return 処理対象のローカル名
	 */
	String getTargetLocalName();
}
