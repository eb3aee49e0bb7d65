/*
 * Base for arc objects. It stores the XLink and arc attributes of one arc, validates values as
 * they are set, and builds a signature string that identifies the arc for comparison. The element
 * name is held by the owner document, which looks it up with this arc as the key. The owning XLink
 * declaration supplies that document, the validator and the data properties. Titles and user
 * attributes are created only when first needed, and the cached signature is rebuilt when order or
 * arcrole change or when its component signatures differ.
 */
package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Title;
import com.belnonex.xml.xbrl.xwand.common.TitleList;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.impl.mes.CommonResourceKeys;
import com.belnonex.xml.xbrl.xwand.common.internal.ArcInt;
import com.belnonex.xml.xbrl.xwand.common.internal.XBRLDocumentInt;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.ArcroleTypeInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.Serializable;

/**
 * Link: Arc の実装抽象クラス
 * 
 */
public abstract class ArcImpl implements ArcInt,Serializable {

	private static final long serialVersionUID = 1238445324341929962L;
	/**
	 * Owning declaration; it is never null after construction and is the route to the document,
	 * validator and data properties.
	 */
	protected XLinkDeclInt xlDecl;
	protected String m_arcrole;


	private String title;
	private TitleHolderImpl m_titleHolder;
	private String actuate;
	private String show;
	private String use;

	/**
	 * Tracks whether use was given explicitly, because the use field always holds a value.
	 */
	private boolean m_isUseSpecified;
	private int priority;
	private boolean m_isPrioritySpecified;
	private double order;
	private boolean m_isOrderSpecified;

	private UserAttrList m_atts;

	/**
	 * Cached result of getSignature, together with the two component signatures it was built from.
	 */
	private transient String m_signature = null;
	private transient String m_uaSig = null;
	private transient String m_xlDeclSig = null;
	
	public ArcImpl(XLinkDeclInt xl) {
		if(xl==null){
			throw new NullPointerException();
		}
		
		xlDecl = xl;

		// Defaults that apply when no attribute is given: use optional, priority 0, order 1.0.
		use = "optional";
		priority = 0;
		order = 1.0;
	}


	public final ArcroleTypeInt getArcroleType() {
		XBRLDocument doc = getOwnerDocument();
		String arcrole = getArcrole();
		// A null arcrole gives a null type without a lookup.
		return arcrole!=null?(ArcroleTypeInt)XBRLUtils.getArcroleTypeByArcroleURI(doc, arcrole):null;
	}


	public final String getArcrole() {
		return m_arcrole;
	}

	public void setArcrole(String arcrole) {
		XBRLDocument doc = xlDecl.getOwnerDocument();
		ArcroleTypeInt arcroleType = null;
		// A null arcrole skips every check and clears the stored value.
		if (arcrole != null) {
			arcroleType = (ArcroleTypeInt)  XBRLUtils.getArcroleTypeByArcroleURI(doc, arcrole);
			// The checks below run only for arcroles that isArcrole does not accept for this arc
			// type; accepted ones are stored without further checks.
			if(!XBRLStringManager.isArcrole(arcrole,getArcType())){
				String expandedName = getExpandedName();
				// Order of checks: an arcrole with no declared type gives error 4101. A declared
				// type not usable on this element gives 4100. A type that passes both but is not
				// an absolute URI gives an invalid-string data error.
				if(arcroleType==null){
					String[] params = {arcrole, expandedName };
					throw new XBRLIllegalArgumentException(
							4101, params);
				}else if(expandedName!=null&&
						!arcroleType.hasUsedOn(expandedName)){
					String[] params = {arcrole, expandedName };
					throw new XBRLIllegalArgumentException(
							4100, params);
				}else if(!XMLUtils.isAbsoluteURI(arcrole)){
					String[] message = {CommonResourceKeys.MESSAGE_CREATOR.createMessage(4099,new String[]{arcrole})};
					throw new XBRLDataException(XBRLDataException.ERROR_INVALID_STRING, message, null);
				}
	
			}
		}
		
		// When a type is found, its own URI is stored; otherwise the string passes through
		// Utils.intern. The cache is then dropped because the arcrole is part of the signature.
		m_arcrole = arcroleType!=null?arcroleType.getArcroleURI():Utils.intern(arcrole);
		attrChanged();
	}

	
	public final String getTitle() {
		return title;
	}

	
	/**
	 * The title is not part of the signature, so no attrChanged call is needed.
	 */
	public final void setTitle(String title) {
		this.title = title;
	}

	
	public final synchronized TitleList getTitles() {
		if(m_titleHolder == null){
			m_titleHolder = new TitleHolderImpl();
		}
		return m_titleHolder.getTitles();
	}

	
	public final void addTitle(Title title) {
		// The holder is created lazily on first write; removeTitle and hasTitles never create it.
		if(m_titleHolder == null){
			m_titleHolder = new TitleHolderImpl();
		}
		m_titleHolder.addTitle(title);
	}


