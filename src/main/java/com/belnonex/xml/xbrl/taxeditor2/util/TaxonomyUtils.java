/*
 * Static helpers for a taxonomy editor built on an XBRL object model. They find the schema that
 * owns a link, arc or locator, test and declare roleType and arcroleType usedOn entries, and turn
 * a tuple's relation-link subtree into its complex content model. The command builders return a
 * Command, or null when nothing applies, so callers must check for null before executing. Other
 * helpers derive unused ids and names by adding numeric suffixes, save editability as sets of URI
 * strings that restoreEditability later matches against documents, and rebuild user resources as
 * DOM fragments. Apart from two constants, no state is shared between calls.
 */
package com.belnonex.xml.xbrl.taxeditor2.util;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ArcroleTypeAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ArcroleTypeUsedOnEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementTypeEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.RoleTypeAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.RoleTypeUsedOnEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcroleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.RoleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.ContentModelAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.ContentModelRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AllModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ChoiceModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ComplexContentModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ElementRefModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupRefModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ParticleModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SequenceModel;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.EmptyErrorHandler;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.AnnotationHolder;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.All;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Choice;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Sequence;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

import java.io.StringReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Declared abstract so it cannot be instantiated directly. Every member is static, and the only
 * state is the two constant tables, so the methods can be called from any editor component without
 * setup.
 */
public abstract class TaxonomyUtils {

    /**
     * LinkInformationのarcが所属するXLinkDeclを取得する。
     */
    public static XLinkDecl getXLinkDecl(LinkInformation info) {
        // Assumes the arc is non-null. The declaration returned is the extended link that contains
        // the arc, which getXMLSchema also walks through to reach the owning document.
        return info.getArc().getOwnerXLinkDecl();
    }
    
    /**
     * XLinkDeclの形式タイプがPresentation,Calculation,Definitionリンクであることをチェックする。
     */
    public static boolean isRelationLinkDataType(short type) {
            // Codes 1, 2 and 3 are the codes that getUsedOnValue maps to the presentation,
            // calculation and definition link element names. Codes 4 and 5 (label and reference)
            // and 0 (user-defined links) give false.
            return 1 == type          
                    || 2 == type     
                    || 3 == type;
    }    

    /**
     * 指定した２つのrole文字列が等しいかどうかを返す。
     */
    public static boolean isSameRole(String role1, String role2) {
        // Null-tolerant equality: two nulls count as the same role, and a null against a non-null
        // never does. Otherwise String.equals decides, so (null, null) gives true and (null, "r")
        // gives false.
        if ( null == role1 ) {
            if ( null == role2 ) {
                return true;
            } else {
                return false;
            }
        } 
        return role1.equals(role2);
    }   

    /**
     * LinkInformationから、これの所属するXMLSchemaを返す。
     */    
    public static XMLSchema getXMLSchema(LinkInformation linkInfo) {
        if (linkInfo != null) {
            // Walks from the arc to its owning extended link declaration and then to the document
            // that contains it. The arc and each owner along the way are expected to be non-null.
            Arc arc = linkInfo.getArc();
            XLinkDecl decl = arc.getOwnerXLinkDecl();
            // The document type decides the result: a schema document is returned as is, and any
            // other document is handed to getParentSchema to find the schema it belongs to.
            XBRLDocument doc = decl.getOwnerDocument();
            // 文書種別2はスキーマ
            if (doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
                return (XMLSchema) doc;
            } else {
                return XWandUtils.getParentSchema(doc);
            }
        }
        return null;
    }
    
    /**
     * IsolatedLinkInformationから、これの所属するXMLSchemaを返す。
     */    
    public static XMLSchema getXMLSchema(IsolatedLinkInformation linkInfo) {
        if (linkInfo != null) {
            // Isolated link information has no arc, so the owning declaration is reached through
            // the locator instead. The rest of the method mirrors the LinkInformation overload.
            XLinkDecl decl = linkInfo.getLocator().getOwnerXLinkDecl();
            XBRLDocument doc = decl.getOwnerDocument();
            // 文書種別2はスキーマ
            if (doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
                return (XMLSchema) doc;
            } else {
                return XWandUtils.getParentSchema(doc);
            }
        }
        return null;
    }
    
    /**
     * XLinkDeclから、これの所属するXMLSchemaを返す。
     */
    public static XMLSchema getXMLSchema(XLinkDecl decl) {
        // LinkInformation、IsolatedLinkInformationの順に調べ、最初に見つかったXMLSchemaを返す。
        // 見つからない場合はnullを返す。
        if (decl != null) {
            // Arc-based entries are tried first, and the first one whose lookup yields a schema
            // wins. A declaration holding both kinds of entry is therefore resolved through its
            // arcs.
            LinkInformationList linkInfoList = decl.getLinkInformationList();
            int count = linkInfoList.size();
            for (int i = 0; i < count; i++) {
                XMLSchema schema = getXMLSchema(linkInfoList.get(i));
                if (schema != null) {
                    return schema;
                }
            }
            // Reached only when no arc resolved to a schema, for example a link holding nothing
            // but unconnected locators. If both lists are empty, the method falls through to null.
            IsolatedLinkInformationList islLinkInfoList = decl.getIsolatedLinkInformationList();
            count = islLinkInfoList.size();
            for (int i = 0; i < count; i++) {
                XMLSchema schema = getXMLSchema(islLinkInfoList.get(i));
                if (schema != null) {
                    return schema;
                }
            }
        }
        return null;
    }
    
    /**
     * 指定したLinkInformationがprohibited arcであるかどうかを返す。
     * @param linkInfo LinkInformation
     * @return prohibited arcである場合はtrue
     */
    public static boolean isProhibited(LinkInformation linkInfo) {
        if (linkInfo != null) {
            // Only the exact use value "prohibited" counts. A missing use attribute or any other
            // value, such as optional, gives false, as does a null argument.
            String use = linkInfo.getArc().getUse();
            return (use != null) && use.equals("prohibited");
        }
        return false;
    }
    
    /**
     * 指定したarcに対して、arc:order属性値をString型で取得する。
     * @param arc arcオブジェクト
     * @return order属性値
     */
    public static String getArcOrderString(Arc arc) {
        // String.valueOf renders whatever getOrder returns. The arc must be non-null.
        return String.valueOf(arc.getOrder());
    }
    
    /**
     * 指定したarcに対して、weight属性値をString型で取得する。
     * <BR>calculation arcでない場合やweight属性値が未設定の場合はnullが返される。
     * @param arc arcオブジェクト
     * @return weight属性値
     */
    public static String getArcWeightString(Arc arc) {
        // arc種別2はcalculation arc
        if (arc != null && arc.getArcType() == 2) {
            // The cast relies on the arc-type-2 guard above. A weight of -1 is returned as "-1".
            // Arcs that are not calculation arcs, a null arc, or an unset weight all give null.
            BigDecimal value = ((CalculationArc) arc).getWeight();
            if (value != null) return value.toString();
        }
        return null;
    }
    
    /**
     * 指定したスキーマ、またはそのinclude/baseスキーマに、指定したroleのroleTypeが
     * 指定したusedOnで宣言済みであるかどうかチェックする。
     * @param schema スキーマ
     * @param targetRole チェック対象のrole
     * @param expandedName "{namespaceURI}localName" 形式のリンク/リソース要素のexpanded-name
     * @return 指定したリンク/リソースエレメントのロール・タイプが宣言されている場合はtrue,そうでない場合はfalse
     */
    public static boolean containsRoleType(XMLSchema schema, String targetRole, String expandedName) {
        // A fresh stack for each top-level call holds the chain of schemas currently being
        // visited, so the include/base recursion below stops on cyclic references.
        return containsRoleType(schema, targetRole, expandedName, new Stack());
    }

    private static boolean containsRoleType(XMLSchema schema, String targetRole, String expandedName, Stack passedSchemaStack) {
        // A schema already on the current path is treated as not declaring the role. This ends
        // loops such as A including B whose base is A: the second visit to A returns false and the
        // search moves on to other branches.
        if (passedSchemaStack.contains(schema)) {
            return false;
        }
        // Pushed before any return, so the pop in the finally block always balances it. Because
        // entries are popped on the way out, the stack holds only the current path, and a schema
        // reachable by two separate paths can be searched twice.
        passedSchemaStack.push(schema);
        try {
            // The standard link role needs no roleType declaration, so it is accepted for any
            // element name without looking at the schema.
            if ("http://www.xbrl.org/2003/role/link".equals(targetRole)) {
                return true;
            } else {
                RoleTypeList roleTypes = schema.getRoleTypes();
                int count = roleTypes.size();
                for (int i = 0; i < count; i++) {
                    RoleType rt = roleTypes.get(i);
                    // A roleType matches only when its URI equals targetRole and one of its usedOn
                    // entries equals the expanded name. A role declared only for presentation
                    // links therefore fails a check for calculation links.
                    if (targetRole.equals(rt.getRoleURI())) {
                        UsedOnList usedOns = rt.getUsedOns();
                        int usedOnsCount = usedOns.size();
                        for (int j = 0; j < usedOnsCount; j++) {
                            UsedOn usedOn = usedOns.get(j);
                            if (usedOn.getValue().equals(expandedName)) {
                                return true;
                            }
                        }
                    }
                }
                // The search is depth-first: each included schema, together with its own includes
                // and bases, is fully explored before the next included schema and before any base
                // schema.
                XBRLDocumentList importedSchemas = schema.getIncludedSchemas();
                count = importedSchemas.size();
                for (int i = 0; i < count; i++) {
                    XMLSchema impSchema = (XMLSchema) importedSchemas.get(i);
                    if (containsRoleType(impSchema, targetRole, expandedName, passedSchemaStack)) {
                        return true;
                    }
                }
                // Base schemas are searched only after every included schema has failed. Each
                // entry is cast to XMLSchema, so these lists must contain schema documents.
                XBRLDocumentList refSchemas = schema.getBaseSchemas();
                count = refSchemas.size();
                for (int i = 0; i < count; i++) {
                    XMLSchema refSchema = (XMLSchema) refSchemas.get(i);
                    if (containsRoleType(refSchema, targetRole, expandedName, passedSchemaStack)) {
                        return true;
                    }
                }
                return false;
            }
        } finally {
            // Removes this schema from the path whether the branch returned true, returned false
            // or threw. This keeps the shared stack consistent for the loops of the caller that
            // are still running.
            passedSchemaStack.pop();
        }
    }

