/*
 * Walks the relation-link graph of a taxonomy set for one link type, starting from the set's root
 * relation links, and records two things: which anchors start a tree for each link role and
 * arcrole pair, and each visited link's child models after the optional filter. The constructor
 * runs the walk once, and update reruns it after clearing every map. getRootRelationLinks and
 * getXLinkRoles read the root index, while getLinkModels reads the child-model maps and wraps the
 * result in one of three iterator kinds. Queries only read the maps, so their results reflect the
 * taxonomy set as of the last walk.
 */
package com.belnonex.xml.xbrl.dimension.util;

import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * タクソノミセットからルートの関係リンクを取得し、キャッシュするクラスである。<p>
 */
public class RelationLinkCache{

	/**
	 * Shared result for a role or arcrole with no roots, so root lookups never return null.
	 */
	private static final LinkList EMPTY_LINK_LIST = new LinkListImpl();

	/**
	 * Key for the per-role list that holds every child model whatever its arcrole; a plain Object
	 * can never equal an arcrole string.
	 */
	private static final Object ARCROLE_WILDCARD = new Object();

	private short linkType;

	private RelationLinkFilter filter;

	private TaxonomySet taxonomySet;

	/**
	 * Distinct link roles under which at least one root was found, sorted at the end of each walk.
	 */
	private List /* <String>*/ xlinkRoles;

	/**
	 * Maps a link role to its ArcroleRootRelationLinksMap, which maps an arcrole to the sorted
	 * root anchors.
	 */
	private Map /* <String,ArcroleRootRelationLinksMap> */ xlinkRoleMap;

	/**
	 * Maps each visited relation link to its filtered child models, in the order getChildModels
	 * returned them.
	 */
	private Map relationLinkChildModelsMap;

	/**
	 * Maps each visited relation link to a map from link role to a map from arcrole, plus
	 * ARCROLE_WILDCARD, to the matching filtered child models, so a lookup with a role needs no
	 * scan.
	 */
	private Map relationLinkChildModelsMap2;


	public RelationLinkCache(TaxonomySet taxonomySet, short linkType, RelationLinkFilter filter){
		this.taxonomySet = taxonomySet;
		this.linkType = linkType;
		this.filter = filter;
		xlinkRoles = new ArrayList();
		xlinkRoleMap =  new HashMap();
		relationLinkChildModelsMap = new HashMap();
		relationLinkChildModelsMap2 = new HashMap();

		// The maps are created above because the walk fills them; every index is built here, up
		// front.
		extractRootRelationLinks();
	}


	/**
	 * コンストラクタで設定した<code>TaxonomySet</code>から、関係リンクを再抽出する。
	 * このメソッドを呼び出すと、以前に取得した値は無効になる。
	 */
	public void update(){
		extractRootRelationLinks();
	}


	/**
	 * タクソノミセットにおける全てのルート関係リンクのリンクロールを取得する。<p>
	 *
	 * @return リンクロール
	 */
	public String [] getXLinkRoles(){
		// Returns a fresh array of the sorted roles, so callers cannot reorder the cache's own
		// list.
		return (String [])xlinkRoles.toArray(new String [ xlinkRoles.size() ]);
	}


	/**
	 * タクソノミセットからルート関係リンクを取得する。<p>
	 *
	 * @param xlinkRole リンクロール
	 * @param arcrole アークロール
	 * @return ルート関係リンク
	 */
	public LinkList getRootRelationLinks(String xlinkRole,String arcrole){
		if( xlinkRole==null || arcrole==null ){
			throw new NullPointerException();
		}

		// Looks up without creating, so a query for an unknown role leaves xlinkRoleMap unchanged.
		ArcroleRootRelationLinksMap arcroleRootRelationLinksMap = getArcroleRootRelationLinksMap( xlinkRole , false );

		if( arcroleRootRelationLinksMap==null ){
			return EMPTY_LINK_LIST;
		}
		else{
			LinkList rootRelationLinks = arcroleRootRelationLinksMap.getRootRelationLinks( arcrole );
			if( rootRelationLinks==null ){
				return EMPTY_LINK_LIST;
			}
			else{
				return rootRelationLinks;
			}
		}

	}


