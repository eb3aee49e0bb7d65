package com.belnonex.xml.xbrl.xwand.common.internal;

import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.impl.SignatureHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.RoleTypeInt;

/**
 * XLinkDeclInt は XLink情報のInterfaceの拡張を行う。
 */
public interface XLinkDeclInt extends XLinkDecl, SignatureHolder
{
	/**
	 * この link を含む link の種類を取得する。
	 */
	public short getLinkType();

	/**
	 * この link を含む link の種類を設定する。
	 */
	public void setLinkType(short type);

	/**
	 * この link を含む link に対応する ロールタイプを取得する。
	 */
	public RoleTypeInt getRoleType();

	/**
	 * この link 要素の ネームスペースURIを取得する。
	 */
	public String getNamespaceURI();

	/**
	 * この link 要素の ローカル名を取得する。
	 */
	public String getLocalName();

	/**
	 * この link 要素の名前(namespaceURI:localName)を設定する。
	 */
	public void setName(String namespaceURI, String aLocalName);

    /**
     *  Validatorを取得する。
     *  @return Validator
     */
	public XBRLValidator getValidator();

    /**
     *  データ管理用DataPropertiesを取得する。
     *  @return DataProperties
     */
    public XBRLDataProperties getDataProperties();
}
