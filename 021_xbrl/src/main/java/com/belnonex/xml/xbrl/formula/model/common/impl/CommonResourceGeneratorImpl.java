package com.belnonex.xml.xbrl.formula.model.common.impl;

import com.belnonex.xml.xbrl.filter.model.aspectcover.FLAspectCoverFilter;
import com.belnonex.xml.xbrl.filter.model.aspectcover.impl.FLAspectCoverFilterImpl;
import com.belnonex.xml.xbrl.filter.model.bool.FLAndFilter;
import com.belnonex.xml.xbrl.filter.model.bool.impl.FLAndFilterImpl;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptBalanceFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptCustomAttributeFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptDataTypeFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptNameFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptPeriodTypeFilter;
import com.belnonex.xml.xbrl.filter.model.concept.impl.FLConceptBalanceFilterImpl;
import com.belnonex.xml.xbrl.filter.model.concept.impl.FLConceptCustomAttributeFilterImpl;
import com.belnonex.xml.xbrl.filter.model.concept.impl.FLConceptDataTypeFilterImpl;
import com.belnonex.xml.xbrl.filter.model.concept.impl.FLConceptNameFilterImpl;
import com.belnonex.xml.xbrl.filter.model.concept.impl.FLConceptPeriodTypeFilterImpl;
import com.belnonex.xml.xbrl.filter.model.conceptRelation.FLConceptRelationFilter;
import com.belnonex.xml.xbrl.filter.model.conceptRelation.impl.FLConceptRelationFilterImpl;
import com.belnonex.xml.xbrl.formula.model.common.CommonResourceGenerator;
import com.belnonex.xml.xbrl.formula.model.impl.FLErrorMessageFormat;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.FLAspectConcept;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.impl.FLAspectConceptImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectExplicitDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectTypedDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.impl.FLAspectExplicitDimensionImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.impl.FLAspectTypedDimensionImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.entity.FLAspectEntityIdentifier;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.entity.impl.FLAspectEntityIdentifierImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.location.FLAspectLocation;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.location.impl.FLAspectLocationImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccEmpty;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccFragments;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccXpath;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.impl.FLAspectOccEmptyImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.impl.FLAspectOccFragmentsImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.impl.FLAspectOccXpathImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLAspectPeriod;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.impl.FLAspectPeriodImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLAspectUnit;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.impl.FLAspectUnitImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelContext;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkDeclImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkbaseImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import javax.xml.parsers.DocumentBuilder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Abstract factory for formula model objects. The filter factories create a resource inside a
 * given linkbase and link declaration. The aspect factories build standalone objects and never
 * touch the taxonomy.
 */
