/*
 * These utilities work on XBRL instances and taxonomies. They find which link type a document is
 * registered under, gather XLink declarations across a schema tree, build measures from prefixed
 * names and generate unused ids. Most of the code works out which element declarations a tuple can
 * still accept. It resolves the tuple's content type, expands complexContent extensions into one
 * sequence and lists every combination of choice alternatives. It then walks the model group,
 * consuming existing children from the front and collecting candidates into a set that records
 * whether it was modified. Particles are dispatched on integer codes: 1 choice, 2 sequence, 3 all,
 * 4 element reference and 7 group reference. The same walker can also place a new child when given
 * one to insert.
 */
package com.belnonex.xml.xbrl.util.xwand;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.All;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Choice;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Sequence;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.SequenceImpl;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * <div lang="ja">
 * Instance オブジェクト、TaxonomySet オブジェクト等に対するユーティリティ
 * </div><div lang="en">
 * Utilities for Instance objects, TaxonomySet objects, and so forth.
 * </div>
 */
public class XWandUtils implements XBRLNamespaceURIs, XBRLWords {
	// 文書がどのリンク種別 (0..5) のリンクベースとして登録されているかを返す．見つからなければ 0
	public static final short getLinkType( XBRLDocument document ) {
		// The owning schema's linkbases are searched first and the related taxonomy set's primary
		// linkbases second. A result of 0 can mean a match at link type 0 or no match at all.
		XMLSchema parentSchema = getParentSchema( document );
		if( parentSchema != null ) {
			for( short linkType = 0; linkType <= 5; linkType++ ) {
				if( parentSchema.getLinkbases( linkType ).contains( document )) return linkType;
			}
		}
		TaxonomySet taxonomySet = getRelatedTaxonomySet( document );
		if( taxonomySet != null ) {
			for( short linkType = 0; linkType <= 5; linkType++ ) {
				if( taxonomySet.getPrimaryLinkbases( linkType ).contains( document )) return linkType;
			}
		}
		return 0;
	}
	
	// getXLinkDeclsByRole のヘルパ・メソッド
	private static XLinkDeclList getXLinkDeclsByRole_sub( XMLSchema schema, String role ) {
		// Declarations are gathered from the schema and each descendant schema, and from every
		// linkbase attached to them under link types 0 through 5, in that order. The helper below
		// skips duplicates, so each declaration keeps the position where it was first seen.
		XLinkDeclListImpl impl = new XLinkDeclListImpl();
		
		XBRLDocumentList sourceList = getDescendantAndSelfSchemas( schema );
		int numSourceList = sourceList.size();
		for( int i = 0; i < numSourceList; i++ ) {
			XMLSchema srcSchema = ( XMLSchema )sourceList.get( i );
			
			addAll( impl, getXLinkDeclsByRole( srcSchema, role ));
			
			for( short linkType = 0; linkType <= 5; linkType++ ) {
				XBRLDocumentList linkbases = srcSchema.getLinkbases( linkType );
				int numBase = linkbases.size();
				for( int j = 0; j < numBase; j++ ) {
					Linkbase lBase =( Linkbase )linkbases.get( j );
					addAll( impl, getXLinkDeclsByRole( lBase, role )); 
				}
			}
		}
		return impl;
	}
	
	/**
	 * Only declarations not already in impl are appended. The result is true when at least one was
	 * added, so false means list was empty or fully duplicated.
	 */
	private static final boolean addAll( XLinkDeclListImpl impl, XLinkDeclList list ) {
		boolean added = false;
		int num = list.size();
		for( int i = 0; i < num; i++ ) {
			XLinkDecl decl = list.get( i );
			if( !impl.contains( decl )) added |= impl.add( decl );
		}
		return added;
	}
	
