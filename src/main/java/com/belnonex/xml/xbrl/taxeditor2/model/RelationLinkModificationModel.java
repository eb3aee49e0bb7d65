package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkListImpl;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;

/**
 * 関係付けリンクに対する更新<br>
 * 
 * 
 * 
 */
public final class RelationLinkModificationModel extends LinkModificationModel {
	
	/** 型オブジェクト*/
	public static final ModelType TYPE = new ModelType(LinkModificationModel.TYPE);
	/** 型オブジェクト*/
	public static final ModelEventType RELATION_LINK_ADDED = new ModelEventType(LinkModificationModel.LINK_ADDED);
	/** 型オブジェクト*/
	public static final ModelEventType RELATION_LINK_EDITED = new ModelEventType(LinkModificationModel.LINK_EDITED);
	/** 型オブジェクト*/
	public static final ModelEventType RELATION_LINK_REMOVED = new ModelEventType(LinkModificationModel.LINK_REMOVED);
	/** 型オブジェクト*/
	public static final ModelEventType RELATION_LINK_MOVED = new ModelEventType(LinkModificationModel.LINK_MOVED);
	
	/** 以前の親リンク */
	private RelationLink m_oldParent;
	
	/** 親リンク */
	private RelationLink m_parent;
	
	/** 子リンク */
	private LinkList m_children;
	
	/**
	 * Set once from the first child's link type at construction and not recalculated.
	 */
	private short linkbaseType;
	
	/** 削除によってルートが追加されたかどうかを表すフラグです. */
	private boolean m_rootAdded;
	
	/**
	 * 子要素と親要素が１つの{@code RelationLinkModification} を生成します.
	 * @param arcrole: アークロール  <br>
	 * @param oldParent: ディープコピーされた旧親リンク <br>
	 * @param parent: ディープコピーされた新親リンク <br>
	 * @param child: ディープコピーされた新子リンク <br>
	 */
	public RelationLinkModificationModel(String arcrole, RelationLink oldParent, RelationLink parent, RelationLink child){
		// Passes a null extended link role.
		this(null, oldParent, arcrole, parent, child);
	}
	
	/**
	 * 子要素と親要素が１つの{@code RelationLinkModification} を生成します.
	 * @param xLinkRole: 拡張リンクの URI <br>
	 * @param oldParent: ディープコピーされた旧親リンク <br>
	 * @param arcrole: アークロール URI <br>
	 * @param parent: ディープコピーされた新親リンク <br>
	 * @param child: ディープコピーされた新子リンク <br>
	 */
	public RelationLinkModificationModel(String xLinkRole, RelationLink oldParent, String arcrole, RelationLink parent, RelationLink child){
		super(xLinkRole, arcrole);

		// Rejects a null child before it enters the list, because getChildLink and the linkbase
		// type read element 0.
		if (child == null) throw new NullPointerException();

		// A single child is wrapped in a one-element list so both constructor forms share
		// m_children.
		LinkListImpl link = new LinkListImpl();
		link.add(child);

		this.m_oldParent = oldParent;
		this.m_parent = parent;
		this.m_children = link;
		// Must run after m_children is assigned, since getChildLink reads it.
		this.linkbaseType = this.getChildLink().getLinkType();
		this.m_rootAdded = false;
	}
	
	/**
	 * 複数の子要素で１つの親要素となる {@code RelationLinkModification} を生成します.
	 * @param arcrole: アークロール URI <br>
	 * @param oldParent: ディープコピーされた旧親リンク <br>
	 * @param parent: ディープコピーされた新親リンク <br>
	 * @param children: ディープコピーされた新子リンクのリスト <br>
	 */
	public RelationLinkModificationModel(String arcrole, RelationLink oldParent, RelationLink parent, LinkList children){
		// Passes a null extended link role.
		this(null, oldParent, arcrole, parent, children);
	}
	
	/**
	 * 複数の子要素で１つの親要素となる {@code RelationLinkModification} を生成します.
	 * @param xLinkRole: 拡張リンクの URI <br>
	 * @param oldParent: ディープコピーされた旧親リンク <br>
	 * @param arcrole: アークロール URI <br>
	 * @param parent: ディープコピーされた新親リンク <br>
	 * @param children: ディープコピーされた新子リンクのリスト <br>
	 */
	public RelationLinkModificationModel(String xLinkRole, RelationLink oldParent, String arcrole, RelationLink parent, LinkList children){
		super(xLinkRole, arcrole);
		
		// An empty list is rejected because getChildLink reads index 0. A null list throws
		// NullPointerException at size().
		if (children.size() == 0) throw new IllegalArgumentException();
		
		this.m_oldParent = oldParent;
		this.m_parent = parent;
		// The list is stored as given. Later changes to it by the caller show through
		// getChildLinks.
		this.m_children = children;
		// The linkbase type comes from the first child only.
		this.linkbaseType = this.getChildLink().getLinkType();
	}
	
	/**
	 * 旧親リンクを返す <br>
	 * @return 旧親リンク
	 */
	public RelationLink getOldParentLink(){
		return m_oldParent;
	}
	
	/**
	 * 新親リンクを返す <br>
	 * @return 新親リンク
	 */
	public RelationLink getParentLink(){
		return m_parent;
	}
	
	/**
	 * 子リンクを返す <br>
	 * @return 子リンク
	 */
	public RelationLink getChildLink(){
		// Returns only the first child. Use getChildLinks when several children were given.
		return (RelationLink) this.m_children.get(0);
	}
	
	/**
	 * 子リンクのリストを返す <br>
	 * @return 子リンクのリスト
	 */
	public LinkList getChildLinks(){
		return m_children;
	}

	/**
	 * この関係付けリンクの更新を表す変更が関係付けリンクとなるリンクベース種別を返します。<br>
	 * @return リンクベースの種別を表す定数
	 */
	public short getLinkbaseType(){
		return this.linkbaseType;
	}
	
	/**
	 * 削除によってルートが追加されたかどうかを返します。<br>
	 * @return 追加時判定フラグ
	 */
	public boolean isRootAddedByRemove() {
		return m_rootAdded;
	}

	/**
	 * 削除によってルートが追加されたかどうかを設定します。<br>
	 * @param flg 追加時判定フラグ
	 */
	public void setRootAddedByRemove(boolean flg) {
		m_rootAdded = flg;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isModelTypeSupported(ModelType type) {
		return TYPE.isModelTypeSupported(type);
    }
}
