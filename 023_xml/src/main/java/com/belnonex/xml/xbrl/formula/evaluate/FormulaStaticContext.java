/*
 * Builds and caches static information about one formula linkbase so that evaluation code can look
 * it up instead of recomputing it. When given a non-null link, the constructor collects
 * parameters, formulae, instances, link roles, the instances each assertion uses and the custom
 * functions by name. The other maps start empty and are filled on first request, keyed by the
 * resource or object asked about. Most of these lazy caches lock their own map, so concurrent
 * callers of one getter share a single cached value; several plain setters and getters do no
 * locking. Evaluation state objects, parsed resource info, filter arrays, base URIs and expression
 * QName sinkers are created once per key and reused until replaced or cleared.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.filter.evaluate.EVFilterResource;
import com.belnonex.xml.xbrl.filter.evaluate.FilterBase;
import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.bool.FLBooleanFilter;
import com.belnonex.xml.xbrl.formula.AssertionSetResourceInformation;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.formula.evaluate.instance.Chaining;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InstanceResource;
import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.FLFormulaLink;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDeclList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbaseList;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.validation.evaluate.EVFLConsistencyAssertion;
import com.belnonex.xml.xbrl.validation.evaluate.EVFLExistenceAssertion;
import com.belnonex.xml.xbrl.validation.evaluate.EVFLValueAssertion;
import com.belnonex.xml.xbrl.validation.model.FLAssertion;
import com.belnonex.xml.xbrl.validation.model.FLAssertionSet;
import com.belnonex.xml.xbrl.validation.model.FLConsistencyAssertion;
import com.belnonex.xml.xbrl.validation.model.FLExistenceAssertion;
import com.belnonex.xml.xbrl.validation.model.FLValueAssertion;
import com.belnonex.xml.xbrl.validation.model.FLVariableSetAssertion;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCustomFunctionImplementation;
import com.belnonex.xml.xbrl.variable.evaluate.EVFLEqualityDefinition;
import com.belnonex.xml.xbrl.variable.evaluate.EVFLFactVariable;
import com.belnonex.xml.xbrl.variable.evaluate.EVFLGeneralVariable;
import com.belnonex.xml.xbrl.variable.evaluate.EVFLParameter;
import com.belnonex.xml.xbrl.variable.evaluate.EVVariableResource;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetEvaluator;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetResourceInformation;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.variable.model.FLEqualityDefinition;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.variable.model.FLFunction;
import com.belnonex.xml.xbrl.variable.model.FLGeneralVariable;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.variable.model.FLPrecondition;
import com.belnonex.xml.xbrl.variable.model.FLVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xbrl.variable.model.FLVariableSetFilterLinkModel;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** Formulaリンク処理において、Formula Linkbaseに関する静的情報を保持するクラス。
 *   リソースやQNameなどに対しての情報をキャッシュして繰り回す。
 *
 */
public class FormulaStaticContext {

	/** Formula Linkbase   */
	private final FLFormulaLink flink;

	/** 宣言されたパラメータ／インスタンス変数タイプの変数名    */
	private QName[] definedParameterAndInstanceNames = new QName[]{};


	/** 宣言されたインスタンス変数名  */
	private QName[] definedInstanceNames = new QName[]{};

	/** 宣言されたパラメータ変数名  */
	private QName[] definedParameterNames = new QName[]{};

	/** このファイルから参照されるリンクロール   */
	private String[] linkroles = new String[]{};


	/** すべてのFormula定義    */
	private FLFormula[] allFormulae = new FLFormula[]{};

	/** 非アサーション下Formula定義    */
	private FLFormula[] flFormulaeNotUnderAssertions = new FLFormula[]{};

	/** アサーション下Formula定義  */
	private FLFormula[] flFormulaeUnderAssertions = new FLFormula[]{};

	/** すべてのパラメータ定義    */
	private FLParameter[] allParameters = new FLParameter[]{};

	/** すべてのインスタンス変数定義    */
	private FLInstance[] flAllInstances = new FLInstance[]{};

	/** アサーションで参照されるインスタンス変数：アサーション単位    */
	private HashMap assertionInstancesMap = new HashMap();

	/** チェイニング情報   */
	private final Chaining chaining;

	/** 関数定義をカスタムファンクション名のキーとした形で保持するマップ  */
	private HashMap resourceFuncMap = new HashMap();

	/** 静的解析の結果を格納するマップ */
	private HashMap staticAnalysisResult = new HashMap();



	/** 等価定義を名前（QName）のキーとした形で保持するマップ   */
	private HashMap typedDomainToTypedDimensionAspectTestMap = new HashMap();

	/** 必須のグローバルパラメータ定義名のマップ    */
	private HashSet mustGlobalVarNameMap = new HashSet();