	public static Measure createMeasureFromQName( Instance instance, String qName ) throws
															XBRLDataException {
		String localPart = null; String prefix = null;
		// The split is at the first colon, so "abc:def" gives prefix "abc" and local part "def". A
		// name with no colon is passed on with an empty prefix and the whole name as its local
		// part.
		int colon = qName.indexOf( ':' );
		if( colon == -1 ) { localPart = qName; prefix = ""; }
		else {
			localPart = qName.substring( colon + 1 );
			prefix = qName.substring( 0, colon );
		}

		String namespaceURI = getNamespaceURI( instance, prefix );
		// An unresolvable prefix yields null instead of an exception; only createMeasure can throw
		// XBRLDataException here.
		if( namespaceURI == null ) return null;

		return instance.createMeasure(
			namespaceURI,
			localPart
		);
	}

	public static String createNonConflictId( Instance instance, String id ) {
		// No extra reserved ids, so only the document's own id registry is checked.
		return createNonConflictId( instance, id, null );
	}
	
	/**
	 * The suffix is always added to the original id, never to an earlier candidate. If "ctx" and
	 * "ctx_2" are both taken, the loop tries "ctx_2" and then returns "ctx_3". The loop only ends
	 * once a free id is found, and idSet lets ids be treated as taken before they appear in the
	 * document.
	 */
	public static String createNonConflictId( XBRLDocument owner, String id, Set idSet ) {
		int i = 2;
		String createdID = id;
		while( isUsedId( owner, createdID, idSet )) {
			createdID = new StringBuffer()
				.append( id )
				.append( '_' )
				.append( i )
				.toString();
			i++;
		}
		return createdID;
	}

	// createNonConflictId のためのヘルパ・メソッド
	public final static boolean isUsedId( XBRLDocument owner, String id ) {
		return owner.isIdUsed( id );
	}
	
	// createNonConflictId のためのヘルパ・メソッド
	public final static boolean isUsedId( XBRLDocument owner, String id, Set idSet ) {
		// The reserved set is consulted first. A null set means only the document decides.
		if(
			idSet != null && idSet.contains( id )) return true;
		else return isUsedId( owner, id );
	}
		
	public static Set getChildElementDeclSetFromTupleDecl( Tuple tuple ) {
		// The taxonomy set's candidate list is copied without regard to the tuple's current
		// children. Declarations listed twice collapse into one entry.
		Set set = new HashSet();
		ElementDeclList decls = tuple.getCandChildrenFromTaxonomySet();
		int num = decls.size();
		for( int i = 0; i < num; i++ ) set.add( decls.get( i ));
		return set;
	}
	
	public static Set getChildElementDeclSetFromTupleDecl( ElementDecl decl ) {
		// A null result marks a non-tuple declaration. It is distinct from the empty set returned
		// for a tuple whose content is not complex.
		if( !decl.isTupleDecl()) return null;
		HashSet set = new HashSet();
		getChildElementDeclSetFromTupleDecl( decl, set );
		return set;
	}
	
	public static void getChildElementDeclSetFromTupleDecl( ElementDecl decl, Collection destSet ) {
		// タプルでないものに対しては何もせずに関数終了
		if( !decl.isTupleDecl()) return;
		
		// Without an inline content type, the type is looked up by its namespace and local name in
		// the owning taxonomy set.
		ContentType contentType = decl.getContentType();
		if(
			contentType == null &&
			decl.getTypeLocalName() != null && 
			decl.getTypeLocalName() != null ) {
			contentType = getContentType( 
				decl.getOwnerXMLSchema().getOwnerTaxonomySet(),
				decl.getTypeNamespaceURI(),
				decl.getTypeLocalName()
			);
		}
		
		if( contentType == null ) return;
		// 2 は複合内容
		if( contentType.getContentType() == 2 ) {
			// Expanding first means particles inherited from an extension base are collected as
			// well as the type's own.
			ModelGroup modelGroup = getExpandedModelGroup(( ComplexContent )contentType );
			getChildElementDeclSetFromTupleDeclSub( modelGroup, destSet );
		}
		else return;
	}
	
