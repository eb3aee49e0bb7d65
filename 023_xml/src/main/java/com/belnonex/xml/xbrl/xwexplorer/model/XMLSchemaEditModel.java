/*
 * Keeps the path of one or more XML schema files, through the superclass, together with arrays of
 * current and replacement target namespaces. It also defines a model type and three event types,
 * each built on the matching FileModel type or event. Callers use either the array accessors or
 * the single-value accessors, which read or replace only element 0.
 * isTargetNamespaceChangeRequested reports whether an event type matches either the execute
 * request or the undo request.
 */
package com.belnonex.xml.xbrl.xwexplorer.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;

/**
 * XMLスキーマ編集ペインのモデルクラスです。
 * 
 */
public class XMLSchemaEditModel extends FileModel {

	///////////////////////////////////////////////////////
	// 定義済Model種別
	///////////////////////////////////////////////////////

	/** ターゲットネームスペース編集ペインを表すModel種別 */
	public static final ModelType TYPE = new ModelType(FileModel.TYPE);

	///////////////////////////////////////////////////////
	// 定義済イベント種別
	///////////////////////////////////////////////////////

	/** 対象XMLスキーマのターゲットネームスペースが更新されたことを表すイベント種別 */
	public static final ModelEventType TARGET_NAMESPACE_CHANGED = new ModelEventType(FILE_CHANGED);

	/** ターゲットネームスペースの更新要求イベント種別 */
	public static final ModelEventType TARGET_NAMESPACE_CHANGE_REQUESTED_EXEC = new ModelEventType(FILE_CHANGE_REQUESTED_EXEC);

	/** ターゲットネームスペースの取り消し要求イベント種別 */
	public static final ModelEventType TARGET_NAMESPACE_CHANGE_REQUESTED_UNDO = new ModelEventType(FILE_CHANGE_REQUESTED_UNDO);

	/** ターゲットネームスペース */
	private String[] targetNamespaces;

	/** 新しいターゲットネームスペース */
	private String[] targetNamespacesNew;

	/**
	 * コンストラクタ。
	 * 
	 * @param xmlSchemaURI XMLスキーマのファイルパス。
	 */
	public XMLSchemaEditModel(String xmlSchemaURI)
		  {
		// Only the path is set here, so both namespace arrays stay null; the array getters then
		// return null and the single-value getters return null.
		super(xmlSchemaURI);
	}

	/**
	 * コンストラクタ。
	 * @param xmlSchemaURI XMLスキーマのファイルパス。
	 * @param targetNamespace ターゲットネームスペース。
	 * @param targetNamespaceNew 新しいターゲットネームスペース。
	 */
	public XMLSchemaEditModel(String xmlSchemaURI, String targetNamespace, String targetNamespaceNew)
		  {
		// Each argument is wrapped in a one-element array, so a null namespace becomes {null}
		// rather than an empty array, and getTargetNamespace returns null for it.
		this(new String[]{xmlSchemaURI}, new String[]{targetNamespace}, new String[]{targetNamespaceNew});
	}

	/**
	 * コンストラクタ。
	 * @param xmlSchemaURI XMLスキーマのファイルパス。
	 * @param targetNamespace ターゲットネームスペース。
	 * @param targetNamespaceNew 新しいターゲットネームスペース。
	 */
	public XMLSchemaEditModel(String[] xmlSchemaURI, String[] targetNamespace, String[] targetNamespaceNew)
		  {
		super(xmlSchemaURI);

		// A null array is replaced by an empty one, so the array getters never return null for
		// models built this way; the single-value getters then return null through their length
		// check.
		if (targetNamespace == null) {
			targetNamespace = new String[]{};
		}

		if (targetNamespaceNew == null) {
			targetNamespaceNew = new String[]{};
		}

		// The arrays are stored as passed, not copied, so later changes the caller makes to them
		// show through the getters.
		this.targetNamespaces = targetNamespace;
		this.targetNamespacesNew = targetNamespaceNew;
	}

	/**
	 * 対象XMLスキーマのターゲットネームスペースを設定します。
	 * @param targetNamespace ターゲットネームスペース。
	 * @param targetNamespaceNew 新しいターゲットネームスペース。
	 */
	public void setTargetNamespace(String targetNamespace, String targetNamespaceNew)
		  {
		// Any earlier multi-element arrays are replaced by one-element arrays, so every namespace
		// after the first is dropped.
		this.targetNamespaces = new String[]{targetNamespace};
		this.targetNamespacesNew = new String[]{targetNamespaceNew};
	}

	/**
	 * 対象XMLスキーマのターゲットネームスペースを返します。
	 * @return ターゲットネームスペース。
	 */
	public String getTargetNamespace()
		  {
		String[] targetNamespacesWrk = this.getTargetNamespaces();
		// A null or empty array gives null; otherwise the first element is returned, for example
		// {"a", "b"} gives "a".
		return targetNamespacesWrk != null && targetNamespacesWrk.length > 0 ? targetNamespacesWrk[0] : null;
	}

	/**
	 * 対象XMLスキーマの新しいターゲットネームスペースを返します。
	 * @return 新しいターゲットネームスペース。
	 */
	public String getTargetNamespaceNew()
		  {
		String[] targetNamespacesNewWrk = this.getTargetNamespacesNew();
		// Uses the same rule as getTargetNamespace, applied to the replacement array.
		return targetNamespacesNewWrk != null && targetNamespacesNewWrk.length > 0 ? targetNamespacesNewWrk[0] : null;
	}

	/**
	 * 対象XMLスキーマのターゲットネームスペースを返します。
	 * @return ターゲットネームスペース。
	 */
	public String[] getTargetNamespaces() {
		return this.targetNamespaces;
	}

	/**
	 * 対象XMLスキーマの新しいターゲットネームスペースを返します。
	 * @return 新しいターゲットネームスペース。
	 */
	public String[] getTargetNamespacesNew() {
		return this.targetNamespacesNew;
	}

	/**
	 * サポートされているModel種別かどうかを判定します。
	 * 
	 * @param type 判定対象Model種別。
	 * @return サポートしているModel種別の場合はtrue。
	 */
	public boolean isModelTypeSupported(ModelType type)
		  {
		// The check runs against this class's own TYPE, which was created from FileModel.TYPE.
		return TYPE.isModelTypeSupported(type);
	}

	/**
	 * 指定されたイベント種別について、ターゲットネームスペース変更要求かどうかを判定します。
	 * 
	 * @param eventType イベント種別。
	 * @return ターゲットネームスペース変更要求の場合はtrue。
	 */
	public static final boolean isTargetNamespaceChangeRequested(ModelEventType eventType)
		  {
		// True when the event type matches the execute request or the undo request; a null
		// eventType throws NullPointerException because the method is called on it.
		return (eventType.isEventTypeSupported(TARGET_NAMESPACE_CHANGE_REQUESTED_EXEC) ||
			   eventType.isEventTypeSupported(TARGET_NAMESPACE_CHANGE_REQUESTED_UNDO));
	}
}