    /**
     * XLinkDeclの種別に対応するUsedOn値を拡張名称表記で取得する。
     * <BR>種別0の場合は、指定したXLinkDeclの拡張名称を返す。
     * @param xlinkDeclType XLinkDeclの種別
     * @param decl 拡張リンクのXLinkDecl(xlinkDeclTypeが0でない場合は無視される)
     * @return UsedOn文字列(該当なしの場合はnull)
     */ 
    public static String getUsedOnValue(short xlinkDeclType, XLinkDecl decl) {
        // Stays null for codes outside 0 to 5, so callers get null rather than an exception for an
        // unknown type.
        String usedOn = null;
        switch (xlinkDeclType) {
        case 1:
            usedOn = "{http://www.xbrl.org/2003/linkbase}presentationLink";
            break;
        case 2:
            usedOn = "{http://www.xbrl.org/2003/linkbase}calculationLink";
            break;
        case 3:
            usedOn = "{http://www.xbrl.org/2003/linkbase}definitionLink";
            break;
        case 4:
            usedOn = "{http://www.xbrl.org/2003/linkbase}labelLink";
            break;
        case 5:
            usedOn = "{http://www.xbrl.org/2003/linkbase}referenceLink";
            break;
        // Code 0 is the only case that reads decl, which must then be a UserXLinkDecl. Its
        // namespace and local name are joined as {namespaceURI}localName, the same expanded-name
        // form that the other cases return.
        case 0:
            UserXLinkDecl uDecl = (UserXLinkDecl) decl;
            usedOn = new StringBuffer("{").append(uDecl.getNamespaceURI()).append("}").append(uDecl.getLocalName()).toString();
        }
        return usedOn;
    }
    
    /**
     * 指定したURIおよびUsedOn値を持つRoleTypeを対象スキーマに登録する。
     * <BR>指定したURIを持つRoleTypeが対象スキーマに含まれている場合、そのインスタンスを使用する。
     * <BR>上記該当なしの場合、新しく生成する。
     * @param schema 対象スキーマ
     * @param roleURI URI
     * @param usedOn UsedOn値
     * @return RoleTypeオブジェクト
     */
    public static RoleType addRoleType(XMLSchema schema, String roleURI, String usedOn) {
        // Reuses a roleType that this schema already declares with the same URI, so repeated calls
        // add usedOn entries to one declaration instead of creating duplicates.
        RoleType rt = schema.getRoleTypeByRoleURI(roleURI);
        if (rt == null) {
            // The created roleType is given usedOn directly. The check below adds usedOn again
            // only if the created object does not already report that expanded name.
            rt = XWandUtils.createRoleType(schema, roleURI, usedOn, null, null);
        }
        if (rt.getUsedOnByExpandedName(usedOn) == null) {
            // The expanded name is split into namespace and local name for createUsedOn, so usedOn
            // must be in {namespaceURI}localName form.
            UsedOn uOn = schema.createUsedOn(XWandUtils.getNamespaceURI(usedOn), XWandUtils.getLocalName(usedOn));
            rt.addUsedOn(uOn);
        }            
        try {
            // The roleType is added to the schema only when it is not already in the schema's
            // list, so a roleType found by URI is not registered twice. An XBRLDataException from
            // adding is caught and ignored, and the roleType is returned anyway.
            RoleTypeList rtList = schema.getRoleTypes();
            if (!rtList.contains(rt)) {
                schema.addRoleType(rt);
            }
        } catch (XBRLDataException ex) {
        }
        return rt;
    }

    /**
     * 指定したロール・タイプのＵＲＩおよびUsedOn値を持つRoleTypeを対象スキーマに登録するコマンドを返す。
     * <BR>指定したロールURIを持つロール・タイプが既存のスキーマに既に宣言されている場合、
     * そのロール・タイプにＵＳＥＤ＿ＯＮの追加指定を処理するコマンドを返す。
     * <BR>新規指定の場合、ロールタイプの生成とＵＳＥＤ＿ＯＮの指定を行うコマンドを返す。
     * @param source コマンドを発行するソースオブジェクト
     * @param schema コマンド処理対象スキーマ
     * @param roleURI 指定のロール・タイプのＵＲＩ文字列
     * @param usedOn 指定のＵＳＥＤ＿ＯＮ値文字列
     * @param id 指定のロール・タイプに設定するＩＤ値
     * @param definition 指定のロール・タイプに設定する定義文字列
     * @return ロール・タイプ指定を行うコマンドオブジェクト、コマンドが有効でない場合はnull
     */
    public static final Command getRoleTypeAddCommand(Object source,
                                                      XMLSchema schema, String roleURI, String usedOn, String id, String definition) {
    	// Delegates with no editability information, so the editability check on an existing role
    	// type is skipped.
    	return getRoleTypeAddCommand(source, schema, roleURI, usedOn, id, definition, null);
    }

    /**
     * 指定したロール・タイプのＵＲＩおよびUsedOn値を持つRoleTypeを対象スキーマに登録するコマンドを返す。
     * <BR>指定したロールURIを持つロール・タイプが既存のスキーマに既に宣言されている場合、
     * そのロール・タイプにＵＳＥＤ＿ＯＮの追加指定を処理するコマンドを返す。
     * <BR>新規指定の場合、ロールタイプの生成とＵＳＥＤ＿ＯＮの指定を行うコマンドを返す。
     * <BR>エディタビリティ情報が指定され、既存のロール・タイプの所属スキーマが編集可能でない場合はnullを返す。
     * @param source コマンドを発行するソースオブジェクト
     * @param schema コマンド処理対象スキーマ
     * @param roleURI 指定のロール・タイプのＵＲＩ文字列
     * @param usedOn 指定のＵＳＥＤ＿ＯＮ値文字列
     * @param id 指定のロール・タイプに設定するＩＤ値
     * @param definition 指定のロール・タイプに設定する定義文字列
     * @param eInfo エディタビリティ情報
     * @return ロール・タイプ指定を行うコマンドオブジェクト、コマンドが有効でない場合はnull
     */
    public static final Command getRoleTypeAddCommand(Object source,
                                                      XMLSchema schema, String roleURI, String usedOn, String id, String definition,
                                                      TaxonomyEditability eInfo) {
    	// 引数値のチェック
    	if (schema == null || roleURI == null || roleURI.length() == 0
    			|| usedOn == null || usedOn.length() == 0) {
    		// A missing schema, or a null or empty role URI or usedOn, leaves nothing to declare,
    		// so no command is produced and the caller receives null.
    		return null;
    	}
    	// 標準ロールタイプに対する指定は不可
    	if (StringUtils.isXbrlStdRole(roleURI)) {
    		// Standard XBRL roles are not declared in a taxonomy, so asking for one yields no
    		// command.
    		return null;
    	}
    	// Lookup order is this schema through the utility lookup, then the schemas of other
    	// taxonomy trees, and then the whole taxonomy set. The first hit decides whether a usedOn
    	// edit is built or a new declaration is built.
    	RoleType rt = XWandUtils.getRoleTypeByRoleURI(schema, roleURI);
    	if (rt == null) rt = getRoleTypeFromOtherTrees(schema, roleURI);
    	if (rt == null) {
    		// タクソノミセット内に同じURIのロール・タイプがあれば複製し、なければ新規に生成する
    		rt = XWandUtils.getRoleTypeByRoleURI(schema.getOwnerTaxonomySet(), roleURI);
    		XMLSchemaModel schemaModel = new XMLSchemaModel(schema);
    		RoleType newRt = rt != null ? XWandUtils.copyRoleType(schema, rt)
    				: XWandUtils.createRoleType(schema, roleURI, usedOn, id, definition);
    		// The add command receives the schema wrapper plus two RoleTypeModel objects over the
    		// same schema: one wraps the new roleType and the other wraps null.
    		RoleTypeModel source1 = new RoleTypeModel(schema, newRt);
    		RoleTypeModel source2 = new RoleTypeModel(schema, null);
    		return (new RoleTypeAddCommand(source, schemaModel, source1, source2));
    	} else {
            // The editability check applies only to this edit branch. It is made against the
            // schema that owns the existing roleType, which differs from the target schema when
            // the roleType came from another tree.
            if (eInfo != null && ! eInfo.isEditable(rt.getOwnerXMLSchema())) {
                return null;
            }
            // 同じＵＳＥＤＯＮが指定済みの場合はコマンドは有効としない。
            if (rt.getUsedOnByExpandedName(usedOn) != null) {
        		// A usedOn that is already present would make the edit a no-op, so null is
        		// returned instead of a command.
        		return null;
            }
            // The UsedOn object is created only to split the expanded name. Only its namespace and
            // local name reach the command, as the last array entry.
            UsedOn uOn = schema.createUsedOn(XWandUtils.getNamespaceURI(usedOn), XWandUtils.getLocalName(usedOn));
            UsedOnList uonl = rt.getUsedOns();
            // The command gets the complete replacement list: every existing usedOn in its current
            // order plus the new one. For example, an existing presentationLink usedOn and a
            // requested calculationLink give the two-element array [presentationLink,
            // calculationLink].
            QName[] values = new QName[uonl.size() + 1];
            int count = uonl.size();
            for (int i = 0; i < count; i++) {
            	UsedOn u = uonl.get(i);
            	values[i] = new QName(u.getNamespaceURI(), u.getLocalName());
            }
            values[uonl.size()] = new QName(uOn.getNamespaceURI(), uOn.getLocalName());
    		RoleTypeModel source1 = new RoleTypeModel(schema, rt);
    		return (new RoleTypeUsedOnEditCommand(source, source1, values));
    	}
    }
    