	/**
	 * 関係リンクの子リンクイテレータを取得する。<p>
	 *
	 * @param parent 親関係リンク
	 * @param xlinkRole リンクロール
	 * @param arcrole アークロール
	 * @return 関係リンクの子リンクイテレータ
	 */
	public LinkModelIterator getLinkModels( RelationLink parent , String xlinkRole , String arcrole ){
		// With no role, the flat child list is scanned lazily by LinkModelIteratorImpl, which
		// skips models whose arcrole differs when arcrole is non-null; a parent the walk never
		// visited yields no models.
		if( xlinkRole==null ){
			LinkModelList parentModels = (LinkModelList) relationLinkChildModelsMap.get( parent );
			if( parentModels==null || parentModels.size()==0 ){
				return new NullLinkModelIterator();
			}
			else{
				return new LinkModelIteratorImpl( parentModels , xlinkRole , arcrole );
			}
		}
		else{
			// With a role, the prebuilt index gives the exact list; a null arcrole selects the
			// wildcard list, which holds every arcrole under that role.
			LinkModelList parentModels = null;
			Map v = (Map)relationLinkChildModelsMap2.get( parent );
			if( v!=null ){
				v = (Map)v.get( xlinkRole );
				if( v!=null ){
					parentModels = (LinkModelList) v.get( arcrole!=null ? arcrole : ARCROLE_WILDCARD );
				}
			}
			if( parentModels==null || parentModels.size()==0 ){
				return new NullLinkModelIterator();
			}
			else{
				return new LinkModelIteratorImpl2( parentModels );
			}
		}
	}

	private void extractRootRelationLinks(){
		// Clearing first lets update rebuild from scratch while reusing the same map and list
		// objects.
		xlinkRoles.clear();
		xlinkRoleMap.clear();
		relationLinkChildModelsMap.clear();
		relationLinkChildModelsMap2.clear();

		LinkList links = taxonomySet.getRootRelationLinks( linkType );
		// Records visited relation links for the whole walk, so each link is expanded once even
		// when several roots or a cycle reach it.
		Set informationCache = new HashSet();

		for( int i=0,size=links.size(); i<size; i++ ){
			extractRootRelationLinksSub( (RelationLink)links.get(i) , null , null , informationCache );
		}

		Collections.sort( xlinkRoles );
	}

