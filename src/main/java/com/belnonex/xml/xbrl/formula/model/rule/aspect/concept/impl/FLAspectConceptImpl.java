/*
 * Models the concept aspect rule, whose one piece of state is the QName info naming the output
 * concept. When the object is built from XML, setLocalVariableFromChildElement fills that info
 * through FLQNameModelImpl from the child content of the concept element. setResourceElement
 * writes the object back as XML: it builds a new concept element, lets the base class and then the
 * QName info add their content, and attaches the result to the caller's parent. The two rename
 * methods hand the stored QName info to ModelChangeUtils.
 */
package com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.impl;

import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameVariableType;
import com.belnonex.xml.xbrl.formula.model.common.impl.FLQNameInfoImpl;
import com.belnonex.xml.xbrl.formula.model.common.impl.FLQNameModelImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.FLAspectConcept;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.impl.FLAspectImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.ModelChangeUtils;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <p>FLAspectConceptImpl类是FLAspectConcept接口的一种实现。</p>
 * 
 * <p>FLAspectConceptImpl类提供构造函数和继承自FLAspectImpl类和FLAspectConcept接口的
 * 的用于访问元素特性的相关属性的方法。</p>
 * 
 * <p>FLAspectConcept的xml格式如下：</p>
 * <xmp>
 * <xml:element>
 *   <conceptElement>QName | variableQNameElement</conceptElement>
 * </xmp>
 * 
 * @see FLAspectConcept
 * @see com.belnonex.xml.xbrl.formula.model.rule.aspect.impl.FLAspectImpl
 * 
 */

public class FLAspectConceptImpl extends FLAspectImpl implements FLAspectConcept{
	
	/**
	 * <p>表示qname value的实例域</p>
	 * 
	 */
	private FLQNameInfo qnameInfo;
	
	/**
	 * <p>创建一个默认的特性元素类的实例</p>
	 * 
	 */
	public FLAspectConceptImpl(){
		// Leaves qnameInfo null. setQNameInfo must then run before setResourceElement, which
		// dereferences that field.
		super();
	}
	
	/**
	 * <p>根据特定的标准元素/广义链接库/链接库创建一个特性元素类的实例。</p>
	 * 
	 * @param e      <p>一个特定的xml元素。</p>
	 * @param gl     <p>e的父节点的广义链接。</p>
	 * @param lb     <p>e的链接库。</p>
	 *
	 * @throws GNLDataModelException 如果在特定的xml元素中有一个错误发生。
	 * 
	 */
	public FLAspectConceptImpl(Element e,GNLGenericLinkImpl gl, Linkbase lb)throws GNLDataModelException{
		// Builds the object from parsed XML, and any GNLDataModelException from reading the
		// element passes to the caller.
		super(e,gl,lb);
	}
	
	/**
	 * Concept rules always report code 0 here, which callers can use to tell them apart from other
	 * aspect rules.
	 */
	public short getAspectRuleType(){
		return ASPECT_RULE_TYPE_CONCEPT;
	}

	/**
	 * Returns the stored object itself, so the caller and this rule share it. It is null until it
	 * is parsed or set.
	 */
	public FLQNameInfo getQNameInfo(){
		return qnameInfo;
	}
	
	@Override
	public String getElementLocalName(){
		return FLAspectConcept.ELEMENT_LOCAL_NAME;
	}
	
	/**
	 * Parses with the concept local name and the formula namespace, so child content under other
	 * names or namespaces is not taken as the concept value.
	 */
	@Override
	protected void setLocalVariableFromChildElement(Element e,GNLGenericLinkImpl gl, Linkbase lb) 
																throws GNLDataModelException{
		
		//Gets qname value
		 qnameInfo = FLQNameModelImpl.createQNameInfo(e,FLAspectConcept.ELEMENT_LOCAL_NAME, 
				 									  FLAspectConcept.NAMESPACE_URI,lb,gl,false);
		
	}
	
	/**
	 * Accepts only fixed QName info; variable-typed info is rejected.
	 */
	public void setQNameInfo(FLQNameInfo qn) {
		
		// Checked first, so a null argument fails with NullPointerException rather than reaching
		// the type test.
		if(qn == null) throw new NullPointerException();
		
		// Throws before the assignment, so the value already stored stays in place when this check
		// fails.
		if(qn instanceof FLQNameVariableType) throw new IllegalArgumentException();
		
		qnameInfo = qn;
		
	}
	
	/**
	 * The stored QName info must be an FLQNameInfoImpl, or the cast below throws
	 * ClassCastException.
	 */
	@Override
	public void setResourceElement(Linkbase lb,Document doc, Element parentElement,
            					   String namespacePrefix){
		
		Element rsltCopy = Utility.createElementNS(lb, doc, namespacePrefix, FLAspectConcept.ELEMENT_LOCAL_NAME);
		
		// The base class writes its part before the QName child, so its content comes first in the
		// new element.
		super.setResourceElement(lb, doc, rsltCopy, namespacePrefix);
		((FLQNameInfoImpl)qnameInfo).setResourceElement(lb, doc, rsltCopy, namespacePrefix);
		
		// Appends only after the element is fully built, so the parent never holds a half-written
		// concept element.
		parentElement.appendChild(rsltCopy);
		
	}
	
	/**
	 * Returns the result of ModelChangeUtils unchanged.
	 */
	@Override
	public boolean changeReferenceElementName(GNLLinkbase gl,QName src,QName dst){
		return ModelChangeUtils.replaceReferenceElementName(qnameInfo, src, dst);
	}
	
	/**
	 * Passes the linkbase on, so that ModelChangeUtils can resolve variable names.
	 */
	@Override
	public boolean changeReferenceVariableName(GNLLinkbase gl,QName src,QName dst){
		return ModelChangeUtils.replaceVariableNames(gl, qnameInfo, src, dst);
	  }
}