    /**
     * 他のタクソノミツリーからURIに対するロール・タイプを取得する。
     * @param schema 対象スキーマ
     * @param roleURI 指定のロール・タイプのＵＲＩ文字列
     * @return roleURIによってURIを指定されるロール・タイプ、該当なしの場合はnull
     */
    private static RoleType getRoleTypeFromOtherTrees(XMLSchema schema, String roleURI) {
    	// Returns the first match in the order the other-tree schemas are listed. Each entry is
    	// cast to XMLSchema.
    	XBRLDocumentList schemas = XWandUtils.getSchemasFromOtherTrees(schema);
    	int count = schemas.size();
    	for (int i = 0; i < count; i++) {
    		XMLSchema s = (XMLSchema) schemas.get(i);
    		RoleType rt = s.getRoleTypeByRoleURI(roleURI);
    		if (rt != null) return rt;
    	}
    	return null;
    }
    
    /**
     * 指定したアークロール・タイプのＵＲＩおよびUsedOn値を持つArcroleTypeを対象スキーマに登録するコマンドを返す。
     * <BR>指定したアークロールURIを持つアークロール・タイプが既存のスキーマに既に宣言されている場合、
     * そのアークロール・タイプにＵＳＥＤ＿ＯＮの追加指定を処理するコマンドを返す。
     * <BR>新規指定の場合、アークロールタイプの生成とＵＳＥＤ＿ＯＮの指定を行うコマンドを返す。
     * @param source コマンドを発行するソースオブジェクト
     * @param schema コマンド処理対象スキーマ
     * @param arcroleURI 指定のアークロール・タイプのＵＲＩ文字列
     * @param usedOn 指定のＵＳＥＤ＿ＯＮ値文字列
     * @param id 指定のアークロール・タイプに設定するＩＤ値
     * @param cyclesAllowed 指定のアークロール・タイプに設定するcyclesAllowed値の文字列
     * @param definition 指定のアークロール・タイプに設定する定義文字列
     * @return アークロール・タイプ指定を行うコマンドオブジェクト、コマンドが有効でない場合はnull
     */
    public static final Command getArcroleTypeAddCommand(Object source,
            XMLSchema schema, String arcroleURI, String usedOn, String id, String cyclesAllowed, String definition) {
    	// Same delegation as the roleType overload: null editability skips the ownership check on
    	// an existing arcroleType.
    	return getArcroleTypeAddCommand(source, schema, arcroleURI, usedOn, id, cyclesAllowed, definition, null);
    }
    /**
     * 指定したアークロール・タイプのＵＲＩおよびUsedOn値を持つArcroleTypeを対象スキーマに登録するコマンドを返す。
     * <BR>指定したアークロールURIを持つアークロール・タイプが既存のスキーマに既に宣言されている場合、
     * そのアークロール・タイプにＵＳＥＤ＿ＯＮの追加指定を処理するコマンドを返す。
     * <BR>新規指定の場合、アークロールタイプの生成とＵＳＥＤ＿ＯＮの指定を行うコマンドを返す。
     * <BR>エディタビリティ情報が指定され、既存のアークロール・タイプの所属スキーマが編集可能でない場合はnullを返す。
     * @param source コマンドを発行するソースオブジェクト
     * @param schema コマンド処理対象スキーマ
     * @param arcroleURI 指定のアークロール・タイプのＵＲＩ文字列
     * @param usedOn 指定のＵＳＥＤ＿ＯＮ値文字列
     * @param id 指定のアークロール・タイプに設定するＩＤ値
     * @param cyclesAllowed 指定のアークロール・タイプに設定するcyclesAllowed値の文字列
     * @param definition 指定のアークロール・タイプに設定する定義文字列
     * @param eInfo エディタビリティ情報
     * @return アークロール・タイプ指定を行うコマンドオブジェクト、コマンドが有効でない場合はnull
     */
    public static final Command getArcroleTypeAddCommand(Object source,
            XMLSchema schema, String arcroleURI, String usedOn, String id, String cyclesAllowed, String definition,
            TaxonomyEditability eInfo) {
    	// 引数値のチェック
    	if (schema == null || arcroleURI == null || arcroleURI.length() == 0
    			|| usedOn == null || usedOn.length() == 0) {
    		return null;
    	}
    	// 標準アークロールタイプに対する指定は不可
    	List stdArcRoles = Arrays.asList(XWandUtils.getAvailableStdArcroles(getNamespaceURI(usedOn), getLocalName(usedOn)));
    	if (stdArcRoles.contains(arcroleURI)) {
    		return null;
    	}
    	// Same three-stage lookup as for roleTypes: this schema, then other trees, then the whole
    	// taxonomy set as a source to copy from.
    	ArcroleType arcRole = XWandUtils.getArcroleTypeByArcroleURI(schema, arcroleURI);
    	if (arcRole == null) arcRole = getArcroleTypeFromOtherTrees(schema, arcroleURI);
    	if (arcRole == null) {
    		// タクソノミセット内に同じURIのアークロール・タイプがあれば複製し、なければ新規に生成する
    		arcRole = XWandUtils.getArcroleTypeByArcroleURI(schema.getOwnerTaxonomySet(), arcroleURI);
    		XMLSchemaModel schemaModel = new XMLSchemaModel(schema);
    		ArcroleType newRt = arcRole != null ? XWandUtils.copyArcroleType(schema, arcRole)
    				: XWandUtils.createArcroleType(schema, arcroleURI, usedOn, id, cyclesAllowed, definition);
    		ArcroleTypeModel source1 = new ArcroleTypeModel(schema, newRt);
    		ArcroleTypeModel source2 = new ArcroleTypeModel(schema, null);
    		return (new ArcroleTypeAddCommand(source, schemaModel, source1, source2));
    	} else {
            // Checked against the schema that owns the arcroleType. A non-editable owner gives
            // null even when the requested usedOn is missing from the declaration.
            if (eInfo != null && ! eInfo.isEditable(arcRole.getOwnerXMLSchema())) {
                return null;
            }
            // 同じＵＳＥＤＯＮが指定済みの場合はコマンドは有効としない。
            if (arcRole.getUsedOnByExpandedName(usedOn) != null) {
        		return null;
            }
            UsedOn uOn = schema.createUsedOn(XWandUtils.getNamespaceURI(usedOn), XWandUtils.getLocalName(usedOn));
            UsedOnList uonl = arcRole.getUsedOns();
            // Builds the full replacement usedOn list, with existing entries first in their
            // current order and the new element name last.
            QName[] values = new QName[uonl.size() + 1];
            int count = uonl.size();
            for (int i = 0; i < count; i++) {
            	UsedOn u = uonl.get(i);
            	values[i] = new QName(u.getNamespaceURI(), u.getLocalName());
            }
            values[uonl.size()] = new QName(uOn.getNamespaceURI(), uOn.getLocalName());
    		ArcroleTypeModel source1 = new ArcroleTypeModel(schema, arcRole);
    		return (new ArcroleTypeUsedOnEditCommand(source, source1, values));
    	}
    }
    
    /**
     * 他のタクソノミツリーからURIに対するアークロール・タイプを取得する。
     * @param schema 対象スキーマ
     * @param arcroleURI 指定のアークロール・タイプのＵＲＩ文字列
     * @return arcroleURIによってURIを指定されるアークロール・タイプ、該当なしの場合はnull
     */
    private static ArcroleType getArcroleTypeFromOtherTrees(XMLSchema schema, String arcroleURI) {
    	XBRLDocumentList schemas = XWandUtils.getSchemasFromOtherTrees(schema);
    	int count = schemas.size();
    	for (int i = 0; i < count; i++) {
    		XMLSchema s = (XMLSchema) schemas.get(i);
    		ArcroleType rt = s.getArcroleTypeByArcroleURI(arcroleURI);
    		if (rt != null) return rt;
    	}
    	return null;
    }
    