	/**
	 * Visits parent once, indexes its filtered children, then, for each child arc, decides whether
	 * parent starts a new tree and recurses into the child. pxlinkRole and parcrole are the role
	 * and arcrole of the arc that led to parent; both are null for a starting link or for a child
	 * reached over an arc the filter removed.
	 */
	private void extractRootRelationLinksSub( RelationLink parent , String pxlinkRole , String parcrole , Set informationCache ){
		if( informationCache.contains(parent) ){
			return;
		}
		informationCache.add(parent);

		//リンクモデルの取得
		LinkModelList allChildModels = parent.getChildModels( RelationLink.FILTER_DO_NOTHING , null , null );
		LinkModelList childModels = ( filter==null ? allChildModels : filter.filter( allChildModels , null , null ) );

		relationLinkChildModelsMap.put( parent , childModels );

		Map linkModelMap = (Map)relationLinkChildModelsMap2.get(parent);
		if( linkModelMap==null ){
			linkModelMap = new HashMap();
			relationLinkChildModelsMap2.put( parent , linkModelMap );
		}

		//簡易インデックス作成
		for( int i=0,size=childModels.size(); i<size; i++ ){
			LinkModel linkModel = childModels.get(i);
			String linkRole = linkModel.getLinkInformation().getOwnerXLinkDecl().getRole();
			String arcrole = linkModel.getLinkInformation().getArc().getArcrole();

			Map arcroleModel = (Map) linkModelMap.get( linkRole );
			if( arcroleModel==null ){
				arcroleModel = new HashMap();
				linkModelMap.put( linkRole , arcroleModel );
			}

			// Each model goes into its own arcrole list and always into the wildcard list, so a
			// model whose arcrole is null can be reached only through the wildcard.
			if( arcrole!=null ){
				LinkModelListImpl models = (LinkModelListImpl) arcroleModel.get( arcrole );
				if( models==null ){
					models = new LinkModelListImpl();
					arcroleModel.put( arcrole , models );
				}
				models.add( linkModel );
			}
			{
				LinkModelListImpl models = (LinkModelListImpl) arcroleModel.get( ARCROLE_WILDCARD );
				if( models==null ){
					models = new LinkModelListImpl();
					arcroleModel.put( ARCROLE_WILDCARD , models );
				}
				models.add( linkModel );
			}

		}

		Set filteredLinks;
		// A null set means every child survived the filter; the loop below then treats every child
		// as kept.
		if( allChildModels.size()==childModels.size() ){
			//フィルタで除外されたリンクがないので、集合は不要
			filteredLinks=null;
		}
		else{
			filteredLinks = new HashSet( childModels.size() );
			for( int i=0,size=childModels.size(); i<size; i++ ){
				filteredLinks.add( childModels.get(i).getLinkInformation() );
			}
		}

		// Maps a link role to the arcroles of parent's incoming arcs that pass the filter. It
		// stays null only when parent has no children, and then the loop below never reads it.
		Map listParents = null;
		if( allChildModels.size()>0 ){
			listParents = new HashMap();

			LinkModelList parents = parent.getParentModels( filter , null , null );
			for( int i=0,size=parents.size(); i<size; i++ ){
				LinkModel parentModel = parents.get(i);
				String linkRole = parentModel.getLinkInformation().getOwnerXLinkDecl().getRole();
				String arcrole = parentModel.getLinkInformation().getArc().getArcrole();
				if( arcrole!=null ){
					Set ss = (Set) listParents.get( linkRole );
					if( ss==null ){
						ss = new HashSet();
						listParents.put( linkRole , ss );
					}
					ss.add( arcrole );
				}
			}
		}

		//子の分析
		for( int i=0,size=allChildModels.size(); i<size; i++ ){
			RelationLinkModel relationLinkModel  = (RelationLinkModel)allChildModels.get(i);
			RelationLink child = relationLinkModel.getChildRelationLink();
			LinkInformation information = relationLinkModel.getLinkInformation();
			String linkRole = information.getArc().getOwnerXLinkDecl().getRole();
			String arcrole = information.getArc().getArcrole();

			// Children on arcs the filter removed are still walked, but with a null role and
			// arcrole, so they never register parent as a root.
			if( filteredLinks!=null && (!filteredLinks.contains( information )) ){
				extractRootRelationLinksSub( child , null , null , informationCache );
			}
			else{
				// Parent can start a new tree only where this arc's role or arcrole differs from
				// the arc that reached it. Example: parent reached by (R1, A1) with a child arc
				// (R1, A2) and no incoming (R1, A2) arc is registered as a root under R1/A2, while
				// a child arc (R1, A1) just continues the same tree.
				if( !stringEquals(linkRole,pxlinkRole) || !stringEquals(arcrole,parcrole) ){//ルートリンクになりうるチェック

					//ルートリンク
					if( arcrole!=null && (!containsLinkInformation(listParents,linkRole,arcrole)) ){
						// This check must come before getArcroleRootRelationLinksMap creates the
						// entry, which is what keeps each role in xlinkRoles only once.
						if( !xlinkRoleMap.containsKey( linkRole ) ){
							xlinkRoles.add( linkRole );
						}
						getArcroleRootRelationLinksMap( linkRole , true ).addRootRelationLink( arcrole , parent );
					}
				}

				// Passes this arc's role and arcrole down, so the child is compared against the
				// arc that reached it.
				extractRootRelationLinksSub( child , linkRole , arcrole , informationCache );
			}
		}
	}

	private ArcroleRootRelationLinksMap getArcroleRootRelationLinksMap( String xlinkRole , boolean ifNotExistCreate ){
		ArcroleRootRelationLinksMap v = (ArcroleRootRelationLinksMap) xlinkRoleMap.get( xlinkRole );

		if( ifNotExistCreate && v==null ){
			v = new ArcroleRootRelationLinksMap();
			xlinkRoleMap.put( xlinkRole , v );
		}

		return v;
	}

	//ユーティリティ
	private boolean stringEquals( String x , String y ){
		return Utils.equals( x  , y );
	}

	private boolean containsLinkInformation( Map map , String linkRole , String arcRole ){
		// A null role or arcrole is never treated as an existing incoming arc.
		if( linkRole==null || arcRole==null ){
			return false;
		}
		else{
			Set ss = (Set) map.get( linkRole );
			return ( ss!=null && ss.contains( arcRole ) );
		}
	}


