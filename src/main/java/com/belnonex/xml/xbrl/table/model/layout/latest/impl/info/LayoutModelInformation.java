/*
 * Holds the shared working state for building and checking table layout models over a dimensional
 * XBRL instance. This state covers the formula evaluation context, cached XPath sub-expression
 * results and parameter info, dimension default values, the list of fact elements and a grouping
 * of those facts by their dimension aspects. Either constructor runs init, which records the
 * taxonomy and instance, creating an empty instance when only a taxonomy is given, and sets the
 * table link and error handler. initList then rebuilds the caches in a fixed order. Most other
 * members are lazy caches filled on first request; update() reruns initialization, but the default
 * map, dimension list, namespace and relation caches survive it.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkParameterList;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.instance.DimensionInfo;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstance;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InstanceAccessor;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbaseList;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseLayoutModelBuilder;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessErrorHandler;
import com.belnonex.xml.xbrl.table.builder.latest.impl.TLDefaultProcessErrorHandler;
import com.belnonex.xml.xbrl.table.builder.latest.impl.TableLinkbaseLayoutModelBuilderImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTableLink;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLLinkModel;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RemovableSetWrapper;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.evaluate.EVVariableResource;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkMap;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.xpath2.XPath2DataModelManager;
import com.belnonex.xml.xpath2.dm.Item;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 表結合情報(表結合チェックで使う)
 *
 */
public class LayoutModelInformation {

	/**
	 * 入力タイプ(DimensionalInstanceから来たか、DimensionalTaxonomyから来たか）
	 */
	private short inputType = 0;

	/** 入力タイプ=DimensionalInstance */
	public static final short INPUT_TYPE_DIM_INS = 1;

	/** 入力タイプ=DimensionalTaxonomy */
	public static final short INPUT_TYPE_DIM_TAX = 2;

	/** xpath2にはいっているパラメータの結果リスト */
	private ExprInfoList exprInfoList = null;

	/** ディメンション情報 */
	private ExpDimInfoSet expDimInfoSet = null;

	/** ディメンショナルタクソノミ */
	private DimensionalTaxonomy dimTax = null;

	/** ディメンショナルインスタンス */
	private DimensionalInstance dimIns = null;

	/** formula実行コンテキスト */
	private FormulaEvalContext evalContext = null;

	/** XPath2パラメータ情報 */
	private XPathParameterInfoList paramInfoList = null;

	/** GoldenFactへのパラメータの値指定 */
	private FormulaLinkParameterList preferredParams = null;

	/**
	 * The table link whose linkbases feed the XPath parameter list built in update() and the
	 * namespace prefix scan in getGnlLinkbaseListNsMap.
	 */
	private TLTableLink tableLink = null;
	/** ＤＥＦＡＵＬＴ値MAP（ディメンションアイテム -> エレメント） */
	private Map<DimensionItem, ElementDecl> map = null;

	/** ＤＥＦＡＵＬＴ値MAP（ディメンション定義要素 -> エレメント） */
	private Map<ElementDecl, ElementDecl> dimDefMap = null;

	//ディフォルトを持たないResourceElementの集合
	private Set<ElementDecl> dimensionItemNoDefaultSet = null;

	/** テーブル生成リンクベースエラーハンドラ */
	private TableLinkbaseProcessErrorHandler errorHandler = null;

	/** テンプレート文脈数 */
	private int templateContextNum = 0;

	//Instanceを一回だけ作っておくAccessor
	private InstanceAccessor instanceAccessor = null;

	/**
	 * Taken from the standard input instance of evalContext in updateInstanceAccerror, so it stays
	 * null when no evaluation context could be obtained.
	 */
	private XPath2DataModelManager xpath2Manager = null;

	/**
	 * インスタンスElement配列（インスタンスの要素をキャッシュしておく）
	 */
	private UserElement[] userElemList;
	/**
	 * Staged copy of the fact list that holds pending additions and removals; non-null only while
	 * changes wait to be flushed into userElemList.
	 */
	private List<UserElement> userElemList2;

	/**
	 * Prefixマップ格納用のGNLLinkbase （XWandInstance）
	 */
	private GNLLinkbase prefixMapLinkbase = null;

	/**
	 * PrefixマップであってprefixMapLinkbaseの名前空間情報を保持するためのDocumentのDocumentBuilder
	 */
	private DocumentBuilder builder = null;

	/**
	 * PrefixマップであってprefixMapLinkbaseの名前空間情報を保持するためのDocument
	 */
	private Document document = null;

	/**
	 * Factのビットセットマップ
	 */
	private Map<BitSet, Set<InstanceElement>> factAspectBitSetMap = null;
	/**
	 * Distinct dimension declarations in taxonomy order; a declaration's position here is its bit
	 * index in the fact aspect bit sets.
	 */
	private List<ElementDecl> dimsDeclList = null;
	/**
	 * Maps each dimension declaration to its position in dimsDeclList; built together with that
	 * list in getDimsDeclList.
	 */
	private Map<ElementDecl, Integer> indexMap = null;

    /**
	 * Document Fragmentの名前空間のためのPrefixマップが汚れているか否か
	 */
	private boolean dirtyPrefixMap = false;

	/**
	 * DocuemntFragmentのSpecificなインスタンスXBRLインスタンスを名前空間のみ保持
	 */
	private Instance prefixMapForDocumentFragment = null;

	/**
	 * GNLLinkbaseListの名空間のPrefixを予め調べておく
	 */
	private Map<String,Set<String>> gnlLinkbaseListNsMap = null;

	/**
	 * 明示のディメンション値のベースのパターンの情報
	 */
	private Map<ElementDecl,DimensionInfo> dimensionInfoMap = null;

	/**
	 * 名前空間URIをEncodeするためのマップ
	 */
	private Map<String,Short> namespaceURIEncodeMap = null;

    // エンコード
    private short encodeNum = 0;

	/**
	 * Used only through getTableBuilder and isOutputSystemIdInMessage within this class.
	 */
	private TableLinkbaseLayoutModelBuilder tableBuilder = null;

	/**
	 * Toggled by startValidation and endValidation; no member of this class reads it except
	 * isValidating.
	 */
	private boolean isValidating = false;

	/** リレーションリンクマップ */
	private RelationLinkMap[] m_relLinkMaps;

	/**
	 * Canonical-string table for intern: each distinct string value maps to the first String
	 * object seen with that value.
	 */
	private Map<String, String> m_strMap = new HashMap<String, String>();

