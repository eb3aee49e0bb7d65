package com.belnonex.xml.xbrl.table.model.layout.latest.utils;

import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DomainMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemSet;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectList;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectDimension;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLCompositionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDimensionRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleSet;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleSetList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLRuleNodeImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLLinkModel;
import com.belnonex.xml.xbrl.table.model.layout.AspectExplicitDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.AspectTypedDimension;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.TableCellList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.XPathResultInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.TableCellListImpl;
import com.belnonex.xml.xbrl.xwand.helper.ExiElementMap;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RNTableUtils {

	// Axis内配下のRule Nodeに出現するすべてのAspectを取得する
	public static List<AspectInformation> getRuleNodeAspects(List<TLDefinitionNode> relations
			, TLTable table
			, LayoutModelTableInformation tableInfo
			, LayoutModelInformation info) {

		// Only TLRuleNodeImpl entries contribute. For each one, the node's own aspects come before
		// those of its rule sets, in list order, and duplicates are kept.
		List<AspectInformation> res = new ArrayList<AspectInformation>();

		// Rule Nodeで指定されているAspectを抜き出す
		int size = relations.size();
		for(int i = 0; i < size; i++) {
			TLDefinitionNode child = relations.get(i);

			if (child instanceof TLRuleNodeImpl) {
				TLRuleNodeImpl ruleNode = (TLRuleNodeImpl) child;

				// ノードに直接設定されているアスペクトを取得する
				FLAspectList flAspects = ruleNode.getAspectList();
				if (flAspects != null && flAspects.size() > 0) {
					List<AspectInformation> aspectDefs = getFLAspectDefinitions(flAspects, ruleNode, table, tableInfo, info);
					res.addAll(aspectDefs);
				}

				// RuleSetに設定されたアスペクトを取得する
				TLRuleSetList ruleSets = ruleNode.getRuleSets();
				if (ruleSets != null && ruleSets.size() > 0) {
					int rsSize = ruleSets.size();
					for(int j = 0; j < rsSize; j++) {
						TLRuleSet ruleSet = ruleSets.get(j);
						FLAspectList aspects = ruleSet.getAspects();
						if (aspects != null && aspects.size() > 0) {
							List<AspectInformation> aspectDefs = getFLAspectDefinitions(aspects, ruleNode, table, tableInfo, info);
							res.addAll(aspectDefs);
						}
					}
				}
			}
		}

		return res;
	}

	// Get Aspect Information
	public static List<AspectInformation> getFLAspectDefinitions(FLAspectList aspects
				, TLRuleNode node
				, TLTable table
				, LayoutModelTableInformation tableInfo
				, LayoutModelInformation info) {

		// One entry per aspect, in list order; the results of resolvedAspect are added as
		// returned.
		List<AspectInformation> aspectDefs = new ArrayList<>();
		int size = aspects.size();
		for (int i = 0; i < size; i++)
		{
			FLAspect flAspect = aspects.get(i);

			AspectInformation aspectInfo = resolvedAspect(flAspect, table, node, tableInfo, info);
			aspectDefs.add(aspectInfo);
		}

		return aspectDefs;
	}
	
	public static List<TLDefinitionNode> getAllAxisTraverse(GNLLinkObjectList children) {

		// Depth-first pre-order flattening, where each node is followed by all its descendants:
		// root R with children A(B) and C gives [R, A, B, C]. Only rule, composition and aspect
		// nodes are descended into, and any node that is not closed is cast to
		// TLOpenDefinitionNode.
		List<TLDefinitionNode> res = new ArrayList<TLDefinitionNode>();

		int size = children.size();
		for(int i = 0; i < size; i++) {
			
			// 子ノードを再帰的に追加する
			TLDefinitionNode node = (TLDefinitionNode)children.get(i);
			res.add(node);

			if (node.getDefinitionNodeType().equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) {
				TLClosedDefinitionNode cdn = (TLClosedDefinitionNode)node;

				TLClosedDefinitionNodeType type = cdn.getClosedDefinitionNodeType();
				if (type.equals(TLClosedDefinitionNodeType.RULE_NODE)) {
					TLRuleNode rn = (TLRuleNode)cdn;
					List<TLDefinitionNode> rnChild = getAllAxisTraverse(rn.getChildAxes());
					res.addAll(rnChild);
				} else if (type.equals(TLClosedDefinitionNodeType.COMPOSITION_NODE)) {
					TLCompositionNode cn = (TLCompositionNode)cdn;
					List<TLDefinitionNode> cnChild = getAllAxisTraverse(cn.getChildAxes());
					res.addAll(cnChild);
				}
			} else {
				TLOpenDefinitionNode odn = (TLOpenDefinitionNode) node;
				if (odn.getOpenDefinitionNodeType().equals(TLOpenDefinitionNodeType.ASPECT_NODE)) {
					TLAspectNode an = (TLAspectNode)odn;
					
					List<TLDefinitionNode> anChild = getAllAxisTraverse(an.getChildAxes());
					res.addAll(anChild);
				}
			}
		}
		
		return res;
	}
	
	// dimension relationship nodeに設定されたdimensionを取得する
	public static String getDimension(TLTable table
			, TLDimensionRelationshipNode node
			, LayoutModelTableInformation tableInfo
			, LayoutModelInformation info) {

		// dimensionの取得
		String dimension = node.getDimension();
		// Result: the static dimension if one is set. Otherwise it is the first QName from the
		// dimension expression as "prefix:local", or the local name alone when the linkbase has no
		// prefix for its namespace. It is "" when evaluation fails, yields a non-QName or yields
		// nothing, and null only when neither a dimension nor an expression is given.
		if (dimension != null) {
			return dimension;
		}

		String dimensionExpression = node.getDimensionExpression();

		if (dimensionExpression != null) {

			// dimension式の評価
			XPathResultInfo xpathResult = 
					getXPathResult(info, dimensionExpression, new int[] {}, false, table, false, false, node, tableInfo);

			if (xpathResult == null || xpathResult.isSuccess() == false) { return ""; }

			ItemIterator ite = xpathResult.getIte();

			List<AtomicQNameValue> members = new ArrayList<AtomicQNameValue>();

			int count = 0;
			try
			{
				Item item;
				while ((item = ite.next()) != null )
				{
					// QName以外の結果はエラーとする
					if (item instanceof AtomicQNameValue) {
						members.add((AtomicQNameValue)item);
						count++;
						continue;
					}

					// Errors are reported only when isCash() is false. Either way, a single
					// non-QName item makes the whole result "", even after earlier QNames.
					if (xpathResult.isCash() == false) {
						TableExceptionUtils.createErrorDimensionRelationshipNodeDimensionNotQName(table, node, dimensionExpression, info);
					}

					return "";
				}
			} catch (XPathException e) {
				if (xpathResult.isCash() == false) {
					TableExceptionUtils.createErrorInternal(table, node, info.getErrorHandler(), e);
				}
				return "";
			}
			
			if (members.size() > 0) {
				String ref = "";

				// Only the first QName is used; any further ones are ignored.
				AtomicQNameValue av = members.get(0);
		
				String ns = av.getNamespace();
				String prefix = node.getOwnerLinkbase().getNamespacePrefix(ns);
				if (prefix != null && prefix.length() > 0) {
					ref += prefix + ":";
				}
				ref += av.getLocalPart();

				return ref;
			}
			
			return "";
		}

		return null;
	}
	
	public static Object getDimensionAspect(ElementDecl dimDecl, ContextSubElementList ctxContexts) {

		// Returns the member ElementDecl for an explicit dimension, a List<Element> for a typed
		// one, or null when the dimension is absent, so callers must test the runtime type.
		// Dimensions are matched by reference to dimDecl.
		int cnSize = ctxContexts.size();
		for(int i = 0; i < cnSize; i++) {
			ContextSubElement subElement = ctxContexts.get(i);
			if (subElement.getType().equals(ContextSubElementType.OTHER)) {
				continue;
			}
			
			DomainMemberElement memberElement = (DomainMemberElement) subElement;

			if (memberElement.getDimensionItemDecl() == dimDecl) {

				if (ContextSubElementType.EXPLICIT_MEMBER.equals(subElement.getType())) {

					ExplicitMemberElement me = (ExplicitMemberElement) memberElement;

					return me.getDomainMemberDecl();

				} else if (ContextSubElementType.TYPED_MEMBER.equals(subElement.getType())) {

					TypedMemberElement tme = (TypedMemberElement) memberElement;
					Element element = tme.getElement();
					NodeList nl = element.getChildNodes();
					// The list is created only when the typed element has at least one child node.
					// No child nodes gives null, while children that are all text, such as
					// whitespace, give an empty list.
					List<Element> result = null;
					int nlSize = nl.getLength();
					for (int j = 0; j < nlSize; j++) {
						if (j == 0) {
							result = new ArrayList<Element>();
						}
						org.w3c.dom.Node n = nl.item(j);
						if (n.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
							result.add((Element) n);
						}
					}
					if (result != null) {
						return result;
					}
					
					return null;
				}
				
			}
		}

		return null;
	}

	// アスペクトキーの取得
	public static String getExplicitAspectDimensionKey(AspectInformation aspectInfo
			, LayoutModelTableInformation tableInfo
			, LayoutModelInformation info) {

		String key = null;
		if (aspectInfo.getType().equals(AspectType.EXPLICIT_DIMENSION)) {

			AspectExplicitDimension aed = (AspectExplicitDimension)aspectInfo;

			ElementDecl di = aed.getExplicitDimensionItemDecl();
			ElementDecl member = aed.getMemberDecl();

			boolean isDefaultValue = false;
			boolean hasValue = true;
			// The branches are exclusive: with no value the member is not checked and the key ends
			// in ":NoValue0019", while a value with a null member means the default member.
			if (aed.hasValue() == false) {
				hasValue = false;
			} else if (member == null) {
				isDefaultValue = true;
			} else {
				// Default メンバーの調査
				DimensionItemSet dis = info.getDimIns().getDimensionalTaxonomy().getDimensionItemSet();
				if (dis != null) {
					ElementDecl defaultMember 
						= dis.getDefaultDomainMemberDecl(di);
					if (defaultMember != null) {
						// Members are compared by reference, so both must be the same ElementDecl
						// object from the dimensional taxonomy.
						if (defaultMember == member) {
							isDefaultValue = true;
						}
					}
				}
			}

			key = getAspectMapKey(di, member, isDefaultValue, hasValue, info);
		} else if (aspectInfo.getType().equals(AspectType.TYPED_DIMENSION)) {

			AspectTypedDimension atd = (AspectTypedDimension)aspectInfo;
			ElementDecl di = atd.getTypedDimensionItemDecl();
			key = getAspectMapKey(di, atd.getElement(), atd.hasValue(), info);
		}

		return key;
	}

	// アスペクトキーの取得
	public static String getAspectMapKey(ElementDecl test, LayoutModelInformation info) {
		String ns = test.getNamespace();
		String name = test.getName();

		// aspectMapKeyの取得
		String aspectMapKey = "";

		// Plain key "{E(ns)}name" with no "e:" or "t:" prefix and no member part; interned so
		// equal keys share one String.
		aspectMapKey = info.getNamespaceURIEncodeMap(ns) + "}" + name;
		aspectMapKey = info.intern(aspectMapKey);

		return aspectMapKey;
	}

	// アスペクトキーの取得
	public static String getAspectMapKey(ElementDecl test, ElementDecl member, boolean isDefaultValue, boolean hasValue, LayoutModelInformation info) {
		String ns = test.getNamespace();
		String name = test.getName();

		// aspectMapKeyの取得
		String aspectMapKey = "";
		// Key shapes, with E() for getNamespaceURIEncodeMap. A set, non-default member gives
		// "e:{E(ns)}dim:{E(mns)}mem". The default gives "e:{E(ns)}dim:defaultValue" and no value
		// gives "e:{E(ns)}dim:NoValue0019". Otherwise the key is "e:{E(ns)}dim:" with nothing
		// after the colon. isDefaultValue is tested before hasValue, so it wins when both apply.
		if (member != null && isDefaultValue == false) {
			String mns = member.getNamespace();
			String mname = member.getName();

			aspectMapKey = "e:{" + info.getNamespaceURIEncodeMap(ns) + "}" + name + ":{" + info.getNamespaceURIEncodeMap(mns) + "}" + mname;
			aspectMapKey = info.intern(aspectMapKey);
		} else {
			if (isDefaultValue) {
				aspectMapKey = "e:{" + info.getNamespaceURIEncodeMap(ns) + "}" + name + ":defaultValue";
				aspectMapKey = info.intern(aspectMapKey);
			} else {
				if (hasValue == false) {
					aspectMapKey = "e:{" + info.getNamespaceURIEncodeMap(ns) + "}" + name + ":NoValue0019";
					aspectMapKey = info.intern(aspectMapKey);
				} else {
					aspectMapKey = "e:{" + info.getNamespaceURIEncodeMap(ns) + "}" + name + ":";
					aspectMapKey = info.intern(aspectMapKey);
				}
			}
		}

		return aspectMapKey;
	}
	
	// アスペクトキーの取得 TypedDimension
	public static String getAspectMapKey(ElementDecl test, Element typedMember, boolean hasValue, LayoutModelInformation info) {
		Instance instance 
			= info.getPrefixMapForDocumentFragment();
		ExiElementMap existance = ((InstanceImpl)instance).getExiElementMap();
		XBRLValidator validator = ((InstanceImpl)instance).getValidator();

		String ns = test.getNamespace();
		String name = test.getName();

		// aspectMapKeyの取得
		String aspectMapKey;
		if (hasValue) {

			Element memberElement = null;
			if (typedMember != null) {
				// typedMemberElementを取得
				if ("typedMember".equals(typedMember.getLocalName())
						&& "http://xbrl.org/2006/xbrldi".equals(typedMember.getNamespaceURI())) {
					NodeList children = typedMember.getChildNodes();
					int cSize = children.getLength();
					for (int cIdx = 0; cIdx < cSize; cIdx++) {
						if (children.item(cIdx) instanceof Element) {
							memberElement = (Element)children.item(cIdx);
							break;
						}
					}
				} else {
					memberElement = typedMember;
				}
			}

			String value;
			if (memberElement != null && info.contains(memberElement)) {
				value = info.getSignature(memberElement);
			} else {
				// thread unsafe 以下の処理はキャッシュの更新を行うのでスレッドセーフではない
				value = XBRLUtils.getSignature(instance, memberElement, existance, validator, false);
				info.addSignature(memberElement, value);
				// The computed value has already been cached above; only the key text is blanked,
				// so a missing member gives "t:{ns}name:".
				if (memberElement == null) {
					value = "";
				}
			}
			// Typed keys use the raw namespace and are not interned, unlike the "e:" keys built
			// with getNamespaceURIEncodeMap. The "t:" and "e:" prefixes keep typed and explicit
			// keys apart.
			aspectMapKey = "t:{" + ns + "}" + name + ":" + value;
		} else {
			aspectMapKey = "t:{" + ns + "}" + name + ":NoValue0019";
		}

		return aspectMapKey;
	}

	// アスペクトキーの取得
	public static String resolveAspectMapKey(AspectInformation child, ElementDecl test, LayoutModelTableInformation tableInfo, LayoutModelInformation info) {

		// Stays "" for aspects of neither dimension type, where getExplicitAspectDimensionKey
		// returns null.
		String aspectMapKey = "";
		if (child == null) {

			// Keys for dimensions with no aspect given are cached per dimension in tableInfo, so
			// the taxonomy lookup runs once per dimension.
			if (tableInfo.hasImplicitAspectInformationKey(test)) {
				aspectMapKey = tableInfo.getImplicitAspectInformationKey(test);
			} else {
				int ditype = 0;
				DimensionItemSet dis = info.getDimIns().getDimensionalTaxonomy().getDimensionItemSet();
				DimensionItemList explicitDimensionItems = dis.getExplicitDimensionItems(test);
				if (explicitDimensionItems != null && explicitDimensionItems.size() > 0) {
					ditype = 1;
				} else if (dis.getTypedDimensionItem(test) != null) {
					ditype = 2;
				}

				// Explicit dimensions get the default-member key. Every other dimension, including
				// one found neither explicit nor typed, gets the typed no-value key
				// "t:{ns}name:NoValue0019".
				if (ditype == 1) {
					aspectMapKey = getAspectMapKey(test, null, true, false, info);
				} else {
					aspectMapKey = getAspectMapKey(test, null, false, info);
				}
				tableInfo.putImplicitAspectInformationKey(test, aspectMapKey);
			}

		} else if (child.getType().equals(AspectType.EXPLICIT_DIMENSION)) {

			AspectExplicitDimension aed = (AspectExplicitDimension)child;

			ElementDecl di = aed.getExplicitDimensionItemDecl();
			ElementDecl member = aed.getMemberDecl();

			boolean isDefaultValue = false;
			boolean hasValue = true;
			if (aed.hasValue() == false) {
				hasValue = false;
			}
			// Unlike getExplicitAspectDimensionKey, a null member marks the default even when
			// hasValue is false, and since getAspectMapKey tests the default first, such an aspect
			// gets the ":defaultValue" key here.
			if (member == null) {
				isDefaultValue = true;
			} else {
				// Default メンバーの調査
				DimensionItemSet dis = info.getDimIns().getDimensionalTaxonomy().getDimensionItemSet();
				if (dis != null) {
					ElementDecl defaultMember 
						= dis.getDefaultDomainMemberDecl(di);
					if (defaultMember != null) {
						if (defaultMember == member) {
							isDefaultValue = true;
						}
					}
				}
			}

			aspectMapKey = getAspectMapKey(di, member, isDefaultValue, hasValue, info);
		} else if (child.getType().equals(AspectType.TYPED_DIMENSION)) {

			AspectTypedDimension atd = (AspectTypedDimension)child;
			ElementDecl di = atd.getTypedDimensionItemDecl();
			aspectMapKey = getAspectMapKey(di, atd.getElement(), atd.hasValue(), info);
		}

		return aspectMapKey;
	}

	public static TableCellList getBottomCells(TableCellList cells) {
		
		// Collects leaf header cells in depth-first, left-to-right order. A null list yields an
		// empty list, and a cell without children counts as its own leaf.
		TableCellListImpl bottomCells = new TableCellListImpl();
		if (cells == null) {
			return bottomCells;
		}
		int cSize = cells.size();
		for(int i = 0; i < cSize; i++) {
			HeaderCell cell = (HeaderCell)cells.get(i);
			
			getBottomCells(cell, bottomCells);
		}
		
		return bottomCells;
	}
	
	public static void getBottomCells(HeaderCell cell, TableCellListImpl bottomCells) {
		
		TableCellList children = cell.getChildren();
		if (children.size() > 0) {
			int cSize = children.size();
			for(int i = 0; i < cSize; i++) {
				HeaderCell ch = (HeaderCell)children.get(i);
				getBottomCells(ch, bottomCells);
			}
		} else {
			bottomCells.add(cell);
		}
	}

	// RuleNodeに同一のAspectが複数設定されているかを判定する
	public static boolean containsSameAspect(TLRuleNode child) {

		// The cast assumes every TLRuleNode passed here is a TLRuleNodeImpl.
		TLRuleNodeImpl crnode = (TLRuleNodeImpl) child;

		FLAspectList aspects = crnode.getAspectList();
		return containsSameAspect(aspects);
	}

	// RuleSetに同一のAspectが複数設定されているかを判定する
	public static boolean containsSameAspect(TLRuleSet ruleSet) {
		return containsSameAspect(ruleSet.getAspects());
	}

	// 同一のAspectが複数設定されているかを判定する
	public static boolean containsSameAspect(FLAspectList aspects) {
		// Pairwise check over all i < j. Aspects clash when their rule types match, except that
		// type 5 aspects, handled as FLAspectDimension, clash only on the same dimension: [dim A,
		// dim B] gives false, [dim A, dim A] gives true. Fewer than two aspects gives false.
		int size = aspects.size();
		for(int i = 0; i < size - 1; i++) {
			FLAspect p = aspects.get(i);
			for(int j = i + 1; j < size; j++) {
				FLAspect q = aspects.get(j);
				
				if (p.getAspectRuleType() == q.getAspectRuleType()) {
					
					// ディメンションアスペクトの場合はディメンションが同一かを比較する
					if (p.getAspectRuleType() == 5) {
						FLAspectDimension a1 = (FLAspectDimension)p;
						FLAspectDimension a2 = (FLAspectDimension)q;
						
						if (a1.getDimension().equals(a2.getDimension())) {
							return true;
						}
						
						continue;
					}
					
					return true;
				}
			}
		}
		
		return false;
	}
	
	// Get Cyclic Relations
	public static Set<List<TLLinkModel>> getCyclicRelations(TLTable table)
	{
		// Cycles from the X, Y and Z breakdowns are merged, and equal lists collapse in the set.
		Set<List<TLLinkModel>> cycleLinks = new HashSet<List<TLLinkModel>>();

		cycleLinks.addAll(getCyclicRelations(table.getBreakdowns(TLAxisType.X)));
		cycleLinks.addAll(getCyclicRelations(table.getBreakdowns(TLAxisType.Y)));
		cycleLinks.addAll(getCyclicRelations(table.getBreakdowns(TLAxisType.Z)));

		return cycleLinks;
	}

	// Get Cyclic Relations
	public static Set<List<TLLinkModel>> getCyclicRelations(GNLLinkObjectList breakdowns)
	{
		Set<List<TLLinkModel>> cycleLinks = new HashSet<List<TLLinkModel>>();

		int size = breakdowns.size();
		for(int i = 0; i < size; i++) {
			TLBreakdown breakdown = (TLBreakdown)breakdowns.get(i);

			cycleLinks.addAll(getCyclicRelations(breakdown));
		}
		
		return cycleLinks;
	}

	// Get Cyclic Relations
	public static Set<List<TLLinkModel>> getCyclicRelations(TLBreakdown breakdown)
	{
		GNLLinkObjectList rootNodes = breakdown.getRootNodes();

		Set<List<TLLinkModel>> cycleLinks = new HashSet<List<TLLinkModel>>();

		int rSize = rootNodes.size();
		for(int i = 0; i < rSize; i++) {
			TLDefinitionNode childNode = (TLDefinitionNode)rootNodes.get(i);

			// Each root node starts with an empty path.
			getCyclicRelations(childNode, new ArrayList<TLLinkModel>(), cycleLinks);
		}

		return cycleLinks;
	}

	// Get Cyclic Relations
	private static Set<List<TLLinkModel>> getCyclicRelations(TLDefinitionNode defNode
			, List<TLLinkModel> linkedRelation
			, Set<List<TLLinkModel>> relations) {

		// Only rule and aspect nodes have their child axes followed; any other node ends the
		// branch.
		GNLLinkModelList childRelationships = null;

		if (defNode instanceof TLRuleNode) {
			childRelationships = ((TLRuleNode)defNode).getChildAxisLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING);
		} else if (defNode instanceof TLAspectNode) { 
			childRelationships = ((TLAspectNode)defNode).getChildAxisLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING);
		} else {
			return relations;
		}
	
		if (childRelationships != null) {
			int crSize = childRelationships.size();
			for(int crIdx = 0; crIdx < crSize; crIdx++) {
				TLLinkModel relation = (TLLinkModel)childRelationships.get(crIdx);
				GNLLinkObject childNode = relation.getDestinationLinkObject();

				// A relation already on the path closes a cycle, recorded from its first
				// occurrence up to the repeat: path [r1, r2, r3] meeting r2 again yields [r2, r3,
				// r2]. The branch stops there, which keeps the recursion finite.
				if (linkedRelation.contains(relation)) {
					// 再帰の根元をリスト化
					List<TLLinkModel> rootRelation = new ArrayList<TLLinkModel>();
					rootRelation.addAll(linkedRelation.subList(linkedRelation.indexOf(relation), linkedRelation.size()));
					rootRelation.add(relation);
					relations.add(rootRelation);
				} else {

					// Each branch gets its own copy of the path, so sibling branches never see
					// each other's relations.
					List<TLLinkModel> newLinkedRelation = new ArrayList<TLLinkModel>();
					newLinkedRelation.addAll(linkedRelation);
					newLinkedRelation.add(relation);
					
					getCyclicRelations((TLDefinitionNode)childNode, newLinkedRelation, relations);
				}
			}
		}

		return relations;
	}

}
