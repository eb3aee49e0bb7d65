/*
 * Adds a parent–child relation link to a relation linkbase as an undoable command. execute builds
 * the link information only on its first run and reuses it on redo; it copies attributes from an
 * existing link when one is given and sets the arc's priority and order from the parent's current
 * children. It then inserts the child under the parent and drops the child from the root list when
 * the parent can still be reached from another root. It registers the XLink declaration and points
 * unregistered resource anchors at the new locators. undo reverses these steps using the state
 * execute recorded in the fields.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.function.RoleResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.UserLinkNameResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.UserRelationLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.TitleList;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

/** <P><code>RelationLink</code>追加コマンド．</P> */
public class AddRelationLinkCommand extends CommandBase 
{
	/** コマンドの結果であるリンク情報．<code>execute()</code>で生成される */
	private LinkInformation m_linkInfo;
	
	/** 親の関係リンク */
	private RelationLink parent;
	
	/** 子の関係リンク */
	private RelationLink child;
	
	/** 複製すべきリンク情報．<code>null</code>の場合もある */
	private LinkInformation m_linkInfoOld;
	
	/** 追加場所を指定する場合の次兄弟 */
	private RelationLink m_nextSibling;
	
	/** 追加する関係XLinkロール */
	private String m_newRole;
	
	/** <code>execute()</code>で子を親の子リストに追加したか */
	private boolean childAdded;
	
	/** 追加前に<code>RelationLinkOperator</code>が保持していたRootのrelationLinkの直後のリンク */
	private RelationLink m_rootNextSibling;
	
	/** 子がRootのRelationLinkだったか(Rootから外す場合がある) */
	private boolean m_rootRemoved;
	
	/** モデル */
	private RelationLinkModificationModel model;
	
	/** 対象のリンクベース */
	private RelationLinkOperatorImpl m_relLinkOperator;
	
	/** 親側で想定されるような＜loc＞が存在しなかったので一時的に登録した定義ロケータ */
	private Locator m_pDefLoc;
	
	/** 子側で想定されるような＜loc＞が存在しなかったので一時的に登録した定義ロケータ */
	private Locator m_cDefLoc;
    
    /**
     * Non-null only when the operator is a UserRelationLinkOperator; otherwise fixUserArcName can
     * only take the arc name from the copied link information.
     */
    private UserLinkNameResolveFunction m_userLinkNameResolver;
    
    /**
     * Arc name found by the first fixUserArcName call; it stays in the field, so a later execute
     * does not resolve it again.
     */
    private QName m_arcName;
    
    /** <code>execute</code>で<code>fixUserArcName</code>を呼び出したかどうか */
    private boolean m_arcNameResolved;
	
	/**
	 * <P>pRelLinkOperatorの保持する関係リンクbaseのppRelLink下にcRelLinkを追加するコマンドを作成する．</P>
	 * 
	 * <P>既存のリンク情報から複製する場合は，
	 * <code>info</code>はそのリンク情報でなければならない．
	 * 新しくリンクを定義する場合は<code>null</code>を指定する．
	 * <code>newRole</code>は追加するリンクのロールURI．
	 * <code>nextSibling</code>は，
	 * <code>ppRelLink</code>によって同じ親が指定される既存の兄弟リンクを指定する．
	 * <code>nextSibling</code>の直前に追加される．<code>null</code>を指定すると末尾に追加される．
	 * </P>
	 */
	public AddRelationLinkCommand(RelationLinkOperatorImpl pRelLinkOperator, 
								  String newRole, 
								  RelationLink ppRelLink, 
								  RelationLink cRelLink, 
								  LinkInformation info, 
								  RelationLink nextSibling)
	{
		super(pRelLinkOperator.getSource());
		this.m_relLinkOperator = pRelLinkOperator;
		this.m_newRole = newRole;
		this.parent = ppRelLink;
		this.child = cRelLink;
        // Only user relation link operators supply a link name resolver, so every other operator
        // leaves it null.
        this.m_userLinkNameResolver = pRelLinkOperator instanceof UserRelationLinkOperator ?
                                      ((UserRelationLinkOperator) pRelLinkOperator).getUserLinkNameResolver() : 
                                      null;

		this.m_linkInfoOld = info;
		this.m_nextSibling = nextSibling;
		// Built from the constructor's parent and child; execute rebuilds it when it swaps the
		// child for an existing link with the same anchor.
		model = new RelationLinkModificationModel(null, 
												  null, 
												  newRole, 
												  ppRelLink, 
												  cRelLink);
	}