	/**
	 * Grouped-item cache keyed by dimension declaration; valid only for the current userElemList
	 * array, so every rebuild of that array clears it.
	 */
	private Map<ElementDecl, List<List<UserElement>>> m_dimToItemListMap = new HashMap<ElementDecl, List<List<UserElement>>>();

	/**
	 * Cleared by both init overloads and update(); set otherwise only through setUpdatedInstance.
	 */
	private boolean isUpdatedInstance = false;

	/**
	 * テーブルごとのCycleのValidationチェックの結果(GNLResourceがキーのMAPでその値がTabelValidation情報）
	 */
	private Map<GNLResource,Set<List<TLLinkModel>>> tableCyclicValidationMap = null;
	/**
	 * Stored for callers; nothing in this class reads it.
	 */
	private FormulaStaticContext staticContext = null;

	/**
	 * Per-table sets of parameter names recorded by putUsedParams; recreated empty on every
	 * initList.
	 */
	private Map<TLTable,Set<QName>> usedParamMap = null;
	/**
	 * Cache from a DOM element to its computed signature string, filled by addSignature and
	 * recreated empty on every initList.
	 */
	private Map<Element, String> signatureMap = null;

	/**
	 * Held for callers through the getter and setter only.
	 */
	private EVVariableResource[] orderedGlobalParameters = null;

	/**
	 * コンストラクタ
	 *
	 * @param dimTax DimensionalTaxonomy
	 * @param tableLink TableLink
	 * @param tableBuilder TableLinkbaseLayoutModelBuilder
	 * @param errorHandler TableLinkbaseProcessErrorHandler
	 */
	public LayoutModelInformation(DimensionalTaxonomy dimTax, TLTableLink tableLink, TableLinkbaseLayoutModelBuilder tableBuilder, TableLinkbaseProcessErrorHandler errorHandler){
		// The builder is stored before init so that everything init creates (including the formula
		// error handler, which receives this) sees a fully assigned builder field.
		this.tableBuilder = tableBuilder;
		// isCallBack is false here, so updateInstanceAccerror runs with morenew=false during
		// construction.
		init(dimTax, tableLink, false, errorHandler);
	}

	/**
	 * コンストラクタ
	 *
	 * @param dimIns DimensionalInstance
	 * @param tableLink TableLink
	 * @param tableBuilder TableLinkbaseLayoutModelBuilder
	 * @param errorHandler TableLinkbaseProcessErrorHandler
	 */
	public LayoutModelInformation(DimensionalInstance dimIns, TLTableLink tableLink, TableLinkbaseLayoutModelBuilder tableBuilder, TableLinkbaseProcessErrorHandler errorHandler){
		this.tableBuilder = tableBuilder;

		// Same path as the taxonomy constructor except that the given instance is used directly
		// and its taxonomy is taken from it.
		init(dimIns, tableLink, false, errorHandler);

	}

	//### Private create method ###

	private DimensionalInstance newDimensionInstance(DimensionalTaxonomy dimensionalTaxonomy){

		// Builds an empty XBRL instance over the taxonomy set and wraps it as a dimensional
		// instance so that the taxonomy-only case can share the instance-based code.
		Instance inst	   = null;
		XBRLProcessor proc = null;
		try {
			proc = new XBRLProcessor();
			proc.setErrorHandler(new DefaultXBRLErrorHandler());
			inst = proc.newInstance(dimensionalTaxonomy.getTaxonomySet());
			// The xbrli and xbrldi prefixes are registered so that contexts and dimension members
			// written into this instance have prefixes for the XBRL instance and dimension
			// namespaces.
			inst.putNamespacePrefix("http://www.xbrl.org/2003/instance","xbrli");
			inst.putNamespacePrefix("http://xbrl.org/2006/xbrldi","xbrldi");
		}catch(XBRLProcessorException e){
		}

		// If the instance or the dimensional instance creation throws, the exception is caught and
		// the method returns what was built so far, so the result may be null.
		DimensionalInstance dimInst = null;
		XBRLDimensionProcessor processor = new XBRLDimensionProcessor();
		// The nested handler discards every report, so dimension processing here never raises
		// messages to the caller.
		processor.setErrorHandler(new DefaultDimensionErrorHandler());
		try{
			dimInst = processor.createDimensionalInstance(dimensionalTaxonomy, inst);
		}catch(XBRLDimensionException e){
		}

		return dimInst;
	}

	/**
	 * ディメナションタクソノミのみの時
	 *
	 * @param dimTax DimensionalTaxonomy
	 * @param tableLink TLTableLink
	 * @param errorHandler TableLinkbaseProcessErrorHandler
	 */
	private void init(DimensionalTaxonomy dimTax, TLTableLink tableLink, boolean isCallBack, TableLinkbaseProcessErrorHandler errorHandler){
		this.dimTax = dimTax;
		// A fresh empty instance is created because no instance was supplied; init then proceeds
		// as in the instance case.
		this.dimIns = newDimensionInstance(dimTax);
		init(tableLink, errorHandler);
		initList(this.dimIns, isCallBack);
		this.inputType = INPUT_TYPE_DIM_TAX;
		isUpdatedInstance = false;
		// Only the taxonomy path resets the namespace encoding, so codes from
		// getNamespaceURIEncodeMap restart at 1 here but not after update().
		namespaceURIEncodeMap = null;
		encodeNum = 0;
	}

	/**
	 * ディメナションインスタンスがある時
	 *
	 * @param dimIns DimensionalInstance
	 * @param tableLink TLTableLink
	 * @param errorHandler TableLinkbaseProcessErrorHandler
	 */
	private void init(DimensionalInstance dimIns, TLTableLink tableLink, boolean isCallBack ,TableLinkbaseProcessErrorHandler errorHandler){
		// The taxonomy is always taken from the instance so that dimTax and dimIns stay
		// consistent.
		this.dimTax = dimIns.getDimensionalTaxonomy();
		this.dimIns = dimIns;
		init(tableLink, errorHandler);
		initList(dimIns, isCallBack);
		this.inputType = INPUT_TYPE_DIM_INS;
		isUpdatedInstance = false;

	}

	private void init(TLTableLink tableLink, TableLinkbaseProcessErrorHandler errorHandler){
		// A null handler is replaced by TLDefaultProcessErrorHandler, so errorHandler is non-null
		// after any init.
		this.tableLink = tableLink;
		if(errorHandler != null){
			this.errorHandler = errorHandler;
		}else{
			this.errorHandler = new TLDefaultProcessErrorHandler();
		}
	}