    /**
     * tuple要素をルートとするRelationLinkの子孫構造を、tuple要素の複合型コンテントモデルへ
     * 変換するコマンドを生成する。
     * <BR>ルートがtuple要素でない場合、既に同じ構造の場合、変換先が編集可能でない場合はnullを返す。
     * @param source コマンドを発行するソースオブジェクト
     * @param link 対象rootノード
     * @param arcRole arcrole
     * @param targetRole ターゲットリンクのrole
     * @param editability エディタビリティ
     * @return コマンド
     */
    public static final Command getCopyRelationLinkToContentModelCommand(Object source,RelationLink link ,String arcRole, String targetRole,TaxonomyEditability editability) {
    	// 変換対象rootノードはtuple要素であること(アンカー種別1は要素宣言)
    	Anchor anc = link.getAnchor();
    	// Only a link whose anchor is an element declaration can be converted. A resource anchor
    	// or a missing anchor yields null.
    	if (anc == null || anc.getAnchorType() != Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
    		return null;
    	}
    	ElementDecl elemDecl = (ElementDecl)anc;
    	// Item declarations are not converted, so only tuple declarations pass this check.
    	if (! elemDecl.isTupleDecl()) {
    		return null;
    	}
    	// The current content type is cast to ComplexContent and may be null. isSameStructure
    	// treats null as matching only a link with no descendants.
    	ComplexContent cc = (ComplexContent)XWandUtils.getContentType(elemDecl);
    	// When the existing model already lists the same elements in the same order, no command is
    	// issued, so an identical model is not rebuilt.
    	if (isSameStructure(link, arcRole, targetRole, cc)) {
    		return null;
    	}
    	// With no editability information, or with an editable tuple, the whole content model is
    	// rebuilt on the element. If only the existing complex content is editable, just its model
    	// group is replaced in place. Otherwise there is nowhere to write, and the result is null.
    	if (editability != null && ! editability.isEditable(elemDecl)) {
    		// tupleにエディタビリティが無い場合は、既存コンテントモデルを変換の対象とする
    		if (editability.isEditable(cc)) {
    			return getCopyRelationLinkToContentModelCommand(source, link, arcRole, targetRole, cc);
    		} else {
    			// 既存コンテントモデルにもエディタビリティが無い場合は、移送先が無いことになるのでコマンドとしては無効
    			return null;
    		}
    	} else {
    		 return getCopyRelationLinkToContentModelCommand(source, link, arcRole, targetRole, elemDecl);
    	}
    }
/**
 * RelationLinkの子孫構造を、tuple要素に新たに追加する複合型コンテントモデルへ変換するコマンドを生成する。
 * @param source コマンドを発行するソースオブジェクト
 * @param link 対象rootノード
 * @param arcRole arcrole
 * @param targetRole ターゲットリンクのrole
 * @param elemDecl 変換先のtuple要素
 * @return コマンド
 */
    private static final Command getCopyRelationLinkToContentModelCommand(Object source,RelationLink link ,String arcRole, String targetRole,ElementDecl elemDecl) {
        // The steps form one sequence command whose parts depend on each other. Stopping at the
        // first error keeps later steps from targeting a content model that was never added.
        DefaultSequenceCommand seqcmd = new DefaultSequenceCommand(source,
                        MessageCreator.createMessage("taxeditor.command.rltocm"));
	    seqcmd.setAbortWhenErrorOccurred(true);
	    // ElementDeclスキーマの取得
		XMLSchema xmlSchema = elemDecl.getOwnerXMLSchema();
        // Tuple要素にtypeがある場合は削除
        if (elemDecl.getTypeNamespaceURI() != null || elemDecl.getTypeLocalName() != null) {
            // Both a named type reference and an existing content model are cleared first, so the
            // tuple is left with only the new complex content.
            ElementDeclModel edm = new ElementDeclModel(elemDecl);
            seqcmd.addCommand(new ElementTypeEditCommand(source,edm,null, null));
        }
        // Tuple要素にコンテントモデルがある場合は削除
        if (elemDecl.getContentType() != null) {
            ElementDeclModel edm = new ElementDeclModel(xmlSchema,elemDecl,elemDecl);
            ComplexContentModel contentModel = new ComplexContentModel(xmlSchema,elemDecl,(ComplexContent)elemDecl.getContentType());
            seqcmd.addCommand(new ContentModelRemoveCommand(source,edm,contentModel,null));
        }
        // tuple要素に新たにコンテントモデルを追加する(一つのcomplexContent要素、およびsequence要素を付加)
        ComplexContent complexType = xmlSchema.createComplexContent();
        Sequence sequence = xmlSchema.createSequence();
        ElementDeclModel edm = new ElementDeclModel(xmlSchema,elemDecl,elemDecl);
        ComplexContentModel ccm = new ComplexContentModel(xmlSchema,elemDecl,complexType);
        SequenceModel sm = new SequenceModel(xmlSchema,elemDecl,sequence);
        // The complex content is added to the element before the sequence is added to the complex
        // content, because each ContentModelAddCommand targets the model that the previous step
        // created.
        seqcmd.addCommand(new ContentModelAddCommand(source,edm,ccm,null));
        seqcmd.addCommand(new ContentModelAddCommand(source,ccm,sm,null));
        // 子孫リンクの要素のうち、自スキーマ配下のスキーマに属するものへの参照を追加する
        LinkList chiedren = getDescendantsOtherThanTupleDescendants(link, arcRole, targetRole);
        for (int i = 0, n = chiedren.size(); i < n; i++) {
           Anchor anchor = ((RelationLink)chiedren.get(i)).getAnchor();
           if (anchor != null && anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
               ElementDecl em = (ElementDecl)anchor;
               // Elements whose declaring schema is neither this schema nor one of its descendant
               // schemas are skipped. The new model can therefore hold fewer references than the
               // link has nodes, and isSameStructure may still report a difference afterwards.
               if (xmlSchema.getDescendantAndSelfSchemas().contains(em.getOwnerXMLSchema())) {
                   ElementRef elementRef = xmlSchema.createElementRef(em);
                   ElementRefModel erModel = new ElementRefModel(xmlSchema,elemDecl,elementRef);
                   seqcmd.addCommand(new ContentModelAddCommand(source,sm,erModel,null));
               }
           }
        }
        // attributeの追加(id)
        Command attCmd = getAddIdAttrDeclCommand(source, xmlSchema, ccm);
        if (attCmd != null) {
            seqcmd.addCommand(attCmd);
        }
        return seqcmd;
    }
    

    /**
     * 対象の複合型コンテントモデルにid属性宣言を追加するコマンドを返す。
     * <BR>対象にすでにid属性宣言が指定されている場合はnullを返す。
     *
     * @param source コマンド発行元
     * @param schema 対象スキーマ
     * @param mModel 対象の複合型コンテントモデル
     */
    private static final Command getAddIdAttrDeclCommand(Object source, XMLSchema schema, ComplexContentModel mModel) {
    	// Scans attribute declarations by name only. Any attribute called id, whatever its type,
    	// suppresses the command.
    	ComplexContent target = mModel.getComplexContent();
    	AttrDeclList adList = target.getAttrDecls();
    	for (int i = 0, n = adList.size(); i < n; i++) {
    		AttrDecl ad = adList.get(i);
    		if ("id".equals(ad.getName())) {
    			return null;
    		}
    	}
    	// The new attribute is typed xs:ID. Its model uses the root of the complex content model,
    	// so the add command attaches it within that same content model.
    	AttrDecl attr = schema.createAttrDecl();
    	attr.setName("id");
    	attr.setType("http://www.w3.org/2001/XMLSchema", "ID");
    	AttrDeclModel model = new AttrDeclModel(schema, mModel.getRoot(), attr);
		return (new ContentModelAddCommand(source, mModel, model, null));
    }

/**
 * RelationLinkの子孫構造で、既存の複合型コンテントモデルのモデルグループを置き換えるコマンドを生成する。
 * @param source コマンドを発行するソースオブジェクト
 * @param link 対象rootノード
 * @param arcRole arcrole
 * @param targetRole ターゲットリンクのrole
 * @param content  既存のコンテントモデル
 * @return コマンド
 */
    private static final Command getCopyRelationLinkToContentModelCommand(Object source,RelationLink link ,String arcRole, String targetRole,ComplexContent content) {
        DefaultSequenceCommand seqcmd = new DefaultSequenceCommand(source,
                        MessageCreator.createMessage("taxeditor.command.rltocm"));
	    // The same abort-on-error rule applies, because the sequence added below goes into the
	    // content model that the removal step has just changed.
	    seqcmd.setAbortWhenErrorOccurred(true);
	    // コンテントモデルのスキーマの取得
		XMLSchema xmlSchema = content.getOwnerXMLSchema();
        // 既存のモデルグループは削除
        ModelGroup modelgroup = content.getModelGroup();
        // Only the model group is replaced. The complex content itself, including its attribute
        // declarations, stays in place.
        if (modelgroup != null) {
	        ComplexContentModel contentModel = new ComplexContentModel(xmlSchema,content,content);
	        // The removal command needs the model wrapper that matches the group's particle kind.
	        // A group of any other kind leaves pm null, and no removal command is added.
	        ParticleModel pm = null;
	        // パーティクル種別: 3=all, 1=choice, 2=sequence, 7=group参照
	        if (modelgroup.getParticleType() == Particle.PARTICLE_TYPE_ALL) {
	        	pm = new AllModel(xmlSchema,content,(All)modelgroup);
	        } else if (modelgroup.getParticleType() == Particle.PARTICLE_TYPE_CHOICE) {
	        	pm = new ChoiceModel(xmlSchema,content,(Choice)modelgroup);
	        } else if (modelgroup.getParticleType() == Particle.PARTICLE_TYPE_SEQUENCE) {
	        	pm = new SequenceModel(xmlSchema,content,(Sequence)modelgroup);
	        } else if (modelgroup.getParticleType() == Particle.PARTICLE_TYPE_GROUP_REF) {
	        	pm = new GroupRefModel(xmlSchema,content,(GroupRef)modelgroup);
	        }
	        if (pm != null) {
	        	seqcmd.addCommand(new ContentModelRemoveCommand(source,contentModel,pm,null));
	        }
        }
        // ccm wraps the same content object as contentModel. The new sequence is added to it after
        // the old group's removal, within the same sequence command.
        Sequence seq = xmlSchema.createSequence();
        ComplexContentModel ccm = new ComplexContentModel(xmlSchema,content,content);
        SequenceModel sm = new SequenceModel(xmlSchema,content,seq);
        seqcmd.addCommand(new ContentModelAddCommand(source,ccm,sm,null));
        // 子孫リンクの要素のうち、自スキーマ配下のスキーマに属するものへの参照を追加する
        LinkList chiedren = getDescendantsOtherThanTupleDescendants(link, arcRole, targetRole);
        for (int i = 0, n = chiedren.size(); i < n; i++) {
           Anchor anchor = ((RelationLink)chiedren.get(i)).getAnchor();
           if (anchor != null && anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
               ElementDecl em = (ElementDecl)anchor;
               // Same schema filter as the tuple path: references are made only to elements
               // declared in this schema or in its descendant schemas.
               if (xmlSchema.getDescendantAndSelfSchemas().contains(em.getOwnerXMLSchema())) {
                   ElementRef elementRef = xmlSchema.createElementRef(em);
                   ElementRefModel erModel = new ElementRefModel(xmlSchema,content,elementRef);
                   seqcmd.addCommand(new ContentModelAddCommand(source,sm,erModel,null));
               }
           }
        }

        // Skipped when the existing complex content already declares an attribute named id.
        Command attCmd = getAddIdAttrDeclCommand(source, xmlSchema, ccm);
        if (attCmd != null) {
        	seqcmd.addCommand(attCmd);
        }
        return seqcmd;
    }