	// 再帰的に Particle を検索していくことで，すべての ElementDecl, 言い替えれば
	// すべての子要素宣言を取得してゆく．グループ定義の参照も含め，
	// ネストしたグループのすべてをアンラップする．
	// なお，この結果には abstract=true の要素宣言も含む．
	private static void getChildElementDeclSetFromTupleDeclSub( Particle particle, Collection checkedSet ) {
		// The result is a collection, so traversal order does not affect it. A HashSet destination
		// also merges a declaration reached through several groups.
		if( particle == null ) return;
		// 4: 要素参照, 7: グループ参照
		if( particle.getParticleType() == 4 ) {
			ElementDecl childDecl = (( ElementRef )particle ).getElementDecl();
			checkedSet.add( childDecl );
		}
		else if( particle.getParticleType() == 7 ) {
			getChildElementDeclSetFromTupleDeclSub(
				(( GroupRef )particle ).getGroupDecl().getModelGroup(), checkedSet
			);
		}
		else if( particle instanceof ModelGroup ){
			ModelGroup modelGroup = ( ModelGroup )particle;
			ParticleList particles = modelGroup.getParticlesEx();
			if( particles != null ) {
				int nParticles = particles.size();
				for( int i = 0; i < nParticles; i++ ) {
					getChildElementDeclSetFromTupleDeclSub( particles.get( i ), checkedSet );
				}
			}
		}
	}
	
	public static Set getAvailableElementDeclSet( Tuple tuple ) {
		// The result holds the declarations that may still be added to the tuple given the
		// children it already has.
		ChangeManagedSet set = new ChangeManagedSet();
		
		ElementDecl elementDecl = tuple.getElementDecl();
		ContentType contentType = elementDecl.getContentType();
		if(
			contentType == null &&
			elementDecl.getTypeNamespaceURI() != null &&
			elementDecl.getTypeLocalName() != null ) {
			contentType = getContentType(
				elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet(),
				elementDecl.getTypeNamespaceURI(), elementDecl.getTypeLocalName()
			);
		}

		// Without complex content there is no model group to walk, so the taxonomy set's candidate
		// list is returned unfiltered.
		if(
			contentType == null ||
			contentType.getContentType() != 2 ) {
			ElementDeclList candChildren = tuple.getCandChildrenFromTaxonomySet();
			int numCandChildren = candChildren.size();
			for( int i = 0; i < numCandChildren; i++ ) set.add( candChildren.get( i ));
			return set;
		}

		// ここからは自力で再帰的に解析
		
		// complexContent/extension を処理するために，ここで一度拡張されたモデル・グループを作る．
		ModelGroup modelGroup = getExpandedModelGroup(( ComplexContent )contentType );
		
		// childrenはコピーして使うから変更しない
		InstanceElementList realChildren = tuple.getChildren();
		// The walker removes children from the front as it matches them, so it gets this copy.
		List children = new ArrayList( realChildren.size() );
		for( int i = 0, size = realChildren.size(); i < size; i++ )
			children.add( realChildren.get( i ));
		
		List choicePathList = createChoicePathList( modelGroup );
		if( choicePathList.isEmpty()) {
			// With no choices in the model there is one walk, and no path restricts which choice
			// alternatives contribute.
			getAvaliableElementDeclSetSub( tuple, modelGroup, children, set, null, null );
			return set;
		}
		
		// 選択パスごとに候補を集め，そのたびに作業用の集合と子要素リストを元に戻す．
		ChangeManagedSet setForComb = new ChangeManagedSet();
		List childrenCopy = new ArrayList( children );
		// Each choice path is walked separately against a fresh copy of the children, and the
		// results are unioned. For sequence(a, choice(b, c)) the paths are {b} and {c}, so
		// candidates valid under either alternative are offered.
		for( int i = 0, nPathList = choicePathList.size(); i < nPathList; i++ ) {
			Set pathList = ( Set )choicePathList.get( i );

			getAvaliableElementDeclSetSub( tuple, modelGroup, childrenCopy, setForComb, pathList, null );
			set.addAll( setForComb );

			// for 文ごとに初期化する．
			setForComb.clear();
			childrenCopy.clear();
			childrenCopy.addAll( children );
		}
		
		return set;
	}
	
