package com.belnonex.xml.xbrl.util.xwand;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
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

// Content type 2 is complex content; particle types: 1 choice, 2 sequence, 3 all, 4 element reference, 7 group reference.
public class XWandUtils
	implements XBRLNamespaceURIs, XBRLWords
{
	private final static String[] linkTypeNames = {
		"user",
		"presentation",
		"calculation",
		"definition",
		"label",
		"reference",
		"footnote",
	};
	
 	/**
 	 * Splits a QName at its first colon, so "iso4217:JPY" gives prefix "iso4217" and local name
 	 * "JPY". A name with no colon is looked up under the empty prefix.
 	 */
 	public static Measure createMeasureFromQName(Instance instance,
		String elementQNameStr) throws XBRLDataException
	{
		String nsUri = null;
		String localName = null;
		String nsPrefix = null;
		int ind = -1;
		if((ind = elementQNameStr.indexOf(':'))==-1) {
			localName = elementQNameStr;
			nsPrefix = "";
		} else {
			localName = elementQNameStr.substring(ind+1);
			nsPrefix = elementQNameStr.substring(0,ind);
		}
		nsUri = XWandUtils.getNamespaceURI(instance,nsPrefix);
		// An unmapped prefix yields null, and no measure is created.
		if(nsUri==null) {
			return null;
		}
		return instance.createMeasure(nsUri,localName);
	}
	public static String createNonConflictId(Instance instance, String id)
	{
		return createNonConflictId(instance,id,null);
	}
	
	/**
	 * Tries the id itself first, then suffixes starting at 2. If "c" and "c_2" are taken, the
	 * result is "c_3". The set of ids may be null; when given, it covers ids that are reserved but
	 * not yet in the document.
	 */
	public static String createNonConflictId(XBRLDocument caller, String id, Set ids)
	{
		int i = 2;
		String conflictId = id;
		while(isUsedId(caller,conflictId,ids)) conflictId = id + "_" +i++;
		return conflictId;
	}

	public static final boolean isUsedId(XBRLDocument caller, String id)
	{
		return caller.isIdUsed(id);
	}
	public static final boolean isUsedId(XBRLDocument caller, String id, Set ids)
	{
		return (((ids!=null)&&ids.contains(id)) || caller.isIdUsed(id));
	}
	public static Set getChildElementDeclSetFromTupleDecl(Tuple tuple)
	{
	    Set ret = new HashSet();
		ElementDeclList list = tuple.getCandChildrenFromTaxonomySet();
		int len = list.size();
		for( int i=0; i<len; i++ ) {
		    ret.add(list.get(i));
		}
		return ret;
	}
	
	public static Set getChildElementDeclSetFromTupleDecl(ElementDecl tupleDecl)
	{
	    // Returns null, not an empty set, when the declaration is not a tuple.
	    if(!tupleDecl.isTupleDecl()) return null;
	    HashSet ret = new HashSet();
		getChildElementDeclSetFromTupleDecl(tupleDecl,ret);
		return ret;
	}
	public static void getChildElementDeclSetFromTupleDecl(ElementDecl tupleDecl,
		Collection ret)
	{
	    if(!tupleDecl.isTupleDecl()) return;
	    ContentType contentType = tupleDecl.getContentType();
	    if ((contentType == null) &&
	    	(tupleDecl.getTypeLocalName() != null) &&
	    	(tupleDecl.getTypeLocalName() != null))
	    {
			// With no content type attached, the type is resolved by name in the owning taxonomy
			// set.
			contentType = XWandUtils.getContentType(
				tupleDecl.getOwnerXMLSchema().getOwnerTaxonomySet(),
				tupleDecl.getTypeNamespaceURI(),
				tupleDecl.getTypeLocalName());
	    }
		if((contentType!=null)&&(contentType.getContentType()==2)) {
			    collectElementDecls(getExpandedModelGroup((ComplexContent)contentType),ret);
		}
	}
	
	/**
	 * Flattens element references out of nested groups and followed group references. The order
	 * within the collection is not kept.
	 */
	private static void collectElementDecls(Particle particle, Collection ret)
	{
	    if( particle == null ) return;
	    if(particle.getParticleType() == 4) {
	    	ret.add(((ElementRef)particle).getElementDecl());
		} else if(particle.getParticleType() == 7) {
			collectElementDecls(
				((GroupRef)particle).getGroupDecl().getModelGroup(),ret);
		} else if(particle instanceof ModelGroup) {
		    ParticleList list = ((ModelGroup)particle).getParticlesEx();
		    if( list != null ) {
				int len = list.size();
				for( int i=0; i<len; i++ ) {
				    collectElementDecls(list.get(i),ret);
				}
		    }
		}
	}
	
	/**
	 * Returns the declarations that could still be added to the tuple, given the children it
	 * already has.
	 */
	public static Set getAvailableElementDeclSet(Tuple tuple)
	{
		ChangeManagedSet ret = new ChangeManagedSet();
		ElementDecl tupleDecl = tuple.getElementDecl();
		ContentType contentType = tupleDecl.getContentType();
		if ((contentType == null) &&
			(tupleDecl.getTypeNamespaceURI() != null) &&
			(tupleDecl.getTypeLocalName() != null))
		{
		    contentType = getContentType(
			    tupleDecl.getOwnerXMLSchema().getOwnerTaxonomySet(),
			    tupleDecl.getTypeNamespaceURI(),
			    tupleDecl.getTypeLocalName());
		}
		if((contentType!=null)&&(contentType.getContentType()==2))
		{
		    ModelGroup par = getExpandedModelGroup((ComplexContent)contentType);
			InstanceElementList ies = tuple.getChildren();
			List fillCandList = new ArrayList(ies.size());
			for(int i=0, len=ies.size(); i<len; i++) fillCandList.add(ies.get(i));
			List combi = getChoiceCombinations(par);
			// Without choices, one pass over the model group is enough.
			if(combi.isEmpty())
				fillChildElements(tuple,par,fillCandList,ret,null,null);
			else
			{
			    // Each choice combination is tried against a fresh copy of the children, because
			    // filling consumes entries from the list. The results are unioned into ret.
			    ChangeManagedSet cms = new ChangeManagedSet();
			    List candidates = new ArrayList(fillCandList);
			    for(int i=0, len=combi.size(); i<len; i++)
			    {
					fillChildElements(tuple,par,candidates,cms,(Set)combi.get(i),null);
					ret.addAll(cms);
					cms.clear();
					candidates.clear();
					candidates.addAll(fillCandList);
			    }
			}
		}
		else
		{
			// Without complex content, every candidate child from the taxonomy set is offered.
			ElementDeclList list = tuple.getCandChildrenFromTaxonomySet();
			for( int i=0, len=list.size(); i<len; i++ ) {
				ret.add(list.get(i));
			}
		}
		return ret;
	}
	
	public static ModelGroup getExpandedModelGroup(ElementDecl tupleDecl)
	{
		ContentType contentType = tupleDecl.getContentType();
		if ((contentType == null) &&
			(tupleDecl.getTypeNamespaceURI() != null) &&
			(tupleDecl.getTypeLocalName() != null))
		{
		    contentType = getContentType(
			    tupleDecl.getOwnerXMLSchema().getOwnerTaxonomySet(),
			    tupleDecl.getTypeNamespaceURI(),
		    	tupleDecl.getTypeLocalName());
		}
		if((contentType!=null)&&(contentType.getContentType()==2))
		    return getExpandedModelGroup((ComplexContent)contentType);
		return null;
	}
	
	/**
	 * An extension is flattened into a new sequence, with base-type particles placed ahead of the
	 * type's own. A restriction or plain type returns its own group.
	 */
	public static ModelGroup getExpandedModelGroup(ComplexContent content)
	{
		if(content.isExtension())
		{
			SequenceImpl mg = new SequenceImpl(content.getOwnerXMLSchema());
			addBaseContentParticles(content, mg);
			return mg;
		}
		else
		{
			ModelGroup mg = content.getModelGroup();
			if((mg==null)&&(content.getGroupRef()!=null))
				mg = content.getGroupRef().getGroupDecl().getModelGroup();
			return mg;
		}
	}

	/**
	 * Recurses down the base chain before adding this level's group, so the outermost base ends up
	 * first in the sequence.
	 */
	private static void addBaseContentParticles(ComplexContent content, 
	    SequenceImpl mg)
	{
		String baseNamespaceURI = content.getBaseNamespaceURI();
		String baseLocalName = content.getBaseLocalName();
		if (content.isExtension() && 
			(baseNamespaceURI != null) && (baseLocalName != null))
		{
			ContentType baseType = getContentType(
				content.getOwnerXMLSchema().getOwnerTaxonomySet(),
				baseNamespaceURI, 
				baseLocalName);
			if((baseType!=null)&&(baseType.getContentType()==2))
				addBaseContentParticles((ComplexContent)baseType,mg);
		}
		ModelGroup group = content.getModelGroup();
		if((group==null) && (content.getGroupRef()!=null))
		    group = content.getGroupRef().getGroupDecl().getModelGroup();
		if( group != null )
		    mg.addParticle(group);
	}
	
	/**
	 * Each returned set holds one chosen alternative per choice reached. The list is empty when
	 * the group has no choice.
	 */
	private static List getChoiceCombinations(ModelGroup group)
	{
	    ArrayList ret = new ArrayList();
	    collectChoiceCombinations(group,ret,new HashSet());
	    return ret;
	}
	
	private static void collectChoiceCombinations(Particle part,
		List retlist, Set imcomplete)
	{
	    if( part == null ) return;
	    if(part.getParticleType() == 4 ||
	        part.getParticleType() == 5 ||
	        part.getParticleType() == 3)
	    {
	    	// these particles hold no choice groups
	    }
	    else if( part.getParticleType() == 7 )
	    {
			collectChoiceCombinations(
				((GroupRef)part).getGroupDecl().getModelGroup(), 
				retlist,
				imcomplete);
	    }
	    else if( part.getParticleType() == 1 )
	    {
			ParticleList plist = ((Choice)part).getParticlesEx();
			// The partial set is replaced by its extensions. For choice(a, X) where X is choice(b,
			// c), the result is {a}, {X,b} and {X,c}.
			retlist.remove(imcomplete);
			for( int i=0, len=plist.size(); i<len; i++ )
			{
			    Particle p = plist.get(i);
			    Set thisset = new HashSet(imcomplete);
			    thisset.add(p);
			    retlist.add(thisset);
			    collectChoiceCombinations(p,retlist,thisset);
			}
	    }
	    else if( part.getParticleType() == 2 )
	    {
			ParticleList plist = ((Sequence)part).getParticlesEx();
			
			boolean haschoice = false;
			for( int i=0, len=plist.size(); i<len; i++ )
			{
			    if( plist.get(i).getParticleType() == 1 )
			    {
					haschoice = true;
					break;
			    }
			}
			// Combinations from successive children of the sequence are merged pairwise into
			// newlist.
			List newlist = new ArrayList(5);
			List tmplist = new ArrayList(2);
			List comblist = new ArrayList(2);
			for( int i=0, len=plist.size(); i<len; i++ )
			{
			    Particle p = plist.get(i);
			    tmplist.clear();
				comblist.clear();
			    collectChoiceCombinations(p,tmplist,imcomplete);
			    
			    if( tmplist.size() > 0 )
			    {
					if( newlist.size() == 0 )
					{
					    newlist.addAll(tmplist);
					}
					else
					{
					    for( int k=0, lenk=tmplist.size(); k<lenk; k++ )
					    {
						Set elp = (Set)tmplist.get(k);
						for( int l=0, lenl=newlist.size(); l<lenl; l++ )
						{
						    Set new_l = (Set)newlist.get(l);
						    new_l.addAll(elp);
						    comblist.add(new_l);
						}
					    }
					    newlist.clear();
					    newlist.addAll(comblist);
					}
			    }
			}
			if( newlist.size() > 0 )
			{
			    retlist.remove(imcomplete);
			    retlist.addAll(newlist);
			}
	    }
	}

	/**
	 * Consumes the existing children from childList, which must be in document order, against the
	 * particle. Declarations that could still be added are put into theSet. A negative maxOccurs
	 * means unbounded. When userElement is given, the element is inserted at the first position
	 * that fits, and true means it was inserted.
	 */
	private static boolean fillChildElements(Tuple tuple, Particle part,
			List childList, ChangeManagedSet theSet, Set imcomplete,
			UserElement userElement)
	{
		if( part == null )
			return false;
		if(part.getParticleType() == 4 )
		{
		    ElementRef eref = (ElementRef)part;
		    ElementDecl eDecl = eref.getElementDecl();
		    int nMaxOccurs = eref.getMaxOccurs();
		    int maxClearCount = 0;
		    // Only leading children are consumed, so a non-matching child stops the reference from
		    // matching anything further.
		    while((childList.size()>0)&&(maxClearCount<nMaxOccurs||nMaxOccurs<0))
			{
		        UserElement cand = (UserElement)childList.get(0);
		        if((!eDecl.isAbstract() && cand.getElementDecl()==eDecl)
		        	|| (eDecl.isAbstract() && isDerivedElementDecl(eDecl,cand.getElementDecl())))
				{
		            maxClearCount++;
		            childList.remove(0);
				}
		        else
		        	break;
		    }
		    // A reference that is already at maxOccurs offers no candidate and accepts no new
		    // element.
		    if(nMaxOccurs>=0&&maxClearCount>=nMaxOccurs)
		    {
		    	if(userElement!=null)return false;
		    }
		    else
		    {
		        if(eDecl.isAbstract())
		            getAllDerivedElementDecls(eDecl,theSet);
		        else
		        	theSet.add(eDecl);
		        if(userElement!=null)
	            {
					if((!eDecl.isAbstract()&&userElement.getElementDecl()==eDecl)
						||(eDecl.isAbstract()&&isDerivedElementDecl(eDecl,userElement.getElementDecl())))
					{
						// The new element goes before the first child not yet consumed, which
						// keeps schema order.
						if(childList.isEmpty())
							tuple.addChild(userElement);
						else
							tuple.insertChild(userElement,(UserElement)childList.get(0));
					}
					else return false;
					return true;
				}
		    }
		    if(userElement!=null) return false;
		    return maxClearCount>0;
		}
		else if( part.getParticleType() == 3) {
		    All ap = (All)part;
		    ParticleList plist = ap.getParticlesEx();
			int maxocc = ap.getMaxOccurs();
		    int plistLen = plist.size();
		    for( int j=0; j<plistLen; j++ ) {
				// Every particle of an all group is cast to an element reference.
				ElementRef eref = (ElementRef)plist.get(j);
				ElementDecl eDecl = eref.getElementDecl();
				// The element's bound is scaled by the group's bound, for example 1 * 1 = 1. A
				// negative product is treated as unbounded.
				int maxOccurOfElem = eref.getMaxOccurs()* maxocc;
				int nClearCount = 0;
				Iterator iter = childList.iterator();
				while(iter.hasNext())
				{
				    UserElement cand = (UserElement)iter.next();
				    // Unlike in a sequence, matching children are removed from any position.
				    if(cand.getElementDecl()==eDecl) {
				        iter.remove();
						nClearCount++;
				    }
				}
				if((maxOccurOfElem<0)||(nClearCount<maxOccurOfElem))
				{
		    		theSet.add(eDecl);
		    		if(userElement!=null)
		            {
						// The loop above has exhausted iter, so this branch always appends.
						if(!iter.hasNext()) tuple.addChild(userElement);
						else tuple.insertChild(userElement,
							(InstanceElement)iter.next());
						return true;
					}
				}
			}
		}
		else if( part.getParticleType() == 2 )
		{
		    Sequence seq = (Sequence)part;
		    ParticleList plist = seq.getParticlesEx();
		    int maxOcc = seq.getMaxOccurs();
		    int seqIdx = 0;
		    boolean succeeded = false;
		    ChangeManagedSet tmpSet = new ChangeManagedSet(2);
		    Set tmpImcomplete = new HashSet(2);
		    List tmpChildList = new ArrayList(5);
		    
			int beforeSS, beforeLS, plistLen;
			boolean succ;
			// Repeats the sequence up to maxOccurs times. A round that adds no candidate and
			// consumes no child ends the loop, which is what stops an unbounded sequence.
			while((maxOcc<0)||(seqIdx<maxOcc))
			{
			    beforeSS = theSet.size();
			    beforeLS = childList.size();
			    plistLen = plist.size();
			    for( int j=0; j<plistLen; j++ )
			    {
					Particle cand = plist.get(j);
					if(cand.getParticleType() == 1) {
				
			    		// A choice collects into tmpSet, which is cleared before each round, and
			    		// is then merged into theSet.
			    		tmpSet.clear(); tmpImcomplete.clear(); tmpChildList.clear();
			    		if(fillChildElements(tuple,cand,childList,tmpSet,imcomplete,userElement))
			    		{
							if(userElement!=null) return true;
							succeeded = true;
			    		}
			    		theSet.addAll(tmpSet);
					} else {
				    	succ = fillChildElements(tuple,cand, childList, theSet, imcomplete, userElement);
				    	if(succ)
				    	{
			        		if(userElement!=null)
			        			return true;
			        		else
			        			succeeded = true;
				    	}
			    	}
				}
				if((theSet.size()==beforeSS)&&(childList.size()==beforeLS))
				    break;
				else
				    seqIdx++;
			    
			}
			if(userElement!=null) return false;
			else return succeeded;
		}
		else if(part.getParticleType() == 1) {
		    Choice ch = (Choice)part;
		    ParticleList plist = ch.getParticlesEx();
			boolean filledCand=false, filledin=false;
			boolean addedCand = false;
		    // Resets the flag so that later checks see only changes made by this choice.
		    theSet.setChanged(false);
		    int chOccur = 0;
			List chChildList = new ArrayList(5);
			ChangeManagedSet chInsSub = new ChangeManagedSet(5);
			ChangeManagedSet chInsSubSub = new ChangeManagedSet(5);
			ChangeManagedSet inputCandidate = new ChangeManagedSet(5);
			int chMaxOccur = ch.getMaxOccurs();
		    while((chMaxOccur<0)||(chOccur<chMaxOccur))
		    {
				int beforeSS = chInsSub.size();
				int beforeLS = childList.size();
				int plistLen = plist.size();
				for( int j=0; j<plistLen; j++ ) {
				    Particle cand = plist.get(j);
				    inputCandidate.clear();
				    inputCandidate.setChanged(false);
				    // For insertion, the child list is first saved. A trial fill without the
				    // element consumes children, so the list is restored before retrying with the
				    // element.
				    if(!filledin && (userElement!=null))
				    {
				    	List tmpChildList = new ArrayList(childList.size());
				    	tmpChildList.addAll(childList);
						boolean filled = fillChildElements(tuple,cand,
							childList,inputCandidate,imcomplete,null);
						chInsSub.addAll(inputCandidate);
						// Only an alternative named in the current combination contributes
						// candidates and may receive the new element.
						if(inputCandidate.isChanged()&&imcomplete!=null&&imcomplete.contains(cand))
						{
			    			addedCand = true;
							if(filled) {
			        			filledCand = true;
			        			chInsSubSub.addAll(inputCandidate);
							}
							childList.clear();
							childList.addAll(tmpChildList);
			    			filledin = fillChildElements(tuple,cand,childList,chInsSub,imcomplete,userElement);
						}
						if(!filled) continue;
						chChildList.add(cand);
					} else {
					    boolean filled = fillChildElements(tuple,cand, childList,
							inputCandidate, imcomplete, null);
					    chInsSub.addAll(inputCandidate);
					    if( chInsSub.isChanged()&&imcomplete!=null&&imcomplete.contains(cand)) {
							addedCand = true;
					    	if(filled) {
								filledCand = true;
							    chInsSubSub.addAll(inputCandidate);
							}
					    }
						if(!filled) continue;
						chChildList.add(cand);
					}
					// one filled alternative ends this occurrence of the choice
					break;
			    }
				// As with sequences, an occurrence that changes nothing ends the loop.
				if((chInsSub.size()==beforeSS)&&(childList.size()==beforeLS)) break;
				chOccur++;
			}
		    if(userElement!=null) {
				// A negative maxOccurs never equals the count, so unbounded choices skip this
				// branch.
				if(chChildList.size()==ch.getMaxOccurs()){
					if(!filledCand) {
						if(filledin)
						tuple.removeChild(userElement);
					} else {
						theSet.addAll(chInsSubSub);
					}
					return filledCand && filledin;
				}
				else if(addedCand) {
					theSet.addAll(chInsSub);
					return filledin;
				}
				else if(filledin) {
					tuple.removeChild(userElement);
					return false;
				}
				else return false;
		    }
		    else {
				if(chChildList.size() == ch.getMaxOccurs()) {
					if(filledCand)
				    	theSet.addAll(chInsSubSub);
					return true;
				}
				else if(addedCand) {
					theSet.addAll(chInsSub);
					return !chChildList.isEmpty();
				}
				else return !chChildList.isEmpty();
		    }
		}
		else if(part.getParticleType() == 7) {
			return fillChildElements(tuple,
				((GroupRef)part).getGroupDecl().getModelGroup(),
				childList, theSet, 
				imcomplete,
				userElement);
		}
	    return false;
	}
	
	/**
	 * Without complex content, the element is simply appended. Otherwise the first choice
	 * combination that accepts the element wins, and false means none did.
	 */
	public static boolean addUserElementToCorrectPosition(Tuple tuple, UserElement ue)
	{
		ElementDecl tupleDecl = tuple.getElementDecl();
		ContentType contentType = tupleDecl.getContentType();
		if ((contentType == null) &&
			(tupleDecl.getTypeNamespaceURI() != null) &&
			(tupleDecl.getTypeLocalName() != null))
		{
		    contentType = getContentType(
			    tupleDecl.getOwnerXMLSchema().getOwnerTaxonomySet(),
			    tupleDecl.getTypeNamespaceURI(),
			    tupleDecl.getTypeLocalName());
		}
		if(contentType==null||(contentType.getContentType()!=2))
		{
			tuple.addChild(ue);			
			return true;
		}
		ModelGroup par = getExpandedModelGroup((ComplexContent)contentType);
		ChangeManagedSet theSet = new ChangeManagedSet();
		InstanceElementList ies = tuple.getChildren();
		List childList = new ArrayList(ies.size());
		for(int i=0, len=ies.size(); i<len; i++) childList.add(ies.get(i));
		List combinations = getChoiceCombinations(par);
		if(combinations.isEmpty())
		{
			boolean ret = fillChildElements(tuple,par,childList,theSet,null,ue);
			return ret;
		}
		else
		{
		    List tmpChilds = new ArrayList(childList);
		    for(int i=0, len=combinations.size(); i<len; i++)
		    {
		    	if(fillChildElements(tuple,par,tmpChilds,theSet,(Set)combinations.get(i),ue))
				{
					return true;
				}
				// theSet and the child copy are reset so that each combination starts from the
				// original children.
				theSet.clear();
				tmpChilds.clear();
				tmpChilds.addAll(childList);
		    }
		    return false;
		}
	}

	public static XMLSchema getXMLSchemaByTargetNamespace(TaxonomySet taxSet, String namespaceURI)
	{
		return taxSet.getXMLSchema(namespaceURI);
	}
	
	/**
	 * A HashSet that records whether it was modified since the last clear or setChanged(false).
	 */
	private static final class ChangeManagedSet
		extends HashSet
	{
	    
	    private boolean changed = false;
	    
		public ChangeManagedSet() {super();}
		public ChangeManagedSet(int size) {super(size);}
	    public boolean isChanged() {
		return changed;
	    }
	    public void setChanged(boolean b) {
		this.changed = b;
	    }
	    public boolean add(Object o) {
		// The flag is set even when the element was already present.
		changed = true;
		return super.add(o);
	    }
	    public void clear() {
		changed = false;
		super.clear();
	    }
	    public boolean remove(Object o) {
		changed = true;
		return super.remove(o);
	    }
	    public boolean removeAll(Collection col) {
		changed = true;
		return super.removeAll(col);
	    }
	    public boolean addAll(Collection col) {
		// An empty collection leaves the flag unchanged.
		if( col.size() > 0 )
		    changed = true;
		return super.addAll(col);
	    }
	    public boolean retainAll(Collection col) {
		changed = true;
		return super.retainAll(col);
	    }
	}
	
	/**
	 * Counts the tuple's position among sibling user elements with the same declaration, starting
	 * at 0. It returns -1 when the tuple has no parent.
	 */
	public static int getTupleIndex(Tuple tuple)
	{
		if(tuple.getParent()==null) return -1;
		ElementDecl decl = tuple.getElementDecl();
		InstanceElementList childList = tuple.getParent().getChildren();
		int len = childList.size();
		int ret=0;
		for( int i=0; i<len; i++ )
		{
			InstanceElement ie = childList.get(i);
			// Siblings that are not user elements do not count toward the index.
			if(!(ie instanceof UserElement))continue;
			if(ie==tuple)return ret;
			if(((UserElement)ie).getElementDecl().equals(decl)) ret++;
		}
		return ret;
	}
	
	public static Set checkCalculation(Instance caller, List changeNumCon) 
	{
		return roundCalculatedValues(caller, changeNumCon, null);
	}
	
	public static Set checkCalculation(Instance caller, String unit)
	{
		return roundCalculatedValues(caller, null, unit);
	}
}