	/**
	 * ディメナション情報系Listセット
	 *
	 * @param dimIns DimensionalInstance
	 */
	private void initList(DimensionalInstance dimIns, boolean isCallBack){
		// Order matters: the evaluation context must exist before the caches, the default map (and
		// dimDefMap) must be built before the fact aspect map, and the fact list must be loaded
		// before the aspect grouping reads it.
		this.exprInfoList = new ExprInfoList();
		this.expDimInfoSet = new ExpDimInfoSet();
		this.paramInfoList = new XPathParameterInfoList();

		updateInstanceAccerror(isCallBack);

		createExpDimInfo();

		// Builds map and dimDefMap only if they are still null; after the first initialization
		// this call reuses the existing maps.
		getAllDimensionDefault(false);

		updateUserElemList();

		// Cleared first so that getFactAspectBitSetMap regroups the facts from the freshly loaded
		// fact list instead of returning the old grouping.
		factAspectBitSetMap = null;
		getFactAspectBitSetMap();
		// キャッシュを利用し無ければ生成
		tableCyclicValidationMap = new HashMap<GNLResource,Set<List<TLLinkModel>>>();
		usedParamMap = new HashMap<TLTable,Set<QName>>();
        signatureMap = new HashMap<Element, String>();
	}

	// #### get, set etc.. method ####

	public void updateInstanceAccerror(){
		// The public no-argument form passes morenew=true, while the constructors pass false
		// through initList.
		updateInstanceAccerror(true);
	}

	public void updateInstanceAccerror(boolean morenew){
		// A new formula error handler bound to this object is created on every call and handed to
		// RNTableUtils.getEvalContext.
		DefaultFormulaErrorHandler errorHandler = new DefaultFormulaErrorHandler(this);
		evalContext = RNTableUtils.getEvalContext(dimIns, errorHandler, this, morenew);
		// When no evaluation context is returned, instanceAccessor and xpath2Manager keep their
		// previous values, which are null on the first call.
		if(evalContext != null){
			try{
				// If initFixedInstanceAccessor throws, the exception is caught and xpath2Manager
				// is not refreshed.
				instanceAccessor = evalContext.getStdInputInstance().initFixedInstanceAccessor(false, false);
				xpath2Manager = evalContext.getStdInputInstance().getXPath2DataModelManager();
			}catch(FormulaLinkEvaluateException e){
			}
		}
    }

	public UserElement[] getUserElementList(){
		// On first use the list is loaded from dimIns; later pending changes in userElemList2 are
		// flushed below.
		if(userElemList == null){
			updateUserElemList();
		}
		// Pending additions and removals live in userElemList2, and the array is rebuilt whenever
		// changes are pending. Grouped items cached for the old array are dropped whenever the
		// array object changes.
		if(userElemList2 != null){
			// 変更があれば更新
			userElemList = userElemList2.toArray(new UserElement[0]);
			userElemList2 = null;
			m_dimToItemListMap.clear();
		}

		return this.userElemList;
	}

	public void updateUserElemList(){
		// Reloads every user element of dimIns and drops any pending changes and grouped-item
		// cache, so staged additions and removals are lost.
		userElemList = RNTableUtils.getAllUserElements(dimIns);
		userElemList2 = null;
		m_dimToItemListMap.clear();
	}

	public void addUserElemList(UserElement userElem){
		// Without a loaded list the staging starts from an empty array, not from dimIns, so only
		// explicitly added elements are present until updateUserElemList runs.
		if(userElemList == null){
			userElemList = new UserElement[0];
			m_dimToItemListMap.clear();
		}
		if(userElemList2 == null){
			userElemList2 = new ArrayList<UserElement>();
			int len = userElemList.length;
			for(int i=0; i<len; i++){
				userElemList2.add(userElemList[i]);
			}
		}
		// The new element becomes visible only after the next getUserElementList call, which turns
		// the staged list into a new array. The fact aspect map is not updated here;
		// addFactAspectBitSetMap does that separately.
		userElemList2.add(userElem);
	}

	public void removeUserElemList(UserElement userElem){
		if(userElemList2 == null){
			// getUserElementList loads the list if needed so the staged copy starts from the
			// current facts.
			UserElement[] ues = getUserElementList();
			userElemList2 = new ArrayList<UserElement>();
			for(int i=0; i<ues.length; i++){
				userElemList2.add(ues[i]);
			}
		}
		// List.remove drops only the first matching element, so a fact added twice needs two
		// removals.
		userElemList2.remove(userElem);
	}

	/**
	 * Builds a fresh map from each fact to its position in the current (flushed) array, e.g. [f1,
	 * f2] gives {f1:0, f2:1}; if an element appears twice, its later position wins.
	 */
	public Map<UserElement, Integer> getUserElementIndexMap(){
		Map<UserElement, Integer> ueIdx = new HashMap<UserElement, Integer>();
		UserElement[] ues = getUserElementList();
		int len = ues.length;
		for(int i=0; i<len; i++){
			ueIdx.put(ues[i], new Integer(i));
		}
		return ueIdx;
	}

	public XPath2DataModelManager getXPath2Manager(){
		return this.xpath2Manager;
	}

	public short getInputType() {
		return this.inputType;
	}

	public TLTableLink getTableLink(){
		return this.tableLink;
	}

	/**
	 * DimensionalTaxonomyを返す。
	 *
	 * @return DimensionalTaxonomy
	 */
	public DimensionalTaxonomy getDimTax(){
		return this.dimTax;
	}

	/**
	 * DimensionalInstanceを返す。
	 *
	 * @return DimensionalInstance
	 */
	public DimensionalInstance getDimIns(){
		return this.dimIns;
	}

	public void setDimIns(DimensionalInstance dimIns){
		this.dimIns = dimIns;
	}


	/**
	 * 拡張ディメンション情報リストを作る。
	 */
	private void createExpDimInfo(){
		// For each explicit dimension, collects every domain member reachable from its
		// dimension-domain relationships and records the set with the dimension.
		DimensionItemList dis = dimTax.getDimensionItemSet().getExplicitDimensionItems();
		for(int i=0, length=dis.size(); i<length; i++){
			ExplicitDimensionItem edi = (ExplicitDimensionItem)dis.get(i);
			DimensionDomainRelationshipList ddrl = edi.getDimensionDomainRelationships();
			Set<DomainMember> dmset = new HashSet<DomainMember>();
			createDomainList(ddrl, dmset);
			ExpDimInfo edInfo = new ExpDimInfo(edi, dmset);
			expDimInfoSet.add(edInfo);
		}
	}