	public void execute() throws CommandExecutionException 
	{
		TaxonomySet taxonomySet = m_relLinkOperator.getTaxonomySet();
		
		// 子リンクオブジェクトの代用
		// 当コマンドが使用される場合，すでに同一のAnchorを保持するRelationLinkが存在する場合がある．
		// その場合は追加すべきアンカにすり替える．
		Anchor childAnchor = child.getAnchor();
		// If the taxonomy set already maps this anchor to a different RelationLink for this
		// linkbase type, that link becomes the child, and the model is rebuilt so the add/remove
		// events name the link actually inserted.
		if (childAnchor != null) {
			RelationLink replacedChild = taxonomySet.getRelationLinkByAnchor(m_relLinkOperator.getLinkbaseType(),
																			 childAnchor);
			if (replacedChild != null && replacedChild != child) {
				child = replacedChild;
				model = new RelationLinkModificationModel(null, null, m_newRole, parent, child);
			}
		}
		
		childAdded = false;
		m_rootRemoved = false;
		// m_linkInfo is null only on the first execute, so redo reuses the same object, with the
		// URI check, copy, priority and order done just once.
		if (m_linkInfo == null) {
			CommandUtils.checkURI(this, m_newRole);
			m_linkInfo = m_relLinkOperator.createLinkInformation(m_newRole, 
																 parent, 
																 child, 
																 null);

			if (m_linkInfoOld != null) {
				// 他のリンクの情報をコピー
				copyLinkInformation(m_linkInfoOld, m_linkInfo);
			}
			
			// priority 初期設定
	        LinkInformation maxPriorityLi = parent.getResolvedLinkInformation(child, m_newRole, null);
            
            if (maxPriorityLi != null) {
				// childを含む既存Arcがある場合: 最大値のArcのpriorityに1を加える
				int priority = maxPriorityLi.getArc().getPriority() + 1;
				m_linkInfo.getArc().setPriority(priority);
			}

			double order;
			// With a next sibling, the order falls between the previous sibling's order and that
			// sibling's order; otherwise it goes after the largest order, so an empty parent gives
			// 1.0.
			if (m_nextSibling != null) {
				// 位置が指定された場合:  nextSiblingのORDERの直前のORDER値を指定
				order = getPrevOrder(m_newRole, parent, m_nextSibling);
			} else {
				// 位置未指定の場合: ORDERの最大値に1を加える
				order = getMaxOrder(m_newRole, parent) + 1.0;
			}
			m_linkInfo.getArc().setOrder(order);
		}
		
		// The child is inserted only if it is not already a child, and childAdded records this so
		// that undo removes only a child this command added.
		if (! parent.getChildren().contains(child)) {
			parent.insertChild(child, m_nextSibling);
			childAdded = true;

			// 子が、RootだったのならばRootではなくなる。
			LinkList roots = XWandUtils.getRootRelationLinks(taxonomySet, m_relLinkOperator.getLinkbaseType());
			Set childs = new HashSet();
			childs.add(child);
			// The child is dropped as a root only if the parent reaches some root other than the
			// child. If the parent's only ancestry leads back to the child, the child stays a
			// root; dropping it would leave that part of the tree unreachable.
			if(roots.contains(child) && canReachFromRoot(parent, childs))
			{
				// Remembers the root that followed the child, or null when it was the last root,
				// so undo can put the child back in the same place.
				int indexOfChild = XWandUtils.indexOf(roots, child);
				m_rootNextSibling = indexOfChild + 1 < roots.size()
					? (RelationLink) roots.get(indexOfChild + 1)
					: null;
				XWandUtils.removeRootRelationLink(taxonomySet, child);
				m_rootRemoved = true;
			}
		}
		
		// Both registrations check for membership first, so a redo does not add the declaration or
		// the link information twice.
		XLinkDecl xLinkDecl = m_linkInfo.getArc().getOwnerXLinkDecl();
		XBRLDocument document = xLinkDecl.getOwnerDocument();
		if (! document.getXLinkDecls().contains(xLinkDecl)) {
			// 宣言異常
			document.addXLinkDecl(xLinkDecl);
		}
		if (! xLinkDecl.getLinkInformationList().contains(m_linkInfo)) {
			// 宣言登録
			xLinkDecl.addLinkInformation(m_linkInfo);
		}
		
		parent.addLinkInformation(child, m_linkInfo);
		
		// 親側で想定されるような＜loc＞が存在しなかったので一時的に登録した場合にそれを参照するロケータを登録可能に
		if (parent.getAnchor() instanceof ResourceAnchor) {
			ResourceAnchor pResAnchor = (ResourceAnchor)parent.getAnchor();
			if (! pResAnchor.isDefinitionLocatorRegistered()) {
				m_pDefLoc = pResAnchor.getDefinitionLocator();
				pResAnchor.setDefinitionLocator(m_linkInfo.getSrcLocator());

                // ユーザロケータ名更新
                LinkbaseUtils.updateUserLocatorName(m_linkInfo.getSrcLocator(), parent.getAnchor());
			}
		}

		// 同上
		if (child.getAnchor() instanceof ResourceAnchor) {
			ResourceAnchor cResAnchor = (ResourceAnchor)child.getAnchor();
			if (! cResAnchor.isDefinitionLocatorRegistered()) {
				m_cDefLoc = cResAnchor.getDefinitionLocator();
				cResAnchor.setDefinitionLocator(m_linkInfo.getDestLocator());

                // ユーザロケータ名更新
                LinkbaseUtils.updateUserLocatorName(m_linkInfo.getDestLocator(), child.getAnchor());
			}
		}
        
        // リンクベース種別が0の場合のみ，初回にアーク名を解決する
        if (m_relLinkOperator.getLinkbaseType() == 0 && ! m_arcNameResolved) {
            fixUserArcName();
            m_arcNameResolved = true;
        }
	}