public abstract class CommonResourceGeneratorImpl extends GNLGenericLinkImpl
  implements CommonResourceGenerator
{

    //////////////////////////////////////////////////////////////////////
    // Instance/Class Variables
    //////////////////////////////////////////////////////////////////////

    protected DocumentBuilder docBuilder;

    /**
     * Shared by every failure path that has no message arguments. A zero-length array has no slots
     * to change, so one instance can be handed to every exception.
     */
    private final static Object[] EMPTY_OBJECT_ARRAY = {};


    //////////////////////////////////////////////////////////////////////
    // Constructors
    //////////////////////////////////////////////////////////////////////

    public CommonResourceGeneratorImpl(TaxonomySet set, GNLDataModelContext context)  throws GNLDataModelException
    {
        super(set, context);

        // One builder serves all create calls on this generator, and each call takes a new
        // Document from it. A DocumentBuilder is not thread-safe, so concurrent calls on the same
        // generator need outside locking.
        docBuilder = XMLUtils.createDocumentBuilder();
    }


    //////////////////////////////////////////////////////////////////////
    // Interface Methods
    //////////////////////////////////////////////////////////////////////

    ////////////////////////////////////////////////////////////
    // フィルタ・リソース関連メソッド群
    ////////////////////////////////////////////////////////////


    /**
     * 暗黙的フィルタとして使用する bf:andFilter リソースを生成し、その GNLLinkObject
     * インタフェースを返す。bf:andFilter の定義スキーマなどは import 宣言を自動的に
     * やってくれる。
     *
     * @param linkbase 挿入 link patrs の親の XML document が属する linkbase
     * @param decl link part の link declaration
     *
     * @return 生成された bf:andFilter
     *
     * @throws GNLDataModelException 例外発生時。{@link Exception#getCause()} で連鎖情報取得も可能。
     * @throws NullPointerException 引数に <code>null</code> が入っていた場合。
     */
    public FLAndFilter createAndFilter(GNLLinkbase linkbase, GNLLinkDecl decl) throws GNLDataModelException
    {
        // This check sits outside the try so that a null argument reaches the caller as a plain
        // NullPointerException, as documented. Inside the try, the generic handler would catch it
        // and turn it into a GNLDataModelException with code 16387.
        if(linkbase == null || decl == null)
          throw new NullPointerException();

        Linkbase xwlinkbase = null;
        XLinkDecl xwlinkdecl = null;
        
        try {
            // Both arguments must be the GNL implementation classes. Any other implementation
            // fails this cast with a ClassCastException, which the generic handler rewraps under
            // code 16387 rather than letting it surface as a cast error.
            xwlinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            xwlinkdecl = ((GNLLinkDeclImpl)decl).getXWandXLinkDecl();

            // ここで生成した後、後々bf:andFilterを表す GNLDataModel へアダプトし、返すための変数群
            final String nspace = "http://xbrl.org/2008/filter/boolean";
            // The namespace is used twice, once for the anchor and once for the schema import. The
            // prefix, local name and namespace must therefore change together, and together they
            // must match the interface cast at the return.
            final String nsprefix = "bf";
            final String localname = "andFilter";
            
            // FIXME: createDocument が不必要に作り放しに
            final Document document = docBuilder.newDocument();
            // Each call builds its default element in a new Document, so elements from separate
            // calls never share an owner document.
            Element basicelem = FLAndFilterImpl.getDefaultResourceElement(xwlinkbase, document);
            
            // The steps run in a fixed order: anchor, link object, isolated link model, then
            // schema import. If a later step throws, the earlier ones stay done, because nothing
            // in this method undoes them before the exception is rethrown.
            ResourceAnchor resourceAnchor = createResourceAnchor(xwandTaxonomySet, xwlinkbase, xwlinkdecl, nspace, nsprefix, localname, basicelem);
            // The filter handed back is this object itself. The isolated link model built next
            // receives the same anchor, not this object.
            GNLLinkObject resourceObject = createGNLLinkObject(resourceAnchor);
            
            // 同じリソースアンカーオブジェクトを持ったインスタンス化済み情報を生成し、
            // その挿入情報からGNLIsolatedLinkModelを生成
            createGNLIsolatedLinkModel(xwlinkdecl, createIsolatedLinkInformation(xwlinkdecl, resourceAnchor));

            // 必要なら名前空間 schema を import
            Utility.importStandardSchemaWhenNeeded(xwlinkbase, nspace);
            
            // bf:andFilter と言う resource part として返す
            GNLLinkObject output = resourceObject;
            // The cast assumes createGNLLinkObject produced the and-filter model for this
            // namespace and local name. A mismatch throws a ClassCastException, which is reported
            // as code 16387.
            return (FLAndFilter)output;
        }
        catch(GNLDataModelException e)
        {
            // The code and arguments are kept, only a formatted message is added, and the caught
            // exception is chained as the cause. Java requires this handler to come before
            // catch(Exception); if the two were merged, these specific codes would collapse into
            // 16387.
            int code = e.code;
            Object[] arguments = e.arguments;
            String front_msg = FLErrorMessageFormat.format(code, arguments);

            // 情報を変えたので上塗りで
            throw new GNLDataModelException(code, arguments, front_msg, e);
        }
        catch(Exception e) // 起きないはずの I/O例外など
        {
            // Every failure that is not already a GNLDataModelException ends up under this single
            // code with no message arguments. That includes the casts in this method and unchecked
            // exceptions from the helpers, so only getCause() tells them apart.
            int code = 16387;
            Object[] arguments = EMPTY_OBJECT_ARRAY;
            String front_msg = FLErrorMessageFormat.format(code, arguments);
            throw new GNLDataModelException(code, arguments, front_msg, e);
        }
    }


    /**
     * 暗黙的フィルタとして使用する形で
     * aspect cover filter リソースを生成し、その GNLLinkObject インタフェース
     * を返す。
     *
     * @param linkbase 挿入 link patrs の親の XML document が属する linkbase
     * @param decl link part の link declaration
     *
     * @return 生成された aspect cover filter
     *
     * @throws GNLDataModelException 例外発生時。{@link Exception#getCause()} で連鎖情報取得も可能。
     * @throws NullPointerException 引数に <code>null</code> が入っていた場合。
     */
    public FLAspectCoverFilter createAspectCoverFilter(GNLLinkbase linkbase,
      GNLLinkDecl decl) throws GNLDataModelException
    {
        if(linkbase == null || decl == null)
          throw new NullPointerException();

        Linkbase xwlinkbase = null;
        XLinkDecl xwlinkdecl = null;
        
        try {
            xwlinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            xwlinkdecl = ((GNLLinkDeclImpl)decl).getXWandXLinkDecl();

            // ここで生成した後、後々filterを表す GNLDataModel へアダプトし、返すための変数群
            final String nspace = "http://xbrl.org/2010/filter/aspect-cover";
            // The aspect cover filter has its own namespace, so the schema import below receives a
            // namespace different from every other factory here.
            final String nsprefix = "acf";
            final String localname = "aspectCover";
            
            // FIXME: createDocument が不必要に作り放しに
            final Document document = docBuilder.newDocument();
            Element basicelem = FLAspectCoverFilterImpl.getDefaultResourceElement(xwlinkbase, document);
            
            // Same order as the and-filter factory, with one extra step: clearAll runs after the
            // schema import. A failure before that point means clearAll never runs.
            ResourceAnchor resourceAnchor = createResourceAnchor(xwandTaxonomySet, xwlinkbase, xwlinkdecl, nspace, nsprefix, localname, basicelem);
            GNLLinkObject resourceObject = createGNLLinkObject(resourceAnchor);
            
            // 同じリソースアンカーオブジェクトを持ったインスタンス化済み情報を生成し、
            // その挿入情報からGNLIsolatedLinkModelを生成
            createGNLIsolatedLinkModel(xwlinkdecl, createIsolatedLinkInformation(xwlinkdecl, resourceAnchor));

            // 必要なら名前空間 schema を import
            Utility.importStandardSchemaWhenNeeded(xwlinkbase, nspace);
            
            FLAspectCoverFilterImpl aspectcover =(FLAspectCoverFilterImpl)resourceObject;
            // clearAll runs after registration and schema import. It acts on the same object that
            // is returned, because the casts only change the reference type and copy nothing. The
            // and-filter factory has no such step.
            aspectcover.clearAll();
            
            // acf:aspectCover と言う resource part として返す
            GNLLinkObject output = resourceObject;
            // A model object that does not implement this interface fails the cast and is reported
            // as code 16387.
            return (FLAspectCoverFilter)output;
        }
        catch(GNLDataModelException e)
        {
            int code = e.code;
            Object[] arguments = e.arguments;
            String front_msg = FLErrorMessageFormat.format(code, arguments);

            // 情報を変えたので上塗りで
            throw new GNLDataModelException(code, arguments, front_msg, e);
        }
        catch(Exception e) // 起きないはずの I/O例外など
        {
            int code = 16387;
            Object[] arguments = EMPTY_OBJECT_ARRAY;
            String front_msg = FLErrorMessageFormat.format(code, arguments);
            throw new GNLDataModelException(code, arguments, front_msg, e);
        }
    }

    
    /**
     * 暗黙的フィルタとして使用する形で
     * concept balance filter リソースを生成し、その GNLLinkObject インタフェース
     * を返す。
     *
     * @param linkbase 挿入 link patrs の親の XML document が属する linkbase
     * @param decl link part の link declaration
     *
     * @return 生成された concept balance filter
     *
     * @throws GNLDataModelException 例外発生時。{@link Exception#getCause()} で連鎖情報取得も可能。
     * @throws NullPointerException 引数に <code>null</code> が入っていた場合。
     */
    public FLConceptBalanceFilter createConceptBalanceFilter(GNLLinkbase linkbase,
      GNLLinkDecl decl) throws GNLDataModelException
    {
        if(linkbase == null || decl == null)
          throw new NullPointerException();

        Linkbase xwlinkbase = null;
        XLinkDecl xwlinkdecl = null;
        
        try {
            xwlinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            xwlinkdecl = ((GNLLinkDeclImpl)decl).getXWandXLinkDecl();

            // ここで生成した後、後々filterを表す GNLDataModel へアダプトし、返すための変数群
            final String nspace = "http://xbrl.org/2008/filter/concept";
            // The concept balance, custom attribute, data type, name and period type factories
            // share this namespace and prefix. They differ only in local name, default element and
            // implementation class.
            final String nsprefix = "cf";
            final String localname = "conceptBalance";
            
            // FIXME: createDocument が不必要に作り放しに
            final Document document = docBuilder.newDocument();
            Element basicelem = FLConceptBalanceFilterImpl.getDefaultResourceElement(xwlinkbase, document);
            
            // The anchor is registered under the balance filter's local name; the implementation
            // cast below must match that name.
            ResourceAnchor resourceAnchor = createResourceAnchor(xwandTaxonomySet, xwlinkbase, xwlinkdecl, nspace, nsprefix, localname, basicelem);
            GNLLinkObject resourceObject = createGNLLinkObject(resourceAnchor);
            
            // 同じリソースアンカーオブジェクトを持ったインスタンス化済み情報を生成し、
            // その挿入情報からGNLIsolatedLinkModelを生成
            createGNLIsolatedLinkModel(xwlinkdecl, createIsolatedLinkInformation(xwlinkdecl, resourceAnchor));

            // 必要なら名前空間 schema を import
            Utility.importStandardSchemaWhenNeeded(xwlinkbase, nspace);
            
            FLConceptBalanceFilterImpl conceptbalance =(FLConceptBalanceFilterImpl)resourceObject;
            // Runs on the returned object only after the namespace schema has been imported.
            conceptbalance.clearAll();
            
            // cf:conceptBalance と言う resource part として返す
            GNLLinkObject output = resourceObject;
            return (FLConceptBalanceFilter)output;
        }
        catch(GNLDataModelException e)
        {
            int code = e.code;
            Object[] arguments = e.arguments;
            String front_msg = FLErrorMessageFormat.format(code, arguments);

            // 情報を変えたので上塗りで
            throw new GNLDataModelException(code, arguments, front_msg, e);
        }
        catch(Exception e) // 起きないはずの I/O例外など
        {
            int code = 16387;
            Object[] arguments = EMPTY_OBJECT_ARRAY;
            String front_msg = FLErrorMessageFormat.format(code, arguments);
            throw new GNLDataModelException(code, arguments, front_msg, e);
        }
    }

    
    /**
     * 暗黙的フィルタとして使用する形で
     * concept custom attribute filter リソースを生成し、その GNLLinkObject インタフェース
     * を返す。
     *
     * @param linkbase 挿入 link patrs の親の XML document が属する linkbase
     * @param decl link part の link declaration
     *
     * @return 生成された concept custom attribute filter
     *
     * @throws GNLDataModelException 例外発生時。{@link Exception#getCause()} で連鎖情報取得も可能。
     * @throws NullPointerException 引数に <code>null</code> が入っていた場合。
     */
    public FLConceptCustomAttributeFilter createConceptCustomAttributeFilter(
      GNLLinkbase linkbase, GNLLinkDecl decl) throws GNLDataModelException
    {
        if(linkbase == null || decl == null)
          throw new NullPointerException();

        Linkbase xwlinkbase = null;
        XLinkDecl xwlinkdecl = null;
        
        try {
            xwlinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            xwlinkdecl = ((GNLLinkDeclImpl)decl).getXWandXLinkDecl();

            // ここで生成した後、後々filterを表す GNLDataModel へアダプトし、返すための変数群
            final String nspace = "http://xbrl.org/2008/filter/concept";
            final String nsprefix = "cf";
            // Only the local name and the implementation class separate this factory from the
            // other concept filters.
            final String localname = "conceptCustomAttribute";
            
            // FIXME: createDocument が不必要に作り放しに
            final Document document = docBuilder.newDocument();
            Element basicelem = FLConceptCustomAttributeFilterImpl.getDefaultResourceElement(xwlinkbase, document);
            
            ResourceAnchor resourceAnchor = createResourceAnchor(xwandTaxonomySet, xwlinkbase, xwlinkdecl, nspace, nsprefix, localname, basicelem);
            GNLLinkObject resourceObject = createGNLLinkObject(resourceAnchor);
            
            // 同じリソースアンカーオブジェクトを持ったインスタンス化済み情報を生成し、
            // その挿入情報からGNLIsolatedLinkModelを生成
            createGNLIsolatedLinkModel(xwlinkdecl, createIsolatedLinkInformation(xwlinkdecl, resourceAnchor));

            // 必要なら名前空間 schema を import
            Utility.importStandardSchemaWhenNeeded(xwlinkbase, nspace);
            
            FLConceptCustomAttributeFilterImpl concptcustomattr =(FLConceptCustomAttributeFilterImpl)resourceObject;
            // Same reset as in the other concept filters, applied after registration and import.
            concptcustomattr.clearAll();
            
            // cf:conceptCustomAttribute と言う resource part として返す
            GNLLinkObject output = resourceObject;
            return (FLConceptCustomAttributeFilter)output;
        }
        catch(GNLDataModelException e)
        {
            int code = e.code;
            Object[] arguments = e.arguments;
            String front_msg = FLErrorMessageFormat.format(code, arguments);

            // 情報を変えたので上塗りで
            throw new GNLDataModelException(code, arguments, front_msg, e);
        }
        catch(Exception e) // 起きないはずの I/O例外など
        {
            int code = 16387;
            Object[] arguments = EMPTY_OBJECT_ARRAY;
            String front_msg = FLErrorMessageFormat.format(code, arguments);
            throw new GNLDataModelException(code, arguments, front_msg, e);
        }
    }

    
    /**
     * 暗黙的フィルタとして使用する形で
     * concept data type filter リソースを生成し、その GNLLinkObject インタフェース
     * を返す。
     *
     * @param linkbase 挿入 link patrs の親の XML document が属する linkbase
     * @param decl link part の link declaration
     *
     * @return 生成された concept data type filter
     *
     * @throws GNLDataModelException 例外発生時。{@link Exception#getCause()} で連鎖情報取得も可能。
     * @throws NullPointerException 引数に <code>null</code> が入っていた場合。
     */
    public FLConceptDataTypeFilter createConceptDataTypeFilter(GNLLinkbase linkbase,
      GNLLinkDecl decl) throws GNLDataModelException
    {
        if(linkbase == null || decl == null)
          throw new NullPointerException();

        Linkbase xwlinkbase = null;
        XLinkDecl xwlinkdecl = null;
        
        try {
            xwlinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            xwlinkdecl = ((GNLLinkDeclImpl)decl).getXWandXLinkDecl();

            // ここで生成した後、後々filterを表す GNLDataModel へアダプトし、返すための変数群
            final String nspace = "http://xbrl.org/2008/filter/concept";
            final String nsprefix = "cf";
            // The local name selects the data type filter; the cast below must name the matching
            // implementation.
            final String localname = "conceptDataType";
            
            // FIXME: createDocument が不必要に作り放しに
            final Document document = docBuilder.newDocument();
            Element basicelem = FLConceptDataTypeFilterImpl.getDefaultResourceElement(xwlinkbase, document);
            
            ResourceAnchor resourceAnchor = createResourceAnchor(xwandTaxonomySet, xwlinkbase, xwlinkdecl, nspace, nsprefix, localname, basicelem);
            GNLLinkObject resourceObject = createGNLLinkObject(resourceAnchor);
            
            // 同じリソースアンカーオブジェクトを持ったインスタンス化済み情報を生成し、
            // その挿入情報からGNLIsolatedLinkModelを生成
            createGNLIsolatedLinkModel(xwlinkdecl, createIsolatedLinkInformation(xwlinkdecl, resourceAnchor));

            // 必要なら名前空間 schema を import
            Utility.importStandardSchemaWhenNeeded(xwlinkbase, nspace);
            
            FLConceptDataTypeFilterImpl conceptdatatypel =(FLConceptDataTypeFilterImpl)resourceObject;
            // Skipped if any earlier step throws; the exception then carries code 16387 or the
            // original code.
            conceptdatatypel.clearAll();
            
            // cf:conceptDataType と言う resource part として返す
            GNLLinkObject output = resourceObject;
            return (FLConceptDataTypeFilter)output;
        }
        catch(GNLDataModelException e)
        {
            int code = e.code;
            Object[] arguments = e.arguments;
            String front_msg = FLErrorMessageFormat.format(code, arguments);

            // 情報を変えたので上塗りで
            throw new GNLDataModelException(code, arguments, front_msg, e);
        }
        catch(Exception e) // 起きないはずの I/O例外など
        {
            int code = 16387;
            Object[] arguments = EMPTY_OBJECT_ARRAY;
            String front_msg = FLErrorMessageFormat.format(code, arguments);
            throw new GNLDataModelException(code, arguments, front_msg, e);
        }
    }

    
    /**
     * 暗黙的フィルタとして使用する形で
     * concept name filter リソースを生成し、その GNLLinkObject インタフェース
     * を返す。
     *
     * @param linkbase 挿入 link patrs の親の XML document が属する linkbase
     * @param decl link part の link declaration
     *
     * @return 生成された concept name filter
     *
     * @throws GNLDataModelException 例外発生時。{@link Exception#getCause()} で連鎖情報取得も可能。
     * @throws NullPointerException 引数に <code>null</code> が入っていた場合。
     */
    public FLConceptNameFilter createConceptNameFilter(GNLLinkbase linkbase,
      GNLLinkDecl decl) throws GNLDataModelException
    {
        if(linkbase == null || decl == null)
          throw new NullPointerException();

        Linkbase xwlinkbase = null;
        XLinkDecl xwlinkdecl = null;
        
        try {
            xwlinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            xwlinkdecl = ((GNLLinkDeclImpl)decl).getXWandXLinkDecl();

            // ここで生成した後、後々filterを表す GNLDataModel へアダプトし、返すための変数群
            final String nspace = "http://xbrl.org/2008/filter/concept";
            final String nsprefix = "cf";
            // The local name selects the name filter; the default element comes from
            // FLConceptNameFilterImpl, so the two must stay paired.
            final String localname = "conceptName";
            
            // FIXME: createDocument が不必要に作り放しに
            final Document document = docBuilder.newDocument();
            Element basicelem = FLConceptNameFilterImpl.getDefaultResourceElement(xwlinkbase, document);
            
            ResourceAnchor resourceAnchor = createResourceAnchor(xwandTaxonomySet, xwlinkbase, xwlinkdecl, nspace, nsprefix, localname, basicelem);
            GNLLinkObject resourceObject = createGNLLinkObject(resourceAnchor);
            
            // 同じリソースアンカーオブジェクトを持ったインスタンス化済み情報を生成し、
            // その挿入情報からGNLIsolatedLinkModelを生成
            createGNLIsolatedLinkModel(xwlinkdecl, createIsolatedLinkInformation(xwlinkdecl, resourceAnchor));

            // 必要なら名前空間 schema を import
            Utility.importStandardSchemaWhenNeeded(xwlinkbase, nspace);
            
            FLConceptNameFilterImpl conceptnamefilter =(FLConceptNameFilterImpl)resourceObject;
            // The reset happens after the object is registered, so the isolated link model already
            // refers to this anchor when it runs.
            conceptnamefilter.clearAll();
            
            // cf:conceptName と言う resource part として返す
            GNLLinkObject output = resourceObject;
            return (FLConceptNameFilter)output;
        }
        catch(GNLDataModelException e)
        {
            int code = e.code;
            Object[] arguments = e.arguments;
            String front_msg = FLErrorMessageFormat.format(code, arguments);

            // 情報を変えたので上塗りで
            throw new GNLDataModelException(code, arguments, front_msg, e);
        }
        catch(Exception e) // 起きないはずの I/O例外など
        {
            int code = 16387;
            Object[] arguments = EMPTY_OBJECT_ARRAY;
            String front_msg = FLErrorMessageFormat.format(code, arguments);
            throw new GNLDataModelException(code, arguments, front_msg, e);
        }
    }

    
    /**
     * 暗黙的フィルタとして使用する形で
     * concept period type filter リソースを生成し、その GNLLinkObject インタフェース
     * を返す。
     *
     * @param linkbase 挿入 link patrs の親の XML document が属する linkbase
     * @param decl link part の link declaration
     *
     * @return 生成された concept period type filter
     *
     * @throws GNLDataModelException 例外発生時。{@link Exception#getCause()} で連鎖情報取得も可能。
     * @throws NullPointerException 引数に <code>null</code> が入っていた場合。
     */
    public FLConceptPeriodTypeFilter createConceptPeriodTypeFilter(GNLLinkbase linkbase,
      GNLLinkDecl decl) throws GNLDataModelException
    {
        if(linkbase == null || decl == null)
          throw new NullPointerException();

        Linkbase xwlinkbase = null;
        XLinkDecl xwlinkdecl = null;
        
        try {
            xwlinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            xwlinkdecl = ((GNLLinkDeclImpl)decl).getXWandXLinkDecl();

            // ここで生成した後、後々filterを表す GNLDataModel へアダプトし、返すための変数群
            final String nspace = "http://xbrl.org/2008/filter/concept";
            final String nsprefix = "cf";
            // The local name selects the period type filter; the namespace is shared with the
            // other concept filters.
            final String localname = "conceptPeriodType";
            
            // FIXME: createDocument が不必要に作り放しに
            final Document document = docBuilder.newDocument();
            Element basicelem = FLConceptPeriodTypeFilterImpl.getDefaultResourceElement(xwlinkbase, document);
            
            ResourceAnchor resourceAnchor = createResourceAnchor(xwandTaxonomySet, xwlinkbase, xwlinkdecl, nspace, nsprefix, localname, basicelem);
            GNLLinkObject resourceObject = createGNLLinkObject(resourceAnchor);
            
            // 同じリソースアンカーオブジェクトを持ったインスタンス化済み情報を生成し、
            // その挿入情報からGNLIsolatedLinkModelを生成
            createGNLIsolatedLinkModel(xwlinkdecl, createIsolatedLinkInformation(xwlinkdecl, resourceAnchor));

            // 必要なら名前空間 schema を import
            Utility.importStandardSchemaWhenNeeded(xwlinkbase, nspace);
            
            FLConceptPeriodTypeFilterImpl conceptperiodtype =(FLConceptPeriodTypeFilterImpl)resourceObject;
            // Same ordering rule as the other filters: register, import the schema, then reset.
            conceptperiodtype.clearAll();
            
            // cf:conceptPeriodType と言う resource part として返す
            GNLLinkObject output = resourceObject;
            return (FLConceptPeriodTypeFilter)output;
        }
        catch(GNLDataModelException e)
        {
            int code = e.code;
            Object[] arguments = e.arguments;
            String front_msg = FLErrorMessageFormat.format(code, arguments);

            // 情報を変えたので上塗りで
            throw new GNLDataModelException(code, arguments, front_msg, e);
        }
        catch(Exception e) // 起きないはずの I/O例外など
        {
            int code = 16387;
            Object[] arguments = EMPTY_OBJECT_ARRAY;
            String front_msg = FLErrorMessageFormat.format(code, arguments);
            throw new GNLDataModelException(code, arguments, front_msg, e);
        }
    }

    
    /**
     * 暗黙的フィルタとして使用する形で
     * concept relation filterリソースを生成し、その GNLLinkObject インタフェース
     * を返す。
     *
     * @param linkbase 挿入 link patrs の親の XML document が属する linkbase
     * @param decl link part の link declaration
     *
     * @return 生成された concept relation filter
     *
     * @throws GNLDataModelException 例外発生時。{@link Exception#getCause()} で連鎖情報取得も可能。
     * @throws NullPointerException 引数に <code>null</code> が入っていた場合。
     */
    public FLConceptRelationFilter createConceptRelationFilter(GNLLinkbase linkbase,
      GNLLinkDecl decl) throws GNLDataModelException
    {
        if(linkbase == null || decl == null)
          throw new NullPointerException();

        Linkbase xwlinkbase = null;
        XLinkDecl xwlinkdecl = null;
        
        try {
            xwlinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            xwlinkdecl = ((GNLLinkDeclImpl)decl).getXWandXLinkDecl();

            // ここで生成した後、後々filterを表す GNLDataModel へアダプトし、返すための変数群
            final String nspace = "http://xbrl.org/2010/filter/concept-relation";
            final String nsprefix = "cf";
            // This filter has a namespace of its own, separate from the other concept filters, and
            // that namespace is passed to the schema import.
            final String localname = "conceptRelation";
            
            // FIXME: createDocument が不必要に作り放しに
            final Document document = docBuilder.newDocument();
            Element basicelem = FLConceptRelationFilterImpl.getDefaultResourceElement(xwlinkbase, document);
            
            ResourceAnchor resourceAnchor = createResourceAnchor(xwandTaxonomySet, xwlinkbase, xwlinkdecl, nspace, nsprefix, localname, basicelem);
            GNLLinkObject resourceObject = createGNLLinkObject(resourceAnchor);
            
            // 同じリソースアンカーオブジェクトを持ったインスタンス化済み情報を生成し、
            // その挿入情報からGNLIsolatedLinkModelを生成
            createGNLIsolatedLinkModel(xwlinkdecl, createIsolatedLinkInformation(xwlinkdecl, resourceAnchor));

            // 必要なら名前空間 schema を import
            Utility.importStandardSchemaWhenNeeded(xwlinkbase, nspace);
            
            FLConceptRelationFilterImpl conceptrelationfilter =(FLConceptRelationFilterImpl)resourceObject;
            // Reset after registration and import, like the other filter factories except the
            // and-filter one.
            conceptrelationfilter.clearAll();
            
            // cf:conceptRelation と言う resource part として返す
            GNLLinkObject output = resourceObject;
            return (FLConceptRelationFilter)output;
        }
        catch(GNLDataModelException e)
        {
            int code = e.code;
            Object[] arguments = e.arguments;
            String front_msg = FLErrorMessageFormat.format(code, arguments);

            // 情報を変えたので上塗りで
            throw new GNLDataModelException(code, arguments, front_msg, e);
        }
        catch(Exception e) // 起きないはずの I/O例外など
        {
            int code = 16387;
            Object[] arguments = EMPTY_OBJECT_ARRAY;
            String front_msg = FLErrorMessageFormat.format(code, arguments);
            throw new GNLDataModelException(code, arguments, front_msg, e);
        }
    }


    ////////////////////////////////////////////////////////////
    // アスペクト関連メソッド群
    ////////////////////////////////////////////////////////////

    /**
     * Creates a new aspect concept.
     *
     * @return the newly generated aspect
     */
    public FLAspectConcept createAspectConcept()
    {
        // Each aspect factory takes no linkbase, adds nothing to the taxonomy and declares no
        // checked exception. Every call returns a new instance that the factory keeps no reference
        // to.
        return new FLAspectConceptImpl();
    }


    /**
     * Creates a new entity identifier aspect.
     *
     * @return the newly generated aspect
     */
    public FLAspectEntityIdentifier createAspectEntityIdentifier()
    {
        return new FLAspectEntityIdentifierImpl();
    }


    /**
     * Creates a new explicit dimension aspect.
     *
     * @return the newly generated aspect
     */
    public FLAspectExplicitDimension createAspectExplicitDimension()
    {
        return new FLAspectExplicitDimensionImpl();
    }


    /**
     * Creates a new aspect occ/empty.
     *
     * @return the newly generated aspect
     */
    public FLAspectOccEmpty createAspectOccEmpty()
    {
        // An empty occ aspect is its own type here, separate from the fragments and XPath
        // variants.
        return new FLAspectOccEmptyImpl();
    }


    /**
     * Creates a new aspect occ/fragments.
     *
     * @return the newly generated aspect
     */
    public FLAspectOccFragments createAspectOccFragments()
    {
        return new FLAspectOccFragmentsImpl();
    }


    /**
     * Creates a new aspect occ/xpath.
     *
     * @return the newly generated aspect
     */
    public FLAspectOccXpath createAspectOccXpath()
    {
        return new FLAspectOccXpathImpl();
    }


    /**
     * Creates a new aspect period.
     *
     * @return the newly generated aspect
     */
    public FLAspectPeriod createAspectPeriod()
    {
        return new FLAspectPeriodImpl();
    }


    /**
     * Creates a new typed dimension aspect.
     *
     * @return the newly generated aspect
     */
    public FLAspectTypedDimension createAspectTypedDimension()
    {
        // Typed and explicit dimension aspects come from separate factories and implementation
        // classes.
        return new FLAspectTypedDimensionImpl();
    }


    /**
     * Creates a new aspect unit.
     *
     * @return the newly generated aspect
     */
    public FLAspectUnit createAspectUnit()
    {
        return new FLAspectUnitImpl();
    }

    
    /**
     * Creates a new aspect location.
     *
     * @return the newly generated aspect
     */
    public FLAspectLocation createAspectLocation()
    {
        return new FLAspectLocationImpl();
    }

}
