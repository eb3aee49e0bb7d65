/*
 * Wraps a LinkModel as an XPath 2.0 string value whose text is the model's link information,
 * converted to a string once in the constructor. The LinkModel itself stays available through
 * getLinkModelValue.
 */
package com.belnonex.xml.xbrl.function.dm;

import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;

/**
 * XPath2.0用にARMの拡張リンクコンポーネントをStringValueとして出力します。<br>
 * とはいえ、このクラスは実装途中です。<br>
 * 内容がが固定化され網場こちらで実装しますが、その前にテキストによる出力形式が
 * 良いかXMLの出力形式が良いかは検討しなければならないです。
 * 
 */
public class AtomicLinkModelValue extends AtomicStringValue {

	private LinkModel linkModel;
	private final String linkInformation;

	protected AtomicLinkModelValue(LinkModel linkModel) {
		super(2, "");
		this.linkModel = linkModel;
		linkInformation = linkModel.getLinkInformation().toString();		//ToDo出力内容が未確定なので後で考えること
	}

	protected Object getValue(){
		return linkInformation;		// ToDo;出力内容が未確定なので後で考えること
	}

	public LinkModel getLinkModelValue() {
		return linkModel;
	}


	/**
	 * A null model gives a null result rather than a value object, so callers must check the
	 * return.
	 */
	public static AtomicStringValue linkModelValueOf(LinkModel linkModel) {
		if ( linkModel != null ) {
			return new AtomicLinkModelValue(linkModel);
		} else {
			return null;
		}
	}
}
