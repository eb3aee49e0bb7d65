/*
 * Turns taxonomy, instance and linkbase objects into the icons, display strings and HTML tooltip
 * tables that list cells show, and builds the URI-map entity resolver together with a dialog that
 * reports the mappings it applied. Icon lookups index fixed icon arrays by bit flags, then let
 * registered icon resolvers, held in one static list shared by every caller, replace the result.
 * Text and tooltip methods dispatch on the runtime type and ask the EditorView for prefixed names
 * and labels when one is given. Tooltip tables are built row by row through getTrTd, with long
 * values wrapped by fold. Role and arcrole strings combine a role URI with its definition
 * according to a numeric kind, and sortListItems orders items case-insensitively by the text their
 * renderer would show.
 */
package com.belnonex.xml.xbrl.swing.xwand;

import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.event.GUIURIResolverEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.GUIURIResolverListener;
import com.belnonex.xml.xbrl.swing.xwand.panel.URIMapResultPanel;
import com.belnonex.xml.xbrl.swing.xwand.urimap.GUIURIResolver;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.taxpack.TaxPackInfo;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.util.xwand.urimap.CacheURIMapEntityResolver;
import com.belnonex.xml.xbrl.util.xwand.urimap.DefaultURIResolver;
import com.belnonex.xml.xbrl.util.xwand.urimap.URIMapEntityResolver;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Documentation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Any;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.FacetInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.ModelGroupInt;
import com.belnonex.xml.xbrl.xwand.user.UnresolvedAnchor;
import com.belnonex.xml.xbrl.xwand.user.UserNode;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * 変換機能スイングユーティリティクラスです。
 * このクラスでは{@link javax.swing.ListCellRenderer}上で，
 * オブジェクトの内容から適切なテキストを取得する，{@link #fold(java.lang.String, java.awt.Component)}
 * メソッド等が提供されています．
 * 
 * @see XWandUtils
 */
public class XWandSwingUtils {
	/** フォールドの自動設定を指定するための定数 **/
	public static final int FOLD_SIZE = 600;
	/** 最大文字列サイズの指定を行うための定数 **/
	public static final int MAX_STR_LENGTH = 10000;
	/** リンクアイコンを取得するための配列 **/
	public static final Icon[] LINK_ICONS = new Icon[] {
		Icons.USER_LINKBASE_ICON,
		Icons.PRESENTATION_LINK_ICON,
		Icons.CALCULATION_LINK_ICON,
		Icons.DEFINITION_LINK_ICON,
		Icons.LABEL_LINK_ICON,
		Icons.REFERENCE_LINK_ICON,
		Icons.FOOTNOTE_LINK_ICON,
	};
	/** 空のリスト **/
	private static final JList EMPTY_LIST = new JList();
	/** 要素宣言のアイコンを取得するための配列 **/
	private static final Icon[] ELEMENT_ICONS = {
		Icons.ITEM_ICON, Icons.ITEM_ICON_REF, Icons.ITEM_ICON_ABST,
		Icons.ITEM_ICON_ABST_REF, Icons.ITEM_ICON_IMP,
		Icons.ITEM_ICON_REF_IMP, Icons.ITEM_ICON_ABST_IMP,
		Icons.ITEM_ICON_ABST_REF_IMP, Icons.TUPLE_ICON,
		Icons.TUPLE_ICON_REF, Icons.TUPLE_ICON_ABST,
		Icons.TUPLE_ICON_ABST_REF, Icons.TUPLE_ICON_IMP,
		Icons.TUPLE_ICON_REF_IMP, Icons.TUPLE_ICON_ABST_IMP,
		Icons.TUPLE_ICON_ABST_REF_IMP, Icons.PART_ICON, 
		Icons.PART_ICON_REF, Icons.PART_ICON_ABST,
		Icons.PART_ICON_ABST_REF, Icons.PART_ICON_IMP,
		Icons.PART_ICON_REF_IMP, Icons.PART_ICON_ABST_IMP,
		Icons.PART_ICON_ABST_REF_IMP, Icons.OTHER_ICON,
		Icons.OTHER_ICON_REF, Icons.OTHER_ICON_ABST,
		Icons.OTHER_ICON_ABST_REF, Icons.OTHER_ICON_IMP,
		Icons.OTHER_ICON_REF_IMP, Icons.OTHER_ICON_ABST_IMP,
		Icons.OTHER_ICON_ABST_REF_IMP
	};
	/** 型定義のアイコンを取得するための配列 **/
	private static final Icon[] TYPE_ICONS = {
		Icons.TYPE_DEFINITION_ICON_ST,
		Icons.TYPE_DEFINITION_ICON_ST_REF,
		Icons.TYPE_DEFINITION_ICON_ST_IMP,
		Icons.TYPE_DEFINITION_ICON_ST_REF_IMP,
		Icons.TYPE_DEFINITION_ICON_SC,
		Icons.TYPE_DEFINITION_ICON_SC_REF,
		Icons.TYPE_DEFINITION_ICON_SC_IMP,
		Icons.TYPE_DEFINITION_ICON_SC_REF_IMP,
		Icons.TYPE_DEFINITION_ICON_CC,
		Icons.TYPE_DEFINITION_ICON_CC_REF,
		Icons.TYPE_DEFINITION_ICON_CC_IMP,
		Icons.TYPE_DEFINITION_ICON_CC_REF_IMP
	};
	/** アイコンリゾルバ **/
	private static List iconResolvers;

	/**
	 * オブジェクトからアイコンを取得します。
	 * @param obj オブジェクト
	 * @param ed 編集可能性マッピングオブジェクト
	 * @param reference リファレンスアイコンが必要か
	 * @return アイコンインスタンス
	 */
	public static final Icon getIcon(
		Object obj,
		TaxonomyEditability ed,
		boolean reference
	) {
		// A null editability map treats every declaration as editable. Otherwise each branch asks
		// ed about its own object before delegating to the typed overload, and the reference flag
		// passes through unchanged. Types outside the five handled here yield null rather than a
		// fallback icon.
		if(obj instanceof ElementDecl){
			ElementDecl e = (ElementDecl)obj;
			return getIcon(e,ed==null || ed.isEditable(e),reference);
		}
		else if(obj instanceof GroupDecl){
			GroupDecl e = (GroupDecl)obj;
			return getIcon(e,ed==null || ed.isEditable(e),reference);
		}
		else if(obj instanceof AttrDecl){
			AttrDecl e = (AttrDecl)obj;
			return getIcon(e,ed==null || ed.isEditable(e),reference);
		}
		else if(obj instanceof AttrGroupDecl){
			AttrGroupDecl e = (AttrGroupDecl)obj;
			return getIcon(e,ed==null || ed.isEditable(e),reference);
		}
		else if(obj instanceof DerivedType){
			DerivedType e = (DerivedType)obj;
			return getIcon(e,ed==null || ed.isEditable(e),reference);
		}
		return null;
	}

	/**
	 * コンテントモデルで使用しているオブジェクトから
	 * 適切なアイコンを取得します。
	 * @param obj コンテントモデルオブジェクト
	 * @return アイコン
	 */
	public static final Icon getIconForContentModel(Object obj){
		// Every content-model icon is drawn as editable. Declarations are placed before the other
		// kinds, and only the element, attribute and type branches go through the flag-based
		// overloads; anything not matched gets ERROR_ICON.
		if(obj instanceof ElementDecl){
			ElementDecl elem = (ElementDecl)obj;
			return getIcon(elem,true,false);
		}
		else if(obj instanceof ElementRef){
			ElementRef ref = (ElementRef)obj;
			// getElementDecl may give null here, in which case the element overload picks the
			// reference icon of the "other" family.
			ElementDecl elem = ref.getElementDecl();
			return getIcon(elem,true,true);
		}
		else if(obj instanceof AttrDecl){
			AttrDecl attr = (AttrDecl)obj;
			// An attribute counts as a reference when it carries a non-empty ref local name, so a
			// named local attribute and a ref to a global one get different icons.
			if(StringUtils.isNullOrEmpty(attr.getRefLocalName()))
				return getIcon(attr,true,false);
			else
				return getIcon(attr,true,true);
		}
		else if(obj instanceof DerivedType)
			return getIcon((DerivedType)obj,true,false);
		else if(obj instanceof Any)
			return Icons.OTHER_ICON;
		else if(obj instanceof Facet)
			return Icons.FACET_ICON;
		else if(obj instanceof ModelGroup)
			return Icons.MODEL_GROUP_ICON;
		else if(obj instanceof GroupDecl)
			return Icons.GROUP_ICON;
		else if(obj instanceof GroupRef)
			return Icons.GROUP_ICON_REF;
		else if(obj instanceof AnyAttr)
			return Icons.ATTRIBUTE_ICON;
		else if(obj instanceof AttrGroupDecl)
			return Icons.ATTR_GROUP_ICON;
		else if(obj instanceof AttrGroupRef)
			return Icons.ATTR_GROUP_ICON_REF;
		else
			return Icons.ERROR_ICON;
	}

	/**
	 * コンテキストから適切なアイコンを取得します。
	 * @param obj コンテキスト
	 * @return アイコン
	 */
	public static final Icon getIconForContextSub(Object obj){
		// Anything that is not a Context, null included, gets the generic icon.
		if(obj instanceof Context)return Icons.CONTEXT_ICON;
		else return Icons.OTHER_ICON;
	}

	/**
	 * 単位から適切なアイコンを取得します。
	 * @param obj 単位
	 * @return アイコン
	 */
	public static final Icon getIconForUnitSub(Object obj){
		// Like the context variant, a null or foreign object gets the generic icon rather than
		// null.
		if(obj instanceof Unit)
			return Icons.UNIT_ICON;
		return Icons.OTHER_ICON;
	}

	/**
	 * 要素宣言からアイコンを取得します。
	 * @param elem 要素宣言
	 * @param editable 編集が可能か
	 * @param reference リファレンスアイコンが必要か
	 * @return アイコンインスタンス
	 */
	public static final Icon getIcon(
		ElementDecl elem,
		boolean editable,
		boolean reference
	){
		// Delegates with dynamic set to true, so registered icon resolvers may replace the table
		// icon.
		return getIcon(elem,editable,reference,true);
	}

	/**
	 * 要素宣言からアイコンを取得します。
	 * @param elem 要素宣言
	 * @param editable 編集が可能か
	 * @param reference リファレンスアイコンが必要か
	 * @param dynamic ユーザによって変更されたアイコンを取得するか
	 * @return アイコンインスタンス
	 */
	public static final Icon getIcon(
		ElementDecl elem,
		boolean editable,
		boolean reference,
		boolean dynamic
	){
		// Builds an index into ELEMENT_ICONS: the declaration kind picks a block of eight (item 0,
		// tuple 8, part 16, other 24), and three flag bits select within it: 4 for not editable, 2
		// for abstract and 1 for reference. Example: an abstract tuple shown as a read-only
		// reference gives 8|4|2|1 = 15, which is TUPLE_ICON_ABST_REF_IMP. A null declaration lands
		// in the other block and is never treated as abstract.
		int a = 0;
		boolean ab = elem != null && elem.isAbstract();
		if(elem != null && elem.isItemDecl())a=0;
		else if(elem != null && elem.isTupleDecl())a=8;
		else if(elem != null && elem.isPartDecl())a=16;
		else a=24;
		if(!editable)a|=4;
		if(ab)a|=2;
		if(reference)a|=1;
		Icon i = ELEMENT_ICONS[a];
		// The table icon is handed to the resolvers as the base they may decorate. It is returned
		// unchanged when no resolver answers or when dynamic is false.
		if(dynamic){
			Icon tempIcon = getResolvedIcon(i,elem,editable,reference);
			if(tempIcon != null)return tempIcon;
		}
		return i;
	}

	/**
	 * ユーザ定義グループ定義から適切なアイコンを取得します。
	 * @param obj ユーザ定義グループ定義
	 * @param editable 編集が可能か
	 * @param reference リファレンスアイコンが必要か
	 * @return アイコンインスタンス
	 */
	public static final Icon getIcon(
		GroupDecl obj,
		boolean editable,
		boolean reference
	){
		// Group, attribute and attribute-group icons choose only from the two flags, and not
		// editable selects the _IMP variants.
		if(editable){
			if(!reference)return Icons.GROUP_ICON;
			else return Icons.GROUP_ICON_REF;
		}
		else{
			if(!reference)return Icons.GROUP_ICON_IMP;
			else return Icons.GROUP_ICON_REF_IMP;
		}
	}

	/**
	 * ユーザ定義属性定義から適切なアイコンを取得します。
	 * @param obj ユーザ定義属性定義
	 * @param editable 編集が可能か
	 * @param reference リファレンスアイコンが必要か
	 * @return アイコンインスタンス
	 */
	public static final Icon getIcon(
		AttrDecl obj,
		boolean editable,
		boolean reference
	){
		// As with groups, obj is not read, so callers may pass null and still get an icon.
		if(editable){
			if(!reference)return Icons.ATTRIBUTE_ICON;
			else return Icons.ATTRIBUTE_ICON_REF;
		}
		else {
			if(!reference)return Icons.ATTRIBUTE_ICON_IMP;
			else return Icons.ATTRIBUTE_ICON_REF_IMP;
		}
	}

	/**
	 * ユーザ定義属性グループ定義から適切なアイコンを取得します。
	 * @param obj ユーザ定義属性グループ定義
	 * @param editable 編集が可能か
	 * @param reference リファレンスアイコンが必要か
	 * @return アイコンインスタンス
	 */
	public static final Icon getIcon(
		AttrGroupDecl obj,
		boolean editable,
		boolean reference
	){
		// Same four-way choice as for groups and attributes, keyed only on the two flags.
		if(editable){
			if(!reference)return Icons.ATTR_GROUP_ICON;
			else return Icons.ATTR_GROUP_ICON_REF;
		}
		else{
			if(!reference)return Icons.ATTR_GROUP_ICON_IMP;
			else return Icons.ATTR_GROUP_ICON_REF_IMP;
		}
	}

	/**
	 * ユーザ定義型定義から適切なアイコンを取得します。
	 * @param type ユーザ定義型定義
	 * @param editable 編集が可能か
	 * @param reference リファレンスアイコンが必要か
	 * @return アイコンインスタンス
	 */
	public static final Icon getIcon(
		DerivedType type,
		boolean editable,
		boolean reference
	){
		// Computes an index into TYPE_ICONS: simple type 0, simple content 4, complex content 8,
		// plus 2 when not editable and 1 for a reference. A read-only complex-content reference
		// gives 8|2|1 = 11, TYPE_DEFINITION_ICON_CC_REF_IMP. A DerivedType of none of the three
		// classes, or null, keeps 0 and shows as a simple type.
		int a=0;
		if(type instanceof SimpleType)a=0;
		else if(type instanceof SimpleContent)a|=4;
		else if(type instanceof ComplexContent)a|=8;
		if(!editable)a |= 2;
		if(reference)a |= 1;
		return TYPE_ICONS[a];
	}

	/**
	 * 登録されたアイコンリゾルバで解決したアイコンを取得します。
	 * @param organ ベースとなるアイコン
	 * @param obj オブジェクト
	 * @param editable 編集が可能か
	 * @param reference リファレンスアイコンが必要か
	 * @return アイコンインスタンス
	 */
	public static final Icon getResolvedIcon(
		Icon organ,
		Object obj,
		boolean editable,
		boolean reference
	){
		// With no resolver ever registered the list is still null, which means no override.
		if(iconResolvers == null)
			return null;
		// Resolvers are asked in registration order and the first non-null icon wins, so an
		// earlier resolver shadows later ones for the same object.
		for(
			int i = 0, n = iconResolvers.size();
			i < n;
			i++
		){
			XWandIconResolver r =
				(XWandIconResolver)
				iconResolvers.get(i);
			Icon icon = null;
			// Extended resolvers also receive the base icon and can decorate it; plain resolvers
			// see only the object and the flags.
			if(r instanceof XWandIconResolverEx){
				icon = ((XWandIconResolverEx)r).getIcon(
					organ,obj,editable,reference);
			}
			else
				icon = r.getIcon(obj,editable,reference);
			if(icon != null)
				return icon;
		}
		return null;
	}

	/**
	 * アイコンリゾルバを追加します。
	 * @param ir アイコンリゾルバ
	 */
	public static final void addIconResolver(
		XWandIconResolver ir
	){
		// The list is created lazily on first registration. A resolver already present (by equals)
		// is not added again, so no resolver is asked twice in one lookup.
		if(iconResolvers == null)
			iconResolvers = new ArrayList(2);
		else if(iconResolvers.contains(ir))
			return;
		iconResolvers.add(ir);
	}

	/**
	 * アイコンリゾルバを削除します。
	 * @param ir アイコンリゾルバ
	 * @return 削除できたとき
	 */
	public static final boolean removeIconResolver(
		XWandIconResolver ir
	){
		// Returns false when nothing was ever registered or ir is not in the list. The list stays
		// allocated even after it becomes empty.
		if(iconResolvers != null)
			return iconResolvers.remove(ir);
		return false;
	}

	/**
	 * アイコンリゾルバを取得します。
	 * @return アイコンリゾルバ
	 */
	public XWandIconResolver[] getIconResolvers(){
		// Copies the registrations into a new array, so changing the array does not change the
		// registered list. An empty array is returned when none are registered.
		if(iconResolvers == null)
			return new XWandIconResolver[]{};
		return (XWandIconResolver[])
			iconResolvers.toArray(
				new XWandIconResolver[
					iconResolvers.size()
				]);
	}

	/**
	 * 種別付きの長い表示テキストを取得します。
	 * @param obj オブジェクト
	 * @param view エディタビュー
	 * @return テキスト
	 */
	public static final String getLongText(Object obj,EditorView view){
		// Each branch puts a bracketed kind tag before the name. Element declarations and
		// references use the view's label string, and other declarations use their qualified name
		// through getQName, so a name the view cannot qualify shows as ???. view is dereferenced
		// in the element, group, type and attribute branches. Unmatched objects fall back to
		// toString, and null gives null.
		if(obj instanceof ElementDecl){
			ElementDecl g = (ElementDecl)obj;return "[element] "+view.getLabelString(g);
		}
		else if(obj instanceof ElementRef){
			ElementRef g = (ElementRef)obj;
			ElementDecl e = g.getElementDecl();
			// A reference whose declaration cannot be resolved shows ??? instead of a label.
			String name = e!=null?view.getLabelString(e):"???";
			return "[element] "+name;
		}
		else if(obj instanceof Any){
			Any any = (Any)obj;
			return "[any] "+getAnyName(
				any.getNamespace(),any.getProcessContents());
		}
		else if(obj instanceof Facet){
			// Facet and ModelGroup objects are cast to their internal interfaces to read the facet
			// name or model group name.
			FacetInt facet = (FacetInt)obj;
			return "[facet] "+facet.getFacetName();
		}
		else if(obj instanceof ModelGroup){
			ModelGroupInt mgi = (ModelGroupInt)obj;
			return "[group] "+mgi.getModelGroupName();
		}
		else if(obj instanceof GroupDecl){
			GroupDecl gd = (GroupDecl)obj;
			String namespace = gd.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(); 
			String name = gd.getName();
			return "[group] "+getQName(namespace,name,view);
		}
		else if(obj instanceof GroupRef){
			GroupRef gr = (GroupRef)obj;
			GroupDecl gd = gr.getGroupDecl();
			// An unresolved group reference passes null namespace and name, and getQName then
			// decides the text, ??? when the view gives nothing.
			String namespace = gd!=null?
				gd.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema():null;
			String name = gd!=null?gd.getName():null;
			return "[group] "+getQName(namespace,name,view);
		}
		else if(obj instanceof DerivedType){
			DerivedType dt = (DerivedType)obj; 
			String type = dt.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
			String name = dt.getName();
			String basens = dt.getBaseNamespaceURI();
			String baseNmae = dt.getBaseLocalName();
			// A type without a name shows only its base, as "[type]  (base='...')" with the double
			// space kept. getTypeQName substitutes xs:anyType when the base cannot be qualified.
			if(name != null)
				return "[type] "+getTypeQName(type,name,view)+" (base='"+getTypeQName(basens,baseNmae,view)+"')";
			else
				return "[type]  (base='"+getTypeQName(basens,baseNmae,view)+"')";
		}
		else if(obj instanceof AnyAttr){
			AnyAttr any = (AnyAttr)obj; 
			return "[anyAttribute] "+getAnyName(any.getNamespace(),any.getProcessContents());
		}
		else if(obj instanceof AttrDecl){
			AttrDecl attr = (AttrDecl)obj; 
			String ns = attr.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
			String value = attr.getName();
			// Only global attributes are qualified with the schema's namespace. A local attribute
			// drops it, and one without a name that refers to another attribute takes the
			// referenced namespace and local name instead.
			if(!XWandUtils.isGlobal(attr)){
				ns = null;
				if(value == null
				&& attr.getRefNamespaceURI() != null
				&& attr.getRefLocalName() != null){
					ns = attr.getRefNamespaceURI();
					value = attr.getRefLocalName();
				}
			}
			return "[attribute] "+getQName(ns,value,view);
		}
		else if(obj instanceof AttrGroupDecl){
			AttrGroupDecl attr = (AttrGroupDecl)obj;
			String namespace = attr.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(); 
			String name = attr.getName();
			return "[attributeGroup] "+getQName(namespace,name,view);
		}
		else if(obj instanceof AttrGroupRef){
			AttrGroupRef attrGroupRef = (AttrGroupRef)obj;
			AttrGroupDecl attr = attrGroupRef.getAttrGroupDecl();
			String namespace = attr!=null?
				attr.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema():null;
			String name = attr!=null?attr.getName():null;
			return "[attributeGroup] "+getQName(namespace,name,view);
		}
		else if(obj != null)
			return obj.toString();
		else return null;
	}

	/**
	 * コンテキストのテキストを取得します。
	 * @param obj オブジェクト
	 * @return テキスト
	 */
	public static final String getTextForContextSub(Object obj){
		// Non-context objects fall back to toString, so obj must not be null here.
		if(obj instanceof Context)
			return ((Context)obj).getId();
		else return obj.toString();
	}

	/**
	 * 単位のテキストを取得します。
	 * @param obj オブジェクト
	 * @return テキスト
	 */
	public static final String getTextForUnitSub(Object obj){
		// Same fallback as the context variant, so a null obj is not accepted.
		if(obj instanceof Unit)
			return ((Unit)obj).getId();
		else
			return obj.toString();
	}

	/**
	 * タイプを表す修飾名を取得します。
	 * @param ns 名前空間URI
	 * @param name ローカル名
	 * @param view エディタビュー
	 * @return 修飾名，null不可
	 */
	public static final String getTypeQName(String ns,String name,EditorView view){
		// When the view cannot build a qualified name, the name of anyType in the XML Schema
		// namespace is used, so an unresolvable type reads as the most general type.
		String qName = view.getQName(ns,name);
		if(qName == null)
			qName = view.getQName("http://www.w3.org/2001/XMLSchema","anyType");
		return qName;
	}

	/**
	 * 修飾名を取得します。
	 * @param ns 名前空間
	 * @param name ローカル名
	 * @param view エディタビュー
	 * @return 修飾名，null不可
	 */
	public static final String getQName(String ns,String name,EditorView view){
		// ??? marks a name the view cannot qualify and keeps the result non-null for the string
		// concatenation done by callers.
		String q = view.getQName(ns,name);
		if(q == null)q = "???";
		return q;
	}

	/**
	 * any宣言向けの名前を取得します。
	 * @param ns 名前空間
	 * @param p 妥当性検査の種別
	 * @return 名前
	 */
	public static final String getAnyName(String ns,String p){
		// Missing values print as (UNDEFINED). For example ns null and p "lax" give
		// ns='(UNDEFINED)', pc='lax'.
		String s = ns != null?ns:"(UNDEFINED)";
		String is = p != null?p:"(UNDEFINED)";
		return "ns='"+s+"', pc='"+is+"'";
	}

	/**
	 * 短い文字列を取得します。
	 * @param obj オブジェクト
	 * @param view エディタビュー
	 * @return テキスト
	 */
	public static final String getShortText(Object obj,EditorView view){
		// Passing false means an element declaration shows its label whenever a view is given.
		return getText(obj,view,false);
	}

	/**
	 * テキストを取得します。
	 * @param obj オブジェクト
	 * @param view エディタビュー
	 * @param isNotDisplayResolvedText 要素宣言でもラベルではなく修飾名を使うか
	 * @return テキスト
	 */
	public static final String getText(Object obj,EditorView view,boolean isNotDisplayResolvedText){
		// Namespace and name come from getNamespace and getName. With no view they are joined by
		// QName.toString. Element declarations then replace this with the view's label unless
		// isNotDisplayResolvedText is true, and a non-null object whose text is still null falls
		// back to toString.
		String namespace = getNamespace(obj);
		String name = getName(obj);
		String qName = null;
		if(namespace != null || name != null){
			if(view != null)qName = view.getQName(namespace,name);
			else qName = QName.toString(namespace,name);
		}
		if(obj instanceof ElementDecl){
			ElementDecl g = (ElementDecl)obj;
			if(view != null && !isNotDisplayResolvedText)
				qName = view.getLabelString(g);
		}
		if(qName == null && obj != null)
			qName = obj.toString();
		return qName;
	}

	/**
	 * アンカーオブジェクトを文字列化します。
	 * @param obj アンカー
	 * @param view エディタビュー
	 * @return 文字列
	 */
	public static final String getText(Anchor obj,EditorView view){
		// Element declarations are checked first and shown by label, or by plain name without a
		// view. Other anchors go to the type-specific overloads, and any remaining kind returns
		// XBRLUtils.getName.
		if(obj == null)return null;
		if(obj instanceof ElementDecl){
			String label = null;
			ElementDecl elementDecl = (ElementDecl)obj;
			if(view != null)
				label = view.getLabelString(elementDecl);
			else
				label = elementDecl.getName();
			return label;
		}
		if(obj instanceof ResourceAnchor)
			return getText((ResourceAnchor)obj,view);
		else if(obj instanceof UserNode)
			return getText((UserNode)obj,view);
		else if(obj instanceof UnresolvedAnchor)
			return getText((UnresolvedAnchor)obj,view);
		return XBRLUtils.getName(obj);
	}

	/**
	 * リソースアンカーオブジェクトを文字列化します。
	 * @param obj リソースアンカー
	 * @param view エディタビュー
	 * @return 文字列
	 */
	public static final String getText(ResourceAnchor obj,EditorView view){
		if(obj == null)return null;
		// Builds "name (id=...): text", preferring the id over the locator's label and appending
		// the resource's whitespace-normalised text, language included. For example, with no view,
		// name label, id lab1 and resource text Cash with no language, the result is label
		// (id="lab1"): Cash.
		String namespace = XBRLUtils.getNamespace(obj);
		String name = XBRLUtils.getName(obj);
		String id = XBRLUtils.getId(obj);
		String label = null;
		if(obj.getDefinitionLocator() != null)
			label = obj.getDefinitionLocator().getLabel();
		String txt = StringUtils.normalizeSpace(getText(obj.getResource(),view));
		// A missing name is replaced before qualifying, so the view is asked with ??? rather than
		// null.
		if(name == null)name = "???";
		String qName = view != null ? view.getQName(namespace,name) : name;
		if(!StringUtils.isNullOrEmpty(id))
			qName = qName + " (id=\"" + id + "\")";
		else if(!StringUtils.isNullOrEmpty(label))
			qName = qName + " (label=\"" + label + "\")";
		if(!StringUtils.isNullOrEmpty(txt))
			qName = qName + ": " + txt;
		return qName;
	}

	/**
	 * ユーザノードオブジェクトを文字列化します。
	 * @param obj ユーザノード
	 * @param view エディタビュー
	 * @return 文字列
	 */
	public static final String getText(UserNode obj,EditorView view){
		if(obj == null)return null;
		String namespace = XBRLUtils.getNamespace(obj);
		String name = XBRLUtils.getName(obj);
		// Attributes are gathered before the node-type checks; only element nodes whose attribute
		// text is non-empty use them.
		String attr = getAttributes(obj.getNode(),view);
		if(name == null)name = "???";
		String qName = view != null ? view.getQName(namespace,name) : name;
		Node node = obj.getNode();
		if(node != null){
			if(node.getNodeType() == Node.ELEMENT_NODE
			&& !StringUtils.isNullOrEmpty(attr))
				return qName + " (" + attr + ")";
			// A document node is shown by its owner document's system ID in xlink:href form. Other
			// nodes fall through to XBRLUtils.getName, without the ??? substitute.
			if(node.getNodeType() == Node.DOCUMENT_NODE){
				String systemId = obj.getOwnerDocument().getSystemId();
				String uri = URIUtils.getURIForDisplay(systemId);
				return "xlink:href=\"" + uri + "\"";
			}
		}
		return XBRLUtils.getName(obj);
	}

	/**
	 * 未解決アンカーを文字列化します。
	 * @param anchor 未解決アンカー
	 * @param view エディタビュー
	 * @return 文字列
	 */
	public static final String getText(UnresolvedAnchor anchor,EditorView view){
		if(anchor == null)return null;
		// Rebuilds an href from the display URI and fragment: for display URI u and fragment f the
		// text is xlink:href="u#f". Without a fragment the # is omitted, and without a displayable
		// URI the anchor's name is used.
		String uri = URIUtils.getURIForDisplay(anchor.getSystemId());
		String frag = anchor.getFragmentIdentifier();
		if(uri != null){
			if(frag != null)
				return "xlink:href=\""+uri+"#"+frag+"\"";
			return "xlink:href=\""+uri+"\"";
		}
		return XBRLUtils.getName(anchor);
	}

	/**
	 * リソースを文字列化します。
	 * @param res リソース
	 * @param view エディタビュー
	 * @return 文字列
	 */
	public static final String getText(Resource res,EditorView view){
		// The language is appended by default; tooltips call the three-argument form with false
		// because they show the language in a row of its own.
		return getText(res, view, true);
	}

	/**
	 * リソースを文字列化します。
	 * @param res リソース
	 * @param view エディタビュー
	 * @param isWithLang 言語を含めるか
	 * @return 文字列
	 */
	public static final String getText(Resource res,EditorView view, boolean isWithLang){
		if(res == null)return null;
		String txt = null;
		// The resource type code picks the rendering: code 4 is read as a Label, 5 as a Reference
		// listing its parts, 6 as a Footnote. User resources give their child nodes as text, and
		// anything else gives its toString.
		if(res.getResourceType() == 4){
			Label label = (Label)res;
			txt = label.getLabelElementsAsString();
		}
		else if(res.getResourceType() == 5){
			Reference ref = (Reference)res;
			txt = "reference: ";
			PartList list = ref.getParts();
			// Parts are written as name="value" pairs separated by a comma and space. Two parts
			// named Name and Number with values X and 7 give reference: Name="X", Number="7",
			// where the part names are qualified by the view if one is given.
			for(int i = 0,n = list.size();i < n;i++){
				Part part = list.get(i);
				String partName = getPartName(part,view);
				String v = part.getValue();
				txt = txt+partName+"=\""+v+"\"";
				if(i < n-1)
					txt = txt+", ";
			}
		}
		else if(res.getResourceType() == 6){
			Footnote fn = (Footnote)res;
			txt = fn.getFootnoteElementsAsString();
		}
		else if(res instanceof UserResource){
			UserResource ur = (UserResource)res;
			txt = ur.getChildNodesAsString();
		}
		else txt = res.toString();
		// A non-empty language is appended in brackets, for example Cash [en].
		if(isWithLang){
			String lang = res.getLanguage();
			if(!StringUtils.isNullOrEmpty(lang))
				txt = txt + " [" + lang + "]";
		}
		return txt;
	}

	/**
	 * DOMの属性リストを文字列化します。
	 * @param node DOMノード
	 * @param view エディタビュー
	 * @return 文字列
	 */
	private static String getAttributes(Node node,EditorView view){
		// A null node, or a DOM node that has no attribute map because it is not an element, gives
		// null.
		NamedNodeMap map = node != null? node.getAttributes():null;
		if(map == null)return null;
		List names = new ArrayList();
		// Each remaining attribute becomes qname="value" in the map's order, and the pieces are
		// joined with a comma and space.
		for(int i = 0;i < map.getLength();i++){
			Attr attr = (Attr)map.item(i);
			String namespace = attr.getNamespaceURI();
			String name = null;
			// 名前空間宣言は対象外
			if("http://www.w3.org/2000/xmlns/".equals(namespace))
				continue;
			// The local name is null for attributes created without namespace support, so the full
			// name is used for them.
			name = attr.getLocalName();
			if(name == null)
				name = attr.getName();
			String value = attr.getValue();
			String qName = view != null ? view.getQName(namespace,name) : name;
			names.add(qName+"=\""+value+"\"");
		}
		String[] s = new String[names.size()];
		names.toArray(s);
		return StringUtils.join(s,", ");
	}

	/**
	 * 要素宣言と言語からラベル文字列を取得します。
	 * @param view エディタビュー
	 * @param ed 要素宣言
	 * @param lang 言語
	 * @return ラベル文字列
	 */
	public static final String getLabelString(
		EditorView view,
		ElementDecl ed,
		String lang
	){
		// A null language selects the view's default label lookup.
		if(lang != null)
			return view.getLabelString(ed,lang);
		else
			return view.getLabelString(ed);
	}

	/**
	 * オブジェクトを所有するXMLスキーマオブジェクトを取得します。
	 * @param obj XWAND内オブジェクト
	 * @return XMLスキーマ
	 */
	public static final XMLSchema getXMLSchema(Object obj){
		return XWandUtils.getOwnerXMLSchema(obj);
	}

	/**
	 * XWAND内のオブジェクトから名前空間を取得します。
	 * @param obj XWANDオブジェクト
	 * @return 名前空間
	 */
	public static final String getNamespace(Object obj){
		// The owning schema's getTargetNamespaceOfIncludingSchema takes precedence. Anchors and
		// relation links without a schema are asked through XBRLUtils, and anything else gives
		// null.
		XMLSchema s = getXMLSchema(obj);
		if(s != null)
			return s.getTargetNamespaceOfIncludingSchema();
		if(obj instanceof Anchor)
			return XBRLUtils.getNamespace((Anchor)obj);
		if(obj instanceof RelationLink)
			return XBRLUtils.getNamespace((RelationLink)obj);
		return null;
	}

	/**
	 * XWAND内のオブジェクトから名前を取得します。
	 * @param obj XWANDオブジェクト
	 * @return 名前，nullを返すことがあります。
	 */
	public static final String getName(Object obj){
		// The five declaration kinds report their own name, anchors and relation links are asked
		// through XBRLUtils, and other objects give null.
		if(obj instanceof ElementDecl){
			ElementDecl decl = (ElementDecl)obj;
			return decl.getName();
		}
		else if(obj instanceof GroupDecl){
			GroupDecl group = (GroupDecl)obj;
			return group.getName();
		}
		else if(obj instanceof AttrDecl){
			AttrDecl attr = (AttrDecl)obj;
			return attr.getName();
		}
		else if(obj instanceof AttrGroupDecl){
			AttrGroupDecl attrGroup = (AttrGroupDecl)obj;
			return attrGroup.getName();
		}
		else if(obj instanceof DerivedType){
			DerivedType type = (DerivedType)obj;
			return type.getName();
		}
		if(obj instanceof Anchor)
			return XBRLUtils.getName((Anchor)obj);
		if(obj instanceof RelationLink)
			return XBRLUtils.getName((RelationLink)obj);
		return null;
	}

	/**
	 * システムIDからツールチップを取得します。
	 * @param uri システムID
	 * @param c 所有コンポーネント
	 * @return ツールチップテキスト
	 */
	public static final String getToolTipText(String uri,Component c){
		// With no document, alternates, resolver or role, the table holds only the System ID row.
		return getToolTipText(null,uri,new String[0],null, null, c);
	}

	/**
	 * ドキュメントからツールチップテキストを取得します。
	 * @param document ドキュメント
	 * @param role ロール
	 * @param c 所有コンポーネント
	 * @return ツールチップテキスト
	 */
	public static final String getToolTipText(XBRLDocument document, String role, Component c){
		if(document == null) return null;
		// Uses the document's own system ID and passes the role on for the linkbase documentation
		// rows.
		return getToolTipText(document, document.getSystemId(), new String[0], null, role, c);
	}

	/**
	 * システムIDからツールチップテキストを取得します。
	 * @param document ドキュメント
	 * @param uri システムID
	 * @param altUris 別のシステムID
	 * @param resolver URIリゾルバ
	 * @param role ロール
	 * @param c 所有コンポーネント
	 * @return ツールチップテキスト
	 */
	public static final String getToolTipText(
		XBRLDocument document,
		String uri,
		String[] altUris,
		DefaultURIResolver resolver,
		String role,
		Component c
	){
		// Supplies an empty user-data array so the full overload always has one.
		return getToolTipText(document, uri, altUris, resolver, role, new String[0], c);
	}

	/**
	 * システムIDからツールチップテキストを取得します。
	 * @param document ドキュメント
	 * @param uri システムID
	 * @param altUris 別のシステムID
	 * @param resolver URIリゾルバ
	 * @param role ロール
	 * @param userData ユーザデータ（キーと値の組）
	 * @param c 所有コンポーネント
	 * @return ツールチップテキスト
	 */
	public static final String getToolTipText(
		XBRLDocument document,
		String uri,
		String[] altUris,
		DefaultURIResolver resolver,
		String role,
		String[] userData,
		Component c
	){
		// Rows are built in a fixed order: the primary system ID and its mapping, up to ten
		// alternates each with their mapping, a count row for the rest, schema namespace and
		// prefix or linkbase documentation, and finally the user key/value pairs.
		String systemId = toUnescapedAbsoluteURIString(uri);
		if(systemId == null)
			systemId = "(No Name)";
		String s = "<html><table border=\"1\" cellpadding=\"1\">" +
				getTrTd("System ID",fold(systemId,c));
		String mapped = getMapped(document, systemId, resolver, c);
		if(mapped != null)
			s = s + mapped;
		// Alternates equal to the primary ID are skipped but still count toward the limit of ten.
		// With 13 alternates, only the first 10 are considered and a final row reads (3 more
		// files). altUris must not be null.
		for(int i=0; i<altUris.length && i<10; i++){
			String altUri = toUnescapedAbsoluteURIString(altUris[i]);
			altUri = altUri == null ? "(No Name)" : altUri;
			if(!altUri.equals(systemId)){
				s = s + getTrTd("System ID",fold(altUri,c));
				mapped = getMapped(document, altUri, resolver, c);
				if(mapped != null)
					s = s + mapped;
			}
		}
		if(altUris.length > 10)
			s = s + getTrTd("System ID"," (" + (altUris.length-10) + " more files) ");
		// Document type 2 is cast to XMLSchema and type 3 to Linkbase; other types add no rows
		// here.
		if(document != null) {
			if(document.getDocumentType() == 2){
				XMLSchema xs = (XMLSchema) document;
				String targetNS = xs.getTargetNamespace();
				String namespace = xs.getTargetNamespaceOfIncludingSchema();
				if(namespace != null){
					// When the schema declares no target namespace itself but
					// getTargetNamespaceOfIncludingSchema yields one, the namespace is shown in
					// parentheses.
					if(targetNS == null)
						s = s + getTrTd("Namespace URI","(" + namespace + ")");
					else
						s = s + getTrTd("Namespace URI", namespace);
					String prefix = xs.getNamespacePrefix(namespace);
					if(prefix != null)
						s = s + getTrTd("Prefix",prefix);
				}
			}
			if(document.getDocumentType() == 3){
				// Only documentation entries with a value become rows, each folded to the
				// component's width.
				List l = XWandUtils.getDocumentationList((Linkbase) document, role);
				for(int i = 0, n = l.size();i < n;i++){
					Documentation d = (Documentation)l.get(i);
					if(d.getValue() != null)
						s = s + getTrTd("Doc.", fold(d.getValue(),c));
				}
			}

		}
		if(userData != null){
			// userData is read as key, value pairs. With an odd length the last key has no value
			// and is dropped, so five entries give two rows.
			for(int i = 0, n = userData.length/2;i < n;i++){
				String key = userData[i*2];
				String data = userData[i*2+1];
				s = s + getTrTd(key,data);
			}
		}
		s = s + "</table></html>";
		return s;
	}

	/**
	 * テキストを指定したコンポーネントに合わせて折り返します。
	 * @param txt テキスト
	 * @param c コンポーネント
	 * @return 折り返しテキスト
	 */
	public static final String fold(String txt,Component c){
		// Uses the 600-pixel width and 10000-character limit from the class constants.
		return fold(txt,c,FOLD_SIZE,MAX_STR_LENGTH);
	}

	/**
	 * テキストを指定したコンポーネント，サイズに合わせて折り返します。
	 * @param txt テキスト
	 * @param c コンポーネント
	 * @param size 最大幅（ピクセル）
	 * @param maxLen 最大テキストサイズ（文字）
	 * @return 折り返しテキスト
	 */
	public static final String fold(String txt,Component c,int size,int maxLen){
		// The text is first cut to maxLen characters, then split into lines of at most size pixels
		// and joined with <br>. With null text or no component it comes back unchanged, without
		// truncation.
		if(txt != null && c != null){
			txt = getPreferredSizeText(txt,maxLen);
			return StringUtils.join(
				SwingUtils.getSplitedStrings(txt,c,size),"<br>");
		}
		return txt;
	}

	/** マップ先のシステムIDを表す行を取得します。 */
	private static final String getMapped(XBRLDocument document, String systemId, DefaultURIResolver resolver, Component c){
		// A row appears only when the resolver is available, the URI map covers this namespace and
		// system ID, and resolution yields a different URI. The namespace is taken only from
		// schema documents; for any other document it is null.
		if(resolver != null && resolver.isAvailable()){
			String namespace = (document instanceof XMLSchema) ? ((XMLSchema)document).getTargetNamespaceOfIncludingSchema() : null;
			if(XWandUtils.isMapped(resolver.getURIMap(),namespace, systemId)){
				String mapped = resolver.resolveURI(namespace,systemId);
				if(mapped != null && !mapped.equals(systemId))
					return getTrTd("Mapped To",fold(mapped,c));
			}
		}
		return null;
	}

	/**
	 * ファイル名をエスケープ処理をせずに，絶対パスURIに変換します。
	 *
	 * @param uri システムID
	 * @return 絶対パスURIを返します。
	 */
	private static final String toUnescapedAbsoluteURIString(String uri) {
		// Any failure of the unescaped conversion falls back to the escaped absolute form.
		try {
			return URIUtils.toUnescapedAbsoluteURIString(uri);
		} catch (Exception e) {
			return URIUtils.toAbsoluteURIString(uri);
		}
	}

	/**
	 * テキストに合わせてツールチップを設定します。
	 * @param txt テキスト
	 * @param c 参照コンポーネント
	 * @return 折り返しテキスト（HTML形式の場合は折り返されない場合もあります）
	 */
	public static final String getFoldToolTipText(String txt, Component c){
		// HTML wrapping is used only when the text spans two or more lines at FOLD_SIZE.
		// Single-line, null or empty text goes through getNonEmptyString instead.
		if(!StringUtils.isNullOrEmpty(txt)){
			String[] s = SwingUtils.getSplitedStrings(getPreferredSizeText(txt),c,FOLD_SIZE);
			if(s.length >= 2){
				return "<html><body>" +
					StringUtils.join(s,"<br>") +
					"</body></html>";
			}
		}
		return StringUtils.getNonEmptyString(txt);
	}

	/**
	 * リンクモデルからツールチップテキストを取得します。
	 * @param m リンクモデル
	 * @param view エディタビュー 
	 * @param c 所有コンポーネント
	 * @return ツールチップテキスト
	 */
	public static final String getToolTipText(
		LinkModel m,
		EditorView view,
		Component c
	){
		// Passes no anchor, so the anchor is taken from the model itself.
		return getToolTipText(m,null,view,c);
	}

	/**
	 * リンクモデルからツールチップテキストを取得します。
	 * @param obj リンクモデル
	 * @param anchor 子ノードのアンカー
	 * @param view View
	 * @param c Component
	 * @return 文字列
	 */
	public static final String getToolTipText(
		LinkModel obj,
		Anchor anchor,
		EditorView view,
		Component c
	){
		// Without an explicit anchor, a relation model supplies its child link's anchor and a
		// resource model its own. If neither yields one, no tooltip is produced.
		if(anchor == null){
			if(obj instanceof RelationLinkModel)
				anchor = ((RelationLinkModel)obj).getChildRelationLink().getAnchor();
			else if(obj instanceof ResourceLinkModel)
				anchor = ((ResourceLinkModel)obj).getAnchor();
			if(anchor == null)
				return null;
		}
		String name = getName(anchor,view);
		String s = "<html><table border=\"1\" cellpadding=\"1\">" +
				getTrTd("name",name);
		if(obj != null){
			// The link type code selects the content row: 4 casts the resource to Label, 5 to
			// Reference, written as a nested table with one row per part, and 6 shows the footnote
			// text. For a relation model of type 6 whose child anchor is an Item, the row shows
			// the item's name and specified value.
			short linkType = obj.getLink().getLinkType();
			if(linkType == 4){
				ResourceLinkModel m = (ResourceLinkModel)obj;
				Label label = (Label)m.getResource();
				String labelStr = label.getLabelElementsAsString();
				// A missing label text becomes an empty cell instead of the word null.
				if(labelStr == null)labelStr = "";
				s = s + getTrTd("label", fold(labelStr,c));
			}
			else if(linkType == 5){
				ResourceLinkModel m = (ResourceLinkModel)obj;
				Reference ref = (Reference)m.getResource();
				PartList list = ref.getParts();
				s = s + "<tr><td>reference</td><td><table border=\"1\" cellpadding=\"1\">";
				for(int i = 0,n = list.size();i < n;i++){
					Part part = list.get(i);
					String partName = getPartName(part,view);
					String value = part.getValue();
					s = s + getTrTd(partName,fold(value,c));
				}
				s = s + "</table></td></tr>";
			}
			else if(linkType == 6){
				if(obj instanceof ResourceLinkModel){
					ResourceLinkModel m = (ResourceLinkModel)obj;
					Footnote footnote = (Footnote)m.getResource();
					String value = footnote.getFootnoteElementsAsString();
					if(value == null)
						value = "";
					s = s + getTrTd("footnote",fold(value,c));
				}
				else if(obj instanceof RelationLinkModel){
					Anchor fnAnchor = ((RelationLinkModel)obj).getChildRelationLink().getAnchor();
					if(fnAnchor instanceof Item){
						Item item = (Item)fnAnchor;
						String v = item.getName() + ": " + item.getSpecifiedValue();
						s = s + getTrTd("footnote",fold(v,c));
					}
				}
			}
			// Resource models also show their language, and a resource anchor may add a second
			// lang. row further down.
			if(obj instanceof ResourceLinkModel){
				ResourceLinkModel m = (ResourceLinkModel)obj;
				Resource res = m.getResource();
				String lang = res.getLanguage();
				if(!StringUtils.isNullOrEmpty(lang))
					s = s + getTrTd("lang.",lang);
			}
		}
		// Resource anchors add the id or, failing that, the locator label, then the normalised
		// value without language, since the language has its own row.
		if(anchor instanceof ResourceAnchor){
			ResourceAnchor ra = (ResourceAnchor)anchor;
			Resource res = ra.getResource();
			String id = XBRLUtils.getId(ra);
			String label = null;
			if(ra.getDefinitionLocator() != null)
				label = ra.getDefinitionLocator().getLabel();
			String txt = StringUtils.normalizeSpace(getText(ra.getResource(),view,false));
			String lang = res != null?res.getLanguage() : null;
			if(!StringUtils.isNullOrEmpty(id))
				s = s + getTrTd("id",id);
			else if(!StringUtils.isNullOrEmpty(label))
				s = s + getTrTd("label",label);
			if(!StringUtils.isNullOrEmpty(txt))
				s = s + getTrTd("value",fold(txt,c));
			if(!StringUtils.isNullOrEmpty(lang))
				s = s + getTrTd("lang.",lang);
		}
		else if(anchor instanceof UserNode){
			// User nodes list each attribute that is not a namespace declaration as its own row,
			// using the local name and falling back to the full name as getAttributes does.
			UserNode ua = (UserNode)anchor;
			NamedNodeMap map = ua.getNode().getAttributes();
			if(map != null){
				for(int i = 0;i < map.getLength();i++){
					Attr a = (Attr)map.item(i);
					String namespace = a.getNamespaceURI();
					if(!"http://www.w3.org/2000/xmlns/".equals(namespace)){
						String localName = a.getLocalName();
						if(localName == null)
							localName = a.getName();
						String value = a.getValue();
						String qName = view != null ? view.getQName(namespace,localName) : localName;
						s = s + getTrTd(qName,value);
					}
				}
			}
		}
		if(obj != null){
			// Arc role and destination role rows come last and appear only when the model carries
			// link information; the arc and destination locator are then both dereferenced.
			LinkInformation info = obj.getLinkInformation();
			if(info != null){
				Arc relationArc = info.getArc();
				Locator destLocator = info.getDestLocator();
				if(relationArc.getArcrole() != null)
					s = s + getTrTd("arcrole",relationArc.getArcrole());
				if(destLocator.getRole() != null)
					s = s + getTrTd("role",destLocator.getRole());
			}
		}
		s = s + "</table></html>";
		return s;
	}

	/**
	 * アンカーからテーブル向けの名前を取得します。
	 * @param anchor アンカー
	 * @param view View
	 * @return 名前
	 */
	private static String getName(Anchor anchor,EditorView view){
		// Unresolved anchors are named by their href text and other anchors by their qualified
		// name; ??? covers any null result.
		String ns = XBRLUtils.getNamespace(anchor);
		String name = XBRLUtils.getName(anchor);
		String insert = null;
		if(anchor instanceof UnresolvedAnchor){
			insert = getText((UnresolvedAnchor)anchor,view);
		}
		else{
			if(view != null)
				insert = view.getQName(ns,name);
			else
				insert = QName.toString(ns,name);
		}
		if(insert == null)insert = "???";
		return insert;
	}

	/**
	 * テキストからテーブルの行を取得します。
	 * @param t テキスト
	 * @param value テキスト
	 * @return tr文字列
	 */
	private static String getTrTd(String t,String value){
		// Values are inserted verbatim, so <br> breaks produced by fold keep their line breaks
		// inside the cell.
		return "<tr><td>" +
			t + "</td><td>" + value + "</td></tr>";
	}

	/**
	 * 要素宣言からツールチップを取得します。
	 * @param obj 要素宣言
	 * @param view エディタビュー
	 * @return 文字列
	 */
	public static final String getToolTipText(ElementDecl obj,EditorView view){
		// With a view the name is prefixed according to the declaration's namespace; without one
		// only the local name is shown.
		return view != null ?
			view.getQName(obj.getNamespace(),obj.getName()) :
			obj.getName();
	}

	/**
	 * Passes no component, so values in the resulting tooltip are not folded.
	 */
	public static final String getToolTipText(RelationLink obj,EditorView view){
		return getToolTipText(obj,view,null);
	}

	/**
	 * 関係リンクからツールチップを取得します。
	 * @param obj 関係リンク
	 * @param view View
	 * @param c 所有コンポーネント
	 * @return 文字列
	 */
	public static final String getToolTipText(
		RelationLink obj,
		EditorView view,
		Component c
	){
		// No link model is passed, so only the name row and the anchor-specific rows appear; the
		// link type, language and role rows need a model.
		return getToolTipText(
			(LinkModel)null,
			(Anchor)obj.getAnchor(),
			view,
			c
		);
	}

	/**
	 * ロールタイプ定義ツールチップを取得します。
	 * @param s タクソノミセット
	 * @param kind ロールの種類
	 * @param role ロール
	 * @param lang 言語
	 * @param c 所有コンポーネント
	 * @return ツールチップ
	 */	
	public static final String getToolTipText(
		TaxonomySet s,
		short kind,
		String role,
		String lang,
		Component c
	){
		// The role row and Def. row come first. Documentation rows are added for every kind except
		// 0 and 6, and only for entries with a value.
		if(s == null)return null;
		if(role == null)return null;

		String ss = "<html><table border=\"1\" cellpadding=\"1\">" +
			getTrTd("role", role);
		String definition = XWandUtils.getRoleTypeDefinition(s,role);
		if(definition != null)
			ss = ss + getTrTd("Def.", fold(definition,c));
		if (kind != 0 && kind != 6) { 
			List l = XWandUtils.getDocumentationList(s, kind, role, lang); 
			for(int i = 0, n = l.size();i < n;i++){ 
				Documentation d = (Documentation) l.get(i);
				if(d.getValue() != null) 
					ss = ss + getTrTd("Doc.", fold(d.getValue(),c)); 
			} 		
		}
		ss = ss + "</table></html>";
		return ss;
	}
	
	/**
	 * 最大文字数を超える文字列を切り詰めます。
	 * @param txt 文字列
	 * @return 文字列
	 */
	public static final String getPreferredSizeText(String txt){
		return getPreferredSizeText(txt, MAX_STR_LENGTH);
	}

	/**
	 * 指定した文字数を超える文字列を切り詰めます。
	 * @param txt 文字列
	 * @param maxLen 最大文字数
	 * @return 文字列
	 */
	public static final String getPreferredSizeText(String txt, int maxLen){
		// Keeps the result exactly maxLen characters long. With maxLen 10, a 12-character string
		// becomes its first 7 characters plus "...". maxLen must be at least 3 so that the cut
		// length is not negative.
		if(txt != null && txt.length() > maxLen)
			txt = txt.subSequence(0,maxLen-3)+"...";
		return txt;
	}

	/**
	 * パート名を取得します。
	 * @param part Part
	 * @param view Editor view
	 * @return Name text
	 */
	public static final String getPartName(Part part,EditorView view){
		// Without a view only the part's local name is shown.
		return view != null ?
			view.getQName(part.getNamespaceURI(),part.getLocalName()) :
			part.getLocalName();
	}

	/**
	 * URIMapEntityResolverクラスのインスタンスを取得します。
	 * @param frame フレーム
	 * @param uriMap URIMap
	 * @param resolver XBRLEntityResolver
	 * @param cacheDir キャッシュディレクトリ，キャッシュ処理を使用しない場合はnullを指定してください．
	 * @param showConfirmConnectionDialog 参照先が変更された場合接続確認ダイアログを表示する．
	 * @return URIMapEntityResolver
	 */
	public static final URIMapEntityResolver createURIMapEntityResolver(
		final JFrame frame,
		URIMap uriMap,
		XBRLEntityResolver resolver,
		String cacheDir,
		boolean showConfirmConnectionDialog
	){
		// Delegates with no taxonomy package.
		return createURIMapEntityResolver(
			frame, uriMap, null,
			resolver, cacheDir, showConfirmConnectionDialog);
	}

	/**
	 * URIMapEntityResolverクラスのインスタンスを取得します。
	 * @param frame フレーム
	 * @param uriMap URIMap
	 * @param taxPack TaxPackInfo
	 * @param resolver ユーザXBRLEntityResolver
	 * @param cacheDir キャッシュディレクトリ，キャッシュ処理を使用しない場合はnullを指定してください．
	 * @param showConfirmConnectionDialog 参照先が変更された場合接続確認ダイアログを表示する．
	 * @return URIMapEntityResolver
	 */
	public static final URIMapEntityResolver createURIMapEntityResolver(
		final JFrame frame,
		URIMap uriMap,
		TaxPackInfo taxPack,
		XBRLEntityResolver resolver,
		String cacheDir,
		boolean showConfirmConnectionDialog
	){
		final URIMapEntityResolver entResolver;
		// A cache directory selects the caching resolver; null selects the plain one.
		if(cacheDir != null){
			entResolver = new CacheURIMapEntityResolver(cacheDir);
		}
		else {
			entResolver = new URIMapEntityResolver();
		}
		// The GUI resolver is attached for recovery only when a URI map is given. Its listener
		// copies the resolver's directory-map selection into the entity resolver whenever an event
		// with target 1 arrives.
		if(uriMap != null){
			final GUIURIResolver uriResolver = new GUIURIResolver(frame);
			uriResolver.setUseConnectionDialog(showConfirmConnectionDialog);
			entResolver.setURIResolverForRecovery(uriResolver);
			uriResolver.addGUIURIResolverListener(new GUIURIResolverListener() {
				public void changed(GUIURIResolverEvent event) {
					if(event.getTarget() == 1) {
						entResolver.setDirectoryMapEnabled(uriResolver.isDirectoryMapSelected());
					}
				}
			});
		}
		if(uriMap != null){
			entResolver.setURIMap(uriMap);
		}
		if(taxPack != null){
			entResolver.setTaxPack(taxPack);
		}
		// The user resolver is set even when null. The connection-dialog flag is applied to the
		// entity resolver as well as to the GUI resolver.
		entResolver.setUserEntityResolver(resolver);
		entResolver.setUseConnectionDialog(showConfirmConnectionDialog);
		return entResolver;
	}

	/**
	 * アプライドURIマップの内容を表示します。
	 * @param parent 親コンポーネント
	 * @param entResolver エンティティリゾルバ
	 */
	public static final void checkAppliedURIMap(
		final Component parent,
		final URIMapEntityResolver entResolver
	){
		// Entries from the applied URI map and the applied taxonomy package are combined into one
		// map, starting from a map built from mapfile with taxpack added. Internal schemas are
		// then filtered out, and nothing is shown when no entries remain.
		URIMapEntityResolver.AppliedMap mapfile = entResolver.getAppliedMap();
		URIMapEntityResolver.AppliedMap taxpack = entResolver.getAppliedTaxPack();
		URIMapEntityResolver.AppliedMap map = new URIMapEntityResolver.AppliedMap(mapfile);
		map.addAll(taxpack);
		map = removeInternalSchemas(map);
		if(map.getMapCount() > 0){
			URIMapResultPanel urimr = new URIMapResultPanel();
			for (int i=0, count=map.getMapCount(); i<count; i++)
			{
				urimr.addURI(
					map.getRemoteSystemId(i),
					map.getLocalSystemId(i),
					map.getWarningMessage(i));
			}
			// The panel is shown in an information option pane as a resizable dialog that is
			// disposed on close or Escape. setVisible blocks until it closes because option-pane
			// dialogs are modal.
			JOptionPane opt = new JOptionPane(urimr, JOptionPane.INFORMATION_MESSAGE);
			JDialog dlg = opt.createDialog(
				parent,
				MessageCreator.createMessage("common.dialogInfo"));
			dlg.setResizable(true);
			dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			SwingUtils.setDisposeOnEscapeEnabled(dlg);
			dlg.setVisible(true);
		}
	}

	private static final URIMapEntityResolver.AppliedMap
		removeInternalSchemas(URIMapEntityResolver.AppliedMap src){
		// Copies each entry whose namespace and remote system ID are not served by XBRLFiles or
		// XBRLFilesNC, keeping its local ID and warning message with it.
		URIMapEntityResolver.AppliedMap dest = new URIMapEntityResolver.AppliedMap();
		for (int i=0, count=src.getMapCount(); i<count; i++)
		{
			String ns = src.getNamespaceURI(i);
			String rsid = src.getRemoteSystemId(i);
			String lsid = src.getLocalSystemId(i);
			String wmsg = src.getWarningMessage(i);
		    // XBRLFilesが持つ内部XMLスキーマの場合は表示対象外とする．
			if (XBRLFiles.getSchemaSource(ns, rsid) != null)
			{
				continue;
			}
		    // XBRLFilesNCが持つ内部XMLスキーマの場合は表示対象外とする．
			if (XBRLFilesNC.getSchemaSource(ns, rsid) != null)
			{
				continue;
			}
			dest.addMap(ns, rsid, lsid, wmsg);
		}
		return dest;
	}

	/**
	 * ロールタイプ文字列を取得します。
	 * @param taxonomy タクソノミセット
	 * @param role ロール
	 * @param kind ロールを得る方法
	 * @return ロールタイプ文字列（無い場合はそのまま）
	 */
	public static final String getXLinkRoleString(TaxonomySet taxonomy,String role,int kind) {
		// Defaults: no element qualifiers or resource name, no user-defined lookup, extendMode
		// true, no role URI map and no abbreviation.
		return getXLinkRoleString(taxonomy, role, kind, null, null, null, false);
	}

	/**
	 * ロールタイプ文字列を取得します。
	 * @param taxonomy タクソノミセット
	 * @param role ロール
	 * @param kind ロールを得る方法
	 * @return ロールタイプ文字列
	 */
	public static final String getXLinkRoleString(TaxonomySet taxonomy,String role,int kind, String namespaceURI, String localName, String resourceName,boolean useUserDefined) {
		// Keeps the caller's qualifiers and sets extendMode to true, with no role URI map.
		return getXLinkRoleString(taxonomy, role, kind, namespaceURI, localName, resourceName,useUserDefined, true, null);
	}

	/**
	 * ロールタイプ文字列を取得します。
	 * @param taxonomy タクソノミセット
	 * @param role ロール
	 * @param kind ロールを得る方法
	 * @return ロールタイプ文字列
	 */
	public static final String getXLinkRoleString(TaxonomySet taxonomy,String role,int kind, String namespaceURI, String localName, String resourceName,boolean useUserDefined, boolean extendMode, Map addProcessingRoleUriMap) {
		// Turns abbreviation off, so the full role URI is shown.
		return getXLinkRoleString(taxonomy, role, kind, namespaceURI, localName, resourceName, useUserDefined, extendMode, false, addProcessingRoleUriMap);
	}

	/**
	 * ロールタイプ文字列を取得します。
	 * @param taxonomy タクソノミセット
	 * @param role ロール
	 * @param kind ロールを得る方法
	 * @return ロールタイプ文字列
	 */
	public static final String getXLinkRoleString(TaxonomySet taxonomy,String role,int kind, String namespaceURI, String localName, String resourceName,boolean useUserDefined, boolean extendMode, boolean abbreviable, Map addProcessingRoleUriMap) {
		// Without a taxonomy or role, or for a kind other than 1, 2 or 3, the role is returned as
		// given, only shortened when abbreviable is true.
		if(taxonomy == null || role == null)return getRole(role,abbreviable);
		if(kind != 1 && kind != 2 && kind != 3)
			return getRole(role,abbreviable);

		String definition = null;
		// The user-defined lookup is tried first, and the taxonomy's role type definition is used
		// when it finds nothing.
		if(useUserDefined == true){
			definition = XWandUtils.getRoleTypeGNL(taxonomy,role,namespaceURI,localName,resourceName,extendMode,addProcessingRoleUriMap);
		}
		if(definition == null){
			definition = XWandUtils.getRoleTypeDefinition(taxonomy,role);
		}

		// Kind 1 gives the definition, kind 2 gives role (definition) and kind 3 gives definition
		// (role). For example, with role a/b/Sales, definition Sales report and abbreviable true,
		// kind 3 gives Sales report (Sales). With no definition the role alone is returned.
		if(definition != null){
			if(kind==1){
				return definition;
			}
			else if(kind==2){
				return getRole(role,abbreviable) + " (" + definition + ")";
			}
			else if(kind==3){
				return definition + " (" + getRole(role,abbreviable) + ")";
			}
		}

		return getRole(role,abbreviable);
	}

	/**
	 * アークロールタイプ文字列を取得します。
	 * @param taxonomy タクソノミセット
	 * @param arcrole ロール
	 * @param kind ロールを得る方法
	 * @return アークロールタイプ文字列
	 */
	public static final String getArcroleString(TaxonomySet taxonomy,String arcrole,int kind) {
		// Same defaults as the short role variant: no qualifiers, no user-defined lookup and no
		// abbreviation.
		return getArcroleString(taxonomy, arcrole, kind, null, null, null, false);
	}

	/**
	 * アークロールタイプ文字列を取得します。
	 * @param taxonomy タクソノミセット
	 * @param arcrole ロール
	 * @param kind ロールを得る方法
	 * @return アークロールタイプ文字列
	 */
	public static final String getArcroleString(TaxonomySet taxonomy,String arcrole,int kind, String namespaceURI, String localName, String resourceName,boolean useUserDefined) {
		// Keeps the caller's qualifiers and sets extendMode to true.
		return getArcroleString(taxonomy, arcrole, kind, namespaceURI, localName, resourceName, useUserDefined, true, null);
	}

	/**
	 * アークロールタイプ文字列を取得します。
	 * @param taxonomy タクソノミセット
	 * @param arcrole ロール
	 * @param kind ロールを得る方法
	 * @return アークロールタイプ文字列
	 */
	public static final String getArcroleString(TaxonomySet taxonomy,String arcrole,int kind, String namespaceURI, String localName, String resourceName, boolean useUserDefined, boolean extendMode, Map addProcessingRoleUriMap) {
		// Turns abbreviation off, so the full arcrole URI is shown.
		return getArcroleString(taxonomy, arcrole, kind, namespaceURI, localName, resourceName, useUserDefined, extendMode, false, addProcessingRoleUriMap);
	}

	/**
	 * アークロールタイプ文字列を取得します。
	 * @param taxonomy タクソノミセット
	 * @param arcrole ロール
	 * @param kind ロールを得る方法
	 * @return アークロールタイプ文字列
	 */
	public static final String getArcroleString(TaxonomySet taxonomy,String arcrole,int kind, String namespaceURI, String localName, String resourceName, boolean useUserDefined, boolean extendMode, boolean abbreviable, Map addProcessingRoleUriMap) {
		// Follows the same kind rules as getXLinkRoleString, but the user-defined lookup receives
		// no role URI map and the fallback is the arcrole type definition.
		if(taxonomy == null || arcrole == null)return getRole(arcrole,abbreviable);
		if(kind != 1 && kind != 2 && kind != 3)
			return getRole(arcrole,abbreviable);
		String definition = null;
		if(useUserDefined == true){
			definition = XWandUtils.getArcroleTypeGNL(taxonomy,arcrole,namespaceURI,localName,resourceName,extendMode);
		}
		if(definition == null){
			definition = XWandUtils.getArcroleTypeDefinition(taxonomy,arcrole);
		}
		if(definition != null){
			if(kind==1){
				return definition;
			}
			else if(kind==2){
				return getRole(arcrole,abbreviable) + " (" + definition + ")";
			}
			else if(kind==3){
				return definition + " (" + getRole(arcrole,abbreviable) + ")";
			}
		}
		return getRole(arcrole,abbreviable);
	}
	
	/**
	 * Keeps only the text after the last slash. A role ending in a slash, or one without any
	 * slash, is left whole, so a/b/c becomes c but a/b/ stays a/b/.
	 */
	private static String getRole(String role,boolean abbreviate){
		if(role != null && abbreviate){
			int p = role.lastIndexOf('/');
			if(p >= 0 && p+1 < role.length()){
				role = role.substring(p+1);
			}
		}
		return role;
	}

	/**
	 * リストのアイテムをソートするためのコンパレータです。
	 * 
	 * @see #sortListItems(List,ListCellRenderer)
	 * @see #sortListItems(Object[],ListCellRenderer)
	 */
	private static class ListItemComparator implements Comparator {
		/**
		 * The renderer whose displayed text defines the order. It may be null, in which case items
		 * compare by toString.
		 */
		private final ListCellRenderer m_renderer;
		/**
		 * Holds each item's computed text for this comparator's lifetime, so an item's text is
		 * found again rather than rendered at every comparison.
		 */
		private final Map m_cache;

		/**
		 * ListItemComparatorクラスのインスタンスを構築します。
		 * @param renderer リストセルレンダラ
		 */
		public ListItemComparator(ListCellRenderer renderer){
			m_cache = new HashMap();
			m_renderer = renderer;
		}

		public int compare(Object o1, Object o2) {
			Object obj1 = o1;
			Object obj2 = o2;

			String str1 = (String)m_cache.get(obj1);		
			String str2 = (String)m_cache.get(obj2);		

			// Renderer text is taken only on the event dispatch thread, because rendering works
			// with Swing components. On any other thread items compare by toString.
			if(m_renderer != null && SwingUtilities.isEventDispatchThread()){
				// Exceptions thrown by the renderer are ignored, which leaves the text null and
				// triggers the toString fallback below.
				try {
					// A ListCellTextProvider is asked directly. Other renderers are run against
					// the shared empty JList at index 0, unselected and unfocused, and the text of
					// a returned JLabel is used; any other component gives null.
					if(m_renderer instanceof ListCellTextProvider){
						if(str1 == null){
							str1 = ((ListCellTextProvider)m_renderer).getText(obj1);
							m_cache.put(obj1, str1);
						}
						if(str2 == null){	
							str2 = ((ListCellTextProvider)m_renderer).getText(obj2);
							m_cache.put(obj2, str2);
						}
					} else {
						if(str1 == null){
							Component c1 = m_renderer.getListCellRendererComponent(
									EMPTY_LIST, obj1, 0, false, false);
							str1 = c1 instanceof JLabel ?
									((JLabel)c1).getText() : null;
							m_cache.put(obj1, str1);
						}
						if(str2 == null){	
							Component c2 = m_renderer.getListCellRendererComponent(
									EMPTY_LIST, obj2, 0, false, false);
							str2 = c2 instanceof JLabel ?
									((JLabel)c2).getText() : null;
							m_cache.put(obj2, str2);
						}
					}
				} catch (Exception e){
				}
			}
	
			// If either text is missing, both sides switch to toString, so a pair is never
			// compared using text from different sources.
			if(str1 == null || str2 == null){
				str1 = obj1.toString();
				str2 = obj2.toString();
			}
	
			// Case is ignored, so Apple and apple compare equal and keep the order the stable sort
			// gives them.
			return str1.compareToIgnoreCase(str2);
		}
	}

	/**
	 * リストセルのテキストを設定するためのインターフェースです。
	 * @see #sortListItems(List,ListCellRenderer)
	 * @see #sortListItems(Object[],ListCellRenderer)
	 */
	public static interface ListCellTextProvider {
		/**
		 * オブジェクトからテキストを取得します。
		 * @param value オブジェクト
		 * @return テキスト
		 */
		public String getText(Object value);
	}

	/**
	 * リストの指定・アイテムをソートします。
	 * @param list リスト
	 * @param renderer レンダラ
	 * @return リスト
	 */
	public static final List sortListItems(List list,ListCellRenderer renderer){
		// Sorts in place and returns the same list; null or single-item lists are returned
		// untouched. A new comparator per call means its text cache lasts only for this sort.
		if(list != null && list.size() > 1){
			Collections.sort(list,new ListItemComparator(renderer));
		}
		return list;
	}

	/**
	 * リストのアイテムをソートします。
	 * @param items オブジェクト
	 * @param renderer リストセルレンダラ
	 * @return オブジェクト配列
	 */
	public static final Object[] sortListItems(Object[] items,ListCellRenderer renderer){
		// Array counterpart of the list variant: sorts in place, returns the same array, and
		// leaves null or single-item arrays untouched.
		if(items != null && items.length > 1){
			Arrays.sort(items,new ListItemComparator(renderer));
		}
		return items;
	}

	/**
	 * アークロールタイプ文字列を取得します。
	 * @param taxonomy タクソノミセット
	 * @param arcrole ロール
	 * @param kind ロールを得る方法
	 * @return アークロールタイプ文字列
	 */
	public static final String getArcroleString(TaxonomySet taxonomy,String arcrole,int kind, String resourceName,boolean useUserDefined) {
		// Sets extendMode to true and passes no role URI map.
		return getArcroleString(taxonomy, arcrole, kind, resourceName, useUserDefined, true, null);
	}

	/**
	 * アークロールタイプ文字列を取得します。
	 * @param taxonomy タクソノミセット
	 * @param arcrole ロール
	 * @param kind ロールを得る方法
	 * @return アークロールタイプ文字列
	 */
	public static final String getArcroleString(TaxonomySet taxonomy,String arcrole,int kind, String resourceName,boolean useUserDefined, boolean extendMode, Map addProcessingRoleUriMap) {
		// Passes no element namespace or local name to the user-defined lookup, only the resource
		// name.
		return getArcroleString(taxonomy, arcrole, kind, null, null, resourceName, useUserDefined, extendMode, addProcessingRoleUriMap);
	}

	/**
	 * ロールタイプ文字列を取得します。
	 * @param taxonomy タクソノミセット
	 * @param role ロール
	 * @param kind ロールを得る方法
	 * @return ロールタイプ文字列（無い場合はそのまま）
	 */
	public static final String getXLinkRoleString(TaxonomySet taxonomy,String role,int kind, String resourceName,boolean useUserDefined) {
		// Sets extendMode to true and passes no role URI map.
		return getXLinkRoleString(taxonomy, role, kind, resourceName, useUserDefined, true, null);
	}

	/**
	 * ロールタイプ文字列を取得します。
	 * @param taxonomy タクソノミセット
	 * @param role ロール
	 * @param kind ロールを得る方法
	 * @return ロールタイプ文字列
	 */
	public static final String getXLinkRoleString(TaxonomySet taxonomy,String role,int kind, String resourceName,boolean useUserDefined, boolean extendMode, Map addProcessingRoleUriMap) {
		// Passes no element namespace or local name to the user-defined lookup, only the resource
		// name.
		return getXLinkRoleString(taxonomy, role, kind, null, null, resourceName, useUserDefined, extendMode, addProcessingRoleUriMap);
	}
}
