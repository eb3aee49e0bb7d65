package com.belnonex.xml.xbrl.taxeditor2.linkbase.operator;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;

import java.util.List;

/**
 * 参照リンクベースを編集するためのクラスのインタフェース.
 * 
 */
public interface ReferenceLinkOperator extends ResourceLinkOperator {

	/**
	 * {@link com.belnonex.xml.xbrl.taxeditor2.model.ReferenceLinkModel} へのパートの追加を行うためのCommandを取得する.
	 * 
	 * @param role Arcのrole
	 * @param anchor 先行Locatorの指定するElementDecl
	 * @param ref Reference
	 * @param part Part
	 * @param nextSiblingPart 次にくるPart。ない場合、null
	 * 
	 * @see #addResource(String, Anchor, Resource, Resource, String, String, Linkbase, OperationStatus)
	 */
	public Command addPart(String role, ElementDecl anchor, Reference ref, Part part, Part nextSiblingPart);
	
	/**
	 * {@link com.belnonex.xml.xbrl.taxeditor2.model.ReferenceLinkModel} からのパートの削除を行うためのCommandを取得する.
	 * 
	 * @param role Arcのrole
	 * @param anchor 先行Locatorの指定するElementDecl
	 * @param ref Reference。
	 * @param part Part
	 * @see #removeResource(String, Anchor, Resource, OperationStatus)
	 */
	public Command removePart(String role, ElementDecl anchor, Reference ref, Part part);
	
	/**
	 * {@link com.belnonex.xml.xbrl.taxeditor2.model.ReferenceLinkModel} からのパートの削除を行うためのCommandを取得する.
	 * 
	 * @param role Arcのrole
	 * @param anchor 先行Locatorの指定するElementDecl
	 * @param ref Reference。
	 * @param part Part
	 * @param removeLocator Locatorを削除するかどうかを表す
	 * @see #removeResource(String, Anchor, Resource, OperationStatus)
	 */
	public Command removePart(String role, ElementDecl anchor, Reference ref, Part part, boolean removeLocator);
		
	
	/**
	 * {@link com.belnonex.xml.xbrl.taxeditor2.model.PartModel} へのパートのローカル名編集を行うためのCommandを取得する.
	 * 
	 * @param role Arcのrole
	 * @param anchor 先行Locatorの指定するElementDecl
	 * @param ref Reference。パートの親かどうか各方法が効率的な場合使用
	 * @param part Part
	 * @param name 名前
	 */
	public Command editPartLocalName(String role, ElementDecl anchor, Reference ref, Part part, String name);
	
	/**
	 * {@link com.belnonex.xml.xbrl.taxeditor2.model.PartModel} へのパートの名前空間オプッション編集を行うためのCommandを取得する.
	 * 
	 * @param role Arcのrole
	 * @param anchor 先行Locatorの指定するElementDecl
	 * @param ref Reference。パートの親かどうか各方法が効率的な場合使用
	 * @param part Part
	 * @param value 名前空間URI
	 */
	public Command editPartNamespaceURI(String role, ElementDecl anchor, Reference ref, Part part, String value);

	/**
	 * {@link com.belnonex.xml.xbrl.taxeditor2.model.PartModel} へのパートの値編集を行うためのCommandを取得する.
	 * 
	 * @param role Arcのrole
	 * @param anchor 先行Locatorの指定するElementDecl
	 * @param ref Reference。パートの親かどうか各方法が効率的な場合使用
	 * @param part Part
	 * @param value 値
	 */
	public Command editPartValue(String role, ElementDecl anchor, Reference ref, Part part, String value);
	
	
	/**
	 * リソースの候補のリストを返す.
	 * 
	 * @return リソースの候補のリスト
	 */
	public List getReferenceCandidates();
	
	/**
	 * リソースの候補のリストをセットする.
	 * 
	 * @param list リソースの候補のリスト
	 */
	public void setReferenceCandidates(List list);
}