	/*
	 * ドメインメンバリストを作る。リレーションシップリスト version
	 */
	private void createDomainList(DimensionDomainRelationshipList ddrl, Set<DomainMember> dmSet){
		// Each related domain member is added with all its descendants via the member overload.
		for(int i=0, length=ddrl.size(); i<length; i++){
			DomainMember dm = ddrl.get(i).getDomainMember();
			createDomainList(dm, dmSet);
		}
	}

	/*
	 * ドメインメンバリストを作る。DM version
	 */
	private void createDomainList(DomainMember dm, Set<DomainMember> dmSet){
		// The set removes duplicates when a member is reachable through several relationships, but
		// its children are still visited again.
		if(!dmSet.contains(dm)){
			dmSet.add(dm);
		}
		DomainMemberList dml = dm.getChildren();
		for(int i=0, length=dml.size(); i<length; i++){
			DomainMember dmWK = dml.get(i);
			createDomainList(dmWK, dmSet);
		}
	}

	/**
	 * 拡張ディメンション情報を取得する。
	 *
	 * @param domainMember DomainMember
	 *
	 * @return ExplicitDimensionItem
	 */
	public ExplicitDimensionItem getExpDimItem(DomainMember domainMember){
		// Reverse lookup from a domain member to the explicit dimension whose collected member set
		// was built in createExpDimInfo.
		return expDimInfoSet.get(domainMember).get();
	}

	/**
	 * XPathで評価した結果のリストを追加する。（本当に初回しか調べに行かない）
	 *
	 * @param expression String
	 * @param instance Instance
	 * @param parentInfo Object
	 * @param result XPathResultInfo
	 * @return boolean true:追加した、false:既に存在していた
	 */
	public boolean addExprInfo(String expression, Instance instance, Object parentInfo, XPathResultInfo result){
		// contains returns a negative value when no entry matches the instance, expression and
		// parent triple, so each triple is stored once and later results for it are ignored.
		int index = exprInfoList.contains(instance, expression, parentInfo);
		boolean added = false;
		if(index < 0){
			exprInfoList.add(new ExprInfo(expression, instance, parentInfo, result));
			added = true;
		}
		return added;
	}

	/**
	 * 結果が存在しているか否か調べる
	 *
	 * @param expression String
	 * @param instance Instance
	 * @param parentInfo Object
	 * @return int 結果のインデックス、存在していない場合は負の値
	 */
	public int hasExprResult(String expression, Instance instance, Object parentInfo){
		// A non-negative result is a position usable with getExprInfo(int).
		int index = exprInfoList.contains(instance, expression, parentInfo);
		return index;
	}

	/**
	 * テクソノミ側からXPathで評価した結果のリストを追加する。（本当に初回しか調べに行かない）
	 *
	 * @param expression String
	 * @param taxonomySet TaxonomySet
	 * @param parentInfo Object
	 * @param result XPathResultInfo
	 * @return boolean true:追加した、false:既に存在していた
	 */
	public boolean addExprInfo(String expression, TaxonomySet taxonomySet, Object parentInfo, XPathResultInfo result){
		// Same first-result-wins rule as the instance overload, keyed by taxonomy set instead of
		// instance.
		int index = exprInfoList.contains(taxonomySet, expression, parentInfo);
		boolean added = false;
		if(index < 0){
			exprInfoList.add(new ExprInfo(expression, taxonomySet, parentInfo, result));
			added = true;
		}
		return added;
	}

	/**
	 * 結果が存在しているか否か調べる
	 *
	 * @param expression String
	 * @param taxonomySet TaxonomySet
	 * @param parentInfo Object
	 * @return int 結果のインデックス、存在していない場合は負の値
	 */
	public int hasExprResult(String expression, TaxonomySet taxonomySet, Object parentInfo){
		return exprInfoList.contains(taxonomySet, expression, parentInfo);
	}


	/**
	 * Itemの結果獲得
	 *
	 * @param expression String
	 * @param instance Instance
	 * @param parentInfo Object
	 * @return XPathResultInfo XPath結果
	 */
	public XPathResultInfo getExprResultInfo(String expression, Instance instance, Object parentInfo){
		return exprInfoList.getResult(instance, expression, parentInfo);
	}

	/**
	 * Itemの結果獲得
	 *
	 * @param expression String
	 * @param taxonomySet TaxonomySet
	 * @param parentInfo Object
	 * @return List<Item> XPath結果
	 */
	public List<Item> getExprInfo(String expression, TaxonomySet taxonomySet, Object parentInfo){
		return exprInfoList.getResultList(taxonomySet, expression, parentInfo);
	}

	/**
	 * Itemの結果獲得
	 *
	 * @param index int
	 * @return List<Item> XPath結果
	 */
	public List<Item> getExprInfo(int index){
		// The index is the value returned by hasExprResult; it is only meaningful until entries
		// are removed by clearNonParameterExprInfo or clearParameterInfo.
		return exprInfoList.get(index).getResult().getItemList();
	}

	/**
	 * パラメータではないサブ式ExprInfoをクリアする
	 */
	public void clearNonParameterExprInfo(){
		// Iterates from the end so that removing an entry does not shift the indexes still to be
		// visited.
		for(int i=exprInfoList.size()-1;0<=i;i--){
		    XPathResultInfo resultInfo = exprInfoList.get(i).getResult();
		    // Entries without a result are kept, as are results marked as parameters; only
		    // non-parameter sub-expression results are dropped.
		    if(null!=resultInfo){
		    	// パラメータではないサブ式の評価結果を削除する。
		    	if(!resultInfo.isParameter()){
		    		exprInfoList.remove(i);
		    	}
		    }
		}
	}

	/**
	 * FormulaEvalContextが存在するか否かを返す。
	 *
	 * @return boolean true:FormulaEvalContextが存在した。false:FormulaEvalContextが存在しなかった
	 */
	public boolean isSpecifiedFormulaEvalContext(){
		boolean isSpecified = false;
		if(evalContext != null){
			isSpecified = true;
		}
		return isSpecified;
	}

	/**
	 * formula実行コンテキストを返す。
	 *
	 * @return FormulaEvalContext
	 */
	public FormulaEvalContext getFormulaEvalContext(){
		return this.evalContext;
	}

	public void setFormulaEvalContext(FormulaEvalContext evalContext){
		this.evalContext = evalContext;
	}