	public final void insertTitle(Title li, Title refLi) {
		if(m_titleHolder == null){
			m_titleHolder = new TitleHolderImpl();
		}
		m_titleHolder.insertTitle(li, refLi);
	}


	public final boolean removeTitle(Title title) {
		if(m_titleHolder == null){
			return false;
		}
		return m_titleHolder.removeTitle(title);
	}


	public final synchronized boolean hasTitles() {
		return m_titleHolder != null && m_titleHolder.hasTitles();
	}

	
	public final String getActuate() {
		return actuate;
	}

	/**
	 * {@link com.belnonex.xml.xbrl.xwand.common.Link#setActuate setActuate} 
	 * 
	 * @param actuate {@link com.belnonex.xml.xbrl.xwand.common.XLinkActuateAttr} で定義している属性値
	 * @exception XBRLIllegalArgumentException actuate で指定した値が不正
	 */
	public final void setActuate(String actuate) {
		// Null is accepted and clears the value; any other string must be a known actuate value,
		// or error 4102 is raised.
		if(actuate != null && !XBRLStringManager.isActuateAttr(actuate)){
			String[] params = {actuate};
			throw new XBRLIllegalArgumentException(4102, params);
		}
		this.actuate = actuate;
	}

	
	public final String getShow() {
		return show;
	}

	/**
	 * {@link com.belnonex.xml.xbrl.xwand.common.Link#setShow setShow}
	 * 
	 * @param show {@link com.belnonex.xml.xbrl.xwand.common.XLinkShowAttr} で定義している属性値
	 * @exception XBRLIllegalArgumentException show で指定した値が不正
	 */
	public final void setShow(String show) {
		// Same rule as setActuate, with error 4103.
		if(show != null && !XBRLStringManager.isShowAttr(show)){
			String[] params = {show};
			throw new XBRLIllegalArgumentException(4103, params);
		}
		this.show = show;
	}

	
	public final String getUse() {
		return use;

	}

	/**
	 * {@link com.belnonex.xml.xbrl.xwand.common.Arc#setUse setUse}
	 * use 属性を設定します。
	 * 
	 * @param use {@link com.belnonex.xml.xbrl.xwand.common.XLinkUseAttr} で定義している属性値
	 * @exception XBRLIllegalArgumentException use アトリビュートが不正
	 * 
	 */
	public final void setUse(String use) {
		// Null restores the default optional but still counts as explicitly specified.
		if(use == null){
			this.use = "optional";
		}else{
			if (use != null && !XBRLStringManager.isUseAttr(use)) {
				String[] params = {use};
				throw new XBRLIllegalArgumentException(4104,params);
			}

			this.use = use;
		}
		
		// Set on every call, including a null argument; setUseSpecified can clear it afterwards.
		m_isUseSpecified = true;
	}
	
	public final boolean isUseSpecified(){
		return m_isUseSpecified;
	}
	
	/**
	 * use 属性が明示的に設定されたか否かを設定します。
	 * 
	 * @param v 属性が明示的に設定された場合は true
	 */
	public final void setUseSpecified(boolean v){
		m_isUseSpecified = v;
	}
	
	
	/**
	 * {@link com.belnonex.xml.xbrl.xwand.common.Arc#getPriority getPriority}
	 */
	public final int getPriority() {
		return priority;
	}
	
	
	public final void setPriority(int priority) {
		this.priority = priority;
		// Priority does not feed the signature, so attrChanged is not called here.
		m_isPrioritySpecified = true;
	}
	
	public final boolean isPrioritySpecified(){
		return m_isPrioritySpecified;
	}

	/**
	 * priority 属性が明示的に設定されたか否かを設定します。
	 * 
	 * @param v 属性が明示的に設定された場合は true
	 */
	public final void setPrioritySpecified(boolean v){
		m_isPrioritySpecified = v;
	}
	
	
	public final double getOrder() {
		return order;
	}
	
	/**
	 * {@link com.belnonex.xml.xbrl.xwand.common.Arc#setOrder setOrder}
	 * 
	 * @param order 属性値
	 * @exception XBRLIllegalArgumentException 属性値が無限大または NaN の場合
	 */
	public final void setOrder(double order) {
		// Infinite or NaN orders, such as 1.0/0.0, are refused with error 4105; any finite value,
		// negatives included, is stored.
		if(Double.isInfinite(order) || Double.isNaN(order)){
			String[] params = {String.valueOf(order)};
			throw new XBRLIllegalArgumentException(4105, params);
		}
		this.order = order;
		m_isOrderSpecified = true;
		// Order is part of the signature, so the cached value is dropped.
		attrChanged();
	}

	
	public final boolean isOrderSpecified(){
		return m_isOrderSpecified;
	}