	/**
	 * Takes the arc name from the resolver first, then from the copied arc if it is a UserArc, and
	 * applies it only when the new arc is also a UserArc.
	 */
	private void fixUserArcName() {
        
        if (m_userLinkNameResolver != null) {
            m_arcName  =  m_userLinkNameResolver.resolveArcName(m_relLinkOperator.getLinkbaseType(), 
                                                                m_newRole, 
                                                                parent.getAnchor(), 
                                                                child.getAnchor());
        }
        
        if (m_arcName == null && 
                m_linkInfoOld != null && 
                m_linkInfoOld.getArc() instanceof UserArc) {
            UserArc arc = (UserArc)m_linkInfoOld.getArc();
            m_arcName = new QName(arc.getNamespaceURI(), arc.getLocalName());
        }
        
        if (m_arcName != null && m_linkInfo.getArc() instanceof UserArc) {
            UserArc userArc = (UserArc)m_linkInfo.getArc();
            userArc.setName(m_arcName.getNamespaceURI(), m_arcName.getLocalName());
        }
            
    }
	
	/**
	 * Removes the link information from the parent–child edge and its declaration first. The child
	 * and its root entry are touched only when execute added the child. A declaration that execute
	 * added to the document is left in place.
	 */
	public void undo() 
	{
		parent.removeLinkInformation(child, m_linkInfo);
		m_linkInfo.getArc().getOwnerXLinkDecl().removeLinkInformation(m_linkInfo);
		if (childAdded) {
			parent.removeChild(child);
			TaxonomySet taxonomySet = m_relLinkOperator.getTaxonomySet();
			if (m_rootRemoved) {
				// The child goes back into the root list only when it has no parent left; a child
				// that still has another parent stays out of it.
				if(child.getParents().size() == 0)
					XWandUtils.insertRootRelationLink(taxonomySet,
							                          child, 
							                          m_rootNextSibling);
			}
		}
		
		// Restores the definition locators that execute replaced on resource anchors without a
		// registered one.
		if (m_pDefLoc != null) {
			((ResourceAnchor)parent.getAnchor()).setDefinitionLocator(m_pDefLoc);
		}
		if (m_cDefLoc != null) {
			((ResourceAnchor)child.getAnchor()).setDefinitionLocator(m_cDefLoc);
		}
	}