	/** パラメータ初期化後のリソース    */
	private EVVariableResource[] allParameterResources = null;

	/** 複数のvariable-setで参照されるリソースのSet
	 */
	private Set resourcesUsedInMultiRules = new HashSet();

	/** スキーマコーパス情報   */
	private SchemaCorpus corpus;

	/** インスタンス初期化後のリソース    */
	private EVVariableResource[] allInstanceResources = null;

	/** リンクロール単位のカスタムファンクション定義マップ*/
	private HashMap resourceAccessibleFuncQNamesMap = new HashMap();

	/** ベースURI情報マップ   */
	private HashMap baseURIMap = new HashMap();

	/** 式内QNameのシンカーをオブジェクト単位でキャッシュするマップ
	 */
	private HashMap exprQNameSinkerMap = new HashMap();

	/** Variable-set 単位の情報    */
	private HashMap variableInfoMap = new HashMap();

	/** フィルタ情報  */
	private HashMap filterInfoMap = new HashMap();

	/** リソース情報    */
	private HashMap resourceMap = new HashMap();

	/** パース情報 */
	private HashMap parsedInfoMap = new HashMap();

	/** 式内prefixManager    */
	private ExprNamePrefixLinkbaseMap exprNamePrefixManager = new ExprNamePrefixLinkbaseMap();


	/** 使用グローバル変数QNameのリストを保持するマップ  */
	private HashMap usedGlobalVarNameMap = new HashMap();


	/** コンストラクタ（渡される{@link FLFormulaLink}に関する静的情報を構築する）
	 * @param flink Formula link       */
	public FormulaStaticContext(FLFormulaLink flink) {
		this.flink = flink;
		// Chaining receives this context while the constructor is still running, before any
		// linkbase data has been collected.
		this.chaining = new Chaining(this);

		// With a null link nothing is collected: every array keeps its empty initial value, and
		// getFunctionsDefined returns an empty array.
		if (this.flink != null) {
			setFLinkInfo();
		}
	}

	/**
	 *フォーミュラーリンクの情報を取得
	 *
	 */
	private void setFLinkInfo() {

			//すべてのパラメータ抽出
			allParameters = FormulaUtils.getParameters(flink);

			//すべてのフォーミュラー抽出
			allFormulae = FormulaUtils.getFormulae(flink,true);
			// The boolean selects which formulae getFormulae returns; the result for true is kept
			// as allFormulae and the result for false as the formulae not under assertions, while
			// the under-assertion list comes from a separate call.
			flFormulaeNotUnderAssertions = FormulaUtils.getFormulae(flink,false);
			flFormulaeUnderAssertions = FormulaUtils.getFormulaeUnderAssertion(flink);

			//すべてのインスタンス抽出
			flAllInstances = FormulaUtils.getInstances(flink);

			// 処理リンクロール抽出
			HashSet rolesSet = new LinkedHashSet();

			// Link roles are gathered from every link declaration of every linkbase. The
			// LinkedHashSet drops repeats but keeps the order in which roles were first met, so
			// roles A, B, A found across two linkbases become [A, B].
			GNLLinkbaseList linkbases  = flink.getAllLinkbases();
			int num  = linkbases.size();

			for (int i = 0; i < num; i++) {
				GNLLinkDeclList linkDecls = linkbases.get(i).getLinkDecls();
				int num1  = linkDecls.size();
				for (int j = 0; j < num1; j++) {
					rolesSet.add(linkDecls.get(j).getRole());
				}
			}

			// When no declaration exists the field keeps its empty array rather than becoming
			// null.
			if ( rolesSet.size()!=0) {
				this.linkroles = (String[])(rolesSet.toArray(new String[]{}));
			}

			//パラメータ情報をセット
			setParameterInfo(allParameters, flAllInstances);

			//アサーションごとに参照されるインスタンスを収集
			Map asmap = new HashMap();
			// First pass: for each instance, record the resources that refer to it, skipping
			// instances with none. This map is keyed by instance, so its iteration order is
			// unspecified.
			int length = flAllInstances.length;

			for(int i = 0;i < length;i++) {
				FLInstance inst = flAllInstances[i];
				FLResource[] result = FormulaUtils.getInstanceAssertions(inst);
				if (result!=null && result.length>0) {
					asmap.put( inst,result);
				}
			}


			// Second pass: each referring resource that is an assertion gets its full instance
			// list computed once. containsKey skips an assertion already reached through another
			// instance, and resources that are not assertions are ignored.
			for (Iterator iter = asmap.entrySet().iterator(); iter.hasNext();) {
				Map.Entry entry = (Map.Entry) iter.next();
				FLResource[] resources = (FLResource[]) entry.getValue();

				for(FLResource resource : resources) {
					if (!assertionInstancesMap.containsKey(resource)) {
						if (resource instanceof FLAssertion) {
							FLAssertion  assertion  = (FLAssertion) resource;
							FLInstance[] instances = FormulaUtils.getAssertionInstances(assertion);
							assertionInstancesMap.put(resource,instances);
						}
					}
				}

			}

			//読み取った関数名を登録
			FLFunction[] funcs = this.getFunctionsDefined(null);
			// Functions visible without a link role filter are indexed by name for
			// getCustomFunction; if two share a name, the later one in the array replaces the
			// earlier. The call also caches that array under the null link role.
			for(int j = 0, m = funcs.length; j < m; j++) {
				this.resourceFuncMap.put( funcs[j].getName() ,funcs[j]);
			}
	}