	// ベースからの拡張等をすべて展開した（これでベースのモデル・グループも分かる），型をすべて
	// 展開したモデル・グループの取得
	public static ModelGroup getExpandedModelGroup( ElementDecl elementDecl ) {
		// Resolution is the same as in getAvailableElementDeclSet. Anything other than complex
		// content gives null.
		ContentType contentType = elementDecl.getContentType();
		if(
			contentType == null &&
			elementDecl.getTypeNamespaceURI() != null &&
			elementDecl.getTypeLocalName() != null ) {
			contentType = getContentType(
				elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet(),
				elementDecl.getTypeNamespaceURI(), elementDecl.getTypeLocalName()
			);
		}
		
		if(
			contentType == null || contentType.getContentType() != 2 ) {
			return null;
		}

		ComplexContent complexContent = ( ComplexContent )contentType;
		return getExpandedModelGroup( complexContent );
	}
	
	public static ModelGroup getExpandedModelGroup( ComplexContent complexContent ) {
		// Without extension, the content's own model group is used, or else the model group of the
		// group it references. Both may be absent, giving null.
		if( !complexContent.isExtension()) {
			// 拡張でない場合は，シンプルに回収
			ModelGroup ret = complexContent.getModelGroup();
			if( ret == null && complexContent.getGroupRef() != null ) {
				ret = complexContent.getGroupRef().getGroupDecl().getModelGroup();
			}
			return ret;
		}
		else {
			// 拡張の場合は、これを展開して全部まとめる
			SequenceImpl extendedGroup = new SequenceImpl( complexContent.getOwnerXMLSchema());
			getExtendedModelGroupForExtension( complexContent, extendedGroup );
			return extendedGroup;
		}
	}
	
	// メソッドを再帰的に呼び出して拡張元から順番に追加してゆくためのヘルパ関数
	private static void getExtendedModelGroupForExtension( ComplexContent complexContent, SequenceImpl extendedGroup ) {
		// Recursion reaches the base before the extension's own group is added, so base content
		// comes first. If C extends B extends A, the result is sequence(A's group, B's group, C's
		// group). Recursion stops at a base that is not complex content or cannot be found.
		String baseNamespaceURI = complexContent.getBaseNamespaceURI();
		String baseLocalName = complexContent.getBaseLocalName();
		if(
			complexContent.isExtension() && baseNamespaceURI != null && baseLocalName != null ) {
			ContentType baseContentType = getContentType(
				complexContent.getOwnerXMLSchema().getOwnerTaxonomySet(),
				baseNamespaceURI, baseLocalName
			);
			if(
				baseContentType != null &&
				baseContentType.getContentType() == 2 )
				getExtendedModelGroupForExtension( ( ComplexContent )baseContentType, extendedGroup );
		}
		
		ModelGroup modelGroup = complexContent.getModelGroup();
		if( modelGroup == null && complexContent.getGroupRef() != null ) {
			modelGroup = complexContent.getGroupRef().getGroupDecl().getModelGroup();
		}
		if( modelGroup != null ) extendedGroup.addParticle( modelGroup );
		return;
	}
	
	// choice の選択肢ごとに，選ばれた Particle の集合（選択パス）のリストを作る．
	private static List createChoicePathList( ModelGroup modelGroup ) {
		// Each element of the list is a set of particles: the choice alternatives taken along one
		// path, plus the nested choices leading to them. The list stays empty when the model has
		// no choice.
		List choicePathList = new ArrayList();
		createChoicePathListSub( modelGroup, choicePathList, new HashSet());
		return choicePathList;
	}
	