	/**
	 * Maps an arcrole to the root anchors found for one link role, each list sorted by namespace
	 * and local name with no duplicates. Instances are created only right before a root is added,
	 * so map is set whenever getRootRelationLinks runs.
	 */
	private static class ArcroleRootRelationLinksMap{

		private Map map;

		public ArcroleRootRelationLinksMap(){
		}

		public void addRootRelationLink( String arcrole , RelationLink anchor ){
			if( map==null ){
				map = new HashMap();
			}
			LinkListImpl v = (LinkListImpl) map.get( arcrole );
			if( v==null ){
				v = new LinkListImpl( 5 );
				map.put( arcrole , v );
			}

			if( !v.contains( anchor ) ){ //同一anchorの重複登録を避ける
				addRootLink( v , anchor );
			}
		}

		public LinkList getRootRelationLinks( String arcrole ){
			return (LinkList) map.get( arcrole );
		}

		/**
		 * Inserts link before the first entry whose key is greater, else at the end. Example: with
		 * keys "ns a" and "ns c", a new "ns b" goes in at index 1; equal keys keep insertion
		 * order.
		 */
		private void addRootLink( LinkListImpl links , RelationLink link ){
			String sid = relationLinkToString( link );
			for( int i=0,size=links.size(); i<size; i++ ){
				RelationLink tmpLink = (RelationLink)links.get( i );
				if( sid.compareTo( relationLinkToString(tmpLink) ) < 0 ){
					links.add( i , link );
					return;
				}
			}
			links.add( link );
		}

		/**
		 * Builds the sort key as the target namespace, a space, then the local name of the anchor,
		 * which the cast requires to be an ElementDecl.
		 */
		private String relationLinkToString( RelationLink link ){
			ElementDecl linkAnchor = (ElementDecl)link.getAnchor();
			String tns = linkAnchor.getOwnerXMLSchema().getTargetNamespace();
			return tns + " " + linkAnchor.getName();
		}
	}

	/**
	 * A filtering iterator: prepareNext moves index to the next model matching the optional role
	 * and arcrole, or sets it to -1 when none remain, and prepared stops hasNext and next from
	 * scanning twice.
	 */
	private static class LinkModelIteratorImpl implements LinkModelIterator{

		private LinkModelList models;
		private String xlinkRole;
		private String arcrole;
		private int index;
		private boolean prepared;

		public LinkModelIteratorImpl( LinkModelList models , String xlinkRole , String arcrole ){
			this.models = models;
			this.xlinkRole = xlinkRole;
			this.arcrole = arcrole;
			this.prepared = false;
			this.index = 0;
		}

		public boolean hasNext(){
			if( !prepared ){
				prepareNext();
			}

			return (index>=0);
		}

		public LinkModel next(){
			if( !prepared ){
				prepareNext();
			}

			if( index<0 ){
				throw new NoSuchElementException();
			}

			LinkModel v = models.get( index );
			// Clearing prepared makes the next call search again, starting from the model after
			// this one.
			prepared = false;
			index = index + 1;
			return v;
		}

		private void prepareNext(){
			prepared = true;
			if( index<0 ){
				return;
			}

			prepared = true;
			while( index<models.size() ){
				LinkModel parentModel = models.get( index );
				String linkRole = parentModel.getLinkInformation().getOwnerXLinkDecl().getRole();
				String arcrole = parentModel.getLinkInformation().getArc().getArcrole();
				if( (xlinkRole==null || Utils.equals(xlinkRole,linkRole))
				 && (this.arcrole==null || Utils.equals(this.arcrole,arcrole)) ){
					return;
				}
				index = index + 1;
			}
			index = -1;
		}

	}

	/**
	 * A plain iterator over a list that is already filtered; next does no check beyond what get
	 * does.
	 */
	private static class LinkModelIteratorImpl2 implements LinkModelIterator{

		private LinkModelList models;
		private int index;

		public LinkModelIteratorImpl2( LinkModelList models ){
			this.models = models;
			this.index = 0;
		}

		public boolean hasNext(){
			return (index<models.size());
		}

		public LinkModel next(){
			return models.get( index++ );
		}

	}

	/**
	 * An empty iterator; next returns null instead of throwing.
	 */
	private static class NullLinkModelIterator implements LinkModelIterator{
		public boolean hasNext(){
			return false;
		}

		public LinkModel next(){
			return null;
		}
	}


}
