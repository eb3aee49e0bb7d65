/*
 * Models an instance resource in a generic link: it reads a QName from the element's name
 * attribute, builds the matching DOM element when the resource is written out, and links the
 * instance to variables or assertions by arcrole. The overridden setLocalVariableFromAttribute
 * fills name and isNameSpecified and reports problems through the owning generic link's
 * reportLoadError. addVariable adds a variable as a child of the same generic link and then
 * creates a generic arc from this resource's anchor to the variable's anchor.
 */
package com.belnonex.xml.xbrl.variable.instance.model.impl;

import com.belnonex.xml.xbrl.formula.model.FLLinkDecl;
import com.belnonex.xml.xbrl.formula.model.FLLinkbase;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.formula.model.impl.FLErrorMessageFormat;
import com.belnonex.xml.xbrl.formula.model.impl.FLLinkDeclImpl;
import com.belnonex.xml.xbrl.formula.model.impl.FLLinkbaseImpl;
import com.belnonex.xml.xbrl.formula.model.impl.FLResourceImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLErrorCode;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.QNameConvResult;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.variable.model.FLVariable;
import com.belnonex.xml.xbrl.variable.model.impl.FLParameterImpl;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * インスタンスを利用するファクトを示すリソースモデルクラスです。
 *
 */
public class FLInstanceImpl extends FLParameterImpl implements FLInstance {

/**
 * インスタンス参照要素を生成します。 
 */
public FLInstanceImpl(XWDLinkObject linkObject, GNLGenericLinkImpl genericLink) throws GNLDataModelException {
super(linkObject,genericLink);
}

/**
 * この formula リソースの種類を取得します。
 * @return リソースの種類 
 */
public short getFormulaResourceType() {return FLResource.FORMULA_RESOURCE_TYPE_INSTANCE;}

	/**
	 *　変数名
	 */	
private QName name;

/**
 *　変数名を取得します。
 */
public QName getName(){return name;}

