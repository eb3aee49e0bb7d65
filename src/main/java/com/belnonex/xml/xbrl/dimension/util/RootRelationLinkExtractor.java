/*
 * Finds, for one link type, which relation links start a tree for each link role and arcrole pair,
 * by walking the taxonomy set's root relation links once in the constructor. Unlike
 * RelationLinkCache, it keeps no child-model maps and has no refresh method. Its walk tracks
 * visited arcs instead of visited links, and it tests a root candidate by asking the link for its
 * parents with the same role and arcrole. The results are read through getXLinkRoles and
 * getRootRelationLinks.
 */
package com.belnonex.xml.xbrl.dimension.util;

import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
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
import java.util.Set;

public class RootRelationLinkExtractor{

	/**
	 * An empty list that every instance shares; get returns null for any index.
	 */
	private static final LinkList EMPTY_LINK_LIST = new LinkList(){
		public Link get(int index){
			return null;
		}
		public int size(){
			return 0;
		}
		public boolean contains( Link model ){
			return false;
		}
	};

	private short linkType;

	private RelationLinkFilter filter;

	private TaxonomySet taxonomySet;

	private List /* <String>*/ xlinkRoles;

	private Map /* <String,ArcroleRootRelationLinksMap> */ xlinkRoleMap;


	public RootRelationLinkExtractor(TaxonomySet taxonomySet, short linkType, RelationLinkFilter filter){
		this.taxonomySet = taxonomySet;
		this.linkType = linkType;
		this.filter = filter;

		xlinkRoles = new ArrayList();
		xlinkRoleMap =  new HashMap();

		extractRootRelationLinks();
	}

	public String [] getXLinkRoles(){
		return (String [])xlinkRoles.toArray(new String [ xlinkRoles.size() ]);
	}

	public LinkList getRootRelationLinks(String xlinkRole,String arcrole){
		if( xlinkRole==null || arcrole==null ){
			throw new NullPointerException();
		}

		ArcroleRootRelationLinksMap arcroleRootRelationLinksMap = getArcroleRootRelationLinksMap( xlinkRole , false );

		if( arcroleRootRelationLinksMap==null ){
			return EMPTY_LINK_LIST;
		}
		else{
			LinkList v = arcroleRootRelationLinksMap.getRootRelationLinks( arcrole );
			if( v==null ){
				return EMPTY_LINK_LIST;
			}
			else{
				return v;
			}
		}

	}

	private void extractRootRelationLinks(){
		xlinkRoles.clear();
		xlinkRoleMap.clear();

		LinkList links = taxonomySet.getRootRelationLinks( linkType );
		// Records visited arc information for the whole walk, so each arc is followed once; a link
		// reached by several arcs is expanded each time.
		Set informationCache = new HashSet();

		for( int i=0,size=links.size(); i<size; i++ ){
			extractRootRelationLinksSub( (RelationLink)links.get(i) , null , null , informationCache );
		}

		Collections.sort( xlinkRoles );
	}

	private void extractRootRelationLinksSub( RelationLink parent , String pxlinkRole , String parcrole , Set informationCache ){
		LinkModelList allChildModels = parent.getChildModels( RelationLink.FILTER_DO_NOTHING , null , null );
		LinkModelList childModels = ( filter==null ? allChildModels : filter.filter( allChildModels , null , null ) );

		// Built on every visit, even when the filter removed nothing.
		Set filteredLinks = new HashSet( childModels.size() );
		for( int i=0,size=childModels.size(); i<size; i++ ){
			filteredLinks.add( childModels.get(i).getLinkInformation() );
		}

		for( int i=0,size=allChildModels.size(); i<size; i++ ){
			RelationLinkModel relationLinkModel  = (RelationLinkModel)allChildModels.get(i);
			RelationLink child = relationLinkModel.getChildRelationLink();
			LinkInformation information = relationLinkModel.getLinkInformation();

			// Skipping arcs already seen is what stops the recursion on cycles.
			if( informationCache.contains( information ) ){
				continue;
			}

			informationCache.add( information );

			String linkRole = information.getArc().getOwnerXLinkDecl().getRole();
			String arcrole = information.getArc().getArcrole();

			// Arcs the filter removed are walked with a null role and arcrole, so they never make
			// parent a root.
			if( !filteredLinks.contains( information ) ){
				extractRootRelationLinksSub( child , null , null , informationCache );
			}
			else{
				if( !stringEquals(linkRole,pxlinkRole) || !stringEquals(arcrole,parcrole) ){//ルートリンクになりうる
					// Parent is a root for this pair only if it has no incoming arc with the same
					// role and arcrole that passes the filter.
					LinkModelList parents = parent.getParentModels( filter , linkRole , arcrole );
					if( parents.size()==0 ){
						//ルートリンク
						if( !xlinkRoles.contains( linkRole ) ){
							// Reached only when the linear contains check found the role missing,
							// so each role is listed once before the final sort.
							xlinkRoles.add( linkRole );
						}
						getArcroleRootRelationLinksMap( linkRole , true ).addRootRelationLink( arcrole , parent );
					}
				}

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
		return ( x==y || (x!=null && x.equals(y)) );
	}


	/**
	 * Maps an arcrole to the root anchors for one link role, each list kept sorted by namespace
	 * and local name with no duplicates.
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
		 * Inserts link before the first entry with a greater key, else appends it, so the list
		 * stays sorted as it grows.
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

		private String relationLinkToString( RelationLink link ){
			ElementDecl linkAnchor = (ElementDecl)link.getAnchor();
			String tns = linkAnchor.getOwnerXMLSchema().getTargetNamespace();
			return tns + " " + linkAnchor.getName();
		}
	}

}