	/**
	 * XPath2パラメータ情報リストを返す。
	 */
	public XPathParameterInfoList getXPathParamInfoList(){
		// Lazily recreated so callers always get a list, even after setXPathParamInfoList(null).
		if(paramInfoList == null){
			this.paramInfoList = new XPathParameterInfoList();
		}
		return this.paramInfoList;
	}

	/**
	 * XPathParameterInfoListの（パラメータが使っている）ResultInfoのインデックスをリセットする。
	 ***/
	public void initXPathParamInfoList(){
		if(paramInfoList != null){
			int iSize = paramInfoList.size();
			for(int i=0;i<iSize;i++){
				XPathParameterInfo pInfo = paramInfoList.get(i);
				// Resetting each parameter's used result index to 0 lets the next evaluation pass
				// start from the first stored result of every parameter.
				pInfo.setUsedParameterResultIndex(0);
			}
		}
	}

    public  XPathParameterInfo getResultInfo(String name,GNLResource resource){
	    // Looks up parameter info by variable name and the resource it belongs to, directly on the
	    // current list.
	    return paramInfoList.get(name,resource);
    }

	/**
	 * XPath2パラメータ情報リストを設定する。
	 *
	 * @param paramInfoList XPathParameterInfoList
	 */
	public void setXPathParamInfoList(XPathParameterInfoList paramInfoList){
		this.paramInfoList = paramInfoList;
	}

	public GNLResource getXPathParamInfoSource(String variable,GNLResource resource){
		return paramInfoList.get(variable,resource).getSource();
	}

	public XPathResultInfo getXPathParamInfoResult(String variable,GNLResource resource){
		// Returns null both when no parameter info matches and when the matching info has no
		// result yet.
		XPathParameterInfo xpathParamInfo = this.paramInfoList.get(variable,resource);
		if(xpathParamInfo != null){
			XPathResultInfo result = xpathParamInfo.getResult();
			if(result != null){
				return result;
			}else{
				return null;
			}
		}else{
			return null;
		}
	}


	/**
	 * ＤＥＦＡＵＬＴ値MAP（ディメンションアイテム -> エレメント）を返す
	 *
	 * @param bNew boolean true:複製を返す
	 * @return Map<DimensionItem,ElementDecl>
	 */
	public Map<DimensionItem, ElementDecl> getAllDimensionDefault(boolean bNew){
		// The default map is built once and shared; with bNew=true the caller gets a separate
		// HashMap copy it can change without altering the cache.
		if(map == null){
			initDimensionDefaultMap();
		}
		if(bNew){
			return cloneDefMap(map);
		}
		return map;
	}

	private void initDimensionDefaultMap(){
		// map is keyed by DimensionItem; dimDefMap re-keys the same defaults by the dimension's
		// element declaration so lookups can start from a declaration.
		map = RNTableUtils.getAllDimensionDefault(getDimTax());
		dimDefMap = new HashMap<ElementDecl, ElementDecl>();
		for(Map.Entry<DimensionItem, ElementDecl> entry:map.entrySet()){		// 全ディメンションアイテム
			DimensionItem di = entry.getKey();											// ハイパーキューブディメンション
			ElementDecl declarationDefaultValue = entry.getValue();					// デフォルト値
			final ElementDecl declaration = di.getElementDecl();
			// If several dimension items share one declaration, the entry iterated last overwrites
			// the earlier ones.
			dimDefMap.put(declaration,declarationDefaultValue);
		}
	}

	public Set<ElementDecl> getDimensionItemNoDefaultSet(boolean bNew){
		if(dimensionItemNoDefaultSet==null){
			// Reads the map field directly, so it relies on map already being built, which
			// initList does through getAllDimensionDefault.
			dimensionItemNoDefaultSet = RNTableUtils.getDimensionSetWithNoDefault(dimIns.getDimensionalTaxonomy(), map);
		}
		if(bNew){
			// With bNew the cached set is wrapped in a RemovableSetWrapper rather than handed out
			// directly.
			return cloneDeclSet(dimensionItemNoDefaultSet);
		}else{
			return dimensionItemNoDefaultSet;
		}
	}

	private Map<DimensionItem, ElementDecl> cloneDefMap(Map<DimensionItem, ElementDecl>map){
		Map<DimensionItem, ElementDecl> defMap = new HashMap<DimensionItem, ElementDecl>();
		for(Map.Entry<DimensionItem, ElementDecl> entry:map.entrySet()){
			// Copies only the entries; keys and values are the same objects as in the cached map.
			defMap.put(entry.getKey(), entry.getValue());
		}
		return defMap;
	}

	private Set<ElementDecl> cloneDeclSet(Set<ElementDecl> originalSet){
		return new RemovableSetWrapper<ElementDecl>(originalSet);
	}

	/**
	 * テーブル生成リンクベースエラーハンドラを返す。
	 *
	 * @return TableLinkbaseProcessErrorHandler
	 */
	public TableLinkbaseProcessErrorHandler getErrorHandler(){
		// A fallback handler is created per call when none is set, though the init overloads and
		// setErrorHandler always assign one.
		if(errorHandler == null){
			return new TLDefaultProcessErrorHandler();
		}else{
			return this.errorHandler;
		}
	}

	/**
	 * テーブル生成リンクベースエラーハンドラを設定する。
	 *
	 * @param errorHandler TableLinkbaseProcessErrorHandler
	 */
	public void setErrorHandler(TableLinkbaseProcessErrorHandler errorHandler){
		if(errorHandler == null){
			this.errorHandler = new TLDefaultProcessErrorHandler();
		}else{
			this.errorHandler = errorHandler;
		}
	}

	/**
	 * テンプレート文脈数を加算する
	 */
	public void addTemplateContextNum(){
		// Counts template contexts across the life of this object; initialization never resets it.
		this.templateContextNum ++;
	}

	/**
	 * テンプレート文脈数をとる
	 *
	 * @return int
	 */
	public int getTemplateContextNum(){
		return this.templateContextNum;
	}

	public InstanceAccessor getAccessor(){
		return this.instanceAccessor;
	}