	/**  保持するフォーミュラーリンク を返す
	 * @return Formula link
	 */
	public FLFormulaLink getFormulaLink() {
		return flink;
	}

	/**
	 * Formula linkbase 内の全てのLinkroles を返す。
	 * @return Formula linkbase 内の全てのLinkroles
	 */
	public String[] getAllLinkrolesInFormulaLinkbase() {
		return linkroles;
	}


	/** 静的解析結果をセット
	 * @param resource リソース
	 * @param result 静的解析
	 */
	protected void setStaticAnalysisResult(GNLResource resource, boolean result) {
		// The flag is stored wrapped in BooleanValue, and a later call for the same resource
		// overwrites it.
		this.staticAnalysisResult.put(resource, new BooleanValue(result));
	}

	/** 指定されたリソースの静的解析結果を返す。
	 * @param resource リソース
	 * @return 静的解析結果
	 */
	public BooleanValue getStaticAnalysisResult(GNLResource resource) {
		// Returns null for a resource whose analysis was never recorded, so callers must check for
		// null before reading the value.
		return (BooleanValue)this.staticAnalysisResult.get(resource);
	}


	/** 指定されたリンクロールで使用可能なカスタムファンクションを返す。
	 *    リンクロール単位でキャッシュされる。
	 * @param linkrole リンクロール
	 * @return 　使用可能なカスタムファンクション
	 */
	public FLFunction[] getFunctionsDefined(String linkrole) {

			// Without a link, a new empty array is returned on each call and nothing is cached.
			if (flink == null) {
				return new FLFunction[]{};
			}

			synchronized( resourceAccessibleFuncQNamesMap ) {

				// The link role, null included, is the cache key; HashMap accepts a null key, and
				// the constructor fills that entry first.
				FLFunction[] cusFuncs = (FLFunction[])this.resourceAccessibleFuncQNamesMap.get(linkrole);

				if (cusFuncs != null) {
					return cusFuncs;
				}

				// On a miss the functions are computed and stored while the lock is held.
				// Concurrent callers for one role therefore compute them once and all receive the
				// same array instance.
				cusFuncs = FormulaUtils.getFuncs(flink,linkrole);
				this.resourceAccessibleFuncQNamesMap.put(linkrole,cusFuncs);

				return cusFuncs;
			}
	}

	/**
	 * 名前（QName）に相当するカスタム ファンクションを備える {@link FLFunction} を返す。
	 * @param qname ファンクション名
	 * @return カスタム ファンクション
	 */
	public FLFunction getCustomFunction(QName qname) {
	  	// Looks only in the name index built by the constructor. It returns null for an unknown
	  	// name or when the context has no link; later getFunctionsDefined calls for specific roles
	  	// do not add to this index.
	  	return (FLFunction)this.resourceFuncMap.get(qname);
    }


	/** 式内のプレフィックスのマッピング情報を返す
	 * @return プレフィックスのマッピング情報
	 */
	protected ExprNamePrefixLinkbaseMap getExprNamePrefixLinkbaseMap() {
		return this.exprNamePrefixManager;
	}


