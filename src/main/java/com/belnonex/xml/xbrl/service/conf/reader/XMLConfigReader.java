package com.belnonex.xml.xbrl.service.conf.reader;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 設定ファイルを解析する Reader のベースクラスです。
 * コンストラクタで設定ファイルの SystemID を指定します。
 * 解析された設定情報の DOM ツリーの取得は、getDocument() から DOM ツリーを取得して
 * 使用してください。
 */
public abstract class XMLConfigReader {
	/** 設定ファイルの SystemID */
	private String configFile = null;
	/** 設定 DOM */
	private Document document = null;
	
	/**
	 * 設定ファイルの SystemID を返します。
	 * @return 設定ファイルの SystemID 
	 */
	public String getConfigFile() {
		return configFile;
	}

	/**
	 * コンストラクタ
	 * @param configFile 設定ファイルの SystemID を文字列で指定します
	 */
	public XMLConfigReader(String configFile)
		throws FactoryConfigurationError, ParserConfigurationException, SAXException, IOException {
		this.configFile = configFile;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 外部エンティティを展開しない
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		// setFeature throws ParserConfigurationException when the parser lacks a feature, and the
		// constructor passes that on.
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder builder =
			factory.newDocumentBuilder();
		
		// The string is taken as a URI, so a plain relative path is resolved against the current
		// directory.
		document = builder.parse(configFile);
	}

	/**
	 * 設定情報の DOM ツリーを返します。
	 * @return 設定情報 DOM
	 */
	public Document getDocument() {
		return document;
	}

	/**
	 * 引数で指定した要素のテキストノードを取り出して返します。
	 * @param parent テキストノードを持つ要素ノード
	 * @return 引数に指定した要素のテキストノードの値を返します
	 */
	public String getText(Element parent) {
		NodeList children = parent.getChildNodes();
		int size = children.getLength();
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < size; i++) {
			Node node = children.item(i);
			// Only direct text children are joined. CDATA sections, comments and text inside child
			// elements are left out, so <a>x<!--c-->y</a> gives "xy".
			if (node.getNodeType() == Node.TEXT_NODE) {
				buf.append(node.getNodeValue());
			}
		}
		return buf.toString();
	}
}