	/**
	 * order 属性が明示的に設定されたか否かを設定します。
	 * 
	 * @param f 属性が明示的に設定された場合は true
	 */
	public final void setOrderSpecified(boolean f){
		m_isOrderSpecified = f;
	}


	public String getGenericPreferredLabel() {
		short arcType = this.getArcType();
		// Arc types 4 through 6 do not support this call; other types read the preferredLabel user
		// attribute in the namespace shown.
		if (arcType >= 4 && arcType <= 6) {
			throw new UnsupportedOperationException();
		}
		return getUserAttrs().getValue("http://xbrl.org/2013/preferred-label", "preferredLabel");
	}

	/**
	 * Created on first access through createUserAttrs, which a subclass can override to supply its
	 * own list.
	 */
	public final synchronized UserAttrList getUserAttrs() {
		if(m_atts == null){
			m_atts = createUserAttrs();
		}
		return m_atts;
	}

	
	protected UserAttrList createUserAttrs(){
		return new ArcAttrListImpl(this);
	}
	
	
	public final synchronized boolean hasUserAttrs() {
		// Reports false without creating the list; an empty list also counts as none.
		return m_atts != null && m_atts.getLength() > 0;
	}


	public Arc clone(XLinkDecl newXlDecl) {
		// The copy is created by the target declaration for the same arc type. Each attribute is
		// then set through the public setters, so the same validation runs against the target's
		// document and may throw there. Those setters also mark use, priority and order as
		// specified on the copy, whatever the source's flags are.
		Arc arc = newXlDecl.createArc(getArcType());
		//XLinkAttribute
		arc.setActuate(getActuate());
		arc.setArcrole(getArcrole());
		arc.setOrder(getOrder());
		arc.setPriority(getPriority());
		arc.setShow(getShow());
		arc.setTitle(getTitle());
		arc.setUse(getUse());

		//Title
		if(hasTitles()){
			TitleList tl = getTitles();
			
			for(int i=0,len=tl.size();i<len;i++){
				// The source's own Title objects are passed to addTitle.
				arc.addTitle(tl.get(i));
			}
		}

		//UserAttribute
		if(hasUserAttrs()){
			UserAttrList src = getUserAttrs();
			UserAttrList target = arc.getUserAttrs();

			for(int i = 0,len=src.getLength();i<len;i++){
				// Each user attribute goes through setAttribute, so the target list's own rules
				// apply to it.
				target.setAttribute(src.getNamespaceURI(i), src.getLocalName(i), src.getValue(i));
			}
		}

		return arc;
	}

    
    public XBRLDocument getOwnerDocument() {
        return getOwnerXLinkDecl().getOwnerDocument();
    }
	
	public final XLinkDecl getOwnerXLinkDecl(){
		return xlDecl;
	}


	protected String getExpandedName() {
		return Utils.getExpandedName(getNamespaceURI_int(), getLocalName_int());
	}


	/**
	 * 要素名の Namespace URI を取得します。
	 * @return 要素名の Namespace URI
	 */
	public String getNamespaceURI() {
		return getNamespaceURI_int();
	}

	protected String getNamespaceURI_int() {
		// The arc does not hold its name; the owner document maps the arc to its namespace and
		// local name.
		return ((XBRLDocumentInt)getOwnerDocument()).getNamespaceURI(this);
	}

	public String getLocalName() {
		return getLocalName_int();
	}
	
	protected String getLocalName_int() {
		return ((XBRLDocumentInt)getOwnerDocument()).getLocalName(this);
	}

	/**
	 * 要素名の Namespace URI と ローカル名を設定します。
	 * namespaceURI 、 localName が null または、XBRL予約済み名前空間のURIの場合は何もしません。
	 * 
	 * @param namespaceURI Namespace URI
	 * @param localName ローカル名
	 */
	public void setName(String namespaceURI, String localName) {
		
		
		// Nulls and names in the XBRL linkbase namespace are ignored without any error.
		if(namespaceURI != null && localName != null && !XBRLStringManager.isXbrlLinkbaseNsURI(namespaceURI)){
			((XBRLDocumentInt)getOwnerDocument()).setName(this,namespaceURI, localName);
		}
	}


	protected final TaxonomySetImpl getTaxonomySet(){
		// Resolved through the declaration's document on each call; nothing is cached here.
		return XBRLUtils.getRelatedTaxonomySet(xlDecl.getOwnerDocument());
	}
	