	/**
	 * 変数名が明示的に指定されているか
	 */		
private boolean isNameSpecified;

/**
 * 変数名が明示的に指定されているかを返します。
 */
public boolean isNameSpecified() {return isNameSpecified;}


/**
 * Adds nothing to the parent's child-element handling.
 */
@Override
protected void setLocalVariableFromChildElement() throws GNLDataModelException {
super.setLocalVariableFromChildElement();

}

@Override
protected void setLocalVariableFromAttribute() throws GNLDataModelException {
// The parent's attributes are read first, then the name attribute.
super.setLocalVariableFromAttribute();
Linkbase linkbase = getXWandLinkbase();

//name属性
String strName = getXWandUserAttrList().getValue(NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,FLInstance.ATTRIBUTE_NAME_LOCAL_NAME);
// Both fields are reset before parsing, so a missing or bad name attribute leaves name null
// instead of keeping an earlier value.
isNameSpecified = false;
name = null;

if (strName!= null) {
// Set as soon as the attribute is present, so it stays true even when the value fails to convert
// and name ends up null.
isNameSpecified = true;
QNameConvResult qnameConvResult =
   Utility.convertQName(strName, linkbase, getNamespacePrefixMap(), true);
name = qnameConvResult.getResultValue();
// On a conversion failure, converter error code 1 selects message 1 and any other code selects
// message 2; both are reported as load error 4098 with the element, the attribute and the
// offending text.
if (name == null) {
int cordCode = qnameConvResult.getErrorCode();
int messageCode = (cordCode == 1)
	? 1
	: 2;
gnlGenericLink.reportLoadError(4098,
	messageCode,
	new Object[] { FLInstance.ELEMENT_LOCAL_NAME,FLInstance.NAMESPACE_URI,FLInstance.ATTRIBUTE_NAME_LOCAL_NAME,
					NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,strName,
					GNLErrorCode.DATA_TYPE_XSD_QNAME });
}
} else {
// When there is no name attribute at all, load error 4097 is reported, name stays null and
// isNameSpecified stays false.
gnlGenericLink.reportLoadError(4097,
	new Object[] {FLInstance.ELEMENT_LOCAL_NAME,FLInstance.NAMESPACE_URI,FLInstance.ATTRIBUTE_NAME_LOCAL_NAME, NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE});
}
}

/**
 * このインスタンス参照要素から発生するリンクモデルのリストを取得します。
 * @param lf リンク処理に用いるフィルタ
 */
public GNLLinkModelList getVariableLinkModels(GNLLinkFilter lf) {
// Follows only arcs from this resource that carry the instance-variable arcrole.
return getChildLinkModels(lf,null, ARCROLE_INSTANCE_VARIABLE, true);
}

/**
 * このインスタンス参照要素から発生するリンクモデルのリストを取得します。
 * @param lf リンク処理に用いるフィルタ
 */
public GNLLinkModelList getAssertionLinkModels(GNLLinkFilter lf) {
// Same lookup as above, but for arcs with the instance-assertion arcrole.
return getChildLinkModels(lf,null, ARCROLE_INSTANCE_ASSERTION, true);
}

/**
 * Creates the instance element in the instance namespace and lets setResourceElement fill it
 * before returning it.
 */
public Element getCurrentResourceElement(Linkbase linkbase, Document doc){
Element me = Utility.createElementNS(linkbase, doc,FLInstance.NAMESPACE_URI, FLInstance.ELEMENT_LOCAL_NAME);
setResourceElement(linkbase,doc,me);
return me;
}
public void addVariable(FLLinkbase linkbase,FLLinkDecl linkDecl,FLVariable variable)  throws GNLDataModelException{
addVariable_int(linkbase,linkDecl,variable);
}
/**
 * Registers the variable as a child of the generic link first and then builds the arc; the casts
 * below expect the FL implementation classes for the linkbase, the link declaration and the
 * variable.
 */
public GNLLinkModel addVariable_int(GNLLinkbase linkbase,GNLLinkDecl linkDecl,FLVariable variable)  throws GNLDataModelException{

// リソースの追加
gnlGenericLink.addChild(this,variable);

try {
Linkbase xWandLinkbase = ((FLLinkbaseImpl) linkbase).getXWandLinkbase();
XLinkDecl xWandXLinkDecl = ((FLLinkDeclImpl) linkDecl).getXWandXLinkDecl();
ResourceAnchor fromRA = (ResourceAnchor) getXWandAnchor();
ResourceAnchor toRA = (ResourceAnchor) ((FLResourceImpl) variable).getXWandAnchor();
// Each end of the arc needs the relation link for its anchor within the same link declaration.
UserRelationLink fromWlink = gnlGenericLink.getUserRelationLink(xWandXLinkDecl, fromRA);
UserRelationLink toWlink = gnlGenericLink.getUserRelationLink(xWandXLinkDecl, toRA);
String rolename = "http://xbrl.org/2008/generic";
String rolelocalname = "arc";
String arcrole = ARCROLE_INSTANCE_VARIABLE;
// The arc is created with no extra properties.
Hashtable<String,Object> rescProps = new Hashtable<String,Object>();
RelationLinkModel rlink = Utility.createRelationLinkModel(xWandLinkbase.getOwnerTaxonomySet(), xWandLinkbase,
	xWandXLinkDecl, fromWlink, toWlink,
	rolename, rolelocalname, arcrole, rescProps);
return gnlGenericLink.createGNLLinkModel(rlink);

} catch (GNLDataModelException e) {
// Keeps the original code and arguments, formats the message through FLErrorMessageFormat and
// chains the cause.
int messageCode = e.code;
Object[] arguments = e.arguments;
String message = FLErrorMessageFormat.format(messageCode, arguments);
throw new GNLDataModelException(messageCode,arguments, message ,e);

} catch (Exception e) {
// Any other failure, including a failed cast above, is wrapped under code 16389 with no arguments.
int messageCode = 16389;
Object[] arguments = new Object[] {};
String message = FLErrorMessageFormat.format(messageCode, arguments);
throw new GNLDataModelException(messageCode,arguments, message, e);
}

}


}