	private static void createChoicePathListSub( Particle particle, List choicePathList, Set currentPathList ) {
		if( particle == null ) return;
		// 種別 4, 5, 3 は選択パスに関係しない．1: choice, 2: sequence, 7: グループ参照
		if(
			particle.getParticleType() == 4 ||
			particle.getParticleType() == 5 ||
			particle.getParticleType() == 3 ) return;
		else if( particle.getParticleType() == 7 ) {
			// Group references are transparent and keep the same current path.
			createChoicePathListSub(
				(( GroupRef )particle ).getGroupDecl().getModelGroup(), choicePathList, currentPathList
			);
		}
		else if( particle.getParticleType() == 1 ) {
			Choice choice = ( Choice )particle;
			ParticleList list = choice.getParticlesEx();
			// 選択肢の場合は，これ以前に選択されたパスをコピーして分岐させないといけない．終点を変える．
			choicePathList.remove( currentPathList );
			for( int i = 0, size = list.size(); i < size; i++ ) {
				Particle subParticle = list.get( i );
				Set subPathList = new HashSet( currentPathList );
				subPathList.add( subParticle );
				choicePathList.add( subPathList );
				createChoicePathListSub( subParticle, choicePathList, subPathList );
			}
		}
		else if( particle.getParticleType() == 2 ) {
			// シーケンスの場合は，choice を子要素に含む場合についての処理を行なう．
			Sequence sequence = ( Sequence )particle;
			ParticleList list = sequence.getParticlesEx();
			
			boolean hasChoiceInSequence = false;
			for( int i = 0, size = list.size(); i < size; i++ ) {
				Particle subParticle = list.get( i );
				if( subParticle.getParticleType() == 1 ) {
					hasChoiceInSequence = true;
					break;
				}
			}

			// 子要素のパス区切りリスト, リストのリスト
			List choicePathListInSequence = new ArrayList( 5 );
			List choicePathListInSequenceTmp = new ArrayList( 2 );
			List choicePathListInSequenceTmp2 = new ArrayList( 2 );
			// Each child particle is explored against its own temporary list and the same current
			// path. Its removal of the current path is therefore harmless there.
			for( int i = 0, size = list.size(); i < size; i++ ) {
				Particle subParticle = list.get( i );
				// 初期化
				choicePathListInSequenceTmp.clear();
				choicePathListInSequenceTmp2.clear();
				
				createChoicePathListSub( subParticle, choicePathListInSequenceTmp, currentPathList );
				// 選択肢が見つかったっていうこと．
				if( choicePathListInSequenceTmp.size() > 0 ) {
					if( choicePathListInSequence.size() == 0 ) {
						choicePathListInSequence.addAll( choicePathListInSequenceTmp );
					}
					else {
						// これまでのパスと新しく見つかったパスを組み合わせる．
						int nTmp = choicePathListInSequenceTmp.size();
						// The new alternatives are combined with those found so far as a cross
						// product. For sequence(choice(a, b), choice(c, d)) the first choice gives
						// {a} and {b}. The second then produces {a, c}, {b, c}, {a, d} and {b, d}.
						for( int j = 0; j < nTmp; j++ ) {
							Set listOne = ( Set )choicePathListInSequenceTmp.get( j );
							int nOne =  choicePathListInSequence.size();
							for( int k = 0; k < nOne; k++ ) {
								Set listTwo = new HashSet(( Set )choicePathListInSequence.get( k ));
								listTwo.addAll( listOne );
								choicePathListInSequenceTmp2.add( listTwo );
							}
						}
						choicePathListInSequence.clear();
						choicePathListInSequence.addAll( choicePathListInSequenceTmp2 );
					}
				}
			}
			
			// シーケンス内で分岐したパスがあれば，currentPathList をそれらで置き換える．
			if( choicePathListInSequence.size() > 0 ) {
				choicePathList.remove( currentPathList );
				choicePathList.addAll( choicePathListInSequence );
			}
		}
	}