	/**
	 * Label text for this command, read from the message resource key.
	 */
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.addRelLink");
	}

	/**
	 * execute and undo report the same model, with RELATION_LINK_ADDED and RELATION_LINK_REMOVED
	 * respectively.
	 */
	public ModelEventType getExecuteEventType() {
		return RelationLinkModificationModel.RELATION_LINK_ADDED;
	}

	/**
	 * After the first execute this model names the child that was actually inserted, which can be
	 * the link swapped in for a matching anchor.
	 */
	public Model getModel() {
		return model;
	}

	public ModelEventType getUndoEventType() {
		return RelationLinkModificationModel.RELATION_LINK_REMOVED;
	}

	/**
	 * <P><code>iold</code>の宛先ロケータとアークの属性を<code>inew</code>にコピーします．</P>
	 */
	private void copyLinkInformation(LinkInformation iold, LinkInformation inew)
	{
		// Locator
		Locator oldlk = iold.getDestLocator();
		// Only the destination (child-side) locator is copied; the source locator of inew is left
		// as created.
		Locator lk = inew.getDestLocator();
		
		// role
		// 同じタイプのロケータの場合は，roleは引き継ぐ
		if (lk.getLocatorType() == oldlk.getLocatorType()) {
			// The role is carried over only between locators of the same type; otherwise the new
			// locator keeps its own role.
			lk.setRole(oldlk.getRole());
		}
		
		// title
		lk.setTitle(oldlk.getTitle());
		
		// titles
		TitleList oldTitles = oldlk.getTitles();
		int oldTitleSize = oldTitles.size();
		// Titles are appended to any titles the new locator already has; existing ones are not
		// cleared.
		for (int i = 0; i < oldTitleSize; i++) {
			lk.addTitle(oldTitles.get(i));
		}
		
		// user attributes (ロケータ種別0はユーザロケータ)
		if (lk.getLocatorType() == 0
				&& oldlk.getLocatorType() == 0) {
			// Both locators are user locators here (type 0), so the casts hold.
			UserAttrList userAttrs = ((UserLocator)lk).getUserAttrs();
			UserAttrList oldUserAttrs = ((UserLocator)oldlk).getUserAttrs();
			int count = oldUserAttrs.getLength();
			for (int i = 0; i < count; i++) {
				userAttrs.setAttribute(oldUserAttrs.getNamespaceURI(i),
									   oldUserAttrs.getLocalName(i),
									   oldUserAttrs.getValue(i));
			}
		}
		
		// Arc
		Arc a = inew.getArc();
		Arc olda = iold.getArc();
		
		// actuate
		a.setActuate(olda.getActuate());
		
		// arcrole
		// 同じタイプのArcの場合は，arcroleは引き継ぐ
		if (a.getArcType() == olda.getArcType()) {
			// The arcrole is copied only between arcs of the same type. For different types it is
			// filled only when the new arc has none, from the role resolver and then from the
			// default arcrole for the new arc's type.
			a.setArcrole(olda.getArcrole());
		} else if (a.getArcrole() == null) {
		    TaxonomySet ts = m_relLinkOperator.getTaxonomySet();
		    RoleResolveFunction roleRes = m_relLinkOperator.getRoleResolver();
		    String role = null;
		    if (roleRes != null) {
		        role = 
                	roleRes.resolveArcrole(m_relLinkOperator.getLinkbaseType(),
                                           m_newRole,
                                           parent.getAnchor(),
                                           child.getAnchor());
		    }
		    if (role == null) {
		        role = m_relLinkOperator.getDefaultRoleOptionModel().getDefaultArcrole(ts, a.getArcType());
		    }
			a.setArcrole(role);
		}
		
		// show
		a.setShow(olda.getShow());

		// use
		if (olda.isUseSpecified()) {
			// use is copied only when the old arc specified it explicitly.
			a.setUse(olda.getUse());
		}
		
		// Presentation Arc (アーク種別1)
		// Arc type のインターフェースがない
		if (a.getArcType() == 1
				&& olda.getArcType() == 1) {
			PresentationArc pa = (PresentationArc)a;
			PresentationArc olddpa = (PresentationArc)olda;
			// preferredLabel is copied only when both arcs are presentation arcs (type 1).
			pa.setPreferredLabel(olddpa.getPreferredLabel());
		}

		// Calculation Arc (アーク種別2)
		// Arc type のインターフェースがない
		else if (a.getArcType() == 2
				&& olda.getArcType() == 2) {
			CalculationArc ca = (CalculationArc)a;
			CalculationArc oldca = (CalculationArc)olda;
			// weight is copied only when both arcs are calculation arcs (type 2) and the old one
			// specified a weight.
			if (oldca.isWeightSpecified()) {
				ca.setWeight(oldca.getWeight());
			}
		}

		// user attributes
		UserAttrList userAttrs = a.getUserAttrs();
		UserAttrList oldUserAttrs = olda.getUserAttrs();
		int count = oldUserAttrs.getLength();
		for (int i = 0; i < count; i++) {
			// Arc user attributes are copied one at a time by namespace, local name and value, so
			// an attribute already on the new arc with the same name is set to the old value.
			userAttrs.setAttribute(oldUserAttrs.getNamespaceURI(i),
								   oldUserAttrs.getLocalName(i),
								   oldUserAttrs.getValue(i));
		}
	}

	/**
	 * <code>top</code>から親をたどっていくとき，
	 * <code>exceptions</code>に含まれないルートに到達できるか否か．
	 */
	private boolean canReachFromRoot(RelationLink top,Set exceptions)
	{
		// Each query starts with an empty path stack.
		return canReachFromRoot(top, exceptions, new Stack());
	}

	/**
	 * <code>canReachFromRoot(RelationLink,Set)</code>の補助
	 */
	private boolean canReachFromRoot(RelationLink top, Set exceptions, Stack stack)
	{
		// ループ判定
		if (stack.contains(top)) {
			// A link already on the current path means a cycle, so that branch fails instead of
			// recursing without end.
			return false;
		}
		
		stack.push(top);
		try {
			// The root list is fetched again at every recursion level. A link counts only if it is
			// a root and not in exceptions, so the child itself cannot satisfy the search.
			LinkList roots = XWandUtils.getRootRelationLinks(m_relLinkOperator.getTaxonomySet(), m_relLinkOperator.getLinkbaseType());
				if (roots.contains(top) && ! exceptions.contains(top)) {
				return true;
			}
			
			LinkList parents = top.getParents();
			int size = parents.size();
			for (int i = 0; i < size; i++) {
				if (canReachFromRoot((RelationLink) parents.get(i), exceptions, stack)) {
					return true;
				}
			}
			return false;
		} finally {
			// Popping in finally keeps the stack equal to the current path, so a link reached
			// through two different parents is searched again along each path.
			stack.pop();
		}
	}
	
	/**
	 * 指定されたロールの指定された親の子のリンク情報からORDERの最大値を取得する．
	 * @param role ロール、<code>null</code> もある
	 * @param parent 親
	 * @return 最大値、該当するリンクがない場合のみ<code>0.0</code>
	 * @see #getPrevOrder(String, RelationLink, RelationLink)
	 */
	private double getMaxOrder(String role, RelationLink parent) 
	{
		// Covers every child model for the role, not only ordered ones. Starting at 0.0 means no
		// children, or only negative orders, gives 0.0.
		LinkModelList models = 
			parent.getChildModels(RelationLink.FILTER_DO_NOTHING, role, null);
		double order = 0.0;
		for (int i = 0; i < models.size(); i++) {
			order = Math.max(order, ((RelationLinkModel) models.get(i)).getLinkInformation().getArc().getOrder());
		}
		return order;
	}
	
	/**
	 * 指定されたロールの指定された親の子のリンク情報から，
	 * <code>nextSibling</code>の直前に置くためのORDER値を取得する．
	 * @param role ロール
	 * @param parent 親
	 * @param nextSibling 次の兄弟
	 * @return 直前のORDER値、<code>nextSibling</code>が見つからない場合は最大値+1.0
	 * @see #getMaxOrder(String, RelationLink)
	 */
	private double getPrevOrder(String role, RelationLink parent, RelationLink nextSibling) 
	{
		// order holds the order of the sibling just before nextSibling, and stays 0.0 when
		// nextSibling comes first. Example: siblings at 1.0 and 2.0 with nextSibling at 2.0 give
		// 1.5, and nextSibling first at 1.0 gives 0.5.
		LinkModelList models = 
			parent.getChildModels(RelationLink.FILTER_ORDERING, role, null);
		double order = 0.0;
		double sibOrder = 0.0;
		boolean nextSiblingFound = false;
		for (int i = 0; i < models.size(); i++) {
			RelationLinkModel model = (RelationLinkModel) models.get(i);
			Arc arc = model.getLinkInformation().getArc();
			if (model.getChildRelationLink() == nextSibling) {
				nextSiblingFound = true;
				sibOrder = arc.getOrder();
				order = getOrderBetween(order, sibOrder);
				break;
			}
			order = arc.getOrder();
		}
		if (nextSiblingFound) {
			return order;
		} else {
			// A nextSibling that is not a child under this role falls back to appending after the
			// largest order.
			return getMaxOrder(role, parent) + 1.0;
		}
	}
	
	
	/** 前後のorderを元に新しいorderを求める（できるだけ数値を小さくする）。 */
	private double getOrderBetween(double order1, double order2) 
	{
	    // Adding one scale digit keeps the halved sum exact. Example: 0.1 and 0.2 become 0.10 and
	    // 0.20, and their sum 0.30 halves to 0.15 at scale 2.
	    BigDecimal order1Decimal = new BigDecimal(String.valueOf(order1));
	    order1Decimal = order1Decimal.setScale(order1Decimal.scale() + 1); 
	    BigDecimal order2Decimal = new BigDecimal(String.valueOf(order2));
	    order2Decimal = order2Decimal.setScale(order2Decimal.scale() + 1); 
	    
	    BigDecimal orderDecimal = order1Decimal.add(order2Decimal).divide(new BigDecimal(2), BigDecimal.ROUND_HALF_UP);
	    // Digits are rounded off one at a time while the result stays strictly between the two
	    // orders. Example: 1.0 and 3.0 give 2.00, then 2.0, then 2. With 1.0 and 2.0, 1.50 becomes
	    // 1.5, but rounding to 2 is not below 2.0, so 1.5 remains.
	    while (orderDecimal.scale() > 0) {
	        BigDecimal testOrderDecimal = orderDecimal.setScale(orderDecimal.scale() - 1, BigDecimal.ROUND_HALF_UP); 
	        double testOrder = testOrderDecimal.doubleValue();
	        if (testOrder > order1 && testOrder < order2) {
	            // 減らしたorderが前後のorderに挟まっているなら、減らす。
	            orderDecimal = testOrderDecimal;
	        }
	        else {
	            // 挟まっていないなら、ここで終わり。
	            break;
	        }
	    }
        
	    return orderDecimal.doubleValue();
	}
}
