/*
 * Holds one table cell's QName setting in one of two forms, a chosen QName or a free expression
 * string, picked by a type flag (0 QName, 1 expression). Instances are built empty, from either
 * form, by copy, or from an FLQNameInfo model object, and createElement writes the active form as
 * a qname or qnameExpression DOM element. Both fields can hold values at once; the flag alone
 * decides which one is used.
 */
package com.belnonex.xml.xbrl.tool.formula.util;

import com.belnonex.xml.xbrl.formula.model.common.FLQNameExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 
 * テーブル上で表示されるQNameを指定する項目(数式(文字列)そのもの、または、QNameから選択した値)を保持するクラスです。
 * FLQNameExpressionやFLQNameTypeをラッピングして、見易い構造的にしたクラス。
 */

public class QNameInfo {
	
	// 0: QName指定、1: 数式指定
	private int qnameInfoType = 1;
	/**
	 * Null until set; used only while the type flag is 0.
	 */
	private QName qname;
	/**
	 * Starts empty, so the no-argument constructor yields the expression form with empty text.
	 */
	private String expression = "";
	
	/**
	 * コンストラクタ。
	 */
	public QNameInfo() {
	}
	
	/**
	 * コンストラクタ。
	 * @param qname QName。
	 */
	public QNameInfo(QName qname) {
		// Marks the QName form; expression stays at its empty default.
		qnameInfoType = 0;
		this.qname = qname;
	}
	
	/**
	 * コンストラクタ。
	 * @param expression 数式。
	 */
	public QNameInfo(String expression) {
		// Marks the expression form; qname stays null.
		qnameInfoType = 1;
		this.expression = expression;
	}

	/**
	 * QNameInfo型のオブジェクトを複製するコンストラクタ。
	 * @param qnameInfo 複製元のオブジェクト。
	 */
	public QNameInfo(QNameInfo qnameInfo) {
		this.qnameInfoType = qnameInfo.qnameInfoType;
		this.expression = qnameInfo.expression;
		// A shallow copy: both instances refer to the same QName object.
		this.qname = qnameInfo.qname;
	}
	
	/**
	 * FLQNameInfoからQNameInfo型のオブジェクトを生成するコンストラクタ。
	 * @param qnameInfo FLQNameInfoオブジェクト。
	 */
	public QNameInfo(FLQNameInfo qnameInfo) {

		// Any type other than 0 is treated as an expression and cast to FLQNameExpression; the
		// unused field keeps its default.
		this.qnameInfoType = qnameInfo.getInfoType();
		if (qnameInfoType == 0) {
			this.qname = ((FLQNameType)qnameInfo).getQName();
		} else {
			this.expression = ((FLQNameExpression)qnameInfo).getExpression();
		}
	}
	
	/**
	 * 数式(文字列)を取得する。
	 * @return 数式(文字列)。
	 */
	public String getExpression() {
		return expression;
	}
	/**
	 * 数式(文字列)を設定する。
	 * @param expression 数式(文字列)。
	 */
	public void setExpression(String expression) {
		this.expression = expression;
	}
	/**
	 * QNameを取得する。
	 * @return QName。
	 */
	public QName getQname() {
		return qname;
	}
	/**
	 * QNameを設定する。
	 * @param qname QName。
	 */
	public void setQname(QName qname) {
		this.qname = qname;
	}
	/**
	 * QNameInfoタイプを取得する。
	 * @return QNameInfoタイプ。
	 */
	public int getQnameInfoType() {
		return qnameInfoType;
	}
	/**
	 * QNameInfoタイプを設定する。
	 * @param qnameInfoType QNameInfoタイプ。
	 */
	public void setQnameInfoType(int qnameInfoType) {
		// Changing the flag does not clear either field, so switching back restores the earlier
		// value.
		this.qnameInfoType = qnameInfoType;
	}
	/**
	 * 
	 * @param target 生成先のドキュメントオブジェクト
	 * @param xbrlDocument 対象のドキュメントオブジェクト
	 * @param namespaceURI タクソノミURI名前空間
	 * @return QName関連の要素をdom要素の子孫となるように付け加えた対象子要素
	 */
	public Element createElement(Document target, XBRLDocument xbrlDocument, String namespaceURI) {

		// The element's prefix comes from the target document's own declarations; a null or empty
		// prefix gives an unqualified name.
		String prefix = xbrlDocument.getNamespacePrefix(namespaceURI);
		String tmpLocalName;
		if(qnameInfoType == 0){
			tmpLocalName = "qname";
		}else{
			tmpLocalName = "qnameExpression";
		}
		// With prefix fm and the QName form this becomes fm:qname; with no prefix it is just
		// qname.
		String qualifiedName = (prefix != null && prefix.length()>0)? prefix+":"+tmpLocalName : tmpLocalName;
		Element qnameInfoElm = target.createElementNS(namespaceURI, qualifiedName);

		// The QName form with a null qname falls to the else branch and writes the expression text
		// instead, an empty string by default.
		if(qnameInfoType == 0 && qname != null){
			String tmpNamespaceURI = qname.getNamespaceURI();
			String tmpPrefix = null;
			if(tmpNamespaceURI != null){
				tmpPrefix = xbrlDocument.getNamespacePrefix(tmpNamespaceURI); 
			}

			// If the QName's namespace maps to prefix jp and the local name is Sales, the text is
			// jp:Sales; with no prefix found, only Sales is written.
			String localName = (tmpPrefix != null && tmpPrefix.length()>0)? tmpPrefix+":"+qname.getLocalName() : qname.getLocalName();

			Node valueText = target.createTextNode(localName);
			qnameInfoElm.appendChild(valueText);
		}else{
			// A null expression leaves the element with no text child.
			if(expression != null){
				Node valueText = target.createTextNode(expression);
				qnameInfoElm.appendChild(valueText);
			}
		}
		return qnameInfoElm;
	}
}