	/**ベースＵＲＩ情報を返す
	 * @param resource フォーミュラリソース
	 * @return ベースURI
	 */
	protected URI getBaseURI(GNLResource resource) {

			// The whole lookup and computation runs under the map lock, so two threads do not
			// build the same resource's URI at the same time.
			synchronized( baseURIMap ) {
						URI bu = (URI)(baseURIMap.get(resource));
						if(bu == null) {
			   				// The base URI is built from the outside in: first the owner
			   				// linkbase's system id, then the linkbase base, then the link
			   				// declaration base, then the resource's own base. Each non-null level
			   				// is resolved against the result so far, and a null level leaves the
			   				// current value unchanged.
			   				String baseUri = resource.getOwnerLinkbase().getSystemId();
			   				String link_baseUri = resource.getBaseURI_Linkbase();
			   				if(link_baseUri != null) {
			   					baseUri = URIUtils.toAbsoluteURIString(baseUri,link_baseUri);
			   				}
			   				String linkDecl_baseUri = resource.getBaseURI_UserXLinkDecl();
			   				if(linkDecl_baseUri != null) {
			   					baseUri = URIUtils.toAbsoluteURIString(baseUri,linkDecl_baseUri);
			   				}
			   				String resource_baseUri = resource.getBaseURI_UserResource();
			   				if(resource_baseUri != null) {
			   					baseUri = URIUtils.toAbsoluteURIString(baseUri,resource_baseUri);
			   				}

			   				// With no system id and no base overrides the string stays null, and
			   				// no URI is built.
			   				if (baseUri != null) {
			   					try {
			   						bu = new URI(baseUri);
								} catch (URISyntaxException e) {
									// A string the URI parser rejects is retried in escaped form;
									// if that also fails, the error is swallowed and null is
									// returned.
									try {
										bu = new URI(URIUtils.toEscapedAbsoluteURIString(baseUri));
									}catch(Exception ex) {}
								}
			   				}

			   				// Only successful results are cached, so a resource whose URI could
			   				// not be built is recomputed on every call.
			   				if( bu != null ) {
			   					baseURIMap.put(resource, bu);
			   				}
					}
					return bu;
			}
	}

	/** スキーマコーパスをセット
	 * @param schemaCorpus スキーマコーパス
	 */
	public void setSchemaCorpus(SchemaCorpus schemaCorpus) {
		this.corpus =  schemaCorpus;
	}
	/** スキーマコーパスを取得
	 * @return スキーマコーパス
	 */
	public SchemaCorpus getSchemaCorpus() {
		return this.corpus;
	}

	public ExprQNameSinker getExprQNameSinker(Object foObject) {

			synchronized( exprQNameSinkerMap ) {
					// One sinker per key object, created on first request and returned unchanged
					// afterwards; keys are matched by the key's equals and hashCode.
					ExprQNameSinker sinker = (ExprQNameSinker) exprQNameSinkerMap.get(foObject);
					if( sinker == null ) {
						sinker = new ExprQNameSinker();
						exprQNameSinkerMap.put(foObject,sinker);
					}
					return sinker;
			}
    }

	public void clearAllParsedResourceInfo() {
		synchronized(parsedInfoMap) {
			// Drops every parsed entry, so the next initializeWhereNeeded call for any resource
			// reruns its initializer.
			parsedInfoMap.clear();
		}
	}
	public ParsedResourceInfo getParsedResourceInfo(FLResource res) {
		synchronized(parsedInfoMap) {
			// Only reads the cache: returns null for a resource that has not gone through
			// initializeWhereNeeded since the last clear.
			ParsedResourceInfo info  = (ParsedResourceInfo)parsedInfoMap.get(res);
			return info;
		}
	}


	public ParsedResourceInfo initializeWhereNeeded(FLResource resource) throws FormulaLinkEvaluateException {

		synchronized(parsedInfoMap) {
			// Initialization runs inside the lock, so across threads only one resource is
			// initialized at a time. A resource already parsed is returned without rerunning its
			// initializer.
			ParsedResourceInfo info  = (ParsedResourceInfo)parsedInfoMap.get(resource);
			if (info != null) {
				return info;
			}

			info = new ParsedResourceInfo();

			// Dispatches on the resource type code, then on nested codes for variables and
			// variable sets. Each branch casts the resource to the type its code denotes, so the
			// code and the object's class must agree.
			switch(resource.getFormulaResourceType()) {
				case 0 :			// フィルタタイプ
					FilterBase.initialize((FLFilter)resource,info,this);
				break;
				case 1 :			// 変数タイプ
					FLVariable var = (FLVariable)resource;
					// A variable type other than the two handled leaves the info empty, and that
					// empty info is still cached below.
					switch(var.getVariableType()) {
					case 0 : 	// ファクト変数タイプ
						EVFLFactVariable.initialize((FLFactVariable)var,info,this);
						break;
					case 1 :			// 一般変数タイプ
						EVFLGeneralVariable.initialize((FLGeneralVariable)var,info,this);
						break;
					}
					break;
				case 2 :			// カスタムファンクション
					CustomFunctionWrapper.initialize((FLFunction)resource,info,this);
				break;

				case 3 :				// プリコンディション
					VariableSetEvaluator.preconditionInitialize((FLPrecondition)resource,info,this);
				break;
				case 5 :				// Variable-set タイプ
					FLVariableSet fset = (FLVariableSet)resource;
					// Likewise, an assertion type other than existence or value, or a set type
					// other than the two handled, caches an empty info without initializing it.
					switch(fset.getVariableSetType()) {
					case 1 :		// アサーションセットタイプ
						FLVariableSetAssertion aset = (FLVariableSetAssertion)fset;
						switch (aset.getVariableSetAssertionType()) {
						case 0 :	// existence-assertionタイプ
							EVFLExistenceAssertion.initialize((FLExistenceAssertion)aset,info,this);
							break;
						case 1 :	// value-assertionタイプ
							EVFLValueAssertion.initialize((FLValueAssertion)aset,info,this);
							break;
						}
					break;
					case 0 :		// フォーミュラタイプ
						EVFLFormula.initialize((FLFormula)fset,info,this);
						break;
					}
				break;
				case 6 :				// consistency-assertion
					EVFLConsistencyAssertion.initialize((FLConsistencyAssertion)resource,info,this);
				break;
				case 8 :				// 等価定義

					EVFLEqualityDefinition.initialize((FLEqualityDefinition)resource,info,this);

				break;
				// Codes 4 and 9 share the parameter initializer.
				case 4 :
				case 9 : 		// パラメータタイプ
					EVFLParameter.initialize((FLParameter)resource,info,this);
				break;
				case 10 :			// カスタムファンクションインプリメンテーション
					CustomFunctionImplementationWrapper.initialize((FLCustomFunctionImplementation)resource,info,this);
				break;
				default :
					// Any other outer code, for example 7, ends here with a RuntimeException, and
					// nothing is cached.
					throw new RuntimeException("initialize error.");
			}
			// The info is cached only after its initializer returns. If an initializer throws, the
			// map is left unchanged and the next call tries again.
			parsedInfoMap.put(resource,info);
			return info;

		}
	}