	/**
	 * 属性が変更された際に呼び出す 
	 */
	protected final synchronized void attrChanged(){
		m_signature = null;
	}
	
	/**{@inheritDoc}
	 */
	
	public final String getSignature() {
		
		// Both component signatures are computed before the synchronized block is entered; an arc
		// without user attributes uses an empty string.
		UserAttrList ul = hasUserAttrs()?getUserAttrs():null;
		String uaSig = ul != null?Utils.getSignature((ArcAttrListImpl)ul):"";
		XLinkDecl xl = getOwnerXLinkDecl();
		String xlSig = Utils.getSignature((XLinkDeclInt)xl);
		
		synchronized(this){
			// Changes to the user attributes or the declaration are caught here, even though
			// ArcAttrListImpl's mutators clear only that list's own cache.
			if(m_signature != null &&(!uaSig.equals(m_uaSig)||!xlSig.equals(m_xlDeclSig))){
				m_signature = null;
			}
			
			if(m_signature==null){
				
				// Storing the components with the result lets the next call detect a change by
				// plain string comparison.
				m_uaSig = uaSig;
				m_xlDeclSig = xlSig;
				
				m_signature = getSignature_sub(xlSig,uaSig);
			}
			
			return m_signature;
		}
	}
	
	protected String getSignature_sub(String xlSig , String uaSig ){


		// A null arcrole becomes an empty field.
		String arc = Utils.getNonNullString(getArcrole());

		// Fields are joined with the character U+001F, and the user-attribute part is wrapped in
		// braces. For example, arc type 2, declaration signature S, no arcrole and no user
		// attributes give 2, S, an empty field, the normalized order and {}, separated in that
		// order.
		StringBuffer ret = new StringBuffer();
		ret.append(getArcType());
		ret.append('\u001f');
		ret.append(xlSig);
		ret.append('\u001f');
		ret.append(arc);
		ret.append('\u001f');
		ret.append(XBRLUtils.getNormalizedValue(getOrder()));
		ret.append('\u001f');
		ret.append('{');
		ret.append(uaSig);
		ret.append('}');

		return (ret.toString());
	}
	
	protected final XBRLValidator getValidator(){
		return xlDecl.getValidator();
	}
	
	protected final XBRLDataProperties getDataProperties(){
		return xlDecl.getDataProperties();
	}

    public String toString() {
    	// Only the arcrole is shown; without one, Object's default form is returned.
    	String name = "";
        String arcrole = getArcrole();
        if (arcrole != null) {
        	name += "(arcrole='"+arcrole+"')";
        }
        if(name.length()>0){
            return name;
        }else{
            return super.toString();
        }
    }
    
    /**旧arcrole
     */
    public interface RelationArcroleOld{
        
        /**
         * Each nested interface only declares arcrole URI strings of the linkprops/arc form,
         * paired by direction.
         */
        String ARCROLE_PARENT_CHILD = "http://www.xbrl.org/linkprops/arc/parent-child";
        String ARCROLE_CHILD_PARENT = "http://www.xbrl.org/linkprops/arc/child-parent";
        String ARCROLE_ELEMENT_DIMENSION = "http://www.xbrl.org/linkprops/arc/element-dimension";
        String ARCROLE_DIMENSION_ELEMENT = "http://www.xbrl.org/linkprops/arc/dimension-element";
    }
    
    
    /**旧arcrole
     */
    public interface LabelArcroleOld{
        
        String ARCROLE_ELEMENT_LABEL = "http://www.xbrl.org/linkprops/arc/element-label";
        String ARCROLE_LABEL_ELEMENT = "http://www.xbrl.org/linkprops/arc/label-element";

    }
    
    
    
    /**旧arcrole
     */
    public interface ReferenceArcroleOld{
        
        String ARCROLE_ELEMENT_REFERENCE = "http://www.xbrl.org/linkprops/arc/element-reference";
        String ARCROLE_REFERENCE_ELEMENT = "http://www.xbrl.org/linkprops/arc/reference-element";
        String ARCROLE_ELEMENT_ACTUAL = "http://www.xbrl.org/linkprops/arc/element-actual";
        String ARCROLE_ACTUAL_ELEMENT = "http://www.xbrl.org/linkprops/arc/actual-element";
    }
    
    

    /**旧arcrole
     */
    public interface FootnoteArcroleOld{
        
        String ARCROLE_FACT_FOOTNOTE = "http://www.xbrl.org/linkprops/arc/fact-footnote";

        String ARCROLE_FOOTNOTE_FACT = "http://www.xbrl.org/linkprops/arc/footnote-fact";
    }
    
}