	// 子要素を先頭から消費しながら，追加可能な要素宣言を set に集める．
	// insertion が null でなければ，それを挿入できる位置に挿入し，挿入できたかどうかを返す．
	private static boolean getAvaliableElementDeclSetSub(
		Tuple tuple, Particle particle, List children, ChangeManagedSet set, Set qShapeSet, UserElement insertion ) {
		
		// null がきたら無視．
		if( particle == null ) return false;
		
		if( particle.getParticleType() == 4 ) {
			ElementRef elementRef = ( ElementRef )particle;
			ElementDecl childDecl = elementRef.getElementDecl();

			// 先頭から一致する子要素を maxOccurs まで消費する．
			int maxOccurs = elementRef.getMaxOccurs(); int count = 0;
			// A negative maxOccurs means unbounded. An abstract declaration matches children whose
			// declaration derives from it, and a concrete one matches only itself. Matching stops
			// at the first child that does not fit, so later children are left for the next
			// particle. With maxOccurs 2 and children [x, x, x], two are consumed and the third is
			// left.
			while(
				children.size() > 0 && ( count < maxOccurs || maxOccurs < 0 )) {
				UserElement child = ( UserElement )children.get( 0 );
				if(
					( !childDecl.isAbstract() && 
					  child.getElementDecl() == childDecl ) ||
					( childDecl.isAbstract() &&
					  isDerivedElementDecl( childDecl, child.getElementDecl()))) {
					count++;
					children.remove( 0 );
				}
				else break;
			}
			
			// まだ出現回数に余裕があれば候補に加え，挿入を試みる．
			if(
				( maxOccurs < 0 || count < maxOccurs ) ) {
				// For an abstract declaration, the concrete derived declarations are offered
				// rather than the abstract one.
				if( childDecl.isAbstract()) getAllDerivedElementDecls( childDecl, set );
				else set.add( childDecl );
				if( insertion != null ) {
					if(
						( !childDecl.isAbstract() &&
						  insertion.getElementDecl() == childDecl ) ||
						( childDecl.isAbstract() &&
						  isDerivedElementDecl( childDecl, insertion.getElementDecl())) ) {
						// insert の処理
						if( children.isEmpty()) tuple.addChild( insertion );
						else tuple.insertChild( insertion, ( UserElement )children.get( 0 ));

						return true;
					}
					else return false;
				}
			}
			// With an insertion, any outcome other than the insertion above is reported as false.
			// Without one, the result tells whether this reference consumed at least one child.
			if( insertion != null ) return false;
			return count > 0;
		}
		else if( particle.getParticleType() == 3 ) {
			All all = ( All )particle;
			ParticleList list = all.getParticlesEx();
			int allowedMaxOccurs = all.getMaxOccurs();
			
			// all のサブ・アイテムは要素参照だけである．
			for( int i = 0, size = list.size(); i < size; i++ ) {
				ElementRef elementRef = ( ElementRef )list.get( i );
				ElementDecl childDecl = elementRef.getElementDecl();
				// In an all group, children may appear in any order, so matching children are
				// removed from anywhere in the list rather than only from the front. Only exact
				// declarations match here.
				int maxOccurs = allowedMaxOccurs * elementRef.getMaxOccurs();
				
				int count = 0;
				Iterator ite = children.iterator();
				while( ite.hasNext()) {
					UserElement child = ( UserElement )ite.next();
					if( child.getElementDecl() == childDecl ) {
						ite.remove();
						count++;
					}
				}
				
				// Without an insertion, this branch always ends at the final return false, even
				// when it consumed children.
				if( maxOccurs < 0 || count < maxOccurs ) {
					set.add( childDecl );
					if( insertion != null ) {
						if( !ite.hasNext()) tuple.addChild( insertion );
						else tuple.insertChild( insertion, ( InstanceElement )ite.next());
						
						return true;
					}
				}
			}
		}
		else if( particle.getParticleType() == 2 ) {
			Sequence sequence = ( Sequence )particle;
			ParticleList list = sequence.getParticlesEx();
			
			// An insertion that succeeds returns at once, so later particles in the sequence are
			// not walked.
			boolean inserted = false; // 1回でも処理されればこの属性は true となる．
			ChangeManagedSet newSet = new ChangeManagedSet( 2 );
			Set quedShape = new HashSet( 2 );
			List particleIncluded = new ArrayList( 5 );
			int allowedMaxOccurs = sequence.getMaxOccurs();
			// Each pass walks the particles in order over the shared child list. The passes repeat
			// up to the sequence's maxOccurs, or without limit when it is negative.
			for( int i = 0; allowedMaxOccurs < 0 || i < allowedMaxOccurs; i++ ) {
				// 処理前の個数を覚えておき，変化がなくなれば終了する．
				int setSize = set.size(); int childrenSize = children.size();
				for( int j = 0, size = list.size(); j < size; j++ ) {
					Particle sequencedOne = list.get( j );

					if( sequencedOne.getParticleType() == 1 ) {
						// choice は別の集合に集めてから set に加える．
						newSet.clear(); quedShape.clear(); particleIncluded.clear();
						if(
								getAvaliableElementDeclSetSub(
									tuple,
									sequencedOne,
									children,
									newSet,
									qShapeSet,
									insertion
								) ) {
							if( insertion != null ) return true;
							inserted = true;
						}
						set.addAll( newSet );
					}
					else {
						if(
							getAvaliableElementDeclSetSub(
								tuple,
								sequencedOne,
								children,
								set,
								qShapeSet,
								insertion
							) ) {
							if( insertion != null ) return true;
							inserted = true;
						}
					}
				}
				// A pass that neither grew the set nor consumed a child ends the loop. For an
				// unbounded sequence of a with maxOccurs 1 and children [a, a], the first two
				// passes each consume an a. The third adds a as a candidate, and the fourth
				// changes nothing and stops.
				if( set.size() == setSize && children.size() == childrenSize ) break;
			}
			// When the walk reaches this point with an insertion, no particle placed it.
			if( insertion != null ) return false;
			
			return inserted;
		}
		else if( particle.getParticleType() == 1 ) {
			Choice choice = ( Choice )particle;
			ParticleList list = choice.getParticlesEx();
			
			boolean onPath = false; // 選択パスに含まれる選択肢で候補が見つかった
			boolean matchedOnPath = false; // そのうえで子要素も消費された
			set.setChanged( false );
			List choiceIncluded = new ArrayList( 5 ); // 子要素を消費した選択肢
			ChangeManagedSet candidates = new ChangeManagedSet( 5 ); // すべての選択肢の候補
			ChangeManagedSet pathCandidates = new ChangeManagedSet( 5 ); // 選択パス上で消費した選択肢の候補
			ChangeManagedSet newSet = new ChangeManagedSet( 5 ); // 選択肢ごとの作業用
			boolean inserted = false;
			int allowedMaxOccurs = choice.getMaxOccurs();
			// Each iteration is one occurrence of the choice. Alternatives are tried in order, and
			// the first one that consumes children ends that occurrence.
			for( int i = 0; allowedMaxOccurs < 0 || i < allowedMaxOccurs; i++ ) {
				int setSize = candidates.size(); int childrenSize = children.size();
				for( int j = 0, size = list.size(); j < size; j++ ) {
					Particle choiceOne = list.get( j );
					newSet.clear();
					newSet.setChanged( false );
					boolean matched;
					// Before any insertion has been made, each alternative is first probed without
					// inserting. The child list is saved beforehand because the probe consumes
					// from it.
					if( !inserted && insertion != null ) {
						// 挿入を試す前に子要素リストを退避しておく
						List childrenBackup = new ArrayList( children.size());
						childrenBackup.addAll( children );
						matched = getAvaliableElementDeclSetSub(
							tuple,
							choiceOne,
							children,
							newSet,
							qShapeSet,
							null
						);
						candidates.addAll( newSet );
						// An alternative counts as on the path when it is in the choice path and
						// produced candidates. If it also consumed children, its candidates are
						// kept separately as the path's candidates.
						if( newSet.isChanged() && qShapeSet != null && qShapeSet.contains( choiceOne )) {
							onPath = true;
							if( matched ) {
								matchedOnPath = true;
								pathCandidates.addAll( newSet );
							}
							// 子要素リストを戻してから挿入する
							children.clear();
							children.addAll( childrenBackup );
							inserted = getAvaliableElementDeclSetSub(
								tuple,
								choiceOne,
								children,
								candidates,
								qShapeSet,
								insertion
							);
						}
					}
					else {
						// Once the insertion is placed, or when there is none, alternatives are
						// only probed.
						matched = getAvaliableElementDeclSetSub(
							tuple,
							choiceOne,
							children,
							newSet,
							qShapeSet,
							null
						);
						candidates.addAll( newSet );
						if( candidates.isChanged() && qShapeSet != null && qShapeSet.contains( choiceOne )) {
							onPath = true;
							if( matched ) {
								matchedOnPath = true;
								pathCandidates.addAll( newSet );
							}
						}
					}
					// 子要素を消費した選択肢が見つかれば次の出現へ進む
					if( matched ) {
						choiceIncluded.add( choiceOne );
						break;
					}
				}
				// The loop ends once an occurrence neither adds candidates nor consumes a child.
				if( candidates.size() == setSize && children.size() == childrenSize ) break;
			}
			
			if( insertion != null ) {
				// When every allowed occurrence was used, only the path's own candidates are
				// offered. An insertion stands only if an on-path alternative also consumed
				// children; otherwise it is removed from the tuple again.
				if( choiceIncluded.size() == choice.getMaxOccurs()) {
					if( !matchedOnPath ) {
						// 挿入を取り消す
						if( inserted ) tuple.removeChild( insertion );
					}
					else set.addAll( pathCandidates );
					return matchedOnPath && inserted;
				}
				// With occurrences still free, an on-path alternative lets the candidates of all
				// alternatives through.
				if( onPath ) {
					set.addAll( candidates );
					return inserted;
				}
				// An insertion made off the path is taken back so the tuple is left unchanged.
				if( inserted ) tuple.removeChild( insertion );
				return false;
			}
			// Without an insertion, a fully used choice reports success even when no alternative
			// was on the path. A partly used one reports whether any occurrence consumed children.
			if( choiceIncluded.size() == choice.getMaxOccurs()) {
				if( matchedOnPath ) set.addAll( pathCandidates );
				return true;
			}
			if( onPath ) {
				set.addAll( candidates );
				return !choiceIncluded.isEmpty();
			}
			return !choiceIncluded.isEmpty();
		}
		else if( particle.getParticleType() == 7 ) {
			GroupRef ref = ( GroupRef )particle;
			ModelGroup modelGroup = ref.getGroupDecl().getModelGroup();
			// A group reference is walked as its group's model group, with the same children, set,
			// path and insertion.
			return getAvaliableElementDeclSetSub(
				tuple, modelGroup, children, set, qShapeSet, insertion
			);
		}
		return false;
	}
	
	// 変更があったかどうかを記録する HashSet
	private static final class ChangeManagedSet extends HashSet {
		private boolean changed = false;
		
		public ChangeManagedSet() {
			super();
		}
		
		public ChangeManagedSet( int hintOfCapacity ) {
			super( hintOfCapacity );
		}
		
		public boolean isChanged() { return changed; }

		public void setChanged( boolean changed ) {
			this.changed = changed;
		}
		
		public boolean add( Object o ) {
			if( !changed ) changed =true;
			return super.add( o );
		}
		
		public void clear() {
			// Clearing resets the flag, so a reused working set starts each alternative unmarked.
			if( changed ) changed = false;
			super.clear();
		}
		public boolean remove( Object o ) {
			if( !changed ) changed = true;
			return super.remove( o );
		}
		
		public boolean removeAll( Collection c ) {
			if( !changed ) changed = true;
			return super.removeAll( c );	
		}
		
		public boolean addAll( Collection c ) {
			if( !changed && c.size() > 0 ) changed = true;
			return super.addAll( c ); 
		}
		
		public boolean retainAll( Collection c ) {
			if( !changed ) changed =true;
			return super.retainAll( c );
		}
	}
}