	/** 指定されたVariable-setに対して定義された情報を取得する。
	 * @param set variable-set定義
	 * @return 指定されたVariable-setに対して定義された情報
	 */
	public VariableSetResourceInformation getVariableSetResource(FLVariableSet set) {

		synchronized(variableInfoMap) {

			// Created lazily per variable set under the lock, so all callers share one information
			// object per set.
			VariableSetResourceInformation vinfo  = (VariableSetResourceInformation)variableInfoMap.get(set);
			if (vinfo==null) {
				vinfo = new VariableSetResourceInformation(set);
				variableInfoMap.put(set,vinfo);
			}
			return vinfo;
		}
	}

	public Set getUsedGlobalVarNameSet(FLResource res) {
		// Not synchronized. For a resource with no stored set, a new empty set is returned without
		// being stored, so additions to it are lost unless the set is passed to
		// setUsedGlobalVarNameSet.
		HashSet set = (HashSet)usedGlobalVarNameMap.get(res);
		if (set == null) {
			set = new HashSet();
		}
		return set;
	}
	public void setUsedGlobalVarNameSet(FLResource res, Set set) {
		// Replaces any earlier set for the resource with the given set object itself.
		usedGlobalVarNameMap.put(res, set);
	}
	public boolean containsMustGlobalVarName(QName name) {
		// Membership test only; the set is filled by the two add methods below and is never
		// cleared in this class.
		return mustGlobalVarNameMap.contains(name);
	}

	/** 必須のグローバルパラメータ定義名のマップが定義されているか判定
	 * @return 必須のグローバルパラメータ定義名のマップが定義されている場合、true
	 */
	public boolean hasMustGlobalVars() {
		return mustGlobalVarNameMap.size()>0;
	}

	public boolean hasEqualityDefinition() {
		// True once at least one equality definition has been stored with setEqualityDefinition.
		return typedDomainToTypedDimensionAspectTestMap.size()>0;
	}

	public void addAllMustGlobalVarNameSet(Collection vars) {
		// The names go into a HashSet, so names already present are ignored.
		mustGlobalVarNameMap.addAll(vars);
	}

	public void addMustGlobalVarNameSet(QName[] names) {
		// Adds each name in turn; the array must not be null, and an empty array adds nothing.
		for(int i = 0, len =names.length; i < len; i++) {
			mustGlobalVarNameMap.add(names[i]);
		}
	}