	/**
	 * テーブル生成リンクベースやdimIns(DimensionalInstance）が更新された場合に呼ばれ、現在の情報をクリアして再びInstance関係の情報を再構築する
	 */
	public void update(){
		// Re-initializes from the current dimIns and tableLink with isCallBack=true, so
		// updateInstanceAccerror runs with morenew=true and inputType becomes INPUT_TYPE_DIM_INS
		// even if the object was built from a taxonomy.
		init(dimIns, tableLink, true, errorHandler);
		// initList leaves an empty parameter list, which is replaced here by one built from the
		// table link and this object.
		setXPathParamInfoList(new XPathParameterInfoList(tableLink, this));

		isUpdatedInstance = false;
	}

	/**
	 * Prefixマップ格納用のGNLLinkbaseを設定する。
	 *
	 * @param prefixMapLinkbase GNLLinkbase
	 */
	public void setPrefixMapGNLLinkbase(GNLLinkbase prefixMapLinkbase){
		this.prefixMapLinkbase = prefixMapLinkbase;
	}

	/**
	 * Prefixマップ格納用のGNLLinkbaseを返す。
	 *
	 * @return GNLLinkbase
	 */
	public GNLLinkbase getPrefixMapGnlLinkbase(){
		return prefixMapLinkbase;
	}

	public int getItemNumWithExplicitMember(String dimensionNamespaceURI, String dimensionLocalName,
			String memberNamespaceURI, String memberLocalName){
		// Returns -1 when there is no evaluation context or no input instance for the current
		// instance; otherwise the count comes from the input instance.
		int number = -1;
		if(evalContext != null){
			InputInstance inInstance = evalContext.getInputInstance(dimIns.getInstance());
			if(inInstance != null){
				number = inInstance.getItemNumWithExplicitMember(dimensionNamespaceURI, dimensionLocalName,
						memberNamespaceURI, memberLocalName);
			}
		}
		return number;
	}

	public int getItemNumWithTypedMember(String dimensionNamespaceURI, String dimensionLocalName){
		// Same -1 fallback as the explicit-member variant.
		int number = -1;
		if(evalContext != null){
			InputInstance inInstance = evalContext.getInputInstance(dimIns.getInstance());
			if(inInstance != null){
				number = inInstance.getItemNumWithTypedDim(dimensionNamespaceURI, dimensionLocalName);
			}
		}
		return number;
	}

	public ElementDecl getDimensionDefault(ElementDecl dimensionDefiniton){
		// Builds the default maps on first use, so a declaration with no default (or not a
		// dimension) yields null.
		if(dimDefMap==null){
			initDimensionDefaultMap();
		}
		return dimDefMap.get(dimensionDefiniton);

	}

