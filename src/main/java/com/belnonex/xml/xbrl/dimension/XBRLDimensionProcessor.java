/*
 * Builds the XBRL Dimensions model for a taxonomy set and checks an instance against it, reporting
 * each problem through a replaceable error handler and clearing a validity flag. The taxonomy
 * build uses one relation-link cache and runs in a fixed order: domain-member trees, then
 * dimensions that point into them, then hypercubes that reference the dimensions, then primary
 * items that link to hypercubes, with target-role checks after each step. Instance checking
 * validates every context, then each item against the hypercube relationships inherited by the
 * primary items of its declaration, splitting large item lists across threads. The instance fields
 * hold the state of one run, so calls on one processor must not overlap.
 */
package com.belnonex.xml.xbrl.dimension;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.impl.AllHypercubesContextValidator;
import com.belnonex.xml.xbrl.dimension.instance.impl.ContextValidator;
import com.belnonex.xml.xbrl.dimension.instance.impl.DimensionalContextManagerImpl;
import com.belnonex.xml.xbrl.dimension.instance.impl.DimensionalInstanceImpl;
import com.belnonex.xml.xbrl.dimension.res.XBRLDimensionMessageCreator;
import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemSet;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeSet;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.RootDomainMemberSet;
import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.impl.CompositeHasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.impl.DimensionDefaultRelationshipImpl;
import com.belnonex.xml.xbrl.dimension.taxonomy.impl.DimensionDomainRelationshipImpl;
import com.belnonex.xml.xbrl.dimension.taxonomy.impl.DimensionDomainRelationshipListImpl;
import com.belnonex.xml.xbrl.dimension.taxonomy.impl.DimensionItemListImpl;
import com.belnonex.xml.xbrl.dimension.taxonomy.impl.DimensionItemSetImpl;
import com.belnonex.xml.xbrl.dimension.taxonomy.impl.DimensionalTaxonomyImpl;
import com.belnonex.xml.xbrl.dimension.taxonomy.impl.DomainMemberImpl;
import com.belnonex.xml.xbrl.dimension.taxonomy.impl.DomainMemberListImpl;
import com.belnonex.xml.xbrl.dimension.taxonomy.impl.ExplicitDimensionItemImpl;
import com.belnonex.xml.xbrl.dimension.taxonomy.impl.HasHypercubeRelationshipImpl;
import com.belnonex.xml.xbrl.dimension.taxonomy.impl.HasHypercubeRelationshipListImpl;
import com.belnonex.xml.xbrl.dimension.taxonomy.impl.HypercubeDimensionRelationshipImpl;
import com.belnonex.xml.xbrl.dimension.taxonomy.impl.HypercubeDimensionRelationshipListImpl;
import com.belnonex.xml.xbrl.dimension.taxonomy.impl.HypercubeImpl;
import com.belnonex.xml.xbrl.dimension.taxonomy.impl.HypercubeListImpl;
import com.belnonex.xml.xbrl.dimension.taxonomy.impl.HypercubeSetImpl;
import com.belnonex.xml.xbrl.dimension.taxonomy.impl.PrimaryItemImpl;
import com.belnonex.xml.xbrl.dimension.taxonomy.impl.PrimaryItemListImpl;
import com.belnonex.xml.xbrl.dimension.taxonomy.impl.RootDomainMemberSetImpl;
import com.belnonex.xml.xbrl.dimension.taxonomy.impl.TypedDimensionItemImpl;
import com.belnonex.xml.xbrl.dimension.util.DimensionalInstanceUtils;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.dimension.util.ErrorInfo;
import com.belnonex.xml.xbrl.dimension.util.LinkModelIterator;
import com.belnonex.xml.xbrl.dimension.util.RelationLinkCache;
import com.belnonex.xml.xbrl.dimension.util.internal.MessageUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelListImpl;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * <p>
 *      {@link #XBRLDimensionProcessor}とは、XBRL Dimensionの妥当性検査および
 *      XBRL Dimensionモデルの構築を行うクラスです。
 * </p>
 * 
 */
public class XBRLDimensionProcessor {

    /**
     * Positive has-hypercube arcroles; the entry at index i pairs with the negated arcrole at the
     * same index, and createDimensionalTaxonomyImpl passes each pair to createPrimaryItems. With
     * one entry in each array that loop runs once, handling all and notAll together.
     */
    private static final String[] HAS_HYPERCUBE_ARCROLES = new String[] {
        "http://xbrl.org/int/dim/arcrole/all"
    };

    /**
     * Must keep the same length and order as HAS_HYPERCUBE_ARCROLES, because several methods read
     * both arrays at the same index, such as [0] in getHasHypercubeRelationLinkModels and
     * createTargetRoleSpecifiedDomainMembers.
     */
    private static final String[] NEGATED_HAS_HYPERCUBE_ARCROLES = new String[] {
        "http://xbrl.org/int/dim/arcrole/notAll"
    };

    /**
     * Holds both has-hypercube arcroles, positive ones first; the static block below fills it
     * once. createPrimaryItems walks it to find the sources of every has-hypercube arc, whatever
     * its polarity.
     */
    private static final List HAS_HYPERCUBE_ARCROLE_LIST;

    static {
        HAS_HYPERCUBE_ARCROLE_LIST = new ArrayList(3);
        for (int i = 0; i < HAS_HYPERCUBE_ARCROLES.length; i++) {
            String s = HAS_HYPERCUBE_ARCROLES[i];
            HAS_HYPERCUBE_ARCROLE_LIST.add(s);
        }
        for (int i = 0; i < NEGATED_HAS_HYPERCUBE_ARCROLES.length; i++) {
            String s = NEGATED_HAS_HYPERCUBE_ARCROLES[i];
            HAS_HYPERCUBE_ARCROLE_LIST.add(s);
        }
    }

    /**
     * System property read by checkArcTargetRoles; when its value equals
     * PROPERTY_VALUE_VALIDATION_MODE_LAX, the sweeps over whole linkbases are skipped, while the
     * checkTargetRole calls made as each relationship is built still run.
     */
    private static final String PROPERTY_NAME_VALIDATION_MODE =
        "com.belnonex.xml.xbrl.dimension.XBRLDimensionException.TargetRoleNotResolvedError";

    private static final String PROPERTY_VALUE_VALIDATION_MODE_LAX = "lax";

    //  1スレッドあたりのインスタンス要素数の下限はMIN_LENGTH_FOR_THREAD
    private static final String PROPERTY_NAME_MAX_THREAD_COUNT =
        "com.belnonex.xml.xbrl.dimension.maxThreadCount";
    /**
     * Upper bound on the thread count when the maxThreadCount property is -1; see
     * getThreadMaxCount.
     */
    private static final int MAX_THREAD_COUNT_AUTO = 8;
    /**
     * validateDimensionalInstance halves the thread count until the count times this value no
     * longer exceeds the number of items.
     */
    private static final int MIN_LENGTH_FOR_THREAD = 1000;

    /**
     * Fallback handler restored by setErrorHandler(null), so errorHandler is never null after
     * construction.
     */
    private final XBRLDimensionErrorHandler defaultErrorHandler = new ConsoleErrorHandler();
    private XBRLDimensionErrorHandler errorHandler = defaultErrorHandler;

    /**
     * Reset to true at the start of each validate call and cleared by reportError; the create
     * methods do not reset it.
     */
    private boolean valid;
    /**
     * Exists only while createDimensionalTaxonomyImpl runs; that method creates it and sets it
     * back to null in its finally block, so every helper that reads it must be reached from there.
     */
    private RelationLinkCache relationLinkCache;
    /**
     * True for the validate entry points and false for the create ones; checkTargetRole reads it
     * to decide whether an unreferenced target role is also registered on its document, with a
     * warning.
     */
    private boolean validating;
    /**
     * Arcs whose targetRole was already checked in the current build. checkTargetRole is reached
     * both while relationships are built and from checkArcTargetRoles, and this set makes it check
     * each arc once. Cleared before and after each build.
     */
    private Set targetRoleCheckedArcs = new HashSet();

    /**
     * <p>
     *      コンストラクタ
     * </p>
     */
    public XBRLDimensionProcessor()
    {
    }

    /**
     * XBRL Dimensionの妥当性検査を実行します。
     * 
     * @param taxonomySet
     *      タクソノミ集合です。
     * @return
     *      妥当でなければfalseを、妥当であればtrueを返します。
     * @exception XBRLDimensionException
     *      妥当性検査時に深刻なエラーが発生すると、処理を中断して例外をスローします。
     */
    public boolean validateTaxonomySet(TaxonomySet taxonomySet)
        throws XBRLDimensionException
    {
        // Only reportError clears valid. The model built here is discarded and only the flag is
        // returned; with validating set, checkTargetRole reports unreferenced target roles without
        // changing any document.
        valid = true;
        validating = true;
        createDimensionalTaxonomyImpl(taxonomySet);
        return valid;
    }

    /**
     * XBRL Dimensionの妥当性検査を実行します。
     * 
     * @param instance
     *      インスタンスです。instanceは、正常に解析された{@link Instance}の
     *      インスタンスでなければなりません。
     * @return
     *      妥当でなければfalseを、妥当であればtrueを返します。
     * @exception NullPointerException
     *      instanceがnullの場合
     * @exception XBRLDimensionException
     *      妥当性検査時に深刻なエラーが発生すると、処理を中断して例外をスローします。
     */
    public boolean validateInstance(Instance instance)
        throws XBRLDimensionException
    {
        if (instance == null) {
            throw new NullPointerException();
        }
        // The taxonomy model is built first because the instance model needs it, and both steps
        // report into the same valid flag. A fatal failure in either step ends in an exception
        // rather than a false result.
        valid = true;
        validating = true;
        DimensionalTaxonomy dimensionalTaxonomy =
            createDimensionalTaxonomyImpl(instance.getTaxonomySet());
        createDimensionalInstanceImpl(dimensionalTaxonomy, instance);
        return valid;
    }

    /**
     * XBRL Dimensionの妥当性検査を実行します。
     * 
     * @param dimTaxonomy
     *      XBRL Dimension Modelです。{@link DimensionalTaxonomy}のインスタンスは、instanceが
     *      属するタクソノミ集合のXBRL Dimension Modelでなければなりません。
     * @param instance
     *      インスタンスです。instanceは、正常に解析された{@link Instance}のインスタンスでなければなりません。
     * @return
     *      妥当でなければfalseを、妥当であればtrueを返します。
     * @exception NullPointerException
     *      dimTaxonomyがnullの場合
     * @exception NullPointerException
     *      instanceがnullの場合
     * @exception XBRLDimensionException
     *      妥当性検査時に深刻なエラーが発生すると、処理を中断して例外をスローします。
     */
    public boolean validateInstance(DimensionalTaxonomy dimTaxonomy, Instance instance)
        throws XBRLDimensionException
    {
        // Reuses a model built earlier and skips the taxonomy step; createDimensionalInstanceImpl
        // rejects a model whose taxonomy set is not the same object as the instance's.
        if (dimTaxonomy != null && instance != null) {
            valid = true;
            validating = true;
            createDimensionalInstanceImpl(dimTaxonomy, instance);
            return valid;
        } else {
            throw new NullPointerException();
        }
    }

    /**
     * {@link #XBRLDimensionProcessor}の{@link XBRLDimensionErrorHandler}を取得します。
     *
     * @return
     *      現在設定されているエラーハンドラ
     */
    public XBRLDimensionErrorHandler getErrorHandler()
    {
        return errorHandler;
    }

    /**
     * {@link #XBRLDimensionProcessor}の{@link XBRLDimensionErrorHandler}を設定します。
     *
     * @param errorHandler
     *      設定するエラーハンドラ。nullの場合はデフォルトのエラーハンドラを使用します。
     */
    public void setErrorHandler(XBRLDimensionErrorHandler errorHandler) {
        // Passing null restores the console default rather than turning reporting off.
        if (errorHandler == null) {
            this.errorHandler = defaultErrorHandler;
        } else {
            this.errorHandler = errorHandler;
        }
    }

    //------------------------------------------------------------
    // Create DimensionalTaxonomy/DimensionalInstance
    //------------------------------------------------------------

    /**
     * XBRL Dimension Modelの作成を行います。
     *
     * @param taxonomySet
     *      taxonomySetは、XMLSchemaおよびlinkbaseが正常に解析された{@link TaxonomySet}の
     *      インスタンスでなければなりません。
     * @return
     *      taxonomySetに対応するXBRL Dimension Modelを返します。
     * @exception XBRLDimensionException
     *      taxonomySetに対してXBRL Dimension Modelの作成でエラーが検出され、
     *      {@link XBRLDimensionErrorHandler}が{@link XBRLDimensionException}を
     *      スローした場合、あるいはtaxonomySetに対してXBRL Dimension Modelの作成に
     *      失敗した場合。
     */
    public DimensionalTaxonomy createDimensionalTaxonomy(TaxonomySet taxonomySet)
        throws XBRLDimensionException
    {
        // With validating false, checkTargetRole adds the missing reference to any document whose
        // arcs use a target role it does not reference, and warns about it. Building a model can
        // therefore change the documents of the taxonomy set.
        validating = false;
        return createDimensionalTaxonomyImpl(taxonomySet);
    }

    /**
     * XBRL Dimension Modelの作成を行います。
     *
     * @param dimTaxonomy
     *      XBRL Dimension Modelです。{@link DimensionalTaxonomy}のインスタンスは、instanceが
     *      属するタクソノミ集合のXBRL Dimension Modelでなければなりません。
     * @param instance
     *      インスタンスです。instanceは、正常に解析された{@link Instance}の
     *      インスタンスでなければなりません。
     * @return
     *      instanceに対応するXBRL Dimension Modelを返します。
     * @exception NullPointerException
     *      dimTaxonomyがnullの場合、あるいはinstanceがnullの場合。
     * @exception XBRLDimensionException
     *      instanceに対してXBRL Dimension Modelの作成でエラーが検出され、
     *      {@link XBRLDimensionErrorHandler}が{@link XBRLDimensionException}を
     *      スローした場合、あるいはinstanceに対してXBRL Dimension Modelの作成に
     *      失敗した場合。
     */
    public DimensionalInstance createDimensionalInstance(
        DimensionalTaxonomy dimTaxonomy, Instance instance)
        throws XBRLDimensionException
    {
        // Null arguments are rejected inside createDimensionalInstanceImpl.
        validating = false;
        return createDimensionalInstanceImpl(dimTaxonomy, instance);
    }

    /**
     * XBRL Dimension Modelの作成を行います。
     *
     * @param instance
     *      インスタンスです。instanceは、正常に解析された{@link Instance}の
     *      インスタンスでなければなりません。
     * @return
     *      instanceに対応するXBRL Dimension Modelを返します。
     * @exception NullPointerException
     *      instanceがnullの場合。
     * @exception XBRLDimensionException
     *      instanceに対してXBRL Dimension Modelの作成でエラーが検出され、
     *      {@link XBRLDimensionErrorHandler}が{@link XBRLDimensionException}を
     *      スローした場合、あるいはinstanceに対してXBRL Dimension Modelの作成に
     *      失敗した場合。
     */
    public DimensionalInstance createDimensionalInstance(Instance instance)
        throws XBRLDimensionException
    {
        if (instance == null) {
            throw new NullPointerException();
        }
        // A fresh taxonomy model is built on every call; for several instances of one taxonomy
        // set, building the model once and using the two-argument overload avoids repeating that
        // work.
        validating = false;
        DimensionalTaxonomy dimensionalTaxonomy =
            createDimensionalTaxonomyImpl(instance.getTaxonomySet());
        return createDimensionalInstanceImpl(dimensionalTaxonomy, instance);
    }

    /**
     * 内部メソッドです。
     * XBRL Dimension Modelの作成を行います。
     */
    private DimensionalTaxonomy createDimensionalTaxonomyImpl(TaxonomySet taxonomySet)
        throws XBRLDimensionException
    {
        if (taxonomySet == null) {
            throw new NullPointerException();
        }

        try {
            targetRoleCheckedArcs.clear();
            // The cache built here resolves and orders relation links of link type 3. It is the
            // only source of roles, roots and link models for every build step below, and the
            // xlink roles it lists drive each per-role loop.
            relationLinkCache = new RelationLinkCache(
                taxonomySet, (short) 3,
                RelationLink.FILTER_RESOLVING_AND_ORDERING);
            DimensionalTaxonomyImpl dimTaxonomy = new DimensionalTaxonomyImpl(taxonomySet);

            // These steps must run in this order: dimensions resolve their domains against
            // rootDMs, hypercubes look up dimensions in dimensionItemSet, and primary items look
            // up both hypercubes and root domain members.
            reportMessage(XBRLDimensionMessageCreator.createMessage("xbrldimension.msgProcessingDomainMembers"));
            RootDomainMemberSet rootDMs = createDomainMemberSet(dimTaxonomy);
            reportMessage(XBRLDimensionMessageCreator.createMessage("xbrldimension.msgProcessingDimensions"));
            DimensionItemSet dimensionItemSet = createDimensionItemSet(dimTaxonomy, rootDMs);
            reportMessage(XBRLDimensionMessageCreator.createMessage("xbrldimension.msgProcessingHypercubes"));
            HypercubeSet hypercubeSet = createHypercubeSet(dimTaxonomy, dimensionItemSet);

            reportMessage(XBRLDimensionMessageCreator.createMessage("xbrldimension.msgProcessingPrimaryItems"));
            // Primary items from all roles are gathered into one list of roots; createPrimaryItems
            // describes how an element that occurs several times in one role is merged.
            PrimaryItemListImpl primaryItems = new PrimaryItemListImpl();
            String[] xlinkRoles = relationLinkCache.getXLinkRoles();
            for (int i = 0; i < HAS_HYPERCUBE_ARCROLES.length; i++) {
                createPrimaryItems(dimTaxonomy, xlinkRoles,
                    HAS_HYPERCUBE_ARCROLES[i], NEGATED_HAS_HYPERCUBE_ARCROLES[i],
                    hypercubeSet, rootDMs, primaryItems);
            }

            // The has-hypercube arcs of every linkbase are swept for unresolved or unreferenced
            // target roles only after primary items exist; arcs already checked in
            // createHypercubeRef are skipped through targetRoleCheckedArcs.
            checkArcTargetRoles(dimTaxonomy.getTaxonomySet(), "http://xbrl.org/int/dim/arcrole/all");
            checkArcTargetRoles(dimTaxonomy.getTaxonomySet(), "http://xbrl.org/int/dim/arcrole/notAll");

            // The model is filled only after every step succeeds, so a fatal failure never returns
            // a half-filled model.
            dimTaxonomy.setPrimaryItems(primaryItems);
            dimTaxonomy.setHypercubeSet(hypercubeSet);
            dimTaxonomy.setDimensionItemSet(dimensionItemSet);
            dimTaxonomy.setRootDomainMemberSet(rootDMs);

            return dimTaxonomy;
        } catch (XBRLDimensionException e) {
            // Any exception other than a failing error handler is rewrapped as FJE_INTERNAL_ERROR,
            // with the original class name as argument and the original as cause. A handler
            // failure passes through unchanged, so the caller sees the handler's own problem.
            if (e.getCode() != XBRLDimensionException.FJE_EXCEPTION_IN_ERROR_HANDLER) {
                e = new XBRLDimensionException(XBRLDimensionException.FJE_INTERNAL_ERROR,
                    new Object[] { e.getClass().getName() }, null, e);
            }
            //  エラーの報告
            if (errorHandler != null) {
                try {
                    // fatalError hears about the failure before it is thrown; if the handler
                    // itself throws, that throwable replaces the original, wrapped as
                    // FJE_EXCEPTION_IN_ERROR_HANDLER.
                    errorHandler.fatalError(e);
                } catch (Throwable tc) {
                    throw new XBRLDimensionException(
                        XBRLDimensionException.FJE_EXCEPTION_IN_ERROR_HANDLER,
                        new Object[] { tc.getClass().getName() }, null, tc);
                }
            }
            throw e;
        } catch (Throwable t) {
            //  想定外のエラーを{@link XBRLDimensionException}で包んで報告
            XBRLDimensionException e = new XBRLDimensionException(
                XBRLDimensionException.FJE_INTERNAL_ERROR,
                new Object[] { t.getClass().getName() }, null, t);
            //  エラーの報告
            if (errorHandler != null) {
                try {
                    errorHandler.fatalError(e);
                } catch (Throwable tc) {
                    throw new XBRLDimensionException(
                        XBRLDimensionException.FJE_EXCEPTION_IN_ERROR_HANDLER,
                        new Object[] { tc.getClass().getName() }, null, tc);
                }
            }
            throw e;
        } finally {
            // Dropping the cache here, even after a failure, keeps a later run on another taxonomy
            // set from reusing stale link data.
            relationLinkCache = null;
            targetRoleCheckedArcs.clear();
        }
    }

    /**
     * 内部メソッドです。
     * XBRL Dimension Modelの作成を行います。
     */
    private DimensionalInstance createDimensionalInstanceImpl(
        DimensionalTaxonomy dimensionalTaxonomy, Instance instance)
        throws XBRLDimensionException
    {
        if (dimensionalTaxonomy == null || instance == null) {
            throw new NullPointerException();
        }
        // Compared by reference: the model must have been built from this exact TaxonomySet
        // object. The exception is thrown before the try, so it is neither rewrapped nor passed to
        // fatalError.
        if (dimensionalTaxonomy.getTaxonomySet() != instance.getTaxonomySet()) {
            throw new XBRLDimensionException(
                XBRLDimensionException.FJE_DIFFERENT_TAXONOMY_SETS_REFERRED,
                new Object[] { }, new Object[] { });
        }

        try {
            // The instance model is always validated before it is returned, so
            // createDimensionalInstance also reports dimensional errors to the handler.
            reportMessage(XBRLDimensionMessageCreator.createMessage("xbrldimension.msgProcessingInstance"));
            DimensionalInstanceImpl dimensionalInstance =
                new DimensionalInstanceImpl(dimensionalTaxonomy, instance);
            validateDimensionalInstance(dimensionalInstance);
            return dimensionalInstance;
        } catch (XBRLDimensionException e) {
            if (e.getCode() != XBRLDimensionException.FJE_EXCEPTION_IN_ERROR_HANDLER) {
                e = new XBRLDimensionException(XBRLDimensionException.FJE_INTERNAL_ERROR,
                    new Object[] { e.getClass().getName() }, null, e);
            }
            //  エラーの報告
            if (errorHandler != null) {
                try {
                    errorHandler.fatalError(e);
                } catch (Throwable tc) {
                    throw new XBRLDimensionException(
                        XBRLDimensionException.FJE_EXCEPTION_IN_ERROR_HANDLER,
                        new Object[] { tc.getClass().getName() }, null, tc);
                }
            }
            throw e;
        } catch (Throwable t) {
            //  想定外のエラーを{@link XBRLDimensionException}で包んで報告
            XBRLDimensionException e = new XBRLDimensionException(
                XBRLDimensionException.FJE_INTERNAL_ERROR,
                new Object[] { t.getClass().getName() }, null, t);
            //  エラーの報告
            if (errorHandler != null) {
                try {
                    errorHandler.fatalError(e);
                } catch (Throwable tc) {
                    throw new XBRLDimensionException(
                        XBRLDimensionException.FJE_EXCEPTION_IN_ERROR_HANDLER,
                        new Object[] { tc.getClass().getName() }, null, tc);
                }
            }
            throw e;
        }
    }

    //------------------------------------------------------------
    //  Create PrimaryItems
    //------------------------------------------------------------

    /**
     * XBRL Dimension Model内のPrimaryItemsを作成します。
     */
    private void createPrimaryItems(
        DimensionalTaxonomyImpl dimensionalTaxonomy,
        String[] xlinkRoles,
        String hhcArcrole,
        String notAllArcrole,
        HypercubeSet hypercubeSet,
        RootDomainMemberSet rootDMS,
        PrimaryItemListImpl primaryItems)
        throws XBRLDimensionException
    {
        // Maps each element declaration to the primary item built for it in the current role, or
        // to a List once a second item appears. It is reset per role, so
        // updateDuplicatePrimaryItemInheritedHypercubes merges items only within one role.
        final Map peltItemsByDecl = new HashMap();
        for (int i = 0; i < xlinkRoles.length; i++) {
            final String type = xlinkRoles[i];
            peltItemsByDecl.clear();

            // Primary items are first grown from the root domain members of this role, so an
            // element that has has-hypercube arcs and sits inside a domain-member tree inherits
            // the hypercubes of its primary-item ancestors.
            final DomainMemberList rootDomainMembers = rootDMS.getRootDomainMembers(type);
            for (int i1 = 0, isize = rootDomainMembers.size(); i1 < isize; i1++) {
                DomainMemberImpl rootDM = (DomainMemberImpl)rootDomainMembers.get(i1);
                createPrimaryItems(dimensionalTaxonomy, rootDM,
                    hhcArcrole, notAllArcrole, hypercubeSet, rootDMS, primaryItems,
                    peltItemsByDecl);
            }

            // Sources of has-hypercube arcs that no domain-member tree reached still need primary
            // items. Each such source with a valid arc and no item yet for its declaration in this
            // role gets a standalone domain member and its own primary item subtree.
            for (Iterator arcIt = HAS_HYPERCUBE_ARCROLE_LIST.iterator(); arcIt.hasNext(); ) {
                String arcrole = (String)arcIt.next();
                final LinkModelList linkModels = getAllRelationLinkModels(
                    dimensionalTaxonomy.getTaxonomySet(), (short) 3,
                    type, arcrole);
                for (int i1 = 0, imax = linkModels.size(); i1 < imax; i1++) {
                    RelationLinkModel linkModel = (RelationLinkModel)linkModels.get(i1);
                    // checkValidHasHypercubeArc reports source and target problems separately; an
                    // arc that fails either check builds nothing.
                    if (!checkValidHasHypercubeArc(linkModel)) {
                        continue;
                    }

                    RelationLink relationLink = linkModel.getParentRelationLink();
                    // The first arc from a source builds an item that already scans all of that
                    // source's has-hypercube arcs in the role, both all and notAll. Later arcs
                    // from the same declaration are therefore skipped here.
                    if (!peltItemsByDecl.containsKey((ElementDecl)relationLink.getAnchor())) {
                        DomainMemberImpl dm = new DomainMemberImpl(
                            dimensionalTaxonomy, relationLink, type);
                        createPrimaryItems(dimensionalTaxonomy, dm, hhcArcrole, notAllArcrole,
                            hypercubeSet, rootDMS, primaryItems, peltItemsByDecl);
                    }
                }
            }

            //  同じ要素宣言に対して複数のPrimaryItemが作成された場合は、
            //  inheritedHasHypercubeRelationshipsを統合して共有する
            for (Iterator it = peltItemsByDecl.values().iterator(); it.hasNext(); ) {
                Object elem = it.next();
                // Only declarations with two or more items hold a List; a single item needs no
                // merge.
                if (elem instanceof List) {
                    final List dupPelts = (List)elem;
                    updateDuplicatePrimaryItemInheritedHypercubes(dupPelts);
                }
            }
        }

        // One stack is reused for every root item; clearing it before each cycle check keeps
        // declarations from the previous root from being taken for a cycle.
        final Stack stack = new Stack();

        for (int i = 0, imax = primaryItems.size(); i < imax; i++) {
            PrimaryItemImpl primaryItem = (PrimaryItemImpl)primaryItems.get(i);
            try {
                // These checks run only after all items exist and every duplicate merge has
                // replaced inherited lists, because checkPrimaryItemPolymorphism reads
                // getInheritedHasHypercubeRelationships.
                checkPrimaryItemPolymorphism(primaryItem);
                stack.clear();
                checkDRSCycle(null, null, null, primaryItem, stack);
            } catch (XBRLDimensionException e) {
                // A user error ends the checks for the rest of this root item's tree and is
                // reported; the loop goes on with the next root. Only a failing handler stops the
                // whole build.
                if (e.getCode() == XBRLDimensionException.FJE_EXCEPTION_IN_ERROR_HANDLER) {
                    throw e;
                }
                reportError(e);
            }
        }
    }

    /**
     * XBRL Dimension Model内のPrimaryItemsを作成します。
     */
    private void createPrimaryItems(
        DimensionalTaxonomyImpl dimensionalTaxonomy,
        DomainMemberImpl rootDM,
        String hasHypercubeArcrole,
        String notAllArcrole,
        HypercubeSet hypercubeSet,
        RootDomainMemberSet rootDMS,
        PrimaryItemListImpl primaryItems,
        Map peltItemsByDecl)
        throws XBRLDimensionException
    {
        // Passes a null parent so the walk starts with no inherited hypercubes; the root domain
        // member's own role becomes the role whose arcs are scanned.
        String type = rootDM.getXLinkRole();

        createPrimaryItemSub(dimensionalTaxonomy, null, rootDM, type,
            hasHypercubeArcrole, notAllArcrole, hypercubeSet, rootDMS,
            primaryItems, peltItemsByDecl);
    }

    /**
     * Walks a domain-member tree depth first and turns members into primary items. A member
     * becomes one if it has its own all or notAll arcs in the walk's role, or if its parent is
     * already a primary item; members above the first item produce nothing, but their children are
     * still visited as possible new roots. Example: in A→B→C with an all arc only on B, A yields
     * nothing, B becomes a root item, and C becomes B's child item inheriting B's hypercube.
     */
    private void createPrimaryItemSub(
        DimensionalTaxonomyImpl dimensionalTaxonomy,
        PrimaryItemImpl parentPrimaryItem,
        DomainMemberImpl rootDM,
        String type,
        String hasHypercubeArcrole, String notAllArcrole,
        HypercubeSet hypercubeSet, RootDomainMemberSet rootDMS,
        PrimaryItemListImpl primaryItems,
        Map peltItemsByDecl)
        throws XBRLDimensionException
    {
        final String rootDMType = rootDM.getXLinkRole();
        final RelationLink rootRelationLink = rootDM.getRelationLink();

        PrimaryItemImpl primaryItem = null;
        HasHypercubeRelationshipListImpl hasHypercubeRelationships = null;
        // Below an existing primary item every member becomes one, even with no arcs of its own,
        // so it can carry the inherited hypercubes.
        if (parentPrimaryItem != null) {
            primaryItem = new PrimaryItemImpl(dimensionalTaxonomy,
                rootRelationLink, rootDMType, rootDM.isUsable(), rootDM.getUserAttrList());
            hasHypercubeRelationships = new HasHypercubeRelationshipListImpl();
        }
        // Arcs are scanned only for members in the walk's role; members reached through a
        // domain-member targetRole keep that other role and add no has-hypercube relationships of
        // their own.
        if (rootDMType.equals(type)) {
            //  表示リンク：primary-item-hypercube
            final LinkModelIterator linkModels =
                relationLinkCache.getLinkModels(rootRelationLink, type, null);
            try {
                while (linkModels.hasNext()) {
                    final RelationLinkModel linkModel = (RelationLinkModel)linkModels.next();

                    final LinkInformation linkInformation = linkModel.getLinkInformation();
                    final String arcrole = linkInformation.getArc().getArcrole();
                    boolean isAll = hasHypercubeArcrole.equals(arcrole);
                    boolean isNotAll = notAllArcrole.equals(arcrole);
                    if (isNotAll || isAll) {
                        // The item is created at the first has-hypercube arc, so a member without
                        // one, at the top of a walk, stays a plain domain member.
                        if (primaryItem == null) {
                            primaryItem = new PrimaryItemImpl(
                                dimensionalTaxonomy, rootRelationLink, rootDMType,
                                rootDM.isUsable(), rootDM.getUserAttrList());
                            hasHypercubeRelationships = new HasHypercubeRelationshipListImpl();
                        }
                        if (isAll) {
                            hasHypercubeRelationships.add(createHypercubeRef(
                                dimensionalTaxonomy, primaryItem, linkModel,
                                hypercubeSet, rootDMS,
                                HasHypercubeRelationshipType.ALL));
                        } else if (isNotAll) {
                            hasHypercubeRelationships.add(createHypercubeRef(
                                dimensionalTaxonomy, primaryItem, linkModel,
                                hypercubeSet, rootDMS,
                                HasHypercubeRelationshipType.NOT_ALL));
                        }
                    }
                }
            } catch (XBRLDimensionException e) {
                // A reported error here ends the scan of this member's remaining arcs; the
                // relationships gathered so far are kept, and the walk goes on.
                if (e.getCode() == XBRLDimensionException.FJE_EXCEPTION_IN_ERROR_HANDLER) {
                    throw e;
                }
                reportError(e);
            }
        }
        final DomainMemberList children = rootDM.getChildren();

        // With no item here, children are walked with a null parent, so any of them that has its
        // own arcs becomes a new root item in primaryItems.
        if (primaryItem == null) {
            for (int i = 0, imax = children.size(); i < imax; i++) {
                createPrimaryItemSub(dimensionalTaxonomy, null, (DomainMemberImpl)children.get(i),
                    type,
                    hasHypercubeArcrole, notAllArcrole, hypercubeSet, rootDMS,
                    primaryItems, peltItemsByDecl);
            }
            return;
        }

        // Own relationships must be set before initInheritedHasHypercubeRelationships runs below,
        // because it reads them to build the inherited list.
        primaryItem.setHasHypercubeRelationships(hasHypercubeRelationships);

        //  要素宣言ごとに作成したPrimaryItemを記録する（複数ある場合はList）
        Object elem = peltItemsByDecl.get(rootDM.getElementDecl());
        // A value in peltItemsByDecl is a single PrimaryItem for the first item of a declaration,
        // then an ArrayList once a second arrives, which later items extend in place. Example:
        // items P1, P2 and P3 for one declaration leave [P1, P2, P3].
        if (elem == null) {
            peltItemsByDecl.put(rootDM.getElementDecl(), primaryItem);
        } else if (elem instanceof PrimaryItem) {
            List list = new ArrayList(2);
            list.add(elem);
            list.add(primaryItem);
            peltItemsByDecl.put(rootDM.getElementDecl(), list);
        } else if (elem instanceof List) {
            final List list = (List)elem;
            list.add(primaryItem);
        }

        // A child starts from its parent's inherited list, which already holds every ancestor's
        // relationships, so inheritance builds up down the tree. Only parentless items are added
        // to primaryItems as roots.
        if (parentPrimaryItem != null) {
            parentPrimaryItem.addChildInternal(primaryItem);
            initInheritedHasHypercubeRelationships(primaryItem,
                parentPrimaryItem.getInheritedHasHypercubeRelationships());
        } else {
            primaryItems.add(primaryItem);
            initInheritedHasHypercubeRelationships(primaryItem, null);
        }

        // Children are built after this item is linked and its inherited list is set, because each
        // child reads that list during its own setup.
        for (int i = 0, imax = children.size(); i < imax; i++) {
            createPrimaryItemSub(dimensionalTaxonomy, primaryItem,
                (DomainMemberImpl)children.get(i),
                type,
                hasHypercubeArcrole, notAllArcrole, hypercubeSet, rootDMS,
                primaryItems, peltItemsByDecl);
        }
    }

    /**
     * inheritedHasHypercubeRelationshipsを設定します。
     */
    private void initInheritedHasHypercubeRelationships(
        PrimaryItemImpl primaryItem,
        HasHypercubeRelationshipList inherited)
    {
        // Reuses existing lists instead of building new ones where it can. With nothing inherited
        // the item's own list is used; with no own relationships the parent's list is used;
        // otherwise a composite of parent then own is built. Example: parent [h1] and own [h2]
        // give the composite [h1, h2], while own [] gives the parent's [h1].
        HasHypercubeRelationshipList hasHypercubeRelationships =
            primaryItem.getHasHypercubeRelationships();
        if (inherited == null || inherited.size() == 0) {
            primaryItem.setInheritedHasHypercubeRelationships(hasHypercubeRelationships);
        } else if (hasHypercubeRelationships.size() == 0) {
            primaryItem.setInheritedHasHypercubeRelationships(inherited);
        } else {
            primaryItem.setInheritedHasHypercubeRelationships(
                new CompositeHasHypercubeRelationshipList(inherited, hasHypercubeRelationships));
        }
    }

    /**
     * 子孫Itemsを含めて、inheritedHasHypercubeRelationshipsを設定します。
     */
    private void initInheritedHasHypercubeRelationshipsRecursive(
        PrimaryItemImpl primaryItem,
        HasHypercubeRelationshipList inherited)
    {
        // Used after a merge replaces a parent's inherited list: each descendant is recomputed top
        // down from its new parent list, because their lists were computed from the old one.
        initInheritedHasHypercubeRelationships(primaryItem, inherited);

        final PrimaryItemList children = primaryItem.getChildPrimaryItems();

        for (int i = 0, imax = children.size(); i < imax; i++) {
            PrimaryItemImpl child = (PrimaryItemImpl)children.get(i);
            initInheritedHasHypercubeRelationshipsRecursive(
                child, primaryItem.getInheritedHasHypercubeRelationships());
        }
    }

    /**
     * 内部処理です。
     *
     * List要素がPrimaryItemImplであるListに対して、各要素のinheritedHasHypercubeRelationshipsを
     * 統合したリストを共有させ、子孫にはxlink:roleごとの統合リストを継承させます。
     */
    private void updateDuplicatePrimaryItemInheritedHypercubes(List dupPelts)
    {
        //  xlink:roleごとの{@link HasHypercubeRelationship}のリストのマップを作成する
        final Map hhcsByRole = new HashMap();
        // Union of the duplicates' inherited relationships in first-seen order. Relationships are
        // told apart by their UserAttrList, so two relationships whose arcs carry equal attribute
        // lists count as one.
        final HasHypercubeRelationshipListImpl allInheritedHhcr =
            new HasHypercubeRelationshipListImpl(5);
        final Set userAttrLists = new HashSet();
        for (int i = 0, imax = dupPelts.size(); i < imax; i++) {
            PrimaryItemImpl pe = (PrimaryItemImpl)dupPelts.get(i);
            HasHypercubeRelationshipList hhcrs = pe.getInheritedHasHypercubeRelationships();
            for (int k = 0, kmax = hhcrs.size(); k < kmax; k++) {
                HasHypercubeRelationship hhcr = hhcrs.get(k);
                if (!userAttrLists.contains(hhcr.getUserAttrList())) {
                    userAttrLists.add(hhcr.getUserAttrList());
                    allInheritedHhcr.add(hhcr);
                    // Each relationship is also filed under the role of the duplicate it was first
                    // seen on; when it turns up again on a duplicate of another role, it is not
                    // filed under that role.
                    HasHypercubeRelationshipListImpl roleList = (HasHypercubeRelationshipListImpl)hhcsByRole.get(pe.getXLinkRole());
                    if (roleList == null) {
                        roleList = new HasHypercubeRelationshipListImpl(5);
                        hhcsByRole.put(pe.getXLinkRole(), roleList);
                    }
                    roleList.add(hhcr);
                }
            }
        }
        // Every duplicate gets the same union list, so a fact of this declaration is checked
        // against every hypercube the declaration reaches in the role. Children are then rebuilt
        // from their parent's role list instead of the union. Example: A inheriting [h1] in R1 and
        // A inheriting [h2] in R2 both get [h1, h2], while children under the R1 copy start from
        // [h1].
        for (int i = 0, imax = dupPelts.size(); i < imax; i++) {
            PrimaryItemImpl pe = (PrimaryItemImpl)dupPelts.get(i);
            pe.setInheritedHasHypercubeRelationships(allInheritedHhcr);
            final HasHypercubeRelationshipListImpl roleList = 
                (HasHypercubeRelationshipListImpl)hhcsByRole.get(pe.getXLinkRole());
            // A duplicate whose relationships were all filed first under another role has no role
            // list, so its children keep the lists they were built with.
            if (roleList != null) {
                final PrimaryItemList children = pe.getChildPrimaryItems();
                for (int k = 0, kmax = children.size(); k < kmax; k++) {
                    initInheritedHasHypercubeRelationshipsRecursive(
                        (PrimaryItemImpl)children.get(k), roleList);
                }
            }
        }
        return;
    }

    /**
     * PrimaryItemsに対して、参照するexplicit dimensionのdomainに
     * 同じ要素宣言が含まれていないか（多重定義）を検査します。
     */
    private void checkPrimaryItemPolymorphism(PrimaryItemList primaryItemList)
        throws XBRLDimensionException
    {

        // An exception from any item ends the walk, leaving later siblings unchecked for this
        // root.
        for (int i = 0, imax = primaryItemList.size(); i < imax; i++) {
            checkPrimaryItemPolymorphism(primaryItemList.get(i));
        }
    }

    /**
     * PrimaryItemに対して、参照するexplicit dimensionのdomainに
     * 同じ要素宣言が含まれていないか（多重定義）を検査します。
     * また、dimension-domainを含めてDomainMemberにサイクルが無いか検査します。
     */
    private void checkPrimaryItemPolymorphism(PrimaryItem primaryItem)
        throws XBRLDimensionException
    {
        // An item is polymorphic when its own declaration appears as a member of the domain of an
        // explicit dimension in a hypercube it inherits; getDomainMember is asked for a member
        // with the same declaration.
        final ElementDecl primaryItemDecl = primaryItem.getElementDecl();

        //  PrimaryItemが参照するすべての
        //  HypercubeDimensionRelationship（DRS）に対して、多重定義が存在しないかをチェックする
        final HasHypercubeRelationshipList hhcrs = primaryItem.getInheritedHasHypercubeRelationships();
        for (int i = 0, imax = hhcrs.size(); i < imax; i++) {
            HasHypercubeRelationship hhcr = hhcrs.get(i);

            HypercubeDimensionRelationshipList hypercubeDimRelationships = 
                hhcr.getHypercube().getHypercubeDimensionRelationships();
            for (int j = 0, jmax = hypercubeDimRelationships.size(); j < jmax; j++) {
                final DimensionItem dimItem = hypercubeDimRelationships.get(j).getDimensionItem();
                // Typed dimensions are skipped, and the cast below relies on that.
                if (dimItem.getType() == DimensionItemType.TYPED) {
                    continue;
                }
                final ExplicitDimensionItem explicitDimItem = (ExplicitDimensionItem)dimItem;

                final DomainMember sameDomainMember =
                    DimensionalTaxonomyUtils.getDomainMember(
                        explicitDimItem.getDimensionDomainRelationships(),
                        null, primaryItemDecl, true);
                // The first match ends checking for this item and its descendants; the caller
                // reports it.
                if (sameDomainMember != null) {
                    //  多重定義エラーとして例外をスロー
                    throw new XBRLDimensionException(
                        XBRLDimensionException.XBRLDTE_PRIMARY_ITEM_POLYMORPHISM_ERROR,
                        new String[] {
                            explicitDimItem.getXLinkRole(),
                            MessageUtils.convertElementDeclToString(explicitDimItem.getElementDecl()),
                            MessageUtils.convertElementDeclToString(primaryItemDecl) },
                        new Object[] { 
                            explicitDimItem.getXLinkRole(),
                            explicitDimItem.getElementDecl(),
                            primaryItemDecl });
                }
                // Maps each domain root declaration of this dimension to its dimension-domain
                // relationship, so checkDRSCycle can follow a member into another domain rooted at
                // the same declaration. If two relationships target one declaration, the later one
                // wins in the map.
                final DimensionDomainRelationshipList dimDomRels = 
                    explicitDimItem.getDimensionDomainRelationships();
                final Map targetRelsMap = new HashMap(dimDomRels.size());
                for (int i1 = 0, isize = dimDomRels.size(); i1 < isize; i1++) {
                    final DimensionDomainRelationship dimDomRel = dimDomRels.get(i1);
                    targetRelsMap.put(dimDomRel.getDomainMember().getElementDecl(), dimDomRel);
                }
                for (int i1 = 0, isize = dimDomRels.size(); i1 < isize; i1++) {
                    final DimensionDomainRelationship dimDomRel = dimDomRels.get(i1);
                    // A fresh stack per relationship keeps the paths of different domains apart;
                    // each domain is walked from its own root.
                    checkDRSCycle(explicitDimItem.getXLinkRole(),
                        dimDomRel, targetRelsMap,
                        dimDomRel.getDomainMember(),
                        new Stack());
                }
            }
        }

        //  PrimaryItemの子要素も、多重定義が無いかチェック
        checkPrimaryItemPolymorphism(primaryItem.getChildPrimaryItems());
    }

    /**
     * dimension-domainを含めて、DomainMemberにサイクルが無いかチェックする
     *
     * @param dimDomRelTargetElementsMap
     *      dimension-domainのtarget要素から関係へのマップ。
     *      dimension-domainのtarget要素についてのチェックが不要な場合は
     *      nullを指定すること
     */
    private void checkDRSCycle(String xLinkRole,
        DimensionDomainRelationship dimDomRel,
        Map dimDomRelTargetElementsMap,
        DomainMember domainMember, Stack stack)
        throws XBRLDimensionException
    {
        // The stack holds the declarations on the current path. Meeting one of them again is a
        // directed cycle: it is reported and not descended, which ends that branch. Example: on
        // the path A, B, a child A of B is reported with parent B and member A.
        if (stack.contains(domainMember.getElementDecl())) {
            final XBRLDimensionException e = new XBRLDimensionException(
                XBRLDimensionException.XBRLDTE_DRS_DIRECTED_CYCLE_ERROR,
                new String[] {
                    domainMember.getXLinkRole(),
                    MessageUtils.convertElementDeclToString(domainMember.getParent().getElementDecl()),
                    MessageUtils.convertElementDeclToString(domainMember.getElementDecl()) },
                new Object[] { 
                    domainMember.getXLinkRole(),
                    domainMember.getParent().getElementDecl(),
                    domainMember.getElementDecl(),
                    DimensionalTaxonomyUtils.getDomainMemberRelationLinkModel(
                        domainMember.getParent(), domainMember) });
            reportError(e);
            return;
        }

        stack.push(domainMember.getElementDecl());

        final DomainMemberList children = domainMember.getChildren();
        for (int i = 0, imax = children.size(); i < imax; i++) {
            checkDRSCycle(xLinkRole, dimDomRel, dimDomRelTargetElementsMap, children.get(i), stack);
        }
        // With a map, a member that is also the root of another dimension-domain relationship of
        // the same dimension continues into that relationship's domain, so a cycle across domains
        // is found. Example: D1 has A→B and D2, rooted at B, has B→A; from A, B matches D2, and
        // D2's child A is already on the stack.
        if (dimDomRelTargetElementsMap != null) {
            DimensionDomainRelationship otherDRelationship =
                (DimensionDomainRelationship)
                dimDomRelTargetElementsMap.get(domainMember.getElementDecl());
            if (otherDRelationship != null && otherDRelationship != dimDomRel) {
                final DomainMember otherDomainMember =
                    otherDRelationship.getDomainMember();
                // Domains are linked this way only when the member is in the dimension's own role;
                // members reached under another role through a targetRole are not linked.
                if (xLinkRole.equals(domainMember.getXLinkRole())) {
                    final DomainMemberList otherDomainMemberChildren =
                        otherDomainMember.getChildren();
                    for (int i = 0, imax = otherDomainMemberChildren.size(); i < imax; i++) {
                        checkDRSCycle(xLinkRole,
                            dimDomRel, dimDomRelTargetElementsMap,
                            otherDomainMemberChildren.get(i), stack);
                    }
                }

            }
        }

        // Popping keeps the stack equal to the current path, so one declaration reached on two
        // separate branches is not taken for a cycle.
        stack.pop();
    }

    /**
     * {@link HasHypercubeRelationship}を作成します。
     */
    private HasHypercubeRelationship createHypercubeRef(
        DimensionalTaxonomyImpl dimensionalTaxonomy,
        PrimaryItem primaryItem,
        RelationLinkModel linkModel,
        HypercubeSet hypercubeSet,
        RootDomainMemberSet rootDMS,
        HasHypercubeRelationshipType type)
        throws XBRLDimensionException
    {
        // Reads the arc's xbrldt attributes into one has-hypercube relationship: contextElement is
        // required and must be segment or scenario, closed defaults to false, and a targetRole, if
        // given, names the role whose hypercube is used instead of the arc's own role.
        final RelationLink childRelationLink = linkModel.getChildRelationLink();
        final LinkInformation linkInformation = linkModel.getLinkInformation();
        final String xlinkRole = linkInformation.getOwnerXLinkDecl().getRole();
        final ElementDecl hypercubeItemDecl = (ElementDecl)childRelationLink.getAnchor();

        final UserAttrList arcUserAttrs =
            linkInformation.getArc().getUserAttrs();
        String contextElementStr = arcUserAttrs.getValue(
            "http://xbrl.org/2005/xbrldt",
            "contextElement");
        // Absent and empty are treated alike; the exception is reported by createPrimaryItemSub.
        if (contextElementStr == null || contextElementStr.length() == 0) {
            throw new XBRLDimensionException(
                XBRLDimensionException.XBRLDTE_HAS_HYPERCUBE_MISSING_CONTEXT_ELEMENT_ATTRIBUTE_ERROR,
                new String[] { xlinkRole,
                    MessageUtils.convertElementDeclToString(primaryItem.getElementDecl()),
                    MessageUtils.convertElementDeclToString(hypercubeItemDecl) },
                new Object[] { xlinkRole,
                    primaryItem.getElementDecl(), hypercubeItemDecl,
                    linkModel });
        }
        final ContextElementType contextElementType;
        if ("segment".equals(contextElementStr)) {
            contextElementType = ContextElementType.SEGMENT;
        } else if ("scenario".equals(contextElementStr)) {
            contextElementType = ContextElementType.SCENARIO;
        } else {
            throw new XBRLDimensionException(
                XBRLDimensionException.XML_SCHEMA_ERROR,
                new String[] {
                    "Invalid attribute value : {http://xbrl.org/2005/xbrldt}:contextElement = " + 
                    contextElementStr },
                null);
        }

        String closedStr = arcUserAttrs.getValue(
            "http://xbrl.org/2005/xbrldt",
            "closed");
        // Only the exact strings true and false are accepted, so other letter cases are schema
        // errors; absent or empty means false.
        if (closedStr == null || closedStr.length() == 0) {
            closedStr = "false";
        } else if ("true".equals(closedStr)
            || "false".equals(closedStr)) {
            //  OK
        } else {
            throw new XBRLDimensionException(
                XBRLDimensionException.XML_SCHEMA_ERROR,
                new String[] {
                    "Invalid attribute value : {http://xbrl.org/2005/xbrldt}:closed = " + closedStr },
                null);
        }
        final boolean closed = Boolean.valueOf(closedStr).booleanValue();

        final boolean furtherDimensions = true;

        final String targetRole = arcUserAttrs.getValue(
            "http://xbrl.org/2005/xbrldt",
            "targetRole");
        final String hypercubeRole;
        // Without targetRole, the hypercube is looked up in the arc's own extended link role.
        if (targetRole == null) {
            hypercubeRole = xlinkRole;
        } else {
            // checkTargetRole runs before the target role is used. The warning below only notes
            // that no hypercube-dimension arc continues there; the relationship is still created
            // against the target role.
            checkTargetRole(hypercubeItemDecl.getOwnerXMLSchema().getOwnerTaxonomySet(),
                targetRole, xlinkRole, linkModel);
            hypercubeRole = targetRole;

            //  has-hypercube arcでtargetRoleの指定がある場合、
            //  そのroleにhypercube-dimension arcが無ければ警告
            if (!existsArc(childRelationLink,
                hypercubeRole, "http://xbrl.org/int/dim/arcrole/hypercube-dimension")) {
                ElementDecl primaryItemDecl = (ElementDecl)linkModel.getParentRelationLink().getAnchor();
                reportWarning(new XBRLDimensionException(
                    XBRLDimensionException.FJE_CONSECUTIVE_RELATIONSHIP_NOT_FOUND_WARNING,
                    new String[] {
                        targetRole,
                        xlinkRole,
                        MessageUtils.convertElementDeclToString(primaryItemDecl),
                        MessageUtils.convertElementDeclToString(hypercubeItemDecl) },
                    new Object[] { 
                        targetRole,
                        xlinkRole,
                        primaryItemDecl,
                        hypercubeItemDecl,
                        linkModel }));
            }
        }
        // A hypercube missing from the set gets a fresh empty one that belongs to this
        // relationship alone and is not added to hypercubeSet.
        Hypercube hypercube = hypercubeSet.getHypercube(hypercubeRole, hypercubeItemDecl);
        if (hypercube == null) {
            hypercube = new HypercubeImpl(dimensionalTaxonomy, 
                hypercubeItemDecl, hypercubeRole, 
                new HypercubeDimensionRelationshipListImpl());
        }

        // The relationship keeps the arc's whole attribute list, which
        // updateDuplicatePrimaryItemInheritedHypercubes later uses to tell relationships apart.
        return new HasHypercubeRelationshipImpl(primaryItem,
            hypercube, type,
            contextElementType, closed, furtherDimensions, arcUserAttrs);
    }

    //------------------------------------------------------------
    //  Create HypercubeSet
    //------------------------------------------------------------

    /**
     * XBRL Dimension Model内のHypercubeSetを作成します。
     */
    private HypercubeSet createHypercubeSet(
        DimensionalTaxonomyImpl dimensionalTaxonomy,
        DimensionItemSet dimensionItemSet)
        throws XBRLDimensionException
    {
        // Builds hypercubes in three passes: those with hypercube-dimension arcs, per role; those
        // that has-hypercube arcs name in a role without such arcs, as empty hypercubes; and every
        // other hypercube declaration, as an empty hypercube without a role.
        // hypercubeUsedElementDecls links the passes, so a declaration gets a role-less hypercube
        // only if neither earlier pass used it.
        final TaxonomySet taxonomySet = dimensionalTaxonomy.getTaxonomySet();
        final HypercubeListImpl hypercubes = new HypercubeListImpl();
        final String[] roleTypes = relationLinkCache.getXLinkRoles();
        final Set hypercubeUsedElementDecls = new HashSet();
        final Set tempElementDecls = new HashSet();

        for (int i = 0; i < roleTypes.length; i++) {
            final String type = roleTypes[i];
            final LinkModelList linkModels = getAllRelationLinkModels(taxonomySet,
                (short) 3, type, "http://xbrl.org/int/dim/arcrole/hypercube-dimension");
            // Cleared per role, so one hypercube declaration yields at most one hypercube per
            // role; createHypercube reads all of that hypercube's arcs in the role, which covers
            // the arcs skipped later.
            tempElementDecls.clear();
            //  同じrole内で既に作成したhypercubeは無視する

            for (int i1 = 0, isize = linkModels.size(); i1 < isize; i1++) {
                final RelationLinkModel linkModel = (RelationLinkModel)linkModels.get(i1);
                final RelationLink parentRelationLink = linkModel.getParentRelationLink();
                final ElementDecl hypercubeItemDecl = (ElementDecl)parentRelationLink.getAnchor();
                try {
                    // An invalid arc is reported and skipped, but a later valid arc from the same
                    // hypercube in this role can still create it.
                    if (!checkValidHypercubeDimensionArc(linkModel)) {
                        //  invalid
                        continue;
                    }
                    if (tempElementDecls.contains(hypercubeItemDecl)) {
                        //  already exists
                        continue;
                    }
                    tempElementDecls.add(hypercubeItemDecl);

                    final Hypercube hypercube = createHypercube(dimensionalTaxonomy,
                        parentRelationLink, type, dimensionItemSet);

                    hypercubeUsedElementDecls.add(hypercubeItemDecl);
                    hypercubes.add(hypercube);
                } catch (XBRLDimensionException e) {
                    if (e.getCode() == XBRLDimensionException.FJE_EXCEPTION_IN_ERROR_HANDLER) {
                        throw e;
                    }
                    reportError(e);
                }
            }
        }

        final HypercubeDimensionRelationshipListImpl emptyHypercubeDims =
            new HypercubeDimensionRelationshipListImpl(0);
        //  作成済みの「targetRole hypercube要素」の組
        final Set tempHypercubeTRRoles = new HashSet();
        // Collected from the root relation links of both arcroles; unlike
        // getAllRelationLinkModels, only arcs that leave roots are read.
        final List hhcLinkModels = getHasHypercubeRelationLinkModels(dimensionalTaxonomy, roleTypes);
        for (int i = 0, imax = hhcLinkModels.size(); i < imax; i++) {
            RelationLinkModel hhcLinkModel = (RelationLinkModel)hhcLinkModels.get(i);
            RelationLink childRelationLink = hhcLinkModel.getChildRelationLink();
            ElementDecl hypercubeItemDecl = (ElementDecl)childRelationLink.getAnchor();
            //  abstractなHypercube要素宣言のみ対象
            if (!DimensionalTaxonomyUtils.isHypercubeItem(hypercubeItemDecl)
                || !hypercubeItemDecl.isAbstract()) {
                continue;
            }
            LinkInformation linkInfo = hhcLinkModel.getLinkInformation();
            String xlinkRole = linkInfo.getArc().getOwnerXLinkDecl().getRole();
            // A has-hypercube arc expects hypercube-dimension arcs in its targetRole, or in its
            // own role when it has none.
            String targetRole = XBRLDimensionProcessorUtils.getTargetRole(linkInfo);
            if (targetRole == null) {
                targetRole = xlinkRole;
            }

            if (relationLinkCache.getLinkModels(childRelationLink,
                targetRole, "http://xbrl.org/int/dim/arcrole/hypercube-dimension").hasNext()) {
                //  hypercube-dimension arcがあるなら作成済み
                continue;
            }
            // The key joins the role and the declaration's text with a space, for example role R
            // and hypercube H give "R H", so one empty hypercube is made per pair however many
            // arcs point at it.
            final String key = targetRole + " " + hypercubeItemDecl.toString();
            if (tempHypercubeTRRoles.contains(key)) {
                continue;
            }
            tempHypercubeTRRoles.add(key);

            hypercubeUsedElementDecls.add(hypercubeItemDecl);
            hypercubes.add(
                new HypercubeImpl(dimensionalTaxonomy, hypercubeItemDecl,
                    targetRole, emptyHypercubeDims));
        }

        // Last pass over every element declaration in the taxonomy set, except those of schemas in
        // the xbrldt namespace; it requires hypercube declarations to be abstract and makes
        // role-less hypercubes for the ones no arc used.
        for (Iterator it = XWandUtils.getAllElementDeclSet(taxonomySet).iterator();
                it.hasNext();) {
            final ElementDecl elementDecl = (ElementDecl)it.next();
            if ("http://xbrl.org/2005/xbrldt".equals(elementDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema())) {
                continue;
            }
            if (!DimensionalTaxonomyUtils.isHypercubeItem(elementDecl)) {
                continue;
            }
            try {
                //  Hypercube要素宣言はabstractでなければならない。
                //  未使用のHypercube要素宣言は空のhypercubeとして追加する
                if (!elementDecl.isAbstract()) {
                    // A non-abstract declaration is reported and gets no hypercube here;
                    // hypercubes built for it in earlier passes remain.
                    throw new XBRLDimensionException(
                        XBRLDimensionException.XBRLDTE_HYPERCUBE_ELEMENT_IS_NOT_ABSTRACT_ERROR,
                        new String[] {
                            MessageUtils.convertElementDeclToString(elementDecl) },
                        new Object[] { elementDecl });
                }
                if (hypercubeUsedElementDecls.contains(elementDecl)) {
                    continue;
                }
                hypercubes.add(
                    new HypercubeImpl(dimensionalTaxonomy, elementDecl, null, emptyHypercubeDims));
            } catch (XBRLDimensionException e) {
                if (e.getCode() == XBRLDimensionException.FJE_EXCEPTION_IN_ERROR_HANDLER) {
                    throw e;
                }
                reportError(e);
            }
        }

        hypercubes.sort();
        final HypercubeSetImpl hypercubeSet = new HypercubeSetImpl(hypercubes);

        //  hypercube-dimensionのtargetRole指定のチェック
        checkArcTargetRoles(dimensionalTaxonomy.getTaxonomySet(), "http://xbrl.org/int/dim/arcrole/hypercube-dimension");

        return hypercubeSet;
    }

    //  ルートのRelationLinkから出るすべてのhas-hypercube用
    //  linkModelを取得する
    private List getHasHypercubeRelationLinkModels(
        DimensionalTaxonomyImpl taxonomy,
        String[] roleTypes)
    {
        // All arcs come first, then notAll arcs, each grouped by role in the cache's order.
        final ArrayList list = new ArrayList();
        getHasHypercubeRelationLinkModelsSub(taxonomy, roleTypes, HAS_HYPERCUBE_ARCROLES[0], list);
        getHasHypercubeRelationLinkModelsSub(taxonomy, roleTypes, NEGATED_HAS_HYPERCUBE_ARCROLES[0], list);
        return list;
    }

    private void getHasHypercubeRelationLinkModelsSub(
        DimensionalTaxonomyImpl taxonomy,
        String[] roleTypes, String arcrole,
        List list)
    {
        for (int i = 0; i < roleTypes.length; i++) {
            final String type = roleTypes[i];
            final LinkList linkList =
                relationLinkCache.getRootRelationLinks(type, arcrole);
            for (int i1 = 0, imax = linkList.size(); i1 < imax; i1++) {
                RelationLink relationLink = (RelationLink)linkList.get(i1);
                final LinkModelIterator it =
                    relationLinkCache.getLinkModels(relationLink, type, arcrole);
                for (; it.hasNext(); ) {
                    list.add(it.next());
                }
            }
        }
    }

    /**
     * Hypercubeを作成します。
     */
    private Hypercube createHypercube(
        DimensionalTaxonomyImpl dimensionalTaxonomy,
        RelationLink relationLink,
        String xlinkRole,
        DimensionItemSet dimensionItemSet)
        throws XBRLDimensionException
    {
        // The hypercube is created before its dimensions so each relationship can point back at
        // it, and the list is attached at the end. Each hypercube-dimension arc from it in
        // xlinkRole yields one relationship unless its dimension cannot be found; an error on one
        // arc is reported without dropping the others.
        final HypercubeImpl hypercube =
            new HypercubeImpl(dimensionalTaxonomy,
                (ElementDecl)relationLink.getAnchor(), xlinkRole);

        final LinkModelIterator linkModels =
            relationLinkCache.getLinkModels(
                relationLink, xlinkRole,
                "http://xbrl.org/int/dim/arcrole/hypercube-dimension");

        final HypercubeDimensionRelationshipListImpl dimensionRelationships =
            new HypercubeDimensionRelationshipListImpl(5);

        double currentOrder = Double.MIN_VALUE;
        while (linkModels.hasNext()) {
            final RelationLinkModel linkModel = (RelationLinkModel)linkModels.next();

            try {
                final LinkInformation linkInformation = linkModel.getLinkInformation();

                currentOrder = linkInformation.getArc().getOrder();
                final HypercubeDimensionRelationship linkDimensionItem =
                    createDimensionItemRef(dimensionalTaxonomy,
                        hypercube, linkModel, xlinkRole, dimensionItemSet);
                if (linkDimensionItem != null) {
                    dimensionRelationships.add(linkDimensionItem);
                }
            } catch (XBRLDimensionException e) {
                if (e.getCode() == XBRLDimensionException.FJE_EXCEPTION_IN_ERROR_HANDLER) {
                    throw e;
                }
                reportError(e);
            }
        }

        hypercube.setHypercubeDimensionRelationships(dimensionRelationships);

        return hypercube;
    }

    /**
     * HypercubeDimensionRelationshipを作成します。
     */
    private HypercubeDimensionRelationship createDimensionItemRef(
        DimensionalTaxonomyImpl dimensionalTaxonomy,
        Hypercube hypercube,
        RelationLinkModel linkModel,
        String xlinkRole,
        DimensionItemSet dimensionItemSet)
        throws XBRLDimensionException
    {
        // Resolves the dimension in the arc's targetRole, or in its own role when none is given.
        // An explicit dimension must exist for that role and declaration; otherwise a typed
        // dimension is looked up by declaration alone. With neither, null is returned and
        // createHypercube drops the arc without an error.
        final RelationLink childRelationLink = linkModel.getChildRelationLink();
        final LinkInformation linkInformation = linkModel.getLinkInformation();
        final ElementDecl dimensionItemDecl = (ElementDecl)childRelationLink.getAnchor();

        final UserAttrList arcUserAttrs = linkInformation.getArc().getUserAttrs();
        // Hypercube-dimension relationships are always usable; a usable attribute is read only on
        // domain-member and dimension-domain arcs.
        final boolean usable = true;

        final String targetRole = arcUserAttrs.getValue(
            "http://xbrl.org/2005/xbrldt",
            "targetRole");
        final String dimensionRole;
        if (targetRole == null) {
            dimensionRole = xlinkRole;
        } else {
            checkTargetRole(dimensionItemDecl.getOwnerXMLSchema().getOwnerTaxonomySet(),
                targetRole, xlinkRole, linkModel);
            dimensionRole = targetRole;

            //  hypercube-dimension arcでtargetRoleの指定
            //  がある場合
            if (!existsArc(childRelationLink,
                dimensionRole, "http://xbrl.org/int/dim/arcrole/dimension-domain")) {
                ElementDecl hypercubeItemDecl = (ElementDecl)linkModel.getParentRelationLink().getAnchor();
                reportWarning(new XBRLDimensionException(
                    XBRLDimensionException.FJE_CONSECUTIVE_RELATIONSHIP_NOT_FOUND_WARNING,
                    new String[] {
                        targetRole,
                        xlinkRole,
                        MessageUtils.convertElementDeclToString(hypercubeItemDecl),
                        MessageUtils.convertElementDeclToString(dimensionItemDecl) },
                    new Object[] { 
                        targetRole,
                        xlinkRole,
                        hypercubeItemDecl,
                        dimensionItemDecl,
                        linkModel }));
            }
        }

        final DimensionItem dimensionItem =
            dimensionItemSet.getExplicitDimensionItem(dimensionRole, dimensionItemDecl);
        if (dimensionItem == null) {
            //  typed dimension
            DimensionItem typedDimensionItem =
                dimensionItemSet.getTypedDimensionItem(dimensionItemDecl);
            if (typedDimensionItem != null) {
                return new HypercubeDimensionRelationshipImpl(hypercube,
                    typedDimensionItem, usable, arcUserAttrs);
            }
            return null;
        }
        return new HypercubeDimensionRelationshipImpl(hypercube, dimensionItem,
            usable, arcUserAttrs);
    }

    //------------------------------------------------------------
    //  Create DimensionItemSet
    //------------------------------------------------------------

    /**
     * XBRL Dimension Model内のDimensionItemSetを作成します。
     */
    private DimensionItemSet createDimensionItemSet(
        DimensionalTaxonomyImpl dimensionalTaxonomy,
        RootDomainMemberSet rootDMS)
        throws XBRLDimensionException
    {
        // Builds dimensions in four passes: defaults first, because explicit dimensions built
        // later look theirs up in defaultDimMembers; then one dimension per dimension-domain
        // source and role; then explicit dimensions that hypercube-dimension arcs need in a role
        // with no dimension-domain arcs; and last every remaining dimension declaration, without a
        // role. All passes add to one list, sorted at the end.
        final TaxonomySet taxonomySet = dimensionalTaxonomy.getTaxonomySet();
        final String[] roleTypes = relationLinkCache.getXLinkRoles();

        final Map defaultDimMembers = new HashMap();
        for (int i = 0; i < roleTypes.length; i++) {
            final String type = roleTypes[i];
            final LinkModelList linkModels = getAllRelationLinkModels(taxonomySet,
                (short) 3, type, "http://xbrl.org/int/dim/arcrole/dimension-default");
            for (int i1 = 0, isize = linkModels.size(); i1 < isize; i1++) {
                final RelationLinkModel linkModel = (RelationLinkModel)linkModels.get(i1);
                if (!checkValidDimensionDefaultArc(linkModel)) {
                    continue;
                }
                final ElementDecl dimensionItemDecl =
                    (ElementDecl)linkModel.getParentRelationLink().getAnchor();
                final ElementDecl defaultDimMemberDecl =
                    (ElementDecl)linkModel.getChildRelationLink().getAnchor();

                // The first default seen for a dimension, in role order and then root order, is
                // kept; a different later default is reported as too many defaults, while
                // repeating the same member is accepted. Example: D→M1 in role R1 and D→M2 in role
                // R2 keep M1 and report M2.
                ElementDecl orgDefDimMemberDecl = (ElementDecl)defaultDimMembers.get(dimensionItemDecl);
                if (orgDefDimMemberDecl != null && orgDefDimMemberDecl != defaultDimMemberDecl) {
                    reportError(new XBRLDimensionException(
                        XBRLDimensionException.XBRLDTE_TOO_MANY_DEFAULT_MEMBERS_ERROR,
                        new String[] {
                            type,
                            MessageUtils.convertElementDeclToString(dimensionItemDecl),
                            MessageUtils.convertElementDeclToString(defaultDimMemberDecl) },
                        new Object[] { 
                            type,
                            dimensionItemDecl,
                            defaultDimMemberDecl,
                            linkModel }));
                } else {
                    defaultDimMembers.put(dimensionItemDecl, defaultDimMemberDecl);
                }
            }
        }

        final DimensionItemListImpl dimensionItems = new DimensionItemListImpl();
        final Set dimensionDefUsedDecls = new HashSet();
        final Set tempDimensionDefDecls = new HashSet();

        for (int i = 0; i < roleTypes.length; i++) {
            final String type = roleTypes[i];
            final LinkModelList linkModels = getAllRelationLinkModels(taxonomySet,
                (short) 3, type, "http://xbrl.org/int/dim/arcrole/dimension-domain");
            tempDimensionDefDecls.clear();
            for (int i1 = 0, isize = linkModels.size(); i1 < isize; i1++) {
                final RelationLinkModel linkModel = (RelationLinkModel)linkModels.get(i1);
                final RelationLink parentRelationLink = linkModel.getParentRelationLink();
                // Every dimension-domain source counts as used, even when its arc is invalid, so
                // the last pass does not add a second, role-less dimension for it.
                dimensionDefUsedDecls.add(parentRelationLink.getAnchor()); 
                try {
                    if (!checkValidDimensionDomainArc(linkModel)) {
                        continue;
                    }
                    if (tempDimensionDefDecls.contains(parentRelationLink.getAnchor())) {
                        //  already exists
                        continue;
                    }
                    tempDimensionDefDecls.add(parentRelationLink.getAnchor());
                    // createDimensionItem reads all dimension-domain arcs of this source in the
                    // role, so later arcs from the same source are already covered by this one
                    // item.
                    dimensionItems.add(createDimensionItem(dimensionalTaxonomy,
                        parentRelationLink, type, rootDMS, defaultDimMembers));
                } catch (XBRLDimensionException e) {
                    if (e.getCode() == XBRLDimensionException.FJE_EXCEPTION_IN_ERROR_HANDLER) {
                        throw e;
                    }
                    reportError(e);
                }
            }
        }

        // Third pass: for a hypercube-dimension arc whose targetRole, or own role, has no
        // dimension-domain arcs from the link returned by getLink, an explicit dimension is still
        // created for that role with an empty domain, so createDimensionItemRef can find it.
        final Set tempTargetRoleElemDimDecls = new HashSet();
        for (int i = 0; i < roleTypes.length; i++) {
            final String type = roleTypes[i];
            final LinkList rootRelLinks =
                relationLinkCache.getRootRelationLinks(
                    type,
                    "http://xbrl.org/int/dim/arcrole/hypercube-dimension");
            for (int i1 = 0, imax = rootRelLinks.size(); i1 < imax; i1++) {
                final RelationLink rootRelLink = (RelationLink)rootRelLinks.get(i1);
                final LinkModelIterator linkModels =
                    relationLinkCache.getLinkModels(
                        rootRelLink, type, "http://xbrl.org/int/dim/arcrole/hypercube-dimension");
                for (; linkModels.hasNext(); ) {
                    final LinkModel linkModel = linkModels.next();
                    final RelationLink hhcrHypercubeDecl =
                        (RelationLink)linkModel.getLink();

                    String targetRole =
                        XBRLDimensionProcessorUtils.getTargetRole(linkModel.getLinkInformation());
                    if (targetRole == null) {
                        targetRole = type;
                    }
                    // The key joins role and anchor text with a space, giving one dimension per
                    // pair.
                    String key = targetRole + " " + hhcrHypercubeDecl.getAnchor();
                    if (tempTargetRoleElemDimDecls.contains(key) ||
                        relationLinkCache.getLinkModels(hhcrHypercubeDecl, targetRole,
                            "http://xbrl.org/int/dim/arcrole/dimension-domain").hasNext()) {
                        continue;
                    }
                    // Only explicit dimensions are added here; typed dimensions are added without
                    // a role in the last pass.
                    if (!DimensionalTaxonomyUtils.isExplicitDimensionItem((ElementDecl)hhcrHypercubeDecl.getAnchor())) {
                        continue;
                    }
                    dimensionDefUsedDecls.add(hhcrHypercubeDecl.getAnchor());
                    tempTargetRoleElemDimDecls.add(key);
                    try {
                        dimensionItems.add(createDimensionItem(dimensionalTaxonomy,
                            hhcrHypercubeDecl, targetRole, rootDMS, defaultDimMembers));
                    } catch (XBRLDimensionException e) {
                        if (e.getCode() == XBRLDimensionException.FJE_EXCEPTION_IN_ERROR_HANDLER) {
                            throw e;
                        }
                        reportError(e);
                    }
                }
            }
        }

        // Last pass over every element declaration: a misplaced typedDomainRef and a non-abstract
        // dimension are reported, unused explicit dimensions get a role-less item, and every typed
        // dimension gets a role-less item here as well.
        final Set xmlSchemas = XWandUtils.getAllElementDeclSet(taxonomySet);
        final DimensionDomainRelationshipListImpl emptyDimensionDomRels =
            new DimensionDomainRelationshipListImpl(0);
        for (Iterator it = xmlSchemas.iterator(); it.hasNext();) {
            final ElementDecl elementDecl = (ElementDecl)it.next();
            final String typedDomainRef =
                elementDecl.getUserAttrs().getValue(
                    "http://xbrl.org/2005/xbrldt",
                    "typedDomainRef");
            try {
                //  dimension要素以外でのtyped domain refは無視しないで例外を報告
                if (!DimensionalTaxonomyUtils.isDimensionItem(elementDecl)) {
                    // On a non-dimension only a non-empty typedDomainRef is an error; an empty
                    // attribute is ignored.
                    if (typedDomainRef != null && typedDomainRef.length() > 0) {
                        throw new XBRLDimensionException(
                            XBRLDimensionException.XBRLDTE_TYPED_DOMAIN_REF_ERROR,
                            new String[] {
                                MessageUtils.convertElementDeclToString(elementDecl) },
                            new Object[] { elementDecl });
                    }
                    continue;
                }
                //  Dimension要素は、abstract="true"の宣言でなければならない
                if (!elementDecl.isAbstract()) {
                    throw new XBRLDimensionException(
                        XBRLDimensionException.XBRLDTE_DIMENSION_ELEMENT_IS_NOT_ABSTRACT_ERROR,
                        new String[] {
                            MessageUtils.convertElementDeclToString(elementDecl) },
                        new Object[] { elementDecl });
                }
                // Null means explicit; an empty typedDomainRef on a dimension goes to
                // createTypedDimensionItem, which rejects it.
                if (typedDomainRef == null) {
                    if (dimensionDefUsedDecls.contains(elementDecl)) {
                        continue;
                    }
                    final ElementDecl defaultDimMemberDecl =
                        (ElementDecl)defaultDimMembers.get(elementDecl);

                    //  explicit-dimensionを設定します。
                    ExplicitDimensionItemImpl explicitDimensionItem =
                        new ExplicitDimensionItemImpl(dimensionalTaxonomy,
                            elementDecl, null, emptyDimensionDomRels, null, null);
                    // An unused dimension has no role of its own, so its default relationship
                    // comes from the first dimension-default arc leaving the declaration in any
                    // role. If the taxonomy set has no relation link for it, the default member is
                    // set with a null relationship.
                    if (defaultDimMemberDecl != null) {
                        DimensionDefaultRelationshipImpl dimensionDefault = null;
                        final RelationLink dimensionDefRelationLink =
                            taxonomySet.getRelationLinkByAnchor((short) 3, elementDecl);
                        if (dimensionDefRelationLink != null) {
                            final LinkModelIterator linkModels = relationLinkCache.getLinkModels(
                                dimensionDefRelationLink,
                                null, "http://xbrl.org/int/dim/arcrole/dimension-default");
                            if (linkModels.hasNext()) {
                                final RelationLinkModel linkModel = (RelationLinkModel)linkModels.next();
                                //  最初のdimension-defaultのみ使用
                                dimensionDefault =
                                    new DimensionDefaultRelationshipImpl(explicitDimensionItem,
                                        defaultDimMemberDecl,
                                        linkModel.getLinkInformation().getArc().getUserAttrs());
                            }
                        }
                        explicitDimensionItem.initialize(
                            emptyDimensionDomRels, defaultDimMemberDecl, dimensionDefault);
                    }

                    dimensionItems.add(explicitDimensionItem);
                } else {
                    dimensionItems.add(
                        createTypedDimensionItem(elementDecl, null, typedDomainRef));
                }
            } catch (XBRLDimensionException e) {
                if (e.getCode() == XBRLDimensionException.FJE_EXCEPTION_IN_ERROR_HANDLER) {
                    throw e;
                }
                reportError(e);
            }
        }

        dimensionItems.sort();

        //  explicit-dimensionのtargetRole指定のチェック
        checkArcTargetRoles(dimensionalTaxonomy.getTaxonomySet(), "http://xbrl.org/int/dim/arcrole/dimension-domain");

        return new DimensionItemSetImpl(dimensionItems);
    }

    /**
     * DimensionItemを作成します。
     */
    private DimensionItem createDimensionItem(
        DimensionalTaxonomyImpl dimensionalTaxonomy,
        RelationLink relationLink,
        String xlinkRole,
        RootDomainMemberSet rootDMS,
        Map defaultDimMembers)
        throws XBRLDimensionException
    {
        final ElementDecl elementDecl =
            (ElementDecl)relationLink.getAnchor();
        final String typedDomainRef =
            elementDecl.getUserAttrs().getValue(
                "http://xbrl.org/2005/xbrldt",
                "typedDomainRef");

        // The presence of typedDomainRef, even an empty one, decides between typed and explicit;
        // an empty value then fails in createTypedDimensionItem.
        if (typedDomainRef != null) {
            return createTypedDimensionItem(elementDecl, xlinkRole, typedDomainRef);
        }

        return createExplicitDimensionItem(dimensionalTaxonomy,
            relationLink, xlinkRole, rootDMS, defaultDimMembers);
    }

    /**
     * Explicit-dimension relationshipを作成します。
     */
    private DimensionItem createExplicitDimensionItem(
        DimensionalTaxonomyImpl dimensionalTaxonomy,
        RelationLink relationLink,
        String xlinkRole,
        RootDomainMemberSet rootDMS,
        Map defaultDimMembers)
        throws XBRLDimensionException
    {
        // Each dimension-domain arc from this dimension in xlinkRole becomes a domain relationship
        // if a root domain member exists for the target in the role the arc leads to; other arcs
        // are dropped silently. The item is created first so every relationship can refer to it,
        // and initialize then sets the domains and the default.
        final ElementDecl dimensionItemDecl =
            (ElementDecl)relationLink.getAnchor();
        final LinkModelIterator linkModels = relationLinkCache.getLinkModels(
            relationLink, xlinkRole, "http://xbrl.org/int/dim/arcrole/dimension-domain");

        ExplicitDimensionItemImpl explicitDimensionItem =
            new ExplicitDimensionItemImpl(dimensionalTaxonomy,
               dimensionItemDecl, xlinkRole);
        final DimensionDomainRelationshipListImpl dimensionDomainRelationships = 
           new DimensionDomainRelationshipListImpl(5);

        while (linkModels.hasNext()) {
            final RelationLinkModel linkModel = (RelationLinkModel)linkModels.next();
            final RelationLink childRelationLink = linkModel.getChildRelationLink();
            final ElementDecl primaryItemDecl = (ElementDecl)childRelationLink.getAnchor();
            try {
                final LinkInformation linkInformation = linkModel.getLinkInformation();
                final UserAttrList userAttrs =
                    linkInformation.getArc().getUserAttrs();
                String usableStr = userAttrs.getValue(
                    "http://xbrl.org/2005/xbrldt",
                    "usable");
                // usable defaults to true; only the exact strings true and false are accepted.
                if (usableStr == null || usableStr.length() == 0) {
                    usableStr = "true";
                } else if ("true".equals(usableStr)
                    || "false".equals(usableStr)) {
                    //  OK
                } else {
                    throw new XBRLDimensionException(
                        XBRLDimensionException.XML_SCHEMA_ERROR,
                        new String[] {
                            "Invalid attribute value : {http://xbrl.org/2005/xbrldt}:usable = " + usableStr },
                        null);
                }
                final boolean usable = Boolean.valueOf(usableStr).booleanValue();

                //  targetRoleの指定がある場合、そのroleにdomain-member arcが
                //  無ければ警告
                final String targetRole =
                    XBRLDimensionProcessorUtils.getTargetRole(linkInformation);
                // checkTargetRole returns at once for a null role, so it can run before the null
                // check below.
                checkTargetRole(dimensionItemDecl.getOwnerXMLSchema().getOwnerTaxonomySet(),
                    targetRole, xlinkRole, linkModel);
                final String domainRole;
                if (targetRole == null) {
                    domainRole = xlinkRole;
                } else {
                    domainRole = targetRole;
                    if (!existsArc(childRelationLink,
                        domainRole, "http://xbrl.org/int/dim/arcrole/domain-member")) {
                        reportWarning(new XBRLDimensionException(
                            XBRLDimensionException.FJE_CONSECUTIVE_RELATIONSHIP_NOT_FOUND_WARNING,
                            new String[] {
                                targetRole,
                                xlinkRole,
                                MessageUtils.convertElementDeclToString(dimensionItemDecl),
                                MessageUtils.convertElementDeclToString(primaryItemDecl) },
                            new Object[] { 
                                targetRole,
                                xlinkRole,
                                dimensionItemDecl, primaryItemDecl,
                                linkModel }));
                    }
                }

                DomainMember domainMember =
                    rootDMS.getDomainMember(domainRole, primaryItemDecl);
                // The member found must be registered under the same role; a missing member, or
                // one registered under another role, adds nothing. Example: target role R2 with a
                // lookup that yields a member of role R1 is dropped.
                if (domainMember == null || !domainRole.equals(domainMember.getXLinkRole())) {
                    continue;
                }

                dimensionDomainRelationships.add(
                    new DimensionDomainRelationshipImpl(explicitDimensionItem,
                        domainMember, usable, userAttrs));
            } catch (XBRLDimensionException e) {
                if (e.getCode() == XBRLDimensionException.FJE_EXCEPTION_IN_ERROR_HANDLER) {
                    throw e;
                }
                reportError(e);
            }
        }

        //  default memberがある場合は、同じrelationLinkの
        //  dimension-default arcから関係を作成する
        DimensionDefaultRelationshipImpl dimensionDefault = null;
        // The default member comes from the map built in the first pass, but the relationship
        // comes only from a dimension-default arc on this same link in xlinkRole. If the default
        // was declared in another role, the item gets the member with a null relationship.
        final ElementDecl defaultDimMemberDecl =
            (ElementDecl)defaultDimMembers.get(dimensionItemDecl);
        if (defaultDimMemberDecl != null) {
            final LinkModelIterator dimDefLinkModels = relationLinkCache.getLinkModels(
                relationLink, xlinkRole, "http://xbrl.org/int/dim/arcrole/dimension-default");
            if (dimDefLinkModels.hasNext()) {
                final RelationLinkModel dimDefLinkModel = (RelationLinkModel)dimDefLinkModels.next();
                //  複数あれば最初のもののみ使用
                dimensionDefault = new DimensionDefaultRelationshipImpl(
                    explicitDimensionItem,
                    defaultDimMemberDecl,
                    dimDefLinkModel.getLinkInformation().getArc().getUserAttrs());
            }
        }

        explicitDimensionItem.initialize(dimensionDomainRelationships, defaultDimMemberDecl, dimensionDefault);

        return explicitDimensionItem;
    }

    /**
     * Typed-dimensionを作成します。
     */
    private TypedDimensionItem createTypedDimensionItem(
        ElementDecl dimensionItemDecl,
        String xlinkRole,
        String typedDomainRef)
        throws XBRLDimensionException
    {
        // Resolves typedDomainRef to a non-abstract element declaration in a schema of the
        // taxonomy set: the fragment is the declaration's id and the rest names the schema,
        // relative to xml:base or to the dimension's schema. Every failure becomes an exception
        // that the caller reports.
        if (typedDomainRef.length() == 0) {
            throw new XBRLDimensionException(
                XBRLDimensionException.XBRLDTE_TYPED_DIMENSION_ERROR,
                new String[] { 
                    typedDomainRef,
                    MessageUtils.convertElementDeclToString(dimensionItemDecl) },
                    new Object[] { 
                        typedDomainRef,
                        dimensionItemDecl });
        }
        XMLSchema xmlSchema = null;
        ElementDecl domainDecl = null;
        // The original text is kept for messages, because typedDomainRef may be replaced below by
        // an escaped form; the escaped form is what the returned item stores.
        String savedTypedDomainRef = typedDomainRef;
        try {
            URI uri;
            String filename;
            try {
                // A string that is not a valid URI is escaped and parsed again; a second failure
                // falls through to the outer catch as a schema error.
                uri = new URI(typedDomainRef);
            } catch (URISyntaxException e) {
                typedDomainRef = URIUtils.toEscapedURIString(typedDomainRef);
                uri = new URI(typedDomainRef);
            }
            filename = uri.getRawPath();
            String id = uri.getRawFragment();
            // Without a fragment, or with an empty one, the reference names no element and is
            // rejected. Example: a.xsd#dom gives the path a.xsd and the id dom.
            if (id == null || id.length() == 0) {
                throw new XBRLDimensionException(
                    XBRLDimensionException.XBRLDTE_TYPED_DIMENSION_URI_ERROR,
                    new String[] {
                        typedDomainRef,
                        MessageUtils.convertElementDeclToString(dimensionItemDecl) },
                    new Object[] { 
                        savedTypedDomainRef,
                        dimensionItemDecl });
            }
            // For an absolute reference the raw path would lose scheme and host, so the schema
            // part is the text before #id. Example: a 30-character reference ending in #dom keeps
            // its first 26 characters.
            if (uri.isAbsolute()) {
                filename = typedDomainRef.substring(0, typedDomainRef.length()-(id.length()+1));
            }
            String base = getBaseURI(dimensionItemDecl);
            XMLSchema dimensionItemSchema = dimensionItemDecl.getOwnerXMLSchema();
            // A bare #id with no xml:base points into the dimension's own schema.
            if (base == null && filename.length() == 0) {
                xmlSchema = dimensionItemSchema;
            } else {
                try {
                    if (base == null) {
                        // Without xml:base, the dimension's schema location is the base. The
                        // resolved URI is compared with each schema's escaped absolute location,
                        // and the first equal one is used.
                        base = URIUtils.toEscapedAbsoluteURIString(dimensionItemSchema.getSystemId());
                    }
                    URI absUri = new URI(base).resolve(filename);
                    XBRLDocumentList xmlschemas =
                        XWandUtils.getAllSchemas(dimensionItemSchema.getOwnerTaxonomySet());
                    for (int i = 0, imax = xmlschemas.size(); i < imax; i++) {
                        XMLSchema schema = (XMLSchema)xmlschemas.get(i);
                        URI schemaUri = new URI(URIUtils.toEscapedAbsoluteURIString(schema.getSystemId()));
                        if (absUri.equals(schemaUri)) {
                            xmlSchema = schema;
                            break;
                        }
                    }
                } catch (URISyntaxException e) {
                } catch (MalformedURLException e) {
                } catch (UnsupportedEncodingException e) {
                }
            }
            // A reference that names no schema of the taxonomy set ends here, and so do resolution
            // failures caught by the empty blocks above.
            if (xmlSchema == null) {
                throw new XBRLDimensionException(
                    XBRLDimensionException.XBRLDTE_OUT_OF_DTS_SCHEMA_ERROR,
                    new String[] {
                        savedTypedDomainRef,
                        MessageUtils.convertElementDeclToString(dimensionItemDecl) },
                    new Object[] {
                        savedTypedDomainRef,
                        dimensionItemDecl });
            }
            domainDecl = xmlSchema.getElementDeclById(id);
            // The id must name a declaration in that schema, and that declaration must not be
            // abstract.
            if (domainDecl == null || domainDecl.isAbstract()) {
                throw new XBRLDimensionException(
                    XBRLDimensionException.XBRLDTE_TYPED_DIMENSION_ERROR,
                    new String[] { 
                        savedTypedDomainRef,
                        MessageUtils.convertElementDeclToString(dimensionItemDecl) },
                    new Object[] { 
                        savedTypedDomainRef,
                        dimensionItemDecl });
            }
        } catch (URISyntaxException e) {
            throw new XBRLDimensionException(
                XBRLDimensionException.XML_SCHEMA_ERROR,
                new String[] {
                    "Invalid attribute value : {http://xbrl.org/2005/xbrldt}:typedDomainRef = " + 
                    savedTypedDomainRef },
                null);
        } catch (MalformedURLException e) {
            throw new XBRLDimensionException(
                XBRLDimensionException.XML_SCHEMA_ERROR,
                new String[] {
                    "Invalid attribute value : {http://xbrl.org/2005/xbrldt}:typedDomainRef = " + 
                    savedTypedDomainRef },
                null);
        } catch (UnsupportedEncodingException e) {
            throw new XBRLDimensionException(
              XBRLDimensionException.XML_SCHEMA_ERROR,
              new String[] {
                  "Invalid attribute value : {http://xbrl.org/2005/xbrldt}:typedDomainRef = " + 
                  savedTypedDomainRef },
              null);
       }

        return new TypedDimensionItemImpl(
            dimensionItemDecl, domainDecl, typedDomainRef);
    }

    /**
     * Returns null when neither the declaration nor its schema has a base URI, and the caller then
     * uses the schema location. Otherwise it starts from the schema location, applies the schema's
     * base and then the declaration's own base, so the innermost base is applied last; a
     * conversion failure also returns null.
     */
    private String getBaseURI(ElementDecl elementDecl)
    {
        XMLSchema ownerDoc = elementDecl.getOwnerXMLSchema();
        String elementDeclBase = elementDecl.getBaseURI();
        String ownerDocBase = ownerDoc.getBaseURI();
        if (elementDeclBase == null && ownerDocBase == null) {
            return null;
        }
        try {
            String base;
            base = URIUtils.toEscapedAbsoluteURIString(ownerDoc.getSystemId());
            if (ownerDocBase != null) {
                 base = URIUtils.toAbsoluteURLString(base, ownerDocBase);
            }
            if (elementDeclBase != null) {
                 base = URIUtils.toAbsoluteURLString(base, elementDeclBase);
            }
            return base;
        } catch (MalformedURLException e) {
        } catch (UnsupportedEncodingException e) {
       }
        return null;
    }

    //------------------------------------------------------------
    //  Create RootDomainMemberSet
    //------------------------------------------------------------

    /**
     * Root domain membersを作成します。
     */
    private RootDomainMemberSet createDomainMemberSet(DimensionalTaxonomyImpl dimensionalTaxonomy)
        throws XBRLDimensionException
    {
        // Builds root domain members in two passes: every root of a domain-member network, per
        // role, and then dimension-domain targets that start no domain-member network in their
        // role, as single-member roots.
        final DomainMemberListImpl dmList = new DomainMemberListImpl();
        // Maps a role to the declarations visited while building trees started in that role. The
        // second pass skips declarations listed here and adds sets for roles that appear only as
        // target roles.
        final Map visitedDomainMemberElementDecls = new HashMap();
        final String[] roleTypes = relationLinkCache.getXLinkRoles();

        //  domain-memberネットワークのルートからdomainMemberを作成します。
        for (int i = 0; i < roleTypes.length; i++) {
            final String type = roleTypes[i];
            final Set targetRoleElementDecls = new HashSet();
            visitedDomainMemberElementDecls.put(type, targetRoleElementDecls);

            final LinkList relationLinks = relationLinkCache.getRootRelationLinks(
                type, "http://xbrl.org/int/dim/arcrole/domain-member");

            for (int i1 = 0, isize = relationLinks.size(); i1 < isize; i1++) {
                final RelationLink relationLink = (RelationLink)relationLinks.get(i1);
                try {
                    createRootDomainMembers(dimensionalTaxonomy,
                        relationLink, type, dmList, targetRoleElementDecls);
                } catch (XBRLDimensionException e) {
                    if (e.getCode() == XBRLDimensionException.FJE_EXCEPTION_IN_ERROR_HANDLER) {
                        throw e;
                    }
                    reportError(e);
                }
            }
        }

        //  dimension-domainのtarget要素で、domain-member arcを持たないものを
        //  root domain memberとして作成する
        for (int i1 = 0; i1 < roleTypes.length; i1++) {
            final String xlinkRole = roleTypes[i1];

            final LinkList peltLinks =
                relationLinkCache.getRootRelationLinks(
                    xlinkRole,
                    "http://xbrl.org/int/dim/arcrole/dimension-domain");
            for (int i2 = 0, isizei2 = peltLinks.size(); i2 < isizei2; i2++) {
                final RelationLink peltLink = (RelationLink)peltLinks.get(i2);
                // Only explicit dimensions have domains; any other source is skipped here, and
                // checkValidDimensionDomainArc reports it during the dimension step.
                if (!DimensionalTaxonomyUtils.isExplicitDimensionItem((ElementDecl)peltLink.getAnchor())) {
                    continue;
                }

                final LinkModelIterator linkModels =
                    relationLinkCache.getLinkModels(
                        peltLink, xlinkRole, "http://xbrl.org/int/dim/arcrole/dimension-domain");
                while (linkModels.hasNext()) {
                    final RelationLinkModel linkModel = (RelationLinkModel)linkModels.next();
                    final RelationLink domainDeclRelationLink = linkModel.getChildRelationLink();
                    final ElementDecl domainDecl = (ElementDecl)domainDeclRelationLink.getAnchor();

                    // Targets that are not primary items are left for the dimension-domain arc
                    // check to report.
                    if (!DimensionalTaxonomyUtils.isPrimaryItem(domainDecl)) {
                        continue;
                    }

                    String targetRole = XBRLDimensionProcessorUtils.getTargetRole(linkModel.getLinkInformation());
                    if (targetRole == null) {
                        targetRole = xlinkRole;
                    }

                    // Sets are created on demand for target roles in which no domain-member
                    // network started.
                    Set targetRoleElementDecls =
                        (Set)visitedDomainMemberElementDecls.get(targetRole);
                    if (targetRoleElementDecls == null) {
                        targetRoleElementDecls = new HashSet(0);
                        visitedDomainMemberElementDecls.put(targetRole, targetRoleElementDecls);
                    }
                    if (targetRoleElementDecls.contains(domainDecl)) {
                        continue;
                    }

                    try {
                        // A target with its own domain-member arcs in the target role counts as
                        // covered by the trees of the first pass; only a target without such arcs
                        // gets a single-member root here.
                        if (relationLinkCache.getLinkModels(domainDeclRelationLink, targetRole, "http://xbrl.org/int/dim/arcrole/domain-member").hasNext()) {
                            continue;
                        }
                        createRootDomainMembers(dimensionalTaxonomy,
                            domainDeclRelationLink, targetRole, dmList,
                            targetRoleElementDecls);
                    } catch (XBRLDimensionException e) {
                        if (e.getCode() == XBRLDimensionException.FJE_EXCEPTION_IN_ERROR_HANDLER) {
                            throw e;
                        }
                        reportError(e);
                    }
                }
            }
        }

        final RootDomainMemberSetImpl rdms = new RootDomainMemberSetImpl(dmList);

        //  target role指定のチェック
        checkArcTargetRoles(dimensionalTaxonomy.getTaxonomySet(), "http://xbrl.org/int/dim/arcrole/domain-member");

        return rdms;
    }

    /**
     * Root domain membersを作成します。
     */
    private void createRootDomainMembers(
        DimensionalTaxonomyImpl dimensionalTaxonomy,
        RelationLink relationLink, String type,
        DomainMemberListImpl dmList,
        Set visitedDomainMemberElementDecls)
        throws XBRLDimensionException
    {
        // Each tree gets its own cycle stack, so a declaration may appear in several trees without
        // counting as a cycle.
        Stack elementDeclStack = new Stack();

        DomainMemberImpl rootDM = createDomainMemberSub(dimensionalTaxonomy,
            null, relationLink, type, elementDeclStack, true, null,
            visitedDomainMemberElementDecls);

        // After the tree is added, members reached through a targetRole may add further roots; the
        // fresh set allows at most one such root per declaration within this tree.
        dmList.add(rootDM);

        //  target role specify
        createTargetRoleSpecifiedDomainMembers(dimensionalTaxonomy,
            rootDM, type, dmList,
            new HashSet(), visitedDomainMemberElementDecls);
    }

    /**
     * If domainMember specifies 'targetRole=...', this method creates the 'root' 
     * domain-members with target roles.
     */
    private void createTargetRoleSpecifiedDomainMembers(
        DimensionalTaxonomyImpl dimensionalTaxonomy,
        DomainMemberImpl domainMember,
        String type,
        DomainMemberListImpl dmList,
        Set visitedDomainMemberElementDecls,
        Set visitedDomainMemberElementDecls2)
        throws XBRLDimensionException
    {
        // Walks down only until it meets a member with a target role; that member is handled and
        // its subtree is not descended. It becomes an extra root, built in the walk's role, when
        // it has domain-member, all or notAll arcs of its own in that role.
        if (domainMember.getTargetRole() == null) {
            final DomainMemberList children = domainMember.getChildren();
            for (int i = 0, imax = children.size(); i < imax; i++) {
                createTargetRoleSpecifiedDomainMembers(dimensionalTaxonomy,
                    (DomainMemberImpl)children.get(i), type, dmList,
                    visitedDomainMemberElementDecls,
                    visitedDomainMemberElementDecls2);
            }
            return;
        }
        final ElementDecl elementDecl = domainMember.getElementDecl();
        // The first set prevents repeats within this tree; the second is the role's visited set,
        // passed on so the new root's declarations are recorded for the second pass of
        // createDomainMemberSet.
        if (visitedDomainMemberElementDecls.contains(elementDecl)) {
            return;
        }
        visitedDomainMemberElementDecls.add(elementDecl);

        final RelationLink relationLink = domainMember.getRelationLink();
        final LinkModelIterator linkModels =
            relationLinkCache.getLinkModels(
                relationLink, type, null);

        //  valid arcs: domain-member, all, notAll
        boolean hasValidArc = false;
        while (linkModels.hasNext()) {
            final LinkModel linkModel = linkModels.next();
            final String arcrole =
                linkModel.getLinkInformation().getArc().getArcrole();
            // The search stops at the first matching arc; arcs of other arcroles do not make the
            // member a root.
            if ("http://xbrl.org/int/dim/arcrole/domain-member".equals(arcrole) ||
                HAS_HYPERCUBE_ARCROLES[0].equals(arcrole) ||
                NEGATED_HAS_HYPERCUBE_ARCROLES[0].equals(arcrole)) {
                    hasValidArc = true;
                break;
            }
        }
        if (hasValidArc) {
            DomainMemberImpl primaryRootDomainMember = createDomainMemberSub(
                dimensionalTaxonomy, null, relationLink, type, 
                new Stack(), true, null, visitedDomainMemberElementDecls2);
            dmList.add(primaryRootDomainMember);
        }
    }

    /**
     * Domain memberを再帰的に作成します。
     * このメソッド内でdomain-memberの妥当性検査も行います。
     */
    private DomainMemberImpl createDomainMemberSub(
        DimensionalTaxonomyImpl dimensionalTaxonomy,
        RelationLinkModel parentLinkModel,
        RelationLink relationLink,
        String type,
        Stack elementDeclStack,
        boolean usable,
        UserAttrList userAttrs,
        Set visitedDomainMemberElementDecls)
        throws XBRLDimensionException
    {
        // The stack holds the role-and-declaration pairs on the current path. A pair already on it
        // marks a cycle: a childless member is returned so the recursion ends, and checkDRSCycle
        // reports the cycle later. Example: A→B→A in role R returns the second A without children.
        // The same declaration in another role is not a repeat.
        final ElementDecl mainElementDecl = (ElementDecl)relationLink.getAnchor();
        final XLinkRoleAndElementDecl
            xlinkRoleAndElementDecl = new XLinkRoleAndElementDecl(type, mainElementDecl);
        if (elementDeclStack.contains(xlinkRoleAndElementDecl)) {
            return new DomainMemberImpl(dimensionalTaxonomy,
                relationLink, type, usable,
                userAttrs);
        }
        elementDeclStack.push(xlinkRoleAndElementDecl);
        // The declaration is recorded as visited before validation, so even an invalid member
        // keeps createDomainMemberSet from making a single-member root for it.
        visitedDomainMemberElementDecls.add(mainElementDecl);

        final LinkModelIterator linkModels =
            relationLinkCache.getLinkModels(
                relationLink, type, "http://xbrl.org/int/dim/arcrole/domain-member");

        DomainMemberImpl domainMember;
        // Only item declarations that are neither dimensions nor hypercubes may be members. Any
        // other declaration throws: a source error if it has domain-member arcs of its own,
        // otherwise a target error carrying the arc from its parent, which is null for a root.
        if (mainElementDecl.isItemDecl()) {
            //  Dimension domain membersは、dimension要素でも
            //  hypercube要素でもないitemでなければならない
            if (DimensionalTaxonomyUtils.isDimensionItem(mainElementDecl)
                || DimensionalTaxonomyUtils.isHypercubeItem(mainElementDecl)) {

                //  domain-memberとして有効ではない
                if (linkModels.hasNext()) {
                    //  エラー報告
                    throw new XBRLDimensionException(
                        XBRLDimensionException.XBRLDTE_DOMAIN_MEMBER_SOURCE_ERROR,
                        new String[] {
                            type,
                            MessageUtils.convertElementDeclToString(mainElementDecl) },
                        new Object[] { 
                            type,
                            mainElementDecl,
                            linkModels.next() });
                } else {
                    //  エラー報告
                    throw new XBRLDimensionException(
                        XBRLDimensionException.XBRLDTE_DOMAIN_MEMBER_TARGET_ERROR,
                        new String[] {
                            type,
                            MessageUtils.convertElementDeclToString(mainElementDecl) },
                        new Object[] { 
                            type,
                            mainElementDecl,
                            parentLinkModel });
                }
            }

            domainMember =
                new DomainMemberImpl(dimensionalTaxonomy,
                    relationLink, type, usable,
                    userAttrs);
            // Each child arc is handled on its own; a reported error drops only that child, and
            // the loop goes on with the next arc.
            while (linkModels.hasNext()) {
                final RelationLinkModel linkModel = (RelationLinkModel)linkModels.next();

                final RelationLink childRelationLink = linkModel.getChildRelationLink();
                final ElementDecl domainMemberDecl = (ElementDecl)childRelationLink.getAnchor();

                try {
                    final LinkInformation linkInformation = linkModel.getLinkInformation();
                    final UserAttrList domainMemberUserAttrs =
                        linkInformation.getArc().getUserAttrs();
                    String usableStr = domainMemberUserAttrs.getValue(
                        "http://xbrl.org/2005/xbrldt",
                        "usable");
                    // usable defaults to true; only the exact strings true and false are accepted.
                    if (usableStr == null || usableStr.length() == 0) {
                        usableStr = "true";
                    } else if ("true".equals(usableStr)
                        || "false".equals(usableStr)) {
                        //  OK
                    } else {
                        throw new XBRLDimensionException(
                            XBRLDimensionException.XML_SCHEMA_ERROR,
                            new String[] {
                                "Invalid attribute value : {http://xbrl.org/2005/xbrldt}:usable = " + usableStr },
                            null);
                    }
                    final boolean isDomainMemberUsableChild = Boolean.valueOf(usableStr).booleanValue();

                    final String targetRole = XBRLDimensionProcessorUtils.getTargetRole(
                        linkInformation);
                    checkTargetRole(mainElementDecl.getOwnerXMLSchema().getOwnerTaxonomySet(),
                        targetRole, type, linkModel);
                    // Without targetRole the child is built in the same role. With one, it is
                    // built in the target role, whose arcs continue the tree, after a warning when
                    // no domain-member arc continues from the child there.
                    if (targetRole == null) {
                        domainMember.addChildInternal(createDomainMemberSub(dimensionalTaxonomy,
                            linkModel, childRelationLink, type, elementDeclStack,
                            isDomainMemberUsableChild, domainMemberUserAttrs,
                            visitedDomainMemberElementDecls));
                    } else {
                        if (!existsArc(childRelationLink,
                            targetRole, "http://xbrl.org/int/dim/arcrole/domain-member")) {
                            reportWarning(new XBRLDimensionException(
                                XBRLDimensionException.FJE_CONSECUTIVE_RELATIONSHIP_NOT_FOUND_WARNING,
                                new String[] {
                                    targetRole,
                                    type,
                                    MessageUtils.convertElementDeclToString(mainElementDecl),
                                    MessageUtils.convertElementDeclToString(domainMemberDecl) },
                                new Object[] { 
                                    targetRole,
                                    type,
                                    mainElementDecl,
                                    domainMemberDecl,
                                    linkModel }));
                        }
                        domainMember.addChildInternal(createDomainMemberSub(dimensionalTaxonomy,
                            linkModel, childRelationLink, targetRole, elementDeclStack,
                            isDomainMemberUsableChild, domainMemberUserAttrs,
                            visitedDomainMemberElementDecls));
                    }
                } catch (XBRLDimensionException e) {
                    if (e.getCode() == XBRLDimensionException.FJE_EXCEPTION_IN_ERROR_HANDLER) {
                        throw e;
                    }
                    reportError(e);
                }
            }
            elementDeclStack.pop();
        } else {
            if (linkModels.hasNext()) {
                //  エラー報告
                throw new XBRLDimensionException(
                    XBRLDimensionException.XBRLDTE_DOMAIN_MEMBER_SOURCE_ERROR,
                    new String[] {
                        type,
                        MessageUtils.convertElementDeclToString(mainElementDecl) },
                    new Object[] { 
                        type,
                        mainElementDecl,
                        linkModels.next() });
            } else {
                //  エラー報告
                throw new XBRLDimensionException(
                    XBRLDimensionException.XBRLDTE_DOMAIN_MEMBER_TARGET_ERROR,
                    new String[] {
                        type,
                        MessageUtils.convertElementDeclToString(mainElementDecl) },
                    new Object[] { 
                        type,
                        mainElementDecl,
                        parentLinkModel });
            }
        }
        return domainMember;
    }

    /**
     * Checks each arc's targetRole once per build: it must be a valid URI, and unless it is the
     * standard link role, a roleType in some schema of the set must declare it (thrown) and the
     * arc's own document must reference it (reported). The arc is recorded before any check, so an
     * arc that fails is not checked again.
     */
    private void checkTargetRole(TaxonomySet taxonomySet, final String targetRole, final String arcXlinkRole, final RelationLinkModel linkModel)
        throws XBRLDimensionException
    {
        if (targetRole == null) {
            return;
        }

        Arc arc = linkModel.getLinkInformation().getArc();
        if (targetRoleCheckedArcs.contains(arc)) {
            return;
        }
        targetRoleCheckedArcs.add(arc);

        if (!URIUtils.isValidURI(targetRole)) {
            throw new XBRLDimensionException(
                XBRLDimensionException.XML_SCHEMA_ERROR,
                new String[] {
                    "Invalid attribute value : {http://xbrl.org/2005/xbrldt}:targetRole = " + targetRole },
                null);
        }

        // The standard link role needs neither a declaration nor a roleRef.
        if ("http://www.xbrl.org/2003/role/link".equals(targetRole)) {
            return;
        }

        RoleType roleType = null;
        // Schemas are searched in list order, and the first roleType found is used.
        XBRLDocumentList allSchemas = taxonomySet.getAllSchemas();
        for (int i = 0, imax = allSchemas.size(); i < imax; i++) {
            XMLSchema schema = (XMLSchema)allSchemas.get(i);
            roleType = schema.getRoleTypeByRoleURI(targetRole);
            if (roleType != null) {
                break;
            }
        }
        if (roleType == null) {
            ElementDecl fromElementDecl = (ElementDecl)linkModel.getParentRelationLink().getAnchor();
            ElementDecl toElementDecl = (ElementDecl)linkModel.getChildRelationLink().getAnchor();
            throw new XBRLDimensionException(
                XBRLDimensionException.XBRLDTE_TARGET_ROLE_NOT_RESOLVED_ERROR,
                new String[] { targetRole, arcXlinkRole,
                    MessageUtils.convertElementDeclToString(fromElementDecl),
                    MessageUtils.convertElementDeclToString(toElementDecl) },
                new Object[] { 
                    targetRole, arcXlinkRole,
                    fromElementDecl, toElementDecl, linkModel });
        }
        XBRLDocument document =
            linkModel.getLinkInformation().getArc().getOwnerXLinkDecl().getOwnerDocument();

        // The reference is looked for in the document that holds the arc's extended link, not in
        // the schema that declares the role.
        if (document.getReferencedRoleTypes().contains(roleType)) {
            return;
        }
        ElementDecl fromElementDecl = (ElementDecl)linkModel.getParentRelationLink().getAnchor();
        ElementDecl toElementDecl = (ElementDecl)linkModel.getChildRelationLink().getAnchor();
        reportError(new XBRLDimensionException(
            XBRLDimensionException.XBRLDTE_TARGET_ROLE_NOT_RESOLVED_ERROR,
            new String[] { targetRole, arcXlinkRole,
                MessageUtils.convertElementDeclToString(fromElementDecl),
                MessageUtils.convertElementDeclToString(toElementDecl) },
            new Object[] { 
                targetRole, arcXlinkRole,
                fromElementDecl, toElementDecl, linkModel }));

        //  モデル作成時は、roleTypeを参照済みとして登録し警告する
        if (!validating) {
            // Building a model records the reference on the document, so later checks of other
            // arcs find it referenced; the error above is still reported and clears valid, and a
            // warning names the changed document.
            document.addReferencedRoleType(roleType);
            reportWarning(new XBRLDimensionException(
                XBRLDimensionException.FJE_ROLE_REF_ELEMENT_FOR_TARGET_ROLE_ADDED_WARNING,
                new String[] {
                    targetRole,
                    URIUtils.getUnescapedSystemId(document.getSystemId()) },
                new Object[] {
                    targetRole, document }));
        }
    }

    /**
     * True when the link has at least one arc of the arcrole in the role; used only to decide
     * warnings about broken targetRole chains.
     */
    private boolean existsArc(RelationLink relationLink, String xlinkRole, String arcrole)
    {
        return relationLinkCache.getLinkModels(
            relationLink, xlinkRole, arcrole).hasNext();
    }

    //------------------------------------------------------------
    // Validate
    //------------------------------------------------------------

    /**
     * XBRL Dimension の妥当性検査処理を行います。
     *
     * dimensionalInstanceが正常な値を持っていることが前提となります。
     */
    private void validateDimensionalInstance(DimensionalInstanceImpl dimensionalInstance)
        throws XBRLDimensionException
    {
        // Validates every context first, then every item, sharing one set of reported errors, so
        // an error equal to one already recorded is reported once. The primary item map is built
        // once and only read afterwards, which lets worker threads share it.
        final Instance instance = dimensionalInstance.getInstance();
        final DimensionalContextManagerImpl dimensionalContextManager =
            new DimensionalContextManagerImpl(dimensionalInstance);
        final ElementDeclPrimaryItemMap elementDeclPrimaryItemMap =
            new ElementDeclPrimaryItemMap(dimensionalInstance);
        final Set reportedErrors = new HashSet(5);

        //  begin Context validation

        ContextList contexts = instance.getContexts();
        for (int i = 0, imax = contexts.size(); i < imax; i++) {
            final Context context = contexts.get(i);
            try {
                dimensionalContextManager.validateDimensionalContext(context);
            } catch (XBRLDimensionException e) {
                // Context errors are reported as they are found, before any item is checked.
                processError(e, reportedErrors, true);
            }
        } 

        //  Taxonomyに定義されたPrimary Itemが無い場合は、itemの検査は不要
        final DimensionalTaxonomy dimTaxonomy = dimensionalInstance.getDimensionalTaxonomy();
        // With no root primary items no item can fail, so items are not even collected.
        if (dimTaxonomy.getRootPrimaryItems().size() == 0) {
            return;
        }

        //  インスタンス内のすべてのItemを検査する
        //  Multi/Single Thread
        InstanceElementList targetElements =
            instance.getDescendantsAndSelf(new InstanceElementFilter() {
                    // Selects items at any depth, including those inside tuples; tuples themselves
                    // are not validated.
                    public boolean accept(InstanceElement element) {
                        return element instanceof Item;
                    }
            });
        // The thread count is halved until each thread would get at least MIN_LENGTH_FOR_THREAD
        // items. Example: 8 threads and 3,500 items: 8,000 and 4,000 exceed 3,500, so 2 threads of
        // 1,750 items run; with 1,500 items the count falls to 1 and the single-thread path runs.
        int maxThreadCount = getThreadMaxCount();
        int validationItemCount = targetElements.size();
        while (maxThreadCount > 1 && validationItemCount <
                maxThreadCount * MIN_LENGTH_FOR_THREAD) {
            maxThreadCount = maxThreadCount / 2;
        }
        if (maxThreadCount > 1 && validationItemCount >=
                maxThreadCount * MIN_LENGTH_FOR_THREAD) {
            validateDimensionalInstanceItems_multi(dimensionalInstance,
                targetElements, elementDeclPrimaryItemMap, reportedErrors,
                maxThreadCount);
        } else {
            // repErrs true sends each new error to the handler as soon as it is found.
            validateDimensionalInstanceItems_single(dimensionalInstance, 
                targetElements, elementDeclPrimaryItemMap, reportedErrors,
                true);
        }
    }

    private int getThreadMaxCount()
    {
        // Defaults to 1, so threads are used only when the system property is set. A positive
        // value is used as given; -1 takes the processor count, halved when above 4 and capped at
        // MAX_THREAD_COUNT_AUTO; any other value or a non-number keeps 1. Example: 12 processors
        // give 6, 32 give 16 capped to 8, and 4 give 4.
        int maxThreadCount = 1;
        String maxThreadCountStr =
            System.getProperty(PROPERTY_NAME_MAX_THREAD_COUNT);
        if (maxThreadCountStr != null) {
            try {
                int value = Integer.parseInt(maxThreadCountStr);
                if (value >= 1) {
                    maxThreadCount = value;
                }
                else if (value == -1) {
                    maxThreadCount = Runtime.getRuntime().availableProcessors();
                    if (maxThreadCount > 4) {
                        maxThreadCount = maxThreadCount / 2;
                    }
                    if (maxThreadCount > MAX_THREAD_COUNT_AUTO) {
                        maxThreadCount = MAX_THREAD_COUNT_AUTO;
                    }
                }
            } catch (Exception e) {}
        }
        return maxThreadCount;
    }

    private void validateDimensionalInstanceItems_multi(
        final DimensionalInstanceImpl dimInstance,
        final InstanceElementList lists,
        final ElementDeclPrimaryItemMap elemDelPriItemMap,
        final Set repErrs,
        int maxThreadCount
    ) throws XBRLDimensionException
    {
        // Items are split into contiguous slices, one per thread. Each thread has its own
        // context-validator cache and its own ordered error set, and reports nothing itself; after
        // each join the calling thread passes that thread's errors to processError in thread
        // order, so the handler is called from one thread and duplicates across slices are
        // dropped.
        Thread[] threads = new Thread[maxThreadCount];
        InstanceElementList[] childLists = 
                new InstanceElementList[maxThreadCount];
        Set[] childRepErrsList = new Set[maxThreadCount];
        for (int i = 0; i < maxThreadCount; i++) {
            final InstanceElementList childList =
                getSubList(lists, i, maxThreadCount);
            final Set childRepErrs = new LinkedHashSet();
            threads[i] = new Thread() {
                public void run() {
                    try {
                        //  entry point
                        ContextValidationResultMap contextValidationResultMap =
                                new ContextValidationResultMap();
                        validateDimensionalInstanceItems_int(dimInstance,
                            childList, elemDelPriItemMap, childRepErrs, 
                            false, contextValidationResultMap);
                    } catch (XBRLDimensionException e) {
                        e.printStackTrace();
                    }
                }
            };
            childLists[i] = childList;
            childRepErrsList[i] = childRepErrs;
        }
        for (int i = 0; i < maxThreadCount; i++) {
            final Thread thread = threads[i];
            thread.start();
        }
        for (int i = 0; i < maxThreadCount; i++) {
            try {
                final Thread thread = threads[i];
                thread.join();
                final Set childRepErrs = childRepErrsList[i];
                for (Iterator it = childRepErrs.iterator(); it.hasNext();) {
                    XBRLDimensionException e = (XBRLDimensionException) it.next();
                    processError(e, repErrs, true);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private InstanceElementList getSubList(
        InstanceElementList lists,
        int id,
        int maxThreadCount
    )
    {
        // Each slice gets listCount / maxThreadCount items and the last one also takes the
        // remainder. Example: 2,501 items over 2 threads give indices 0 to 1,249 and 1,250 to
        // 2,500, the second slice one item longer.
        int listCount = lists.size();
        int base = listCount / maxThreadCount;
        int start = base * id;
        int end = id < maxThreadCount - 1 ? base * (id + 1) : listCount;
        InstanceElementListImpl childList =
            new InstanceElementListImpl(end - start + 1);
        for (int i = start; i < end; i++) {
            childList.add(lists.get(i));
        }
        return childList;
    }

    private void validateDimensionalInstanceItems_single(
        DimensionalInstanceImpl dimensionalInstance,
        InstanceElementList targetElements,
        ElementDeclPrimaryItemMap elementDeclPrimaryItemMap,
        Set reportedErrors,
        boolean repErrs
    ) throws XBRLDimensionException
    {
        validateDimensionalInstanceItems_int(dimensionalInstance, targetElements, 
            elementDeclPrimaryItemMap, reportedErrors, repErrs, 
            new ContextValidationResultMap());
    }

    /**
     * Each item is validated on its own; an error from one item goes through processError and the
     * loop moves on, so one bad item does not hide the rest.
     */
    private void validateDimensionalInstanceItems_int(
        DimensionalInstanceImpl dimensionalInstance,
        InstanceElementList targetElements,
        ElementDeclPrimaryItemMap elementDeclPrimaryItemMap,
        Set reportedErrors,
        boolean repErrs,
        ContextValidationResultMap contextValidationResultMap
    ) throws XBRLDimensionException
    {
        for (int i = 0, isize = targetElements.size(); i < isize; i++) {
            InstanceElement targetElement = targetElements.get(i);
            try {
                validateDimensionalInstanceItem(dimensionalInstance,
                        (Item)targetElement, contextValidationResultMap,
                        elementDeclPrimaryItemMap);
            } catch (XBRLDimensionException e) {
                processError(e, reportedErrors, repErrs);
            }
        }
    }

    private void processError(
        XBRLDimensionException e,
        Set reportedErrors,
        boolean repErrs
    ) throws XBRLDimensionException
    {
        // Duplicates are detected by the exception's equality within reportedErrors. With repErrs
        // false the error is only recorded for later reporting; with true it is reported first,
        // and a handler failure is rethrown before the error is recorded.
        if (!reportedErrors.contains(e)) {
            if (repErrs) {
                if (e.getCode() == XBRLDimensionException.FJE_EXCEPTION_IN_ERROR_HANDLER) {
                    throw e;
                }
                reportError(e);
            }
            reportedErrors.add(e);
        }
    }

    /**
     * XBRL Dimension の妥当性検査処理を行います。
     *
     * item, elementDecl, context等が、内部チェックでOKということが前提となります。
     */
    private void validateDimensionalInstanceItem(
        DimensionalInstanceImpl dimensionalInstance, 
        Item item, 
        ContextValidationResultMap contextValidationResultMap,
        ElementDeclPrimaryItemMap elementDeclPrimaryItemMap
    ) throws XBRLDimensionException
    {
        // A declaration may map to several primary items, one per place it occurs in the primary
        // item trees. The item is valid as soon as any of them accepts its context, and an error
        // is thrown only when all fail; a declaration with no primary item passes unchecked.
        PrimaryItemList primaryItems =
            elementDeclPrimaryItemMap.getPrimaryItems(item.getElementDecl());
        if (primaryItems == null || primaryItems.size() == 0) {
            return;
        }

        Context context = item.getContext();
        if (context == null) {
            //  contextがnullの場合、正常にinstanceが内部生成されていれば
            //  ここに来ることはありえない
            return;
        }

        DimensionalContext dimensionalContext =
            dimensionalInstance.getDimensionalContextWithoutCheck(context);

        XBRLDimensionException xde = null;
        ErrorInfo err = null;
        List errDimInfos = null;
        for (int i1 = 0, isize = primaryItems.size(); i1 < isize; i1++) {
            PrimaryItem primaryItem = primaryItems.get(i1);

            HasHypercubeRelationshipList hhcrs = 
                primaryItem.getInheritedHasHypercubeRelationships();
            try {
                ErrorInfo error = new ErrorInfo();
                contextValidationResultMap.validateContext(item, dimensionalContext,
                        hhcrs, error);
                if (!error.hasError()) {
                    return;
                }
                // For code 258, the dimension details of every failing primary item are gathered
                // so one message can list them all; for other codes only the first failure is
                // kept.
                if (error.getCode() == 258) {
                    if (errDimInfos == null) {
                        errDimInfos = new ArrayList();
                    }
                    errDimInfos.add(error.getErrorDimensionInfo());
                }
                if (err == null) {
                    err = error;
                }
            } catch (XBRLDimensionException e) {
                // A validator that throws counts as a failure of that primary item; the first such
                // exception is thrown only when no primary item produced an ErrorInfo.
                if (xde == null) {
                    xde = e;
                }
            }
        }

        //  いずれのPrimaryItemでも妥当でなかった場合はエラー
        if (err != null) {
            // An ErrorInfo with detail builds its own exception; code 258 without detail builds
            // one message over all primary items; any other code becomes a bare exception without
            // arguments.
            if (err.hasDetail()) {
                xde = err.createXBRLDimensionException();
            } else {
                int code = err.getCode();
                if (code == 258) {
                    xde =
                        DimensionalInstanceUtils.createError_XBRLDIE_PRIMARY_ITEM_DIMENSIONALLY_INVALID_ERROR(
                            item,
                            dimensionalContext.getContext(),
                            errDimInfos,
                            primaryItems);
                } else {
                    xde = new XBRLDimensionException(code, new String[0], new Object[0]);
                }
            }
        }

        if (xde != null) {
            throw xde;
        }
    }

    //------------------------------------------------------------
    //  Report messages
    //------------------------------------------------------------

    /**
     * ユーザーエラーを報告します。
     */
    private void reportError(XBRLDimensionException e)
        throws XBRLDimensionException
    {
        // Every reported error clears valid, even when the handler returns normally. A handler
        // that throws is wrapped as FJE_EXCEPTION_IN_ERROR_HANDLER, which the catch blocks
        // throughout this class rethrow instead of reporting.
        if (errorHandler != null) {
            try {
                errorHandler.error(e);
            } catch (Throwable tc) {
                throw createExceptionInErrorHandlerException(tc);
            }
        }
        valid = false;
    }

    /**
     * {@link XBRLDimensionErrorHandler#warning(XBRLDimensionException)}を呼び出します。
     */
    private void reportWarning(XBRLDimensionException e)
        throws XBRLDimensionException
    {
        // Warnings leave valid unchanged.
        if (errorHandler != null) {
            try {
                errorHandler.warning(e);
            } catch (Throwable tc) {
                throw createExceptionInErrorHandlerException(tc);
            }
        }
    }

    /**
     * {@link XBRLDimensionErrorHandler#message(String)}を呼び出します。
     */
    private void reportMessage(String message)
        throws XBRLDimensionException
    {
        // Progress messages go through the same handler, so a handler that fails on a message also
        // aborts the build.
        if (errorHandler != null) {
            try {
                errorHandler.message(message);
            } catch (Throwable tc) {
                throw createExceptionInErrorHandlerException(tc);
            }
        }
    }

    private XBRLDimensionException createExceptionInErrorHandlerException(Throwable tc)
    {
        return new XBRLDimensionException(
            XBRLDimensionException.FJE_EXCEPTION_IN_ERROR_HANDLER,
            new Object[] { tc.getClass().getName() }, null, tc);
    }

    //------------------------------------------------------------
    //  XWandUtils extensions
    //------------------------------------------------------------
    private LinkModelList
    getAllRelationLinkModels(
        TaxonomySet taxonomySet,
        short linkType,
        String roleType,
        String arcType)
    {
        // Returns every arc of the arcrole in the role that can be reached from its roots, depth
        // first. Roots are sorted by their anchor's text, so the result does not depend on the
        // cache's root order. Example: roots B and A with A→C→D yield A→C, then C→D, then B's
        // arcs.
        final LinkModelListImpl linkModelList = new LinkModelListImpl();

        final LinkList rootRelationLinks = relationLinkCache.getRootRelationLinks(roleType, arcType);

        List list = new ArrayList(rootRelationLinks.size());
        for (int i = 0, isize = rootRelationLinks.size(); i < isize; i++) {
            list.add(rootRelationLinks.get(i));
        }

        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                RelationLink rl0 = (RelationLink)o1;
                RelationLink rl1 = (RelationLink)o2;
                return rl0.getAnchor().toString().compareTo(
                    rl1.getAnchor().toString());
            }
        });

        for (int i = 0, isize = list.size(); i < isize; i++) {
            final RelationLink rootRelationLink = (RelationLink)list.get(i);
            getAllRelationLinkModelsSub(rootRelationLink, roleType, arcType,
                    linkModelList);
        }

        return linkModelList;
    }

    private void getAllRelationLinkModelsSub(
        RelationLink parentRelationLink,
        String roleType,
        String arcType,
        LinkModelListImpl linkModelList)
    {
        // Each arc is added before its child's arcs, so a parent arc always comes before the arcs
        // below it.
        final LinkModelIterator linkModels =
            relationLinkCache.getLinkModels(parentRelationLink, roleType, arcType);
        for (;linkModels.hasNext(); ) {
            final RelationLinkModel linkModel = (RelationLinkModel)linkModels.next();
            linkModelList.add(linkModel);
            final RelationLink childRelationLink = linkModel.getChildRelationLink();

            getAllRelationLinkModelsSub(childRelationLink, roleType, arcType, linkModelList);
        }
    }

    //------------------------------------------------------------
    //  check extensions
    //------------------------------------------------------------

    /**
     * @param linkModel
     *      has-hypercube arcのlinkModel
     * @return
     *      正常な場合は、true
     * @throws XBRLDimensionException
     *      エラーハンドラが例外をスローした場合
     */
    private boolean checkValidHasHypercubeArc(RelationLinkModel linkModel)
        throws XBRLDimensionException
    {
        // Both ends are checked and each failure is reported on its own, so one arc can produce
        // two errors: the source must be a primary item and the target an abstract hypercube.
        boolean valid = true;
        RelationLink fromRelationLink = linkModel.getParentRelationLink();
        String roleType = linkModel.getLinkInformation().getArc().getOwnerXLinkDecl().getRole();
        ElementDecl fromElementDecl = (ElementDecl)fromRelationLink.getAnchor();

        if (!DimensionalTaxonomyUtils.isPrimaryItem(fromElementDecl)) {
            reportError(new XBRLDimensionException(
                XBRLDimensionException.XBRLDTE_HAS_HYPERCUBE_SOURCE_ERROR,
                new String[] { roleType, MessageUtils.convertElementDeclToString( fromElementDecl) },
                new Object[] { roleType, fromElementDecl, linkModel }));
            valid = false;
        }
        ElementDecl toElementDecl = (ElementDecl)linkModel.getChildRelationLink().getAnchor();
        if (!DimensionalTaxonomyUtils.isHypercubeItem(toElementDecl) ||
                !toElementDecl.isAbstract()) {
            reportError(new XBRLDimensionException(
                XBRLDimensionException.XBRLDTE_HAS_HYPERCUBE_TARGET_ERROR,
                new String[] { roleType, MessageUtils.convertElementDeclToString(toElementDecl) },
                new Object[] { roleType, toElementDecl, linkModel }));
            valid = false;
        }
        return valid;
    }

    private boolean checkValidHypercubeDimensionArc(RelationLinkModel linkModel)
        throws XBRLDimensionException
    {
        // The source must be an abstract hypercube and the target an abstract dimension; each
        // failure is reported separately.
        boolean valid = true;
        RelationLink fromRelationLink = linkModel.getParentRelationLink();
        String roleType = linkModel.getLinkInformation().getArc().getOwnerXLinkDecl().getRole();
        ElementDecl fromElementDecl = (ElementDecl)fromRelationLink.getAnchor();

        if (!DimensionalTaxonomyUtils.isHypercubeItem(fromElementDecl) ||
                !fromElementDecl.isAbstract()) {
            reportError(new XBRLDimensionException(
                XBRLDimensionException.XBRLDTE_HYPERCUBE_DIMENSION_SOURCE_ERROR,
                new String[] { roleType, MessageUtils.convertElementDeclToString(fromElementDecl) },
                new Object[] { roleType, fromElementDecl, linkModel }));
            valid = false;
        }
        ElementDecl toElementDecl =
            (ElementDecl)linkModel.getChildRelationLink().getAnchor();
        if (!DimensionalTaxonomyUtils.isDimensionItem(toElementDecl)
                || !toElementDecl.isAbstract()) {
            reportError(new XBRLDimensionException(
                XBRLDimensionException.XBRLDTE_HYPERCUBE_DIMENSION_TARGET_ERROR,
                new String[] { roleType, MessageUtils.convertElementDeclToString(toElementDecl) },
                new Object[] { roleType, toElementDecl, linkModel }));
            valid = false;
        }
        return valid;
    }

    private boolean checkValidDimensionDomainArc(RelationLinkModel linkModel)
        throws XBRLDimensionException
    {
        // The source must be an explicit dimension and the target a primary item; neither end is
        // required to be abstract here.
        boolean valid = true;
        RelationLink fromRelationLink = linkModel.getParentRelationLink();
        String roleType = linkModel.getLinkInformation().getArc().getOwnerXLinkDecl().getRole();
        ElementDecl fromElementDecl = (ElementDecl)fromRelationLink.getAnchor();
        if (!DimensionalTaxonomyUtils.isExplicitDimensionItem(fromElementDecl)) {
            reportError(new XBRLDimensionException(
                XBRLDimensionException.XBRLDTE_DIMENSION_DOMAIN_SOURCE_ERROR,
                new String[] { roleType, MessageUtils.convertElementDeclToString(fromElementDecl) },
                new Object[] { roleType, fromElementDecl, linkModel }));
            valid = false;
        }
        ElementDecl toElementDecl = (ElementDecl)linkModel.getChildRelationLink().getAnchor();
        if (!DimensionalTaxonomyUtils.isPrimaryItem(toElementDecl)) {
            reportError(new XBRLDimensionException(
                XBRLDimensionException.XBRLDTE_DIMENSION_DOMAIN_TARGET_ERROR,
                new String[] { roleType, MessageUtils.convertElementDeclToString(toElementDecl) },
                new Object[] { roleType, toElementDecl, linkModel }));
            valid = false;
        }
        return valid;
    }

    private boolean checkValidDimensionDefaultArc(RelationLinkModel linkModel)
        throws XBRLDimensionException
    {
        // Unlike dimension-domain, the dimension-default source must also be abstract.
        boolean valid = true;
        RelationLink fromRelationLink = linkModel.getParentRelationLink();
        String roleType = linkModel.getLinkInformation().getArc().getOwnerXLinkDecl().getRole();
        ElementDecl fromElementDecl = (ElementDecl)fromRelationLink.getAnchor();
        if (!DimensionalTaxonomyUtils.isExplicitDimensionItem(fromElementDecl)
                || !fromElementDecl.isAbstract()) {
            reportError(new XBRLDimensionException(
                XBRLDimensionException.XBRLDTE_DIMENSION_DEFAULT_SOURCE_ERROR,
                new String[] { roleType, MessageUtils.convertElementDeclToString(fromElementDecl) },
                new Object[] { roleType, fromElementDecl, linkModel }));
            valid = false;
        }
        ElementDecl toElementDecl = (ElementDecl)linkModel.getChildRelationLink().getAnchor();
        if (!DimensionalTaxonomyUtils.isPrimaryItem(toElementDecl)) {
            reportError(new XBRLDimensionException(
                XBRLDimensionException.XBRLDTE_DIMENSION_DEFAULT_TARGET_ERROR,
                new String[] { roleType, MessageUtils.convertElementDeclToString(toElementDecl) },
                new Object[] { roleType, toElementDecl, linkModel }));
            valid = false;
        }
        return valid;
    }

    // check targetRoles attributes' role types exist in the taxonomies and are 
    // identified with roleRefs
    private void checkArcTargetRoles(final TaxonomySet taxonomySet, String arcrole)
        throws XBRLDimensionException
    {
        //  laxモードの場合はチェックを行わない
        if (PROPERTY_VALUE_VALIDATION_MODE_LAX.equals(System.getProperty(PROPERTY_NAME_VALIDATION_MODE))) {
            return;
        } 
            
        // 通常処理
        final XBRLDocumentList linkbases = taxonomySet.getAllLinkbases((short) 3);
        for (int i1 = 0, isize1 = linkbases.size(); i1 < isize1; i1++) {
            final Linkbase linkbase = (Linkbase)linkbases.get(i1);
            checkArcTargetRoles_sub(taxonomySet, linkbase, arcrole);
        }

        final XBRLDocumentList resourceSchemas =
            taxonomySet.getAllLinkbases((short) 0);
        for (int i1 = 0, isize1 = resourceSchemas.size(); i1 < isize1; i1++) {
            Linkbase linkbase = (Linkbase)resourceSchemas.get(i1);
            if (!isLinkType(linkbase, (short) 3)) {
                continue;
            }
            if (linkbases.contains(linkbase)) {
                continue;
            }
            checkArcTargetRoles_sub(taxonomySet, linkbase, arcrole);
        }
    }

    private void checkArcTargetRoles_sub(
        final TaxonomySet taxonomySet,
        final Linkbase linkbase,
        String arcrole)
        throws XBRLDimensionException
    {
        final XLinkDeclList xLinkDecls = linkbase.getXLinkDecls();
        for (int i2 = 0, isize2 = xLinkDecls.size(); i2 < isize2; i2++) {
            final XLinkDecl xLinkDecl = xLinkDecls.get(i2);
            final LinkInformationList linkInformationList = xLinkDecl.getLinkInformationList();
            for (int i3 = 0, isize3 = linkInformationList.size(); i3 < isize3; i3++) {
                LinkInformation linkInfo = linkInformationList.get(i3);
                // Link information without an owner link model is skipped, because the check needs
                // its parent and child relation links.
                if (linkInfo.getOwnerLinkModel() == null) {
                    continue;
                }
                // A null arcrole checks arcs of every arcrole.
                if (arcrole != null && !arcrole.equals(linkInfo.getArc().getArcrole())) {
                    continue;
                }
                // A null targetRole makes checkTargetRole return at once; arcs already checked in
                // this build return early through targetRoleCheckedArcs.
                String targetRole = XBRLDimensionProcessorUtils.getTargetRole(linkInfo);
                try {
                    //  targetRoleが指定された場合はtargetRoleについての
                    //  roleRefチェックを行う
                    checkTargetRole(taxonomySet, targetRole, xLinkDecl.getRole(),
                        (RelationLinkModel)linkInfo.getOwnerLinkModel());
                } catch (XBRLDimensionException e) {
                    if (e.getCode() == XBRLDimensionException.FJE_EXCEPTION_IN_ERROR_HANDLER) {
                        throw e;
                    }
                    reportError(e);
                }
            }
        }
    }

    /**
     * linkbaesのすべての拡張リンク要素が指定されたタイプであれば、trueを返す
     */
    private boolean isLinkType(final XBRLDocument xbrlDocument, short linkType0)
    {
        // A document with no extended links returns false. Example: links of types 3, 3 and 0
        // return false at the third.
        final XLinkDeclList xLinkDecls = xbrlDocument.getXLinkDecls();
        for (int i2 = 0, isize2 = xLinkDecls.size(); i2 < isize2; i2++) {
            final XLinkDeclInt xLinkDecl = (XLinkDeclInt)xLinkDecls.get(i2);
            if (xLinkDecl.getLinkType() != linkType0) {
                return false;
            }
        }
        if (xLinkDecls.size() > 0) {
            return true;
        }
        return false;
    }

    //------------------------------------------------------------
    //  implementation
    //------------------------------------------------------------
    private static final class InstanceElementListImpl
        implements InstanceElementList
    {
        /**
         * ArrayList-backed list used for the per-thread slices; getSubList is the only caller of
         * add, and it fills a slice before that slice's thread starts.
         */
        private java.util.List list;
        public InstanceElementListImpl() {
            this(10 /* default */);
        }

        public InstanceElementListImpl(int size) {
            list = new ArrayList(size);
        }

        public InstanceElement get(int index) {
            return (InstanceElement)list.get(index);
        }
        public int size() {
            return list.size();
        }

        public boolean contains(InstanceElement o) {
            return list.contains(o);
        }

        public void add(InstanceElement element) {
            list.add(element);
        }
    }

    /**
     * このクラスは、xlink:roleと{@link ElementDecl}の組を表すキーです。
     * domain-memberのサイクル検出に使用します。
     */
    private static class XLinkRoleAndElementDecl
    {
        private String xlinkRole;
        private ElementDecl elementDecl;

        XLinkRoleAndElementDecl(String xlinkRole, ElementDecl elementDecl)
        {
            this.xlinkRole = xlinkRole;
            this.elementDecl = elementDecl;
        }

        /**
         * The role may be null and is compared with equals; the declaration must be non-null, or
         * hashCode and equals throw.
         */
        public int hashCode()
        {
            return (xlinkRole != null ? xlinkRole.hashCode() : 0) + elementDecl.hashCode();
        }

        public boolean equals(Object o) {
            if (!(o instanceof XLinkRoleAndElementDecl)) {
                return false;
            }
            XLinkRoleAndElementDecl rhs = (XLinkRoleAndElementDecl)o;
            return (xlinkRole == rhs.xlinkRole ||
                (xlinkRole != null && xlinkRole.equals(rhs.xlinkRole))
                ) && elementDecl.equals(rhs.elementDecl);
        }
    }

    /**
     * Caches one AllHypercubesContextValidator per inherited relationship list, keyed by the
     * list's own equality, so primary items that share a list, such as merged duplicates, share a
     * validator. Each validation run creates its own map, and each worker thread has its own.
     */
    private static class ContextValidationResultMap
    {
        private Map validatorMap = new HashMap();

        public void validateContext(Item item, DimensionalContext context,
                HasHypercubeRelationshipList list, ErrorInfo info) throws
                XBRLDimensionException
        {
            ContextValidator validator;
            // The lock covers only lookup and creation; validate runs outside it.
            synchronized (validatorMap) {
                validator = (ContextValidator) validatorMap.get(list);
                if (validator == null) {
                    validator = new AllHypercubesContextValidator(list);
                    validatorMap.put(list, validator);
                }
            }
            validator.validate(item, context, info);
        }
    }

    /**
     * このクラスは、{@link ElementDecl}とその{@link ElementDecl}を要素宣言とする
     * {@link PrimaryItem}のリストをマッピングするためのクラスです。
     * インスタンスに出現する{@link ElementDecl}のみを対象とします。
     */
    private static class ElementDeclPrimaryItemMap
    {
        /**
         * Returned for declarations with no primary item, so callers get an empty list rather than
         * null.
         */
        private final static PrimaryItemList EMPTY_LIST = new PrimaryItemListImpl(0);
        private Map map = new HashMap();
        private DimensionalInstance dimensionalInstance;

        public ElementDeclPrimaryItemMap(DimensionalInstance dimensionalInstance)
        {
            this.dimensionalInstance = dimensionalInstance;
            createElementDeclPrimaryItemListMap();
        }

        /**
         * Only declarations used by items in the instance are mapped, but the whole primary item
         * forest is still walked once.
         */
        private void createElementDeclPrimaryItemListMap()
        {
            Instance instance = dimensionalInstance.getInstance();
            Set elemDecls = new HashSet();
            getElementDecls(instance, elemDecls);

            Map result = new HashMap();
            createElementDeclPrimaryItemListSub(
                    dimensionalInstance.getDimensionalTaxonomy().getRootPrimaryItems(),
                    elemDecls, result);

            map = result;
        }

        private void createElementDeclPrimaryItemListSub(PrimaryItemList pelt, Set elemDecls, Map result)
        {

            // Pre-order walk, so for one declaration, items of earlier roots come first and a
            // parent comes before its descendants.
            for (int i = 0, imax = pelt.size(); i < imax; i++) {
                final PrimaryItem pe = pelt.get(i);
                final ElementDecl elemDecl = pe.getElementDecl();
                if (elemDecls.contains(elemDecl)) {
                    PrimaryItemListImpl dpList = (PrimaryItemListImpl)result.get(elemDecl);
                    if (dpList == null) {
                        dpList = new PrimaryItemListImpl(5);
                        result.put(elemDecl, dpList);
                    }
                    dpList.add(pe);
                }
                createElementDeclPrimaryItemListSub(pe.getChildPrimaryItems(), elemDecls, result);
            }
        }

        //  instanceに出現するElementDeclを列挙
        private void getElementDecls(InstanceElement element, Set result)
        {
            // Items are taken from direct children and from inside tuples at any depth, starting
            // from the instance itself.
            InstanceElementList elements = element.getChildren();
            for (int i = 0, imax = elements.size(); i < imax; i++) {
                InstanceElement instanceElement = elements.get(i);
                if (instanceElement instanceof Item) {
                    result.add(((Item)instanceElement).getElementDecl());
                } else if (instanceElement instanceof Tuple) {
                    getElementDecls((Tuple)instanceElement, result);
                }
            }
            return;
        }

        public PrimaryItemList getPrimaryItems(ElementDecl elementDecl)
        {
            PrimaryItemList list = (PrimaryItemList)map.get(elementDecl);
            if (list != null) {
                return list;
            }
            return EMPTY_LIST;
        }
    }
}