	/** 指定されたファクト変数に対して定義されたフィルタを取得する。
	 * @param factVar ファクト変数定義
	 * @return 指定されたファクト変数に対して定義されたフィルタ
	 */
	public EVFilterResource[] getFilterResources(FLFactVariable factVar)  {

			synchronized(filterInfoMap) {
				// The cached filter arrays for fact variables, variable sets and boolean filters
				// all live in filterInfoMap, keyed by the object they belong to.
				EVFilterResource[] finfos  = (EVFilterResource[])filterInfoMap.get(factVar);
				if (finfos!=null ) {
					return finfos;
				}

				// Filter link models are requested in resolving-and-ordering mode with a null
				// second argument, converted by FormulaUtils, and the converted array is cached
				// under the variable.
				GNLLinkModelList list =  factVar.getFilterLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING,null);
				finfos = FormulaUtils.getFilterResources(list);
				filterInfoMap.put(factVar,finfos);
				return finfos;
			}
	}
	public void setFilterResources(FLFactVariable factVar, EVFilterResource[] resources) {
			synchronized(filterInfoMap) {
				// Overwrites whatever was cached for the variable, including an array already
				// computed by getFilterResources.
				filterInfoMap.put(factVar,resources);
			}
	}

	/** 指定されたVariable-setに定義されたフィルタ情報を取得する。
	 * @param set variable-set定義
	 * @return 指定されたVariable-setに定義されたフィルタ情報
	 */
	public EVFilterResource[] getFilterResources(FLVariableSet set)  {

			synchronized(filterInfoMap) {
				EVFilterResource[] finfos  = (EVFilterResource[])filterInfoMap.get(set);
				if (finfos!=null) {
					return finfos;
				}

				GNLLinkModelList list =    set.getFilterLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING,null);
				// Unlike the fact-variable case, each model is wrapped directly in an
				// EVFilterResource, so every model in the list must be an
				// FLVariableSetFilterLinkModel for the cast to pass. An empty list yields and
				// caches an empty array.
				EVFilterResource[] filters = new EVFilterResource[list.size()];
				for(int i = 0,len = list.size(); i < len; i++) {
					FLVariableSetFilterLinkModel m = (FLVariableSetFilterLinkModel) list.get(i);
					filters[i] = new EVFilterResource(m);
				}
				filterInfoMap.put(set,filters);
				return filters;
			}
	}

	/** 指定されたブールフィルタ下Subfilterの定義を取得
	 * @param  boolFilter ブールフィルタ
	 * @return Subfilterの定義
	 */
	public EVFilterResource[] getSubFilterResources(FLBooleanFilter boolFilter) {
			synchronized(filterInfoMap) {
				EVFilterResource[] einfos  = (EVFilterResource[])filterInfoMap.get(boolFilter);
				if (einfos!=null ) {
					return einfos;
				}

				// The boolean filter's sub-filter models are converted the same way as a fact
				// variable's filters and cached under the boolean filter.
				GNLLinkModelList list =  boolFilter.getSubFilterLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING,null);

				einfos = FormulaUtils.getFilterResources(list);
				filterInfoMap.put(boolFilter,einfos);

				return einfos;
			}
	}

	/** 指定された名前に対して、等価定義をセット
	 * @param gname 名前
	 * @param def  等価定義
	 */
	public void setEqualityDefinition(QName gname, FLEqualityDefinition def) {
		// A second definition for the same name replaces the first.
		typedDomainToTypedDimensionAspectTestMap.put(gname, def);
	}
	/** 指定された名前に対して、等価定義を取得
	 * @param gname 名前
	 * @return 等価定義
	 */
	public FLEqualityDefinition getEqualityDefinition(QName gname) {
		// Returns null when no definition was stored for the name.
		return (FLEqualityDefinition)typedDomainToTypedDimensionAspectTestMap.get(gname);
	}




	/** 指定されたアサーションセットの評価結果を管理するクラスの
	 * 　インスタンスを取得する
	 * @param assertionSet アサーションセット定義
	 * @return {@link AssertionSetResourceInformation}
	 */

	public AssertionSetResourceInformation getAssertionSetResourceInformation(FLAssertionSet assertionSet) {
		// Shares the resourceMap cache with the other make methods; the cached object for this set
		// is cast to AssertionSetResourceInformation.
		return (AssertionSetResourceInformation)makeResourceInfo(assertionSet);
	}




	/** 指定されたアサーション定義の評価状態を管理するクラスのインスタンスを取得する
	 * @param resource アサーション定義
	 * @return ReousrceInformationImpl　評価状態管理クラス
	 */

	public ResourceInformationImpl makeAssertionResourceInfo(FLResource resource) {
		// Returns null for a resource type that makeResourceInfo does not handle.
		return (ResourceInformationImpl)makeResourceInfo(resource);
	}




	/** 指定されたvariable-set 定義の評価状態を管理するクラスのインスタンスを取得する。
	 * @param set 対象となるvariable-set
	 * @return ReousrceInformationImpl　評価状態管理クラス
	 */

	public ResourceInformation makeVariableSetResourceInfo(FLVariableSet set) {
		return (ResourceInformation)makeResourceInfo(set);
	}

	/** 指定されたVariable定義の評価状態を管理するクラスのインスタンスを取得する。
	 * @param resource 対象となるvariable
	 * @return ReousrceInformationImpl　評価状態管理クラス
	 */

	public ResourceInformation makeVariableResourceInfo(FLResource resource) {
		return (ResourceInformation)makeResourceInfo(resource);
	}






	/**
	 * 指定されたフォーミュラ定義の評価状態を管理するクラスのインスタンスを取得する
	 * @param formula  フォーミュラ定義
	 * @return FormulaResourceInformationImpl
	 */

	public FormulaResourceInformationImpl makeFormulaResourceInfo(FLFormula formula) {
			// A null result passes the cast; a cached object of a different implementation class
			// would raise ClassCastException.
			return (FormulaResourceInformationImpl)makeResourceInfo(formula);
	}





	/** 指定されたリソース定義の評価状態を管理するクラスのインスタンスを取得する
	 * @param formulaResource  リソース定義
	 * @return 評価状態を管理クラス。対象外のリソースの場合、null
	 */
	private ResourceInformationImpl makeResourceInfo(FLResource formulaResource) {

			synchronized( resourceMap ) {

				// Cached per resource under the resourceMap lock, so a resource always gets the
				// same state object.
				ResourceInformationImpl  info = (ResourceInformationImpl)resourceMap.get(formulaResource);
				if ( info != null) {
					return info;
				}


				// The instanceof tests run in this order, and the first match chooses the
				// implementation class.
				if(formulaResource instanceof FLExistenceAssertion) {
					FLExistenceAssertion aset = (FLExistenceAssertion)formulaResource;
					info = new ExistenceAssertionResourceInformationImpl(aset);
				}

				else if(formulaResource instanceof FLValueAssertion) {
					FLValueAssertion aset = (FLValueAssertion)formulaResource;
					info = new ValueAssertionResourceInformationImpl(aset);
				}

				else if(formulaResource instanceof FLConsistencyAssertion) {
					FLConsistencyAssertion assertion = (FLConsistencyAssertion)formulaResource;
					info = new ConsistencyAssertionResourceInformationImpl(assertion);
				}

			   	//通常Formulaの場合
				else if(formulaResource instanceof FLFormula) {
					info = new FormulaResourceInformationImpl((FLFormula)formulaResource);
				}

				//ファクト変数の場合
				else if(formulaResource instanceof FLFactVariable) {
					info = new FactVariableResourceInformationImpl((FLFactVariable)formulaResource);
				}

				//一般変数の場合
				else if(formulaResource instanceof FLGeneralVariable) {
					info = new GeneralVariableResourceInformationImpl((FLGeneralVariable)formulaResource);
				}
				//インスタンス
				else if(formulaResource instanceof FLInstance) {
					info = new InstanceResourceInformationImpl((FLInstance)formulaResource);
				}
				//パラメータの場合
				else if(formulaResource instanceof FLParameter) {
					info = new ParameterResourceInformationImpl((FLParameter)formulaResource);
				}

				//アサーションセットの場合
				else if(formulaResource instanceof FLAssertionSet) {
					info = new AssertionSetContextImpl((FLAssertionSet)formulaResource);
				}
				else {
					// Unhandled types return null without caching, so the whole chain of tests
					// runs again on every call.
					return null;
				}
				resourceMap.put(formulaResource,info);
				return info;
			}
	}

	/** Formula linkbase内で定義されているインスタンス／パラメータ両方の変数名を返す
	 * @return インスタンス／パラメータ両方の変数名
	 */
	public QName[] getDefinedParameterAndInstanceNames() {
		return this.definedParameterAndInstanceNames;
	}
	/** Formula linkbase内で定義されているインスタンスの変数名を返す
	 * @return インスタンスの変数名
	 */
	public QName[] getDefinedInstanceNames() {
		return this.definedInstanceNames;
	}
	/** Formula linkbase内で定義されているパラメータの変数名を返す
	 * @return パラメータの変数名
	 */
	public QName[] getDefinedParameterNames() {
		return this.definedParameterNames;
	}

	/** 定義されたパラメータの変数名をセット
	 * @param names パラメータの変数名
	 */
	public void setDefinedParameterNames(QName[] names) {

		this.definedParameterNames = names;

	}


	/** このformulaに対して各種パラメータ（インスタンス）情報をセットする。
	 * @param flParameters パラメータ定義
	 * @param flInstances インスタンス定義
	 */
	public void setParameterInfo(FLParameter[] flParameters, FLInstance[] flInstances) {

		Set paramsAndInstNameSet = new HashSet();
		Set instSet = new HashSet();

		// Declared instance names go into a set, so a repeated name appears once.
		if (flInstances!=null) {
			for(FLInstance inst : flInstances) {
				instSet.add(inst.getName());
			}
		}

		//標準コンテナ
		instSet.add(InstanceResource.STANDARD_INPUT_INSTANCE_QNAME);
		// The standard input and output instance names are always added, even when no instance is
		// declared or the array is null.
		instSet.add(InstanceResource.STANDARD_OUTPUT_INSTANCE_QNAME);

		// The array order follows HashSet iteration and is unspecified.
		this.definedInstanceNames = (QName[])instSet.toArray(new QName[]{});

		paramsAndInstNameSet.addAll(instSet);


		//定義されたパラメータ変数
		Set paramSet = new HashSet();
		if (flParameters != null) {

			for(FLParameter parameter : flParameters){
				paramSet.add(parameter.getName());
			}
		}
		// Parameter names are deduplicated the same way; a null parameter array gives an empty
		// array.
		this.definedParameterNames = (QName[])paramSet.toArray(new QName[]{});
		paramsAndInstNameSet.addAll(paramSet);

		//インスタンス＋パラメータ変数
		this.definedParameterAndInstanceNames = (QName[])paramsAndInstNameSet.toArray(new QName[]{});
	}


	/** Formula linkbase内で定義されているすべてのフォーミュラーを返す
	 * @return すべてのフォーミュラー定義
	 */
	public FLFormula[] getAllFormulae() {
		return this.allFormulae;
	}

	/** 非アサーションセット下フォーミュラー定義を返す
	 * @return 非アサーションセット下フォーミュラー定義
	 */
	public FLFormula[] getFormulaeNotUnderAssertion() {
		return this.flFormulaeNotUnderAssertions;
	}

	/** アサーションセット下フォーミュラー定義を返す
	 * @return アサーションセット下フォーミュラー定義
	 */
	public FLFormula[] getFormulaeUnderAssertion() {
		return this.flFormulaeUnderAssertions;
	}

	/** Formula linkbase内で定義されているすべてのパラメータを返す
	 * @return すべてのパラメータ定義
	 */
	public FLParameter[] getParameters() {
		return this.allParameters;
	}

	/** Formula linkbase内で使用されているパラメータリソースを返す
	 * @return パラメータリソース
	 */
	public EVVariableResource[]getInitializedGlobalParameterResources() {
		// Null until setInitializedGlobalParameterResources is called.
		return allParameterResources;
	}

	/** Formula linkbase内で使用されているパラメータリソースをセット
	 * @param resources パラメータリソース
	 */
	public void setInitializedGlobalParameterResources(EVVariableResource[] resources) {
		this.allParameterResources = resources;
	}

	/** Formula linkbase内で使用されているインスタンス変数リソースを返す
	 * @return インスタンスリソース
	 */
	public EVVariableResource[] getInitializedGlobalInstanceResources() {
		// Null until setInitializedGlobalInstanceResources is called.
		return allInstanceResources;
	}


	/** Formula linkbase内で使用されているインスタンス変数リソースをセット
	 * @param resources インスタンス変数リソース
	 */
	public void setInitializedGlobalInstanceResources(EVVariableResource[] resources) {
		this.allInstanceResources =  resources;
	}

	/** チェイニング情報を取得
	 * @return チェイニング情報
	 */
	public Chaining getChainig() {
		return chaining;
	}

	/** このフォーミュラで使用されるインスタンス変数定義を取得
	 * @return インスタンス変数定義のセット
	 */
	public FLInstance[] getAllInstanceResources() {
		// Returns the internal array itself, so any change a caller makes is seen by every later
		// user of this context.
		return this.flAllInstances;
	}

	/** 各アサーションで使用されるインスタンス変数定義を取得
	 * @return インスタンス変数定義のセット
	 */
	public FLInstance[][] getAssertionInstances() {
		// Yields one element per assertion recorded in the constructor, in HashMap iteration
		// order, so positions cannot be matched to assertions; the one-argument overload gives the
		// list for a specific assertion.
		ArrayList instList = new ArrayList();
		for (Iterator iter = assertionInstancesMap.entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			FLInstance[] insts = (FLInstance[]) entry.getValue();
			instList.add(insts);
		}
		return (FLInstance[][])instList.toArray(new FLInstance[0][]);
	}

	/** 指定されたアサーションで使用されるインスタンス変数定義を取得
	 * @param   assertion アサーション定義
	 * @return 指定されたアサーションで使用されるインスタンス変数定義のセット
	 */
	public FLInstance[] getAssertionInstances(FLAssertion assertion) {

		// Returns null for an assertion that was not reached through any declared instance.
		return (FLInstance[]) assertionInstancesMap.get(assertion);
	}

	/** 複数のvariable-setで参照されるリソースのSetをセット
	 * @param set  複数のvariable-setで参照されるリソースのSet
	 */
	public void setResourcesInMultiVarSets(Set set) {
		// Replaces the whole set; until this is called, the default empty set answers false for
		// every resource.
		resourcesUsedInMultiRules = set;
	}

	/** 複数のvariable-setで使用されるリソースか否かを判定
	 * @param resource 判定するリソース
	 * @return 複数のvariable-setで使用される場合、true
	 */
	public boolean isResourcesUsedInMultiVarSets(FLResource resource) {

		return resourcesUsedInMultiRules.contains(resource);
	}

	public void debugPrintResourcesInMultiVarSets() {
	}

}