	/**
	 * DOMのDocumentBuilderを返す
	 */
	public DocumentBuilder getDocumentBuilder(){
		/*DOMのDocumentBuilder生成処理 */
		if(builder==null){
			// The builder is created once and reused; a ParserConfigurationException is caught and
			// leaves it null.
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				builder = factory.newDocumentBuilder();
			} catch (ParserConfigurationException e1) {
			}
		}
		return builder;
	}

	/**
	 * DOMのDocumentを返す。
	 */
	public Document getDocument(){
		/*DOMのDocument生成処理 */
		if(document==null){
			// One shared empty DOM document is created on first request and returned on every
			// later call.
			document = getDocumentBuilder().newDocument();
		}
		return document;
	}

	public Map<BitSet, Set<InstanceElement>> getFactAspectBitSetMap(){
		// Built once from the current fact list; facts added later reach it only through
		// addFactAspectBitSetMap.
		if(factAspectBitSetMap == null){
			UserElement[] ues = getUserElementList();
			factAspectBitSetMap = new HashMap<BitSet, Set<InstanceElement>>();
			for(int i=0; i<ues.length; i++){
				UserElement ue = ues[i];
				addFactAspectBitSetMap(ue);
			}
		}
		return factAspectBitSetMap;
	}

	/**
	 * Fact Aspect Map
	 * @param ue UserElement
	 */
	public void addFactAspectBitSetMap(UserElement ue){
		BitSet bs = null;
		Set<InstanceElement> aspectIntanceElementSet = null;

		// Called first because it also builds indexMap, which getBitSet reads below.
		List<ElementDecl> dimsDeclList = getDimsDeclList();

		// Only numeric and non-numeric items are grouped; every other element type is ignored.
		if((ue.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) ||
		   (ue.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM)){
			com.belnonex.xml.xbrl.xwand.instance.Item fact = (com.belnonex.xml.xbrl.xwand.instance.Item) ue;
			DimensionalContext dc = dimIns.getDimensionalContext(fact.getContext());
			ContextSubElementList dims = dc.getScenarioElements();

			// Ensures dimDefMap exists before getBitSet, which receives it to account for default
			// dimension values.
			if(dimDefMap==null){
				this.initDimensionDefaultMap();
			}
			// One bit per distinct dimension declaration. Scenario dimensions are used when the
			// context has any; otherwise segment dimensions are used, so the two containers are
			// never combined.
			bs = new BitSet(dimsDeclList.size());
			if((dims != null) && (dims.size() > 0) ){
				RNTableUtils.getBitSet(dims, dimsDeclList, indexMap, bs, dimDefMap);
			}else{
				dims = dc.getSegmentElements();
				RNTableUtils.getBitSet(dims, dimsDeclList, indexMap, bs, dimDefMap);
			}

			// BitSet equality compares set bits, so facts with the same dimension pattern share
			// one set; the key must not be mutated after it is stored.
			if(factAspectBitSetMap.containsKey(bs)){
				aspectIntanceElementSet = factAspectBitSetMap.get(bs);
			}else{
				aspectIntanceElementSet = new HashSet<InstanceElement>();
				factAspectBitSetMap.put(bs, aspectIntanceElementSet);
			}
			aspectIntanceElementSet.add(fact);
		}
	}

	/**
	 * Recomputes the fact's bit set exactly as addFactAspectBitSetMap does, so it must run while
	 * the fact's context is unchanged to find the same key.
	 */
	public void removeFactAspectBitSetMap(UserElement ue){
		BitSet bs = null;
		Set<InstanceElement> aspectIntanceElementSet = null;

		List<ElementDecl> dimsDeclList = getDimsDeclList();

		if((ue.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) ||
		   (ue.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM)){
			com.belnonex.xml.xbrl.xwand.instance.Item fact = (com.belnonex.xml.xbrl.xwand.instance.Item) ue;
			DimensionalContext dc = dimIns.getDimensionalContext(fact.getContext());
			ContextSubElementList dims = dc.getScenarioElements();

			if(dimDefMap==null){
				this.initDimensionDefaultMap();
			}

			bs = new BitSet(dimsDeclList.size());
			if((dims != null) && (dims.size() > 0) ){
				RNTableUtils.getBitSet(dims, dimsDeclList, indexMap, bs, dimDefMap);
			}else{
				dims = dc.getSegmentElements();
				RNTableUtils.getBitSet(dims, dimsDeclList, indexMap, bs, dimDefMap);
			}
			if(factAspectBitSetMap.containsKey(bs)){
				aspectIntanceElementSet = factAspectBitSetMap.get(bs);
				// The fact is removed from its group, but an emptied group stays in the map under
				// its key.
				aspectIntanceElementSet.remove(ue);
			}
		}
	}

	public List<ElementDecl> getDimsDeclList(){
		if(dimsDeclList == null){
			// All dimension items are walked in taxonomy order; repeated declarations are skipped
			// so each gets one index. Example: items for A, B, A give list [A, B] and indexMap
			// {A:0, B:1}.
			DimensionItemList dims = dimTax.getDimensionItemSet().getDimensionItems();

			dimsDeclList = new ArrayList<ElementDecl>();
			indexMap = new HashMap<ElementDecl, Integer>();

			for(int i=0, length=dims.size();i<length;i++){
				DimensionItem dim = dims.get(i);
				ElementDecl ed = dim.getElementDecl();
				if(indexMap.containsKey(ed)){
					continue;
				}
				indexMap.put(ed, new Integer(dimsDeclList.size()));
				dimsDeclList.add(ed);
			}
		}
		return dimsDeclList;
	}

	/**
	 * Document Fragmentの名前空間のPrefixマップが汚れているか否か
	 *
	 * @return boolean:true 汚れている、false 汚れていない
	 */
	public boolean isDirtyPrefixMap(){
		return dirtyPrefixMap;
	}

	/**
	 * Document Fragmentの名前空間のPrefixマップが汚れているか否かを設定する。
	 *
	 * @param bDrirtyPrefixMap
	 */
	public void setDirtyPrefixMap(boolean bDrirtyPrefixMap){
		this.dirtyPrefixMap = bDrirtyPrefixMap;
	}

	public Instance getPrefixMapForDocumentFragment(){
		// Created once from the current instance and then reused, so later prefix changes in
		// dimIns are not picked up here.
		if(this.prefixMapForDocumentFragment == null){
			// ドキュメントフラグメント生成用のPrefixマップを作る。
			this.prefixMapForDocumentFragment = createPrefixMapForDocumentFragment(null);
		}
		//prefixMapForDocumentFragment は生成時に必要な情報はすべてもつので以降はDirtyフラグをもどしておく
		setDirtyPrefixMap(false);
		return prefixMapForDocumentFragment;
	}

	public Instance createPrefixMapForDocumentFragment(Map<String,String> prefixNsMap){
		XBRLProcessor xbrlProcessor = null;
		Instance prefixMap = null;
		try{
			// Creates a new empty instance over the same taxonomy set, copies the namespace
			// prefixes of the current instance into it, then adds any extra prefix entries given.
			Instance instance = dimIns.getInstance();
			xbrlProcessor = FLXWandUtils.createSilentXBRLProcessor();
			prefixMap = xbrlProcessor.newInstance(instance.getTaxonomySet());
			FLXWandUtils.addNamespacePrefix(instance,prefixMap);
			if(prefixNsMap!=null){
				for(String prefix : prefixNsMap.keySet()){
					prefixMap.putNamespacePrefix(prefix, prefixNsMap.get(prefix));
				}
			}
		}catch(XBRLProcessorException ex){

		}
		return prefixMap;
	}

	/**
	 * GNLLinkbaseListの名空間のPrefixを予め調べておく
	 *
	 * @return Map<String,Set<String>>マップの第1パラメータにはPrefix、第2パラメータには名前空間を指定
	 */
	public Map<String,Set<String>> getGnlLinkbaseListNsMap(){
		// Built once across all linkbases of the table link; one prefix may collect several URIs,
		// e.g. prefix p bound to u1 in one linkbase and u2 in another yields p -> {u1, u2}.
		if(gnlLinkbaseListNsMap == null){
			GNLLinkbaseList gnlLinkbaseList = getTableLink().getAllLinkbases();
			gnlLinkbaseListNsMap = new HashMap<String,Set<String>>();
			for(int i=0,iSize=gnlLinkbaseList.size();i<iSize;i++){
				GNLLinkbase linkbase = gnlLinkbaseList.get(i);
				Enumeration<String> en = linkbase.getNamespaceURIs();
				while(en.hasMoreElements()){
					String nsURI = en.nextElement();
					String nsPrefix = linkbase.getNamespacePrefix(nsURI);
					if(!gnlLinkbaseListNsMap.containsKey(nsPrefix)){
						Set<String> nsSet = new HashSet<String>();
						nsSet.add(nsURI);
						gnlLinkbaseListNsMap.put(nsPrefix,nsSet);
					}else{
						Set<String> nsSet = gnlLinkbaseListNsMap.get(nsPrefix);
						nsSet.add(nsURI);
					}
				}
			}
		}
		return gnlLinkbaseListNsMap;
	}

	/**
	 * 明示のディメンション値のベースのパターンの情報を返す。
	 *
	 * @param memberElementDecl
	 * @return DimensionInfo
	 */
	public DimensionInfo getDimensionInfo(ElementDecl memberElementDecl){
		// Memoizes per member declaration; because containsKey is checked, a null pattern result
		// is also cached and not recomputed.
		if(dimensionInfoMap == null){
			dimensionInfoMap = new HashMap<ElementDecl,DimensionInfo>();
		}
		if(dimensionInfoMap.containsKey(memberElementDecl)){
			return dimensionInfoMap.get(memberElementDecl);
		}else{
			DimensionInfo dimensionInfo = FLXWandUtils.getExplicitlyDefinedDimensionItemPatterns(dimIns.getDimensionalTaxonomy(),memberElementDecl);
			dimensionInfoMap.put(memberElementDecl, dimensionInfo);
			return dimensionInfo;
		}
	}

	public RelationLinkMap[] getRelationLinkMaps(){
	  	// The array has four slots so that the dialect number itself is the index; slot 0 stays
	  	// null, and the whole array stays null while dimTax is null.
	  	if((m_relLinkMaps == null) && (dimTax != null)){
	  		m_relLinkMaps = new RelationLinkMap[4];
	  		// リンクダイアレクト 1〜3 をインデックスとして保持する
	  		for(short dialect=1; dialect<=3; dialect++){
	  			m_relLinkMaps[dialect] = dimTax.getTaxonomySet().getRelationLinkMap(dialect);
	  		}
	  	}
		return m_relLinkMaps;
	}


	/**
	 * GoldenFactへのパラメータの値指定を設定する。
	 *
	 * @param preferredParams FormulaLinkParameterList
	 */
	public void setPreferredParams(FormulaLinkParameterList preferredParams){
		this.preferredParams = preferredParams;
	}

	/**
	 * GoldenFactへのパラメータの値指定を返す。
	 *
	 * @return FormulaLinkParameterList
	 */
	public FormulaLinkParameterList getPreferredParams(){
		return this.preferredParams;
	}

	/**
	 * XPath2パラメータ情報リスト および exprInfoList(パラメータに紐づく入力インスタンス情報）のクリア。
	 */
	public void clearParameterInfo(){
		// Both lists are replaced rather than emptied, and the evaluation context's result cache
		// is cleared so stale parameter results are not reused.
		this.paramInfoList = new XPathParameterInfoList();
		this.exprInfoList = new ExprInfoList();
		if(null!=evalContext){
			evalContext.clearResultCacher();
		}
	}

	public EVVariableResource[] getOrderedGlobalParameters(){
		return this.orderedGlobalParameters;
	}

	public void setOrderedGlobalParameters(EVVariableResource[] parameters){
		this.orderedGlobalParameters = parameters;
	}

	public TableLinkbaseLayoutModelBuilder getTableBuilder(){
		return this.tableBuilder;
	}

	public void startValidation(){
		this.isValidating = true;
	}

	public void endValidation(){
		this.isValidating = false;
	}

	public boolean isValidating(){
		return this.isValidating;
	}


	/**
	 * Returns the first String object stored for an equal value, e.g. two separate "abc" strings
	 * both come back as the first one seen; null passes through.
	 */
	public String intern(String strSrc) {
		if (strSrc == null) return null;
		String str;
		str = m_strMap.get(strSrc);
	    if (str == null) {
	        str = strSrc;
	        m_strMap.put(strSrc, str);
	    }
		return str;
	}

	public List<List<UserElement>> getGroupedItems(UserElement[] items, ElementDecl dim){
		// The array is matched by identity against the current flushed array; any other array,
		// including an older one replaced by a flush, gets null. This call itself flushes pending
		// changes first.
		if(items == this.getUserElementList()){
			return m_dimToItemListMap.get(dim);
		}else{
			return null;
		}
	}

	public void setGroupedItems(UserElement[] items, ElementDecl dim, List<List<UserElement>> groupItems){
		// Stores the grouping only when items is the current array, so groupings for stale arrays
		// are silently dropped.
		if(items == this.getUserElementList()){
			m_dimToItemListMap.put(dim, groupItems);
		}
	}

	public boolean isUpdatedInstance(){
		return this.isUpdatedInstance;
	}

	public void setUpdatedInstance(boolean isUpdated){
		this.isUpdatedInstance = isUpdated;
	}

	public Set<List<TLLinkModel>> getCyclicResult(TLTable table){
		Set<List<TLLinkModel>> result = null;
		// Cycle relations are computed once per table and reused until initList recreates the map.
		if(!tableCyclicValidationMap.containsKey(table)){
			result = RNTableUtils.getCyclicRelations(table);
			tableCyclicValidationMap.put(table, result);
		}else{
			result = tableCyclicValidationMap.get(table);
		}
		return result;
	}

	//staticContext
	public void setStaticContext(FormulaStaticContext staticContext){
		this.staticContext = staticContext;
	}

	public FormulaStaticContext getStaticContext(){
		return this.staticContext;
	}

	public void putUsedParams(TLTable table, Set<QName> paramSet){
		// A null set may be stored; containsUsedParams tells that apart from a table with no
		// entry.
		usedParamMap.put(table, paramSet);
	}

	public Set<QName> getUsedParams(TLTable table){
		return usedParamMap.get(table);
	}

	public boolean containsUsedParams(TLTable table){
		return usedParamMap.containsKey(table);
	}

    public boolean isOutputSystemIdInMessage() {
        if (getTableBuilder() != null) {
	        // The builder is cast to TableLinkbaseLayoutModelBuilderImpl; without a builder the
	        // answer is false.
	        return ((TableLinkbaseLayoutModelBuilderImpl) getTableBuilder()).isOutputSystemIdInMessage();
        }
        return false;
    }

    // Namespaceのエンコーダ
    public Short getNamespaceURIEncodeMap(final String namespaceUri) {
        if (namespaceURIEncodeMap == null) {
            namespaceURIEncodeMap = new HashMap<String, Short>();
        }
        // Codes are handed out in first-seen order starting at 1 because the counter is
        // incremented before use, e.g. u1 -> 1, u2 -> 2, then u1 again -> 1.
        if (!namespaceURIEncodeMap.containsKey(namespaceUri)) {
            // エンコードする
            encodeNum++;
            final Short encodedNum = encodeNum;
            namespaceURIEncodeMap.put(namespaceUri,encodedNum);
            return encodedNum;
        } else {
            // エンコード済み
            final Short encodedNum = namespaceURIEncodeMap.get(namespaceUri);
            return encodedNum;
		}
	}

    public boolean contains(final Element element) {
        // Tells a cached signature apart from no entry, since getSignature returns null in both
        // cases when a null was stored.
        return signatureMap.containsKey(element);
	}

	public String getSignature(final Element element) {
        return signatureMap.get(element);
	}

	public void addSignature(final Element element, final String signature) {
        signatureMap.put(element, signature);
	}

	// #### Private classes ####
	private class DefaultXBRLErrorHandler implements XBRLErrorHandler {
		public void message(XBRLProcessorException e) throws XBRLProcessorException{
		}

		public void error(XBRLProcessorException e) throws XBRLProcessorException{

		}

		public void warning(XBRLProcessorException e) throws XBRLProcessorException{

		}

		public void fatalError(XBRLProcessorException e) throws XBRLProcessorException{

		}
	}

	/**
	 * Receives dimension processor reports while newDimensionInstance builds the dimensional
	 * instance and discards every one of them.
	 */
	private class DefaultDimensionErrorHandler implements XBRLDimensionErrorHandler{
		public void message(String message){

		}

		public void error(XBRLDimensionException e){

		}

		public void warning(XBRLDimensionException e){

		}

		public void fatalError(XBRLDimensionException e){

		}
	}
}
