/*
 * Handles link:linkbaseRef elements met while an XBRL instance is read by SAX, registering the
 * referenced linkbase on the Instance under the link type derived from xlink:role. createComponent
 * resolves the href and, for primary linkbases only, copies the simple-link attributes into the
 * instance's SimpleLinkProps. It then returns a VDocRef that validateComponent later inspects to
 * compare the referenced link type with the extended links inside the linkbase. Link types seen
 * per linkbase are tracked per ProcessInformationSax in a map that init creates, setUp and
 * tearDown clear, and dispose drops.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.subproc;

import com.belnonex.xml.xbrl.xwand.common.SimpleLinkProps;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;
import com.belnonex.xml.xbrl.xwand.processor.instance.SubProcessorBaseSax;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.virtual.VDocRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class SPLinkbaseRef extends SubProcessorBaseSax {
	/**
	 * Per processing run, maps each referenced linkbase to every link type that a linkbaseRef in
	 * that run has used for it; null outside init/dispose, so any other call then fails.
	 */
	private Map<ProcessInformationSax, Map<Linkbase, Set<Short>>> m_lbToLtMap;

	public void init( short phase ) {
		super.init( phase );
		// Must run before setUp, createComponent or tearDown, which all reach this map through
		// getLinkbaseToLinkTypeMap.
		m_lbToLtMap = new HashMap<ProcessInformationSax, Map<Linkbase, Set<Short>>>();
	}


	public void dispose( short phase ) {
		super.dispose( phase );
		m_lbToLtMap = null;
	}


	public void setUp( ProcessInformationSax pi ) {
		super.setUp( pi );
		// Starts each run with no recorded link types, so references from an earlier run of the
		// same pi cannot keep a linkbase registered under extra types.
		getLinkbaseToLinkTypeMap( pi ).clear();
	}


	public void tearDown( ProcessInformationSax pi ) {
		super.tearDown( pi );
		getLinkbaseToLinkTypeMap( pi ).clear();
	}


	public Object createComponent( Object parent, String namespaceURI, String localName, String qName,  Attributes attributes, ProcessInformationSax pi ) throws XBRLProcessorException, UnsupportedEncodingException, MalformedURLException {
		// Only a linkbaseRef directly under the instance root is handled; anything else yields no
		// component.
		if ( ! ( parent instanceof Instance ) ) {
			return null;
		}
		Instance instDoc = (Instance) parent;
		Linkbase target = null;
		// Stays null and 0 when href is empty, unresolved, not a linkbase or not primary, and the
		// returned VDocRef carries these values.
		short linkType = 0;
		String href = getAttrValue( attributes, "http://www.w3.org/1999/xlink", "href", true, false, pi );
		if ( isEmpty( href ) ) {
			// 2.1.2 link:linkbaseRef の href 属性について
			// 　link:linkbaseRefのhref属性の値の指定は必須である。
			reportError_ERROR_HREF_OF_LINKBASE_REF_NOT_SPECIFIED( instDoc, null, pi );
		}
		else {
			// The resolved pair splits the href into the target document and its fragment
			// identifier; the fragment is stored on the props further down.
			SubProcessorBaseSax.XBRLDocumentAndFid df = getXBRLDocumentByHref( instDoc, href, false, pi );
			XBRLDocument doc = df.getXBRLDocument();
			String fragmentIdentifier = df.getFragmentId();

			if ( doc != null ) {
				if ( doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE ) {
					// A linkbase outside the taxonomy set's primary linkbases is ignored, and no
					// props are recorded for it.
					if ( isPrimaryLinkbase( instDoc, (Linkbase) doc ) ) {  
						target = (Linkbase) doc;
						// 2.1.2 link:linkbaseRef の href 属性について(2)
						// 　アーク解釈の際にこのリンクベース参照を使用するものとする（すなわち使用可能である）。
						String xmlLang = getAttrValue( attributes, "http://www.w3.org/XML/1998/namespace", "lang", true, true, pi );
						String title = getAttrValue( attributes, "http://www.w3.org/1999/xlink", "title", false, false, pi );
						String show = getAttrValue( attributes, "http://www.w3.org/1999/xlink", "show", true, true, pi );
						String actuate = getAttrValue( attributes, "http://www.w3.org/1999/xlink", "actuate", true, true, pi );
						String role = getAttrValue( attributes, "http://www.w3.org/1999/xlink", "role", true, true, pi );
						String arcrole = getAttrValue( attributes, "http://www.w3.org/1999/xlink", "arcrole", true, true, pi );
						// The link type comes from xlink:role alone; a missing or unrecognised
						// role is whatever LinkbaseUtils.getLinkType returns for it.
						linkType = LinkbaseUtils.getLinkType( role );
						Set linkTypeSet = getLinkTypeSet( target, pi );
						// The set is shared by every linkbaseRef to the same linkbase in this run,
						// so types accumulate across references.
						linkTypeSet.add( new Short( linkType ) );
						// Guards against adding the same linkbase twice under one link type when
						// several references point to it.
						if ( ! instDoc.getLinkbases( linkType ).contains( target ) ) {
							instDoc.addLinkbase( linkType, target );
						}
						// 参照されていないリンク型からはこのリンクベースを外す
						for ( short i = 0 ; i <= 5 ; i++ ) {
							if ( ! linkTypeSet.contains( i ) ) {
								instDoc.removeLinkbase( i, target );
							}
						}
						// Each attribute below is applied in its own try block, so a setter that
						// throws is reported and the remaining attributes are still stored.
						SimpleLinkProps props = instDoc.getLinkbaseRefProps( linkType, target );
						if ( xmlLang != null ) {
							try {
								// 2.1.3 link:linkbaseRef のその他のXLink属性について
								// 　link:linkbaseRefのxml:lang属性の値は省略可能である。既定値は文法で規定されていない。
								// この拡張リンクの xml:lang があれば記録する。
								props.setLanguage( xmlLang );
							} catch ( RuntimeException e ) {
								// この属性は省略可能であるので通常は例外は発生しないはずだが、念のためのエラー捕捉処理を行う。
								reportError( e, pi );
							}
						}
						if ( title != null ) {
							try {
								// 2.1.3 link:linkbaseRef のその他のXLink属性について
								// 　link:linkbaseRef の xlink:title 属性は省略可能である。
								props.setTitle( title );
							} catch ( RuntimeException e ) {
								// この属性は省略可能であるので通常は例外は発生しないはずだが、念のためのエラー捕捉処理を行う。
								reportError( e, pi );
							}
						}
						if ( show != null ) {
							try {
								// 2.1.3 link:linkbaseRef のその他のXLink属性について
								// 　link:linkbaseRef の xlink:show 属性は省略可能である。
								props.setShow( show );
							} catch ( RuntimeException e ) {
								// この属性は省略可能であるので通常は例外は発生しないはずだが、念のためのエラー捕捉処理を行う。
								reportError( e, pi );
							}
						}
						if ( actuate != null ) {
							try {
								// 2.1.3 link:linkbaseRef のその他のXLink属性について
								// 　link:linkbaseRef の xlink:actuate 属性は省略可能である。
								props.setActuate( actuate );
							} catch ( RuntimeException e ) {
								// この属性は省略可能であるので通常は例外は発生しないはずだが、念のためのエラー捕捉処理を行う。
								reportError( e, pi );
							}
						}
						if ( role != null ) {
							try {
								// 2.1.3 link:linkbaseRef のその他のXLink属性について
								// 　link:linkbaseRefのrole属性は省略可能である。
								props.setRole( role );
							} catch ( RuntimeException e ) {
								// この属性は省略可能であるので通常は例外は発生しないはずだが、念のためのエラー捕捉処理を行う。
								reportError( e, pi );
							}
						}
						if ( arcrole != null ) {
							try {
								// 2.1.3 link:linkbaseRef のその他のXLink属性について
								// 　link:linkbaseRefのarcrole属性は省略可能である。
								props.setArcrole( arcrole );
							} catch ( RuntimeException e ) {
								// この属性は省略可能であるので通常は例外は発生しないはずだが、念のためのエラー捕捉処理を行う。
								reportError( e, pi );
							}
						}
						// Only a non-empty fragment from the href is recorded; a plain document
						// href leaves the fragment unset.
						if ( ! isEmpty( fragmentIdentifier ) ) {
							try {
								props.setFragmentIdentifier( fragmentIdentifier );
							} catch ( RuntimeException e ) {
								// この属性は省略可能であるので通常は例外は発生しないはずだが、念のためのエラー捕捉処理を行う。
								reportError( e, pi );
							}
						}
					}
				}
			}
		}

		// Returned whenever the parent is an Instance, even after an error, so that
		// validateComponent receives every reference; a null target there means nothing to check.
		return new VDocRef( instDoc, target, href, linkType );
	}


	public void validateComponent( Object comp, ProcessInformationSax pi ) throws XBRLProcessorException, IOException, SAXException {
		// Expects the VDocRef built by createComponent; any other component fails the cast below.
		super.validateComponent( comp, pi );

		VDocRef ref = (VDocRef) comp;
		Instance instDoc = (Instance) ref.getSourceDocument();
		Linkbase target = (Linkbase) ref.getTargetDocument();
		short linkType = ref.getLinkType();

		
		// References that did not resolve to a primary linkbase, and references with no recorded
		// props, are skipped.
		if ( instDoc != null && target != null ) {
			SimpleLinkProps props = instDoc.getLinkbaseRefProps( linkType, target );
			if ( props == null ) {
				return;
			}
			// The role used in messages is the table entry for the link type, falling back to the
			// element's own xlink:role when that entry is empty.
			String role = LINKBASE_REF_ROLES[linkType];
			if ( role.length() == 0 && props.getRole() != null ) {
				role = props.getRole();
			}
			// A specific link type requires every extended link in the target to share it.
			if ( linkType != 0 ) {
				XLinkDeclList declList = target.getXLinkDecls();
				int count = declList.size();
				for ( int i = 0 ; i < count ; i++ ) {
					XLinkDeclInt xd = (XLinkDeclInt) declList.get( i );
					// Extended links of type 0 are accepted; an error is raised once for each
					// extended link of another non-zero type, so several mismatches give several
					// errors.
					if ( xd.getLinkType() != 0 && xd.getLinkType() != linkType ) {
						// ＜許されないリンク型の参照＞
						// 参照先リンクベースに、参照で指定されたリンク型と異なる拡張リンクが含まれている場合
						reportError_ERROR_LINK_TYPE_MISMATCH( instDoc, null, role, pi );
					}
				}
			}
			else {
				// 参照先の拡張リンクがすべて同じ特定のリンク型であれば警告する
				short duplicatedLinkType = -1;
				// Warns when a type-0 reference points to a linkbase whose extended links all
				// share one non-zero type: types 2,2,2 leave 2 and warn, 2,3 drop to 0, a first
				// link of type 0 keeps 0, and no links leave -1, none of which warn.
				XLinkDeclList declList = target.getXLinkDecls();
				int count = declList.size();
				for ( int i = 0 ; i < count ; i++ ) {
					XLinkDeclInt xd = (XLinkDeclInt) declList.get( i );
					if ( duplicatedLinkType == -1 ) {
						duplicatedLinkType = xd.getLinkType();
					}
					else {
						if ( duplicatedLinkType > 0 && duplicatedLinkType != xd.getLinkType() ) {
							duplicatedLinkType = (short) 0;
						}
					}
				}
				if ( duplicatedLinkType > 0 ) {
					// Passes the reference's role first and the role for the detected single link
					// type second.
					reportWarning_WARNING_LINK_TYPE_MISMATCH( instDoc, null, role, LINKBASE_REF_ROLES[duplicatedLinkType], pi );
				}
			}
		}
	}


	public String getTargetNamespaceURI() {
		return "http://www.xbrl.org/2003/linkbase";
	}


	public String getTargetLocalName() {
		return "linkbaseRef";
	}


	private Map<Linkbase, Set<Short>> getLinkbaseToLinkTypeMap( ProcessInformationSax pi ) {
		// Creates the per-run map on first use; a LinkedHashMap keeps linkbases in the order they
		// were first referenced.
		Map<Linkbase, Set<Short>> lbMap = m_lbToLtMap.get( pi );
		if ( lbMap == null ) {
			lbMap = new LinkedHashMap<Linkbase, Set<Short>>();
			m_lbToLtMap.put( pi, lbMap );
		}
		return lbMap;
	}


	private Set<Short> getLinkTypeSet( Linkbase linkbase, ProcessInformationSax pi ) {
		// Lazily creates an empty set for a linkbase not yet seen in this run, so callers never
		// get null.
		Map<Linkbase, Set<Short>> lbMap = getLinkbaseToLinkTypeMap( pi );
		Set<Short> linkTypeSet = lbMap.get( linkbase );
		if ( linkTypeSet == null ) {
			linkTypeSet = new HashSet<Short>();
			lbMap.put( linkbase, linkTypeSet );
		}
		return linkTypeSet;
	}


	private boolean isPrimaryLinkbase( Instance instDoc, Linkbase linkbase ) {
		// Searches the primary linkbase lists for link types 0 to 5 and answers true at the first
		// list containing the linkbase.
		TaxonomySet taxoSet = instDoc.getTaxonomySet();
		for ( short linkType = 0 ; linkType <= 5 ; linkType++ ) {
			com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList linkbaseSet = taxoSet.getPrimaryLinkbases( linkType );
			if ( linkbaseSet.contains( linkbase ) ) {
				return true;
			}
		}
		return false;
	}


	private void reportWarning_WARNING_LINK_TYPE_MISMATCH( Instance instDoc, Object node, String lbRole, String referencingRole, ProcessInformationSax pi ) throws XBRLProcessorException {
		// Builds a warning carrying both roles and the current SAX line and column, then passes it
		// to the run's error handler.
		XBRLErrorHandler eHandler = pi.getErrorHandler();
		String systemId = instDoc.getSystemId();
		int line = getLineNumber( pi );
		int column = getColumnNumber( pi );
		String [] repArgs = { lbRole, referencingRole };
		Object [] relObjs = { node };
		XBRLProcessorException e = new XBRLProcessorException( XBRLProcessorException.WARNING_LINK_TYPE_MISMATCH, repArgs, relObjs, null, systemId, line, column );
		eHandler.warning( e );
	}


	private void reportError_ERROR_LINK_TYPE_MISMATCH( Instance instDoc, Object node, String referencingRole, ProcessInformationSax pi ) throws XBRLProcessorException {
		// Reports a mismatch with the reference's role and the current parse position as an error
		// through the run's handler.
		XBRLErrorHandler eHandler = pi.getErrorHandler();
		String systemId = instDoc.getSystemId();
		int line = getLineNumber( pi );
		int column = getColumnNumber( pi );
		String [] repArgs = { referencingRole };
		Object [] relObjs = { node };
		XBRLProcessorException e = new XBRLProcessorException( XBRLProcessorException.ERROR_LINK_TYPE_MISMATCH, repArgs, relObjs, null, systemId, line, column );
		eHandler.error( e );
	}


	private void reportError_ERROR_HREF_OF_LINKBASE_REF_NOT_SPECIFIED( Instance instDoc, Object node, ProcessInformationSax pi ) throws XBRLProcessorException {
		// Raised when xlink:href is empty; the message has no arguments and the related node is
		// whatever the caller passes, here null.
		XBRLErrorHandler eHandler = pi.getErrorHandler();
		String systemId = instDoc.getSystemId();
		int line = getLineNumber( pi );
		int column = getColumnNumber( pi );
		String [] repArgs = {};
		Object [] relObjs = { node };
		XBRLProcessorException e = new XBRLProcessorException( XBRLProcessorException.ERROR_HREF_OF_LINKBASE_REF_NOT_SPECIFIED, repArgs, relObjs, null, systemId, line, column );
		eHandler.error( e );
	}
}