    /**
     * 対象linkとコンテントモデルの構造チェックを行う。
     * <BR>tuple要素の子孫を除く子孫リンクの要素の並びと、コンテントモデル内の要素宣言の並びを比較する。
     * @param link 対象linkのルート要素
     * @param arcRole arcrole
     * @param targetRole ターゲットリンクのrole
     * @param cc 既存のコンテントモデル
     * @return true 同様の構造  false   構造変換必要
     */
    public static final boolean isSameStructure(RelationLink link, String arcRole, String targetRole, ComplexContent cc) {
        // 対象となるリンク構造
        LinkList children1 = getDescendantsOtherThanTupleDescendants(link, arcRole, targetRole);
        // children1 lists the link nodes below the root in order, with tuple subtrees pruned and
        // the root itself excluded. When there is no content model, the structure matches only if
        // the link has no such descendants either.
        if (cc == null) {
            if (children1.size() == 0) return true;
            return false;
            
        }
        // complexContentのmodelgroupを取得する
        ModelGroup mg = cc.getModelGroup();
        // A complex content without a model group is treated like a missing content model: it
        // matches only an empty descendant list.
        if (mg == null) {
            if (children1.size() == 0) return true;
            return false;
        }
        // コンテントモデルの構造
        List children2 = getElementDeclList(mg);
        // 数と順番をチェック
        if (children1.size() != children2.size()) return false;
        // Positions are compared against the model's element declarations, flattened in order with
        // duplicates removed. For example, root T with child A and item child B, where B has child
        // C, gives [A, B, C]. A sequence of references to A, B and C matches, while A, C, B fails
        // at the second position.
        for (int i = 0, n = children1.size(); i < n; i++) {
            Anchor anchor = ((RelationLink)children1.get(i)).getAnchor();
            // The comparison is by identity: the anchor must be the very ElementDecl object
            // resolved from the element reference, not merely one with an equal name.
            if (anchor != children2.get(i)) return false;
        }
        return true;
    }
/**
 * ルートノードの子孫リンクのうち、tuple要素の子孫を除くものを深さ優先で取得する。
 * <BR>ルートノードはこの構造に含まれない。
 * @param link target関連リンクオブジェクト
 * @param arcRole arcRole
 * @param targetRole  targetRole
 * @return リンク構造(List)
 */
    private static final LinkList getDescendantsOtherThanTupleDescendants(RelationLink link, String arcRole, String targetRole) {
        // Only the root's direct children are iterated here. Their subtrees are expanded by the
        // recursive helper, which fills this same result list.
        LinkList result = new LinkListImpl();
        RelationLink parent = link; 
        // Children are fetched with the same arcrole and link role at every level, so the
        // traversal stays inside one network of relationships.
        LinkModelList chiedrenList = parent.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, arcRole, targetRole);
        for (int i = 0, n = chiedrenList.size(); i < n; i++) {
            RelationLinkModel model = (RelationLinkModel)chiedrenList.get(i);
            RelationLink chiedren = model.getChildRelationLink();
            embedDescendantsOtherThanTupleDescendants(chiedren, arcRole, targetRole, (LinkListImpl) result);
        }
        return result;
    }

    private static final void embedDescendantsOtherThanTupleDescendants(RelationLink link, String arcRole, String targetRole, LinkListImpl processed) {
        // The processed list doubles as the visited set. A link that is already collected is
        // neither added again nor expanded, which stops cycles in the link graph.
        if (! processed.contains(link)) {
        	processed.add(link);
            // A node whose anchor is not an element declaration is still collected, but it is
            // never expanded.
            ElementDecl parent = link.getAnchor() instanceof ElementDecl ? (ElementDecl)link.getAnchor() : null;
            // item要素の場合のみ子孫をたどる
            if(parent != null && parent.isItemDecl()) {
	            // Reached only for item declarations, so their descendants join the list in
	            // depth-first pre-order. A tuple node is listed itself, but its subtree is left
	            // out.
	            LinkModelList chiedrenList = link.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, arcRole, targetRole);
	            for (int i = 0, n = chiedrenList.size(); i < n; i++) {
	                RelationLinkModel model = (RelationLinkModel)chiedrenList.get(i);
	                RelationLink chiedren = model.getChildRelationLink();
	                embedDescendantsOtherThanTupleDescendants(chiedren, arcRole, targetRole, processed);
	            }
            }
        }
    }

    /**
     * modelgroupの下部のelementDeclを分解(xs:any要素など無視)
     * @param modelgroup
     * 
     * @return Iterator
     */
    public static final Iterator getElementDecls(ModelGroup modelgroup) {
    	// Returns the same flattened, de-duplicated declaration list as getElementDeclList, as an
    	// iterator.
    	return getElementDeclList(modelgroup).iterator();
    }
    /**
     * modelgroupの下部のelementDeclListを取得する(xs:any要素など無視)
     * @param modelgroup
     * @return ElementDeclList
     */
    public static final List getElementDeclList(ModelGroup modelgroup) {
    	// Declarations reached through nested model groups are listed in document order, each at
    	// most once. For example, sequence(ref A, choice(ref B, ref A)) gives [A, B].
    	ArrayList result = new ArrayList();
    	embedElementDecls(modelgroup, result);
    	return result;
    }
    private static final void embedElementDecls(ModelGroup modelgroup, ArrayList list) {
        // Particles that are neither element references nor model groups add nothing to the list.
        ParticleList chiedren = modelgroup.getParticlesEx();
        for (int i = 0, n = chiedren.size(); i < n; i++) {
            Particle pa = chiedren.get(i);
            // パーティクル種別4は要素参照
            if (pa.getParticleType() == Particle.PARTICLE_TYPE_ELEMENT_REF) {
                ElementRef ref = (ElementRef)pa;
                // A reference whose declaration cannot be resolved is dropped, and a declaration
                // that is already listed keeps its first position.
                ElementDecl el = ref.getElementDecl();
                // 重複チェック
                if (el != null && ! list.contains(el)) {
	                list.add(el);
                }
            } else if (pa instanceof ModelGroup){
                embedElementDecls((ModelGroup)pa, list);
            }
        }
    }
    
    /**
     * These wrappers split a {namespaceURI}localName expanded name for the standard-arcrole check.
     */
    private static final String getNamespaceURI(String expandedName) {
        return XWandUtils.getNamespaceURI(expandedName);
    }
    
    private static final String getLocalName(String expandedName) {
        return XWandUtils.getLocalName(expandedName);
    }

    /**
     * 対象TaxonomySetのinstance-schemaを作成する。
     */
    public static final XMLSchema createInstanceSchema(TaxonomySet targetTaxonomySet) {
        // An existing instance-namespace schema in the set is returned unchanged. A schema is
        // created and initialised only when none exists.
        XMLSchema instanceSchema = targetTaxonomySet.getXMLSchema("http://www.xbrl.org/2003/instance");
        if (instanceSchema == null) {
            instanceSchema = targetTaxonomySet.createXMLSchema();
            // 初期化
            instanceSchema.setTargetNamespace("http://www.xbrl.org/2003/instance");
            // The system id comes from a shared constant, so every generated instance schema has
            // the same location.
            instanceSchema.setSystemId(XBRLConstants.DEFAULT_INSTANCE_SCHEMA_SYSTEMID);

            // The abstract item and tuple declarations are added only while the new schema has no
            // element declarations.
            if( instanceSchema.getElementDecls().size() == 0 ){
                ElementDecl item = instanceSchema.createElementDecl();
                item.setName("item");
                item.setAbstract(true);
                instanceSchema.addElementDecl(item);

                ElementDecl tuple = instanceSchema.createElementDecl();
                tuple.setName("tuple");
                tuple.setAbstract(true);
                instanceSchema.addElementDecl(tuple);
            }
        }
        return instanceSchema;
    }


    /**
     * Minimal schema text holding only an import of the instance schema and a placeholder target
     * namespace, which createTemplateTaxonomySet overwrites after loading.
     */
    private static final String TEMPLATE_XML_SCHEMA =
        "<?xml version=\"1.0\"?>" +
        "<xsd:schema elementFormDefault=\"qualified\"" +
        " xmlns:link=\"http://www.xbrl.org/2003/linkbase\"" +
        " xmlns:xlink=\"http://www.w3.org/1999/xlink\"" +
        " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"" +
        " targetNamespace=\"http://xbrl.taxeditor.example/default\"" +
        " xmlns:xbrli=\"http://www.xbrl.org/2003/instance\"" +
        " xmlns:p0=\"http://xbrl.taxeditor.example/default\">" +

        "<xsd:import namespace=\"http://www.xbrl.org/2003/instance\"" +
        " schemaLocation=\"http://www.xbrl.org/2003/xbrl-instance-2003-12-31.xsd\"/>" +
        "</xsd:schema>";

    public static TaxonomySet createTemplateTaxonomySet(String systemID,String namespace) {
        // init
        XBRLProcessor processor = XWandUtils.createXBRLProcessor();
        // EmptyErrorHandler is installed as the processor's error handler before the template is
        // loaded.
        processor.setErrorHandler(new EmptyErrorHandler());
        StringReader reader = new StringReader(TEMPLATE_XML_SCHEMA);
        StreamSource source = new StreamSource(reader);
        // The caller's system id is given to the source, so the loaded schema is identified by it
        // rather than by the in-memory reader.
        source.setSystemId(systemID);

        TaxonomySet document = null;
        try {
            // The first primary schema is the template itself, and its placeholder target
            // namespace is replaced with the caller's namespace.
            document = processor.loadTaxonomySet(source);
            ((XMLSchema)document.getPrimarySchemas().get(0)).setTargetNamespace(namespace);
        } catch(Exception ex) {
            // Any exception is printed and not rethrown. The method returns null if loading
            // failed, or the loaded set if only the namespace update failed.
            ex.printStackTrace();
        }
        return document;
    }

    /**
     * 対象スキーマ中に、ID=baseIdで示されるelementDeclが存在するかどうかをチェックし、
     * baseIdが使用不可の場合はbaseIdの後尾に適切なシーケンス・サフィクスをつけたIDを返す。
     * <BR>指定するElementDeclがnullでなく、候補のIDが既にそのElementDeclを示す場合は、そのIDを返す。
     * @param targetSchema 対象スキーマ
     * @param elemDecl 操作対象ElementDecl
     * @param baseId もとのID文字列
     * @param ignoredIdList 例外のID
     * @return 上記条件を満たすID文字列
     */
    public static final String getDefaultElementId(XMLSchema targetSchema, ElementDecl elemDecl, String baseId, Set ignoredIdList) {
        // Candidates are baseId, then baseId_2, baseId_3 and so on. For example, with Sales and
        // Sales_2 taken, the result is Sales_3.
        String result = baseId;
        int i = 2;
        while (true) {
            // For a new declaration, a candidate is free only if it is not in ignoredIdList, is
            // not used as any id in the schema, and names no element declaration.
            if (elemDecl == null) {
                if (! ignoredIdList.contains(result)
                    && ! targetSchema.isIdUsed(result)
                    && targetSchema.getElementDeclById(result) == null) {
                    break;
                } else {
                    result = baseId + "_" + i;
                    i++;
                }
            } else {
                // When editing, a candidate that already identifies this very declaration is kept
                // as is, even if it appears in ignoredIdList, so an unchanged id is not
                // renumbered.
                if (targetSchema.getElementDeclById(result) != elemDecl) {
                    if (! ignoredIdList.contains(result)
                        && ! targetSchema.isIdUsed(result)
                        && targetSchema.getElementDeclById(result) == null) {
                        break;
                    } else {
                        result = baseId + "_" + i;
                        i++;
                    }
                } else {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 対象スキーマ中に、名前=baseNameで示されるelementDeclが存在するかどうかをチェックし、
     * baseNameが使用不可の場合はbaseNameの後尾に適切なシーケンス・サフィクスをつけた新しい
     * 名前文字列を返す。
     * <BR>指定するElementDeclがnullでない場合、既に指定のエレメントに対してnameが付与されている状態を仮定し、
     * これの名前文字列は対象外として名前のチェックを行う。
     * @param targetSchema 対象スキーマ
     * @param elemDecl 操作対象ElementDecl
     * @param baseName もとの名前文字列
     * @param ignoredNames 例外の名前文字列
     * @return 上記条件を満たす名前文字列
     */
    public static final String getDefaultElementName(XMLSchema targetSchema, ElementDecl elemDecl, String baseName, Set ignoredNames) {
        // Names get a plain numeric suffix without an underscore: Revenue, then Revenue2, Revenue3
        // and so on.
        String result = baseName;
        int i = 2;
        while (true) {
            if (elemDecl == null) {
                if (! ignoredNames.contains(result)
                    && targetSchema.getElementDeclByName(result) == null) {
                    break;
                } else {
                    result = baseName + i;
                    i++;
                }
            } else {
                // A name already held by elemDecl is returned unchanged. Otherwise the same
                // free-name test as for new declarations applies.
                if (targetSchema.getElementDeclByName(result) != elemDecl) {
                    if (! ignoredNames.contains(result)
                        && targetSchema.getElementDeclByName(result) == null) {
                        break;
                    } else {
                        result = baseName + i;
                        i++;
                    }
                } else {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 対象スキーマ中に、名前=baseNameで示されるSimpleTypeが存在するかどうかをチェックし、
     * baseNameが使用不可の場合はbaseNameの後尾に適切なシーケンス・サフィクスをつけた新しい
     * 名前文字列を返す。
     * <BR>指定するSimpleTypeがnullでない場合、既に指定のコンテントモデルに対してnameが付与されている状態を仮定し、
     * これの名前文字列は対象外として名前のチェックを行う。
     * @param targetSchema 対象スキーマ
     * @param simpleType 操作対象SimpleType
     * @param baseName もとの名前文字列
     * @param ignoredNames 例外の名前文字列
     * @return 上記条件を満たす名前文字列
     */
    public static final String getDefaultTypeName(XMLSchema targetSchema, SimpleType simpleType, String baseName, Set ignoredNames) {
        // Numbering is the same as for element names, but a candidate must be unused by both
        // content types and simple types, so a new simple type cannot take the name of a complex
        // type in the schema.
        String result = baseName;
        int i = 2;
        while (true) {
            if (simpleType == null) {
                // Create New SimpleType
                if (! ignoredNames.contains(result)
                    && targetSchema.getContentTypeByName(result) == null
                    && targetSchema.getSimpleTypeByName(result) == null) {
                    break;
                } else {
                    result = baseName + i;
                    i++;
                }
            } else {
                // Only the simple-type lookup identifies the type being edited. A name that
                // already belongs to this simple type is kept.
                if (targetSchema.getSimpleTypeByName(result) != simpleType) {
                    if (! ignoredNames.contains(result)
                        && targetSchema.getContentTypeByName(result) == null
                        && targetSchema.getSimpleTypeByName(result) == null) {
                        break;
                    } else {
                        result = baseName + i;
                        i++;
                    }
                } else {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 対象スキーマ中に、ID=baseIdで示されるAttrDeclが存在するかどうかをチェックし、
     * baseIdが使用不可の場合はbaseIdの後尾に適切なシーケンス・サフィクスをつけたIDを返す。
     * <BR>指定するAttrDeclがnullでなく、候補のIDが既にそのAttrDeclを示す場合は、そのIDを返す。
     * @param targetSchema 対象スキーマ
     * @param attrDecl 操作対象AttrDecl
     * @param baseId もとのID文字列
     * @param ignoredIdList 例外のID
     * @return 上記条件を満たすID文字列
     */
    public static final String getDefaultAttrDeclId(XMLSchema targetSchema, AttrDecl attrDecl, String baseId, Set ignoredIdList) {
        // Numbered like element ids: baseId, then baseId_2 and so on. A candidate is free when it
        // is not ignored, is not used as an id anywhere in the schema, and names no attribute
        // declaration.
        String result = baseId;
        int i = 2;
        while (true) {
            if (attrDecl == null) {
                if (! ignoredIdList.contains(result)
                    && ! targetSchema.isIdUsed(result)
                    && targetSchema.getAttrDeclById(result) == null) {
                    break;
                } else {
                    result = baseId + "_" + i;
                    i++;
                }
            } else {
                // An id that already belongs to the edited attribute declaration is returned at
                // once.
                if (targetSchema.getAttrDeclById(result) != attrDecl) {
                    if (! ignoredIdList.contains(result)
                        && ! targetSchema.isIdUsed(result)
                        && targetSchema.getAttrDeclById(result) == null) {
                        break;
                    } else {
                        result = baseId + "_" + i;
                        i++;
                    }
                } else {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 対象スキーマ中に、名前=baseNameで示されるAttrDeclが存在するかどうかをチェックし、
     * baseNameが使用不可の場合はbaseNameの後尾に適切なシーケンス・サフィクスをつけた新しい
     * 名前文字列を返す。
     * <BR>指定するAttrDeclがnullでない場合、既に指定のAttrDeclに対してnameが付与されている状態を仮定し、
     * これの名前文字列は対象外として名前のチェックを行う。
     * @param targetSchema 対象スキーマ
     * @param AttrDecl 操作対象AttrDecl
     * @param baseName もとの名前文字列
     * @param ignoredNames 例外の名前文字列
     * @return 上記条件を満たす名前文字列
     */
    public static final String getDefaultAttrDeclName(XMLSchema targetSchema, AttrDecl AttrDecl, String baseName, Set ignoredNames) {
        // Attribute names are numbered as name, name2, name3 and so on, and are checked only
        // against attribute declarations looked up by name and against the ignored set.
        String result = baseName;
        int i = 2;
        while (true) {
            if (AttrDecl == null) {
                if (! ignoredNames.contains(result)
                    && targetSchema.getAttrDeclByName(result) == null) {
                    break;
                } else {
                    result = baseName + i;
                    i++;
                }
            } else {
                if (targetSchema.getAttrDeclByName(result) != AttrDecl) {
                    if (! ignoredNames.contains(result)
                        && targetSchema.getAttrDeclByName(result) == null) {
                        break;
                    } else {
                        result = baseName + i;
                        i++;
                    }
                } else {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 対象スキーマ中に、名前=baseNameで示されるAttrGroupDeclが存在するかどうかをチェックし、
     * baseNameが使用不可の場合はbaseNameの後尾に適切なシーケンス・サフィクスをつけた新しい
     * 名前文字列を返す。
     * <BR>指定するAttrGroupDeclがnullでない場合、既に指定のAttrGroupDeclに対してnameが付与されている状態を仮定し、
     * これの名前文字列は対象外として名前のチェックを行う。
     * @param targetSchema 対象スキーマ
     * @param AttrGroupDecl 操作対象AttrGroupDecl
     * @param baseName もとの名前文字列
     * @param ignoredNames 例外の名前文字列
     * @return 上記条件を満たす名前文字列
     */
    public static final String getDefaultAttrGroupDeclName(XMLSchema targetSchema, AttrGroupDecl AttrGroupDecl, String baseName, Set ignoredNames) {
        // Same numbering for attribute group names, checked only among attribute group
        // declarations.
        String result = baseName;
        int i = 2;
        while (true) {
            if (AttrGroupDecl == null) {
                if (! ignoredNames.contains(result)
                    && targetSchema.getAttrGroupDeclByName(result) == null) {
                    break;
                } else {
                    result = baseName + i;
                    i++;
                }
            } else {
                if (targetSchema.getAttrGroupDeclByName(result) != AttrGroupDecl) {
                    if (! ignoredNames.contains(result)
                        && targetSchema.getAttrGroupDeclByName(result) == null) {
                        break;
                    } else {
                        result = baseName + i;
                        i++;
                    }
                } else {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 対象スキーマ中に、名前=baseNameで示されるGroupDeclが存在するかどうかをチェックし、
     * baseNameが使用不可の場合はbaseNameの後尾に適切なシーケンス・サフィクスをつけた新しい
     * 名前文字列を返す。
     * <BR>指定するGroupDeclがnullでない場合、既に指定のGroupDeclに対してnameが付与されている状態を仮定し、
     * これの名前文字列は対象外として名前のチェックを行う。
     * @param targetSchema 対象スキーマ
     * @param GroupDecl 操作対象GroupDecl
     * @param baseName もとの名前文字列
     * @param ignoredNames 例外の名前文字列
     * @return 上記条件を満たす名前文字列
     */
    public static final String getDefaultGroupDeclName(XMLSchema targetSchema, GroupDecl GroupDecl, String baseName, Set ignoredNames) {
        // Same numbering for model group names, checked only among group declarations.
        String result = baseName;
        int i = 2;
        while (true) {
            if (GroupDecl == null) {
                if (! ignoredNames.contains(result)
                    && targetSchema.getGroupDeclByName(result) == null) {
                    break;
                } else {
                    result = baseName + i;
                    i++;
                }
            } else {
                if (targetSchema.getGroupDeclByName(result) != GroupDecl) {
                    if (! ignoredNames.contains(result)
                        && targetSchema.getGroupDeclByName(result) == null) {
                        break;
                    } else {
                        result = baseName + i;
                        i++;
                    }
                } else {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * タクソノミ編集のためのエディタビリティ情報を指定の情報オブジェクトから指定のセットに記憶する。
     * 記憶したエディタビリティ設定情報は、restoreEditability()で復元出来る。
     * @param taxonomySet 対象タクソノミ
     * @param eInfo EditabilityInfoオブジェクト
     * @param editableSet エディタブルなスキーマ/リンクベースのURIを保存するセット
     * @param targetElementSet ElementDeclターゲットスキーマのURIを保存するセット
     * @param targetTypeSet 派生型ターゲットスキーマのURIを保存するセット
     * 
     */
    public static final void storeEditability(TaxonomySet taxonomySet, TaxonomyEditability eInfo,
                                              Set editableSet, Set targetElementSet, Set targetTypeSet) {
        // スキーマ・エディタビリティを記憶。URIはエスケープして記憶(失敗した場合はそのまま)。
        XBRLDocumentList schemas = taxonomySet.getAllSchemas();
        // Each schema is keyed by its escaped absolute system URI. The sets therefore hold plain
        // strings that can later be matched to whatever schema objects have the same URI.
        for (int i = 0, n = schemas.size(); i < n; i++) {
            XMLSchema schema = (XMLSchema)schemas.get(i);
            String uri = toEscapedAbsoluteURIString(schema.getSystemId());
            if (eInfo.isEditable(schema)) {
                editableSet.add(uri);
            }
            // Target membership is recorded separately for element declarations and for derived
            // types. A schema can be editable, a target, both, or neither.
            if (eInfo.getTargetSchemas(ElementDecl.class).
                            contains(schema)) {
                targetElementSet.add(uri);
            }
            if (eInfo.getTargetSchemas(DerivedType.class).
                            contains(schema)) {
                targetTypeSet.add(uri);
            }
        }
        // リンクベース・エディタビリティを記憶。URIはエスケープして記憶(失敗した場合はそのまま)。
        for (short i = 0; i <= 5; i++) {
            // Linkbase type codes 0 through 5 are each queried. Linkbase URIs go into the same
            // editableSet as schema URIs.
            XBRLDocumentList linkbases = taxonomySet.getAllLinkbases(i);
            for (int k = 0, n = linkbases.size(); k < n; k++) {
                Linkbase linkbase = (Linkbase)linkbases.get(k);
                String uri = toEscapedAbsoluteURIString(linkbase.getSystemId());
                if (eInfo.isEditable(linkbase)) {
                    editableSet.add(uri);
                }
            }
        }
    }

    /**
     * storeEditability()で記憶したセットから、エディタビリティ情報を復元する。
     * @param taxonomySet 対象タクソノミ
     * @param eInfo リストア先となるEditabilityInfoオブジェクト
     * @param editableSet エディタブルなスキーマ/リンクベースのURIを含むセット
     * @param targetElementSet ElementDeclターゲットスキーマのURIを含むセット
     * @param targetTypeSet 派生型ターゲットスキーマのURIを含むセット
     */
    public static final void restoreEditability(TaxonomySet taxonomySet, TaxonomyEditability eInfo,
                                                Set editableSet, Set targetElementSet, Set targetTypeSet) {
        // スキーマ・エディタビリティをリストア。URIはエスケープして照合(失敗した場合はそのまま)。
        eInfo.clear();
        // eInfo has just been cleared, so after this method it reflects only the URIs in the three
        // sets. A document whose URI is absent from a set gains nothing from that set.
        XBRLDocumentList schemas = taxonomySet.getAllSchemas();
        for (int i = 0, n = schemas.size(); i < n; i++) {
            XMLSchema schema = (XMLSchema)schemas.get(i);
            String uri = toEscapedAbsoluteURIString(schema.getSystemId());
            if (editableSet.contains(uri)) {
                eInfo.addEditableSchema(schema);
            }
            if (targetElementSet.contains(uri)) {
                // Element targets are restored through the one-argument addTargetSchema, and
                // derived-type targets through the class-keyed overload.
                eInfo.addTargetSchema(schema);
            }
            if (targetTypeSet.contains(uri)) {
                eInfo.addTargetSchema(DerivedType.class,
                                            schema);
            }
        }
        // リンクベース・エディタビリティをリストア。URIはエスケープして照合(失敗した場合はそのまま)。
        for (short i = 0; i <= 5; i++) {
            // Uses the same 0 to 5 linkbase type range as storeEditability, so every linkbase
            // stored there is examined here.
            XBRLDocumentList linkbases = taxonomySet.getAllLinkbases(i);
            for (int k = 0, n = linkbases.size(); k < n; k++) {
                Linkbase linkbase = (Linkbase)linkbases.get(k);
                String uri = toEscapedAbsoluteURIString(linkbase.getSystemId());
                if (editableSet.contains(uri)) {
                    eInfo.addEditableLinkbase(linkbase);
                }
            }
        }
    }

    private static final String toEscapedAbsoluteURIString(String uri) {
        String result = null;
        try {
            // Falls back to the raw string when the conversion throws, so store and restore still
            // compute the same key for the same system id.
            result = URIUtils.toEscapedAbsoluteURIString(uri);
        } catch (Exception ex) {
            result = uri;
        }
        return result;
    }

	/**
	 * 指定した名前空間プレフィクスが文書内で使用されているかどうかをチェックする。
	 * @param doc 対象文書
	 * @param prefix プレフィクス
	 * @return プレフィクスが同一のものが含まれるかの可否
	 */
	public static final boolean containsPrefix(XBRLDocument doc, String prefix) {
		// Walks every namespace URI registered in the document and compares the prefix bound to
		// each with the requested prefix using String.equals.
		Enumeration en = doc.getNamespaceURIs();
		while (en.hasMoreElements()) {
			String ns = (String)en.nextElement();
			if (doc.getNamespacePrefix(ns).equals(prefix)) {
				return true;
			}
		}
		return false;
	}

    /**
     * 対象オブジェクトのアノテーションからドキュメンテーションのリストを取得する。
     * @param holder アノテーションを持つオブジェクト
     * @return ドキュメンテーションのリスト
     */
    public static final XSDocumentationList getDocumentations(AnnotationHolder holder) {
        // Wraps the holder's annotations so callers can read them as a documentation list.
        return new XSDocumentationListImpl(holder.getAnnotations());
    }

    private static final DocumentFragment toDocumentFragment(XBRLDocument ownerDocument, String namespaceURI, String localName, UserAttrList attrs, DocumentFragment src) {
    	// The element's prefix comes from the owner document's namespace map. A null or empty
    	// prefix gives an unprefixed name, and otherwise prefix ex with local name note gives
    	// ex:note.
    	String prefix = namespaceURI != null ? ownerDocument.getNamespacePrefix(namespaceURI) : null;
    	String qname = prefix != null && prefix.length() > 0 ? prefix + ":" + localName : localName;
    	// Nodes are built in a new document, so the fragment does not belong to the DOM that src
    	// comes from.
    	Document temp = XMLUtils.newDocument();
    	Element parent = temp.createElementNS(namespaceURI, qname);
    	if (attrs != null) {
    		for (int i = 0, n = attrs.getLength(); i < n; i++) {
    			String auri = attrs.getNamespaceURI(i);
    			String aln = attrs.getLocalName(i);
    			// Attribute prefixes are resolved the same way as the element's, through the owner
    			// document; attributes in the XML namespace get the xml prefix instead.
    			String aprefix = auri != null ? ownerDocument.getNamespacePrefix(auri) : null;
   				// XML名前空間の属性には常にxmlプレフィクスを使う
   				if ("http://www.w3.org/XML/1998/namespace".equals(auri)) {
   					aprefix = "xml";
   				}
    			String aqname = aprefix != null && aprefix.length() > 0 ? aprefix + ":" + aln : aln;
    			parent.setAttributeNS(auri, aqname, attrs.getValue(i));
    		}
    	}
    	if (src != null) {
	    	NodeList children = src.getChildNodes();
	    	for (int i = 0, n = children.getLength(); i < n; i++) {
	    		// Each child of src is deep-imported, so its whole subtree is copied into the new
	    		// document rather than the original nodes being moved.
	    		parent.appendChild(temp.importNode(children.item(i), true));
	    	}
    	}
    	DocumentFragment result = temp.createDocumentFragment();
    	// The fragment holds exactly one child, the built element, which the public overload
    	// relies on when it casts getFirstChild to Element.
    	result.appendChild(parent);
    	return result;
    }
    
    /**
     * ResourceAnchorのUserResourceを、document-fragmentとして変換する。
     * <BR>リソースがUserResourceでない場合はnullを返す。
     *
     * @param targetResource 対象のResourceAnchor
     * @return DocumentFragment
     */
    public static final DocumentFragment toDocumentFragment(ResourceAnchor targetResource) {
        // Only a UserResource supplies the namespace, name and child nodes used here. Any other
        // resource, or a null anchor, gives null.
        UserResource res = targetResource != null && targetResource.getResource() instanceof UserResource ? (UserResource)targetResource.getResource() : null;
        DocumentFragment result = null;
        if (res != null) {
            result = toDocumentFragment(targetResource.getOwnerDocument(), res.getNamespaceURI(), res.getLocalName(), getUserAttrs(targetResource), res.getChildNodes());
            String lang = res.getLanguage();
            // xml:lang and xml:base are set after the user attributes are copied, so these
            // non-empty values replace any same-named attribute from that list.
            if (lang != null && lang.length() > 0) {
                ((Element)result.getFirstChild()).setAttributeNS("http://www.w3.org/XML/1998/namespace", "xml:lang", lang);
            }
            String xbase = res.getBaseURI();
            if (xbase != null && xbase.length() > 0) {
                ((Element)result.getFirstChild()).setAttributeNS("http://www.w3.org/XML/1998/namespace", "xml:base", xbase);
            }
        }
        return result;
    }
    
    /**
     * Anchorに対応するUserAttrListオブジェクトを取得する。
     * <BR>定義ロケータがUserLocatorでない場合はnullを返す。
     * @return UserAttrListオブジェクト
     */
    public static final UserAttrList getUserAttrs(ResourceAnchor targetResource) {
        return targetResource.getDefinitionLocator() instanceof UserLocator ?
        				((UserLocator)targetResource.getDefinitionLocator()).getUserAttrs() : null;
    }
    

    /**
     * 指定したXMLSchemaに含まれる指定のIDに対応するRoleTypeオブジェクトのインスタンスを取得する。
     * @param schema 対象スキーマオブジェクト
     * @param id ロール・タイプのID文字列
     * @return IDを指定されるロール・タイプ、該当なしの場合はnull
     */
    public static final RoleType getRoleTypeById(XMLSchema schema, String id) {
        // Null arguments fail fast with NullPointerException, so a null return always means that
        // no roleType has the id.
        if (schema == null || id == null) {
            throw new NullPointerException();
        }
        RoleTypeList rtList = schema.getRoleTypes();
        // Linear scan of this schema's roleTypes only, in list order. The first roleType whose id
        // equals the argument wins, and included or base schemas are not searched.
        for (int i = 0, n = rtList.size(); i < n; i++) {
            RoleType rt = rtList.get(i);
            if (id.equals(rt.getId())) {
                return rt;
            }
        }
        return null;
    }
    /**
     * 指定したXMLSchemaに含まれる指定のIDに対応するArcroleTypeオブジェクトのインスタンスを取得する。
     * @param schema 対象スキーマオブジェクト
     * @param id アークロール・タイプのID文字列
     * @return IDを指定されるアークロール・タイプ、該当なしの場合はnull
     */
    public static final ArcroleType getArcroleTypeById(XMLSchema schema, String id) {
        // Same contract as getRoleTypeById: null arguments throw, and only this schema's
        // arcroleTypes are scanned.
        if (schema == null || id == null) {
            throw new NullPointerException();
        }
        ArcroleTypeList rtList = schema.getArcroleTypes();
        for (int i = 0, n = rtList.size(); i < n; i++) {
            ArcroleType rt = rtList.get(i);
            if (id.equals(rt.getId())) {
                return rt;
            }
        }
        return null;
    }
    
    /**
     * 指定したロールタイプ列からロールURIリストを取得する。
     * @param src ロールタイプ列
     * @return ロールURI列
     */
    public static final String[] getRoles(RoleType[] src) {
        List list = new ArrayList();
        // Null entries and roleTypes without a URI are skipped, so the result can be shorter than
        // src. For example, [typeA, null, typeWithoutURI] gives one URI.
        for (int i = 0; i < src.length; i++) {
            RoleType rt = src[i];
            if (rt == null) continue;
            String roleURI = rt.getRoleURI();
            if (roleURI != null) {
                list.add(roleURI);
            }
        }
        // The URIs are copied into an array of exactly the collected size, keeping the input
        // order.
        String[] result = new String[list.size()];
        list.toArray(result);
        return result;
    }

	/**
	 * xsd:IDが指定された文字列から、Facetオブジェクトのインスタンスを取得する。
	 * @param schema IDを解決するスコープのxsdスキーマ
	 * @param id Facetのxsd:ID
	 * @return 指定されたid属性値を持つFacet,一致しなかった場合はnull
	 */
	public static final Facet getFacetById(XMLSchema schema, String id) {
		if (schema == null || id == null) {
			throw new NullPointerException();
		}
		// The id lookup is on the internal schema interface, so schema must be an XMLSchemaInt. A
		// content model of another kind with that id gives null.
		Object content = ((XMLSchemaInt)schema).getContentModelById(id);
		return content instanceof Facet ? (Facet)content : null;
	}

    /**
     * XLinkDeclの種別ごとのリンク要素の拡張名称。
     * 種別0にはnullが設定される。
     */
    public static final String[] XLINK_DECL_NAMES = {
        null
        , "{http://www.xbrl.org/2003/linkbase}presentationLink"
        , "{http://www.xbrl.org/2003/linkbase}calculationLink"
        , "{http://www.xbrl.org/2003/linkbase}definitionLink"
        , "{http://www.xbrl.org/2003/linkbase}labelLink"
        , "{http://www.xbrl.org/2003/linkbase}referenceLink"
        , "{http://www.xbrl.org/2003/linkbase}footnoteLink"
    };

}
