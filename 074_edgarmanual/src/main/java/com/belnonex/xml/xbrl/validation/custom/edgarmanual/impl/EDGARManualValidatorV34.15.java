package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.TreeMap;

/**
 * Runs EDGAR manual checks numbered 6.15.x and 6.16.x against an instance's DTS. Each check
 * returns false on a violation and reports through reportError. Checks that cannot be automated
 * always return true.
 */
public class EDGARManualValidatorV34 implements EDGARManualValidator
{
    /**
     * When null, check 6.15.1 is skipped.
     */
    private ERXL erxl;
    private RelationLinkFilter relResolvingFilter;
    private RelationLinkFilter relResolvingOrderingFilter;

    /**
     * 指定されたタクソノミセットからRelationLinkModelのリストを取得します。
     */
    private List getRelationLinkModelList(final TaxonomySet taxonomy, short linkType, String arcrole)
    {
        // visitedArcCache is shared across every role and root, so each arc's link information
        // yields one model in the whole result. The Stack is new per root and only guards the
        // current path. Link types other than 1, 2 and 3 give an empty list.
        final ArrayList result = new ArrayList();
        final String[] xLinkRoles = XWandUtils.getXLinkRoles(taxonomy, linkType);
        final Set visitedArcCache = new HashSet(); // 既出Arcキャッシュ

        // 関係リンクの場合のみモデルリストを取得
        if (linkType == 1 || linkType == 2 || linkType == 3)
        {
            for (int i = 0; i < xLinkRoles.length; i++)
            {
                LinkList roots = taxonomy.getRootRelationLinks(linkType, relResolvingFilter, xLinkRoles[i], arcrole);
                final String role = xLinkRoles[i];
                for (int j = 0, size = roots.size(); j < size; j++)
                {
                    getChildModelsRecursive(result, (RelationLink) roots.get(j), role, new Stack(), visitedArcCache);
                }
            }
        }

        return result;

    }

    private void getChildModelsRecursive(List result, RelationLink parentLink, String role, Stack stack, Set visitedArcCache)
    {
        // An anchor already on the stack means the path has looped back, and skipping it stops
        // infinite recursion. The anchor is popped after its children, so other paths may still
        // reach it; the arc cache keeps duplicates out instead.
        if (! stack.contains(parentLink.getAnchor()))
        {
            stack.push(parentLink.getAnchor());
            LinkModelList children = parentLink.getChildModels(relResolvingFilter, role, null);

            for(int i = 0, size = children.size(); i < size; i++)
            {
                RelationLinkModel childModel = (RelationLinkModel) children.get(i);
                if (! visitedArcCache.contains(childModel.getLinkInformation()))
                {
                    visitedArcCache.add(childModel.getLinkInformation());
                    result.add(childModel);
                    getChildModelsRecursive(result, childModel.getChildRelationLink(), role, stack, visitedArcCache);
                }
            }
            stack.pop();
        }
    }

    private List extensionCalculationLinkbaseList = null;
    private List extensionDefinitionLinkbaseList = null;
    private String usTypeURI = "";
    private DimensionalInstance dimInstance = null;

    /* 指定されたインスタンスで使用されている要素宣言のセットを返します。*/
    private Set getElementDeclsUsedInInstance(Instance instance)
    {
        final Set result = new HashSet();
        // The filter always returns false, so the traversal keeps nothing itself. The set is built
        // as a side effect from UserElement nodes only, and repeated declarations collapse into
        // one entry.
        instance.getDescendantsAndSelf(new InstanceElementFilter()
        {
            public boolean accept(InstanceElement elem)
            {
                if (elem instanceof UserElement)
                {
                    result.add(((UserElement)elem).getElementDecl());
                }
                return false;
            }
        });
        return result;
    }

    /**
     * 指定されたタクソノミセットの関係リンクをたどり、関係のソースとターゲットの要素宣言を
     * 指定されたセットに格納します。
     * @param taxonomy 対象のタクソノミセット
     * @param linkType 関係リンクの種類
     * @param role 関係のxlink:role。nullの場合はすべてのxlink:roleが対象です。
     * @param arcrole 関係のarcrole。nullの場合はすべてのarcroleが対象です。
     * @param result 取得した要素宣言が格納されます。
     * @param elements ソースとターゲットの両方がこのセットに含まれる関係のみを対象とします。
     * nullの場合はフィルター動作はありません。
     * @return 関係の循環を検出した場合はtrue。
     */
    private boolean getElementDeclsInRelationLink(TaxonomySet taxonomy, short linkType, String role, String arcrole, Set result, Set elements)
    {
        final LinkList roots = taxonomy.getRootRelationLinks(linkType);
        final Stack stack = new Stack();
        // Becomes true as soon as any root model's subtree reports a cycle; stays false when there
        // are no roots.
        boolean isAllEffective = false;

        for (int i = 0, size = roots.size(); i < size; i++)
        {
            final LinkModelList rootModels = ((RelationLink) roots.get(i)).getChildModels(relResolvingFilter, role, arcrole);
            for (int j = 0, size2 = rootModels.size(); j < size2; j++)
            {
                // Each root model starts with an empty path, so a cycle is detected only along one
                // path down from that model.
                stack.clear();
                isAllEffective |= getElementDeclsInRelationLinkSub((RelationLinkModel) rootModels.get(j), role, arcrole, result, elements, stack);
            }
        }
        return isAllEffective;
    }

    private boolean getElementDeclsInRelationLinkSub(RelationLinkModel parentModel, String role, String arcrole, Set result, Set elements, Stack stack)
    {

        // The stack holds child anchors only. A repeat along the path is treated as a cycle,
        // returns true and adds nothing to result.
        if (! stack.contains(parentModel.getChildRelationLink().getAnchor()))
        {
            stack.push(parentModel.getChildRelationLink().getAnchor());

            final ElementDecl childElem = (ElementDecl) parentModel.getChildRelationLink().getAnchor();
            final ElementDecl parentElem = (ElementDecl) parentModel.getParentRelationLink().getAnchor();

            // 結果の追加
            if (elements != null)
            {
                // 要素リストが指定されている場合は、fromとtoの両方の要素が存在するもののみ追加
                if (elements.contains(parentElem) && elements.contains(childElem))
                {
                    result.add(parentElem);
                    result.add(childElem);
                }
            } else
            {
                // リストが指定されていない場合は無条件に追加
                result.add(parentElem);
                result.add(childElem);
            }
            final LinkModelList children = parentModel.getChildRelationLink().getChildModels(relResolvingFilter, role, arcrole);
            boolean isEffect = false;
            for (int i = 0, size = children.size(); i < size; i++)
            {
                isEffect |= getElementDeclsInRelationLinkSub((RelationLinkModel) children.get(i), role, arcrole, result, elements, stack);
            }
            stack.pop();
            // True if any descendant path hit a cycle.
            return isEffect;
        } else
        {
            return true; // 循環を検出した
        }
    }
    /**
     * Read only when erxl is null, to report why the exception list was not available.
     */
    private String erxlLoadFailedMessage;

    /**
     * 標準タクソノミの計算リンクベースがインスタンスのDTSに含まれていないことをチェックします。
     */
    private boolean checkEM_6_15_1(Instance instance)
    {
        boolean result = true;

        // 例外リストがロードされていない場合はチェックしない
        if (this.erxl == null)
        {
            // Without an exception list the check always passes. The load failure is reported only
            // when a message was recorded, with a different last argument than the per-linkbase
            // violations.
            if (this.erxlLoadFailedMessage != null)
            {
                reportError("6.15.1", "A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.", erxlLoadFailedMessage, null, 2);
            }
            return true;
        }

        XBRLDocumentList calLinkbaseList = getAllLinkbases(instance.getTaxonomySet(), (short) 2);
        for(int i = 0, size = calLinkbaseList.size(); i < size; i++)
        {
            // extensionCalculationLinkbaseList is dereferenced here, so it must be populated
            // whenever erxl is set. Extension and additional linkbases are skipped. Every other
            // calculation linkbase must be listed by system id in the exception list, and each one
            // that is not gets its own report.
            Linkbase calLinkbase = (Linkbase)calLinkbaseList.get(i);
            // 対象タクソノミに含まれる計算リンクベースの場合はスルー
            if(extensionCalculationLinkbaseList.contains(calLinkbase))
            {
                continue;
            }
            // インタフェース定義外のDTS構成インスタンスの場合は、エラーとはしない。
            else if(isAdditionalLinkbase(instance, calLinkbase))
            {
                continue;
            }
            else if(!erxl.containsSystemId(calLinkbase.getSystemId()))
            {
                result = false;
                reportError("6.15.1",
                                        "A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                                        MessageCreator.createMessage("edgarManual.err6_15_1",
                                        new String[]{URIUtils.getUnescapedSystemId(calLinkbase.getSystemId())}),
                                        new Linkbase[]{calLinkbase}, 1);
            }
        }
        return result;
    }

    /**
     * 自動ではテストできないため、手動確認を促すメッセージを出力します。
     */
    private boolean checkEM_6_15_2(Instance instance)
    {
        // Always passes; the message only asks for manual review.
        reportError("6.15.2", "If the original HTML/ASCII document shows two or more line items along with their net or total during or at the end of the Required Context period, and the instance contains corresponding numeric facts, then the DTS of the instance must have an effective calculation relationship from the total element to each of the contributing line items. ",
                                                    MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                                                    null, 3);

        return true;
    }

    /**
     * 自動ではテストできないため、手動確認を促すメッセージを出力します。
     */
    private boolean checkEM_6_15_3(Instance instance)
    {
        reportError("6.15.3", "If a footnote in the original HTML/ASCII document contains alternate line items that sum to the same total amount, then the XBRL instance document for that footnote must have calculation relationships for the original and alternate line items in distinct base sets.",
                                                    MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                                                    null, 3);

        return true;
    }

    /**
     * 同一のソース要素からの計算関係のターゲットが、複数のベースセットで同じになっていないことをチェックします。
     */
    private boolean checkEM_6_15_4(Instance instance)
    {
        final LinkList roots = instance.getTaxonomySet().getRootCalculationLinks();
        // A TreeMap keeps roles in sorted order, so the order of base sets in a report does not
        // depend on hashing.
        final Map targetRoles = new TreeMap();
        // Shared across all roots, so each source element is examined once for the whole taxonomy
        // set. This also stops recursion on calculation cycles.
        final Set checkedElements = new HashSet();
        boolean result = true;

        for(int i = 0, size = roots.size(); i < size; i++)
        {
            result &= checkEM_6_15_4_sub((RelationLink) roots.get(i), targetRoles, checkedElements);
        }
        return result;
    }

    private boolean checkEM_6_15_4_sub(RelationLink parent, Map targetRoles, Set checkedElements)
    {
        final ElementDecl parentElement = (ElementDecl) parent.getAnchor();
        // Marked before recursing, so a calculation cycle, or a source reached again from another
        // root, ends here with true.
        if(checkedElements.contains(parentElement))
        {
            return true;
        }
        else
        {
            checkedElements.add(parentElement);
        }
        LinkModelList childModels = null;
        boolean isDifferentRoleExists = false;
        boolean result = true;

        // この親要素をsourceとして持つcalculation関係(target)について、
        // 異なるbasesetが存在するかどうかのチェック
        String base = null;

        // The library's FILTER_RESOLVING is used here, not the relResolvingFilter field.
        childModels = parent.getChildModels(RelationLink.FILTER_RESOLVING, null, "http://www.xbrl.org/2003/arcrole/summation-item");
        for(int i = 0, size = childModels.size(); i < size; i++)
        {
            final RelationLinkModel childModel = (RelationLinkModel) childModels.get(i);

            result &= checkEM_6_15_4_sub(childModel.getChildRelationLink(), targetRoles, checkedElements);
            String role = childModel.getLinkInformation().getOwnerXLinkDecl().getRole();
            // An arc with no role is grouped under the standard link role, so unroled arcs and
            // standard-role arcs fall into one base set.
            if(role == null)
                role = "http://www.xbrl.org/2003/role/link";
            // Only two or more distinct roles among the children trigger the comparison below; a
            // single base set is never compared with itself.
            if(base == null)
                base = role;
            else if(!base.equals(role))
                isDifferentRoleExists = true;
        }

        // The shared targetRoles map is cleared and refilled only after the first loop has
        // finished recursing. Each recursive call clears and refills the same map, so filling it
        // earlier would let a child's call wipe this parent's groups.
        if(isDifferentRoleExists)
        {
            targetRoles.clear();
            for(int i = 0, size = childModels.size(); i < size; i++)
            {
                RelationLinkModel childModel = (RelationLinkModel) childModels.get(i);
                // この子コンセプトのbasesetを取得
                String role = childModel.getLinkInformation().getOwnerXLinkDecl().getRole();
                if(role == null)
                    role = "http://www.xbrl.org/2003/role/link";
                // basesetをキーにSetへ格納していく
                Set elements = (Set) targetRoles.get(role);
                if(elements == null)
                {
                    elements = new HashSet();
                    targetRoles.put(role, elements);
                }
                elements.add(childModel.getChildRelationLink().getAnchor());
            }
            // result_elements holds roles already handled. result_list collects base1 followed by
            // each later role whose target set equals base1's. Example: roles A {x, y} and B {x,
            // y} give [A, B] and one report for A's targets.
            final Set result_elements = new HashSet(targetRoles.size());
            final List result_list = new ArrayList(5);

            // basesetごとのターゲット要素の集合が一致するものがあるか
            for(Iterator ite = targetRoles.entrySet().iterator(); ite.hasNext();)
            {
                final Map.Entry entry1 = (Map.Entry) ite.next();
                final String base1 = (String)entry1.getKey();

                if(result_elements.contains(base1))
                {
                    continue;
                }
                result_elements.add(base1);

                final Set element1 = (Set) entry1.getValue();

                result_list.clear();

                for(Iterator ite2 = targetRoles.entrySet().iterator(); ite2.hasNext();)
                {
                    final Map.Entry entry2 = (Map.Entry) ite2.next();
                    final String base2 = (String)entry2.getKey();

                    if(result_elements.contains(base2))
                    {
                        continue;
                    }
                    result_elements.add(base2);

                    final Set element2 = (Set) entry2.getValue();

                    // 一致するなら
                    if(element1.equals(element2))
                    {
                        if(result_list.isEmpty())
                        {
                            result_list.add(base1);
                        }
                        // 同じバリュー同士が存在した場合は
                        // このリストに登録(エラーメッセージ出力で使う)
                        result_list.add(base2);
                    }
                }
                // この親要素には、異なるbasesetのcalculation関係で、
                // 同じtargetをもつcalculation関係があることになる
                if(!result_list.isEmpty())
                {
                    reportError_6_15_4(result_list, (ElementDecl) parent.getAnchor(), (Set)targetRoles.get(base1));
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * 同一のsource要素に対して、異なるBasesetごとのcalculation関係のターゲットが
     * 同じ要素を指してしまっている場合の、エラーメッセージ出力メソッドです。
     */
    private void reportError_6_15_4(List bases, ElementDecl targetElement, Set targets)
    {
        // targetElement is the source of the summation-item arcs looked up here. For each base,
        // only the first arc whose target is in targets is added, taken in the ordering filter's
        // order. The report therefore carries at most one arc per base set.
        final List arcs = new ArrayList();
        // basesetを表すxlink:roleを、この配列(bases)にある順番で並べる
        final StringBuffer basesetList = new StringBuffer();

        for(int i = 0, size = bases.size(); i < size; i++)
        {
            final String base = (String)bases.get(i);
            // Produces text such as 'roleA', 'roleB' in the order of bases.
            if(i > 0)
            {
                basesetList.append(", ");
            }
            basesetList.append("'");
            basesetList.append(base);
            basesetList.append("'");
            LinkModelList models = targetElement.getChildRelationLinkModels((short) 2,
                                                                            this.relResolvingOrderingFilter,
                                                                            base,
                                                                            "http://www.xbrl.org/2003/arcrole/summation-item");
            for (int j = 0, size2 = models.size(); j < size2; j++)
            {
                RelationLinkModel model = (RelationLinkModel) models.get(j);
                if (targets.contains(model.getChildRelationLink().getAnchor()))
                {
                    arcs.add(model);
                    break;
                }
            }
        }

        reportError("6.15.4", "A fact in an instance whose element is the source of an effective calculation relationship in the instance DTS should not have the same calculation relationship target in more than one base set.",
                                                MessageCreator.createMessage("edgarManual.err6_15_4",
                                                new String[]{basesetList.toString(), getElementDeclQName(targetElement)}),
                                                arcs.toArray(), 1);
    }

    /**
     * 拡張タクソノミ定義のAxisは、すべてデフォルトメンバを持っていなくてはならない。
     * Axisのdimension-defaultが1つであることもテストしておく。
     */
    private boolean checkEM_6_16_2(Instance instance)
    {
        boolean result = true;
        // Selects axes that are the source of a dimension-domain arc but of no dimension-default
        // arc. Only axes with such arcs in extension definition linkbases are reported.
        final XBRLResultSet resultSet = executeQuery("select distinct parentelement from definition where parentelement in "+
                                                             " (select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain') and not "+
                                                             "(parentelement in "+
                                                             " (select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default'))");
        ElementDecl axis;
        if (resultSet != null)
        {
            while (resultSet.next())
            {
                axis = (ElementDecl)resultSet.getObject("parentelement");

                // このAxisが拡張タクソノミに定義されている場合のみデフォルトを持っていなければならない。
                if (isAxisDefinedInExtendedTaxonomy(axis))
                {
                    result = false;
                    reportError("6.16.2", "Reserved.",
                                            MessageCreator.createMessage("edgarManual.err6_16_2",
                                            new String[]{getElementDeclQName(axis)}),
                                            new Object[]{axis},
                                            1);
                }
            }
        }
        //ここからdimension-defaultが複数定義されていないかのチェック
        final XBRLResultSet dimensionDefaultSet = executeQuery ("select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default'");
        // Rows are not distinct, so an axis with several default arcs appears several times. The
        // second row reports it, and alreadyReportedAxis keeps later rows from reporting again.
        // Example: three default arcs on one extension axis give one report.
        if (dimensionDefaultSet != null)
        {
            ElementDecl ownedAxis;
            final Set defaultedAxis = new HashSet();
            final Set alreadyReportedAxis = new HashSet();
            while (dimensionDefaultSet.next())
            {
                ownedAxis = (ElementDecl)dimensionDefaultSet.getObject("parentelement");
                // 既に、このAxisに対してエラーを出している場合はスキップ。
                if (alreadyReportedAxis.contains(ownedAxis))
                    continue;
                // このAxisが拡張タクソノミに定義されている場合のみチェックを行う。
                if (isAxisDefinedInExtendedTaxonomy(ownedAxis))
                {
                    if (defaultedAxis.contains(ownedAxis))
                    {
                        // 既に指定されている場合
                        alreadyReportedAxis.add(ownedAxis);
                        result = false;
                        reportError("6.16.2", "Reserved.",
                                                MessageCreator.createMessage("edgarManual.err6_16_2_multidefault",
                                                new String[]{getElementDeclQName(ownedAxis)}),
                                                new Object[]{ownedAxis},
                                                1);
                    }
                    defaultedAxis.add(ownedAxis);

                }

            }

        }
        return result;
    }

    /*
     * このAxisが 拡張タクソノミの定義リンクベースにdimension-domainまたはdimension-defaultを持っている場合true、それ以外の場合はfalseを返します。
     */
    private boolean isAxisDefinedInExtendedTaxonomy (ElementDecl axis)
    {
        // dimension-domain arcs are checked first; default arcs are checked only if none of those
        // lies in an extension definition linkbase. extensionDefinitionLinkbaseList must be
        // non-null here.
        boolean result = false;
        LinkModelList linkModels =  axis.getChildRelationLinkModels((short) 3, relResolvingFilter , null, "http://xbrl.org/int/dim/arcrole/dimension-domain");
        XBRLDocument linkbase = null;
        for (int i = 0,size = linkModels.size();i < size && !result; i++)
        {
            linkbase = linkModels.get(i).getLinkInformation().getOwnerDocument();
            if (extensionDefinitionLinkbaseList.contains(linkbase))
            {
                result = true;
            }
        }
        if (!result)
        {
            // 拡張タクソノミにdimension-defaultを持っているかを調べる
            linkModels =  axis.getChildRelationLinkModels((short) 3, relResolvingFilter , null, "http://xbrl.org/int/dim/arcrole/dimension-default");

            for (int i = 0,size = linkModels.size();i < size; i++)
            {
                linkbase = linkModels.get(i).getLinkInformation().getOwnerDocument();
                if (extensionDefinitionLinkbaseList.contains(linkbase))
                {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
    /**
     * dimension-domain/dimension-defaultのターゲット要素がドメインメンバであることをチェックします。
     */
    private boolean checkEM_6_16_3(Instance instance)
    {
        boolean result = true;
        // Selects dimension-domain and dimension-default arcs whose target is not domainItemType
        // in either the namespace held in usTypeURI or the DTR non-numeric namespace. Only rows
        // whose linkbase is an extension definition linkbase are reported.
        final XBRLResultSet resultSet = executeQuery("select linkbasesystemid, xlinkrole, parentelement, element, arcrole from definition where (arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain' or arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default') "+
                                                     " and ((elementtypeuri != \\"+this.usTypeURI+"\\"+
                                                     " and elementtypeuri !=\\"+"http://www.xbrl.org/dtr/type/non-numeric"+"\\)"+
                                                     " or elementtypename != '" + "domainItemType" + "')");
        if (resultSet != null)
        {
            XBRLDocument doc;
            ElementDecl defElem;
            String xLinkRole;
            String arcrole;
            LinkModel model;
            while (resultSet.next())
            {
                result = false;
                // DTS拡張された定義リンクベースに定義されている場合のみ。
                doc = (XBRLDocument)resultSet.getObject("linkbasesystemid");
                if (extensionDefinitionLinkbaseList.contains(doc))
                {
                     defElem = (ElementDecl)resultSet.getObject("element");
                     xLinkRole = resultSet.getString("xlinkrole");
                     arcrole = resultSet.getString("arcrole");
                     // The arcrole column is read once as a string for the message and once as an
                     // Arc, to find the link model reported with it.
                     model = getLinkModelFromArc((Arc)resultSet.getObject("arcrole"));

                     reportError("6.16.3", "The target of an effective relationship with an xlink:arcrole attribute equal to \'http://xbrl.org/int/dim/arcrole/dimension-domain\' or \'http://xbrl.org/int/dim/arcrole/dimension-default\' must be a domain member.",
                                                                                     MessageCreator.createMessage("edgarManual.err6_16_3",
                                                                                     new String[]{xLinkRole, arcrole, getElementDeclQName(defElem)}),
                                                                                     new Object[]{model},
                                                                                     1);
                }
            }
        }

        return result;
    }

    /**
     * domain-member/dimension-domain関係に循環がないことをチェックします。
     */
    private boolean checkEM_6_16_4(Instance instance)
    {
        // Without a dimensional instance there is nothing to walk, so the check passes.
        if (dimInstance == null)
        {
            return true;
        }
        boolean result = true;

        final DimensionalTaxonomy taxonomy = dimInstance.getDimensionalTaxonomy();
        final Set visited = new HashSet();
        // ルートのPrimaryItemツリーごとに循環をチェックする
        final PrimaryItemList primaryItems = taxonomy.getRootPrimaryItems();
        PrimaryItem primary;
        boolean isUndirected;
        for (int i = 0,size = primaryItems.size();i < size; i++)
        {
            primary = primaryItems.get(i);
            isUndirected = checkEM_6_16_4_sub(primary, visited);
            if (!isUndirected)
            {
                reportError("6.16.4",
                                        "The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.",
                                        MessageCreator.createMessage("edgarManual.err6_16_4",
                                        new String[]{primary.getXLinkRole()}),
                                        new Object[]{primary.getXLinkRole()},
                                        1);
            }
            // Cleared after each primary item tree so that those trees are checked independently.
            visited.clear();
            result &= isUndirected;
        }
        // 各ExplicitDimensionのDomain Memberツリーごとに循環をチェックする
        final DimensionItemList explicitDimensions = taxonomy.getDimensionItemSet().getExplicitDimensionItems();
        ExplicitDimensionItem axis;
        DomainMember domain;
        for (int i = 0,size1 = explicitDimensions.size(); i < size1; i++)
        {
            axis = (ExplicitDimensionItem)explicitDimensions.get(i);
            DimensionDomainRelationshipList domainList = axis.getDimensionDomainRelationships();
            for (int j = 0,size2 = domainList.size(); j < size2; j++)
            {
                domain = domainList.get(j).getDomainMember();
                isUndirected = checkEM_6_16_4_sub(domain, visited);
                if (!isUndirected)
                {
                    reportError("6.16.4",
                                            "The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.",
                                            MessageCreator.createMessage("edgarManual.err6_16_4",
                                            new String[]{domain.getXLinkRole()}),
                                            new Object[]{domain.getXLinkRole()},
                                            1);
                }
                result &= isUndirected;
            }
            // Cleared per axis rather than per domain relationship. All domain trees of one axis
            // share one visited set, so a member reachable from two of them is reported.
            visited.clear();
        }
        return result;
    }

    /**
     * visited is never emptied on return, so any element reached twice from the same start counts.
     * That covers a directed loop and also two paths to one member (an undirected cycle). A repeat
     * returns false at once, which also ends recursion on a loop.
     */
    private boolean checkEM_6_16_4_sub(DomainMember domain, Set visited)
    {
        if (visited.contains(domain.getElementDecl()))
        {
            return false;
        }
        visited.add(domain.getElementDecl());
        DomainMemberList children = domain.getChildren();
        boolean result = true;
        // 子ノードを再帰的にたどる
        for (int i = 0,size =children.size(); i < size; i++)
        {
            result &= checkEM_6_16_4_sub(children.get(i), visited);
        }
        return result;
    }
    /**
     * 同一ベースセット内の同一ソース要素に対して、allの関係が複数存在しないことをチェックします。
     */
    private boolean checkEM_6_16_5(Instance instance)
    {
        boolean result = true;
        // Subtracting the distinct rows with EXCEPT ALL keeps only surplus rows. An (xlinkrole,
        // parentelement) pair with three all arcs yields two rows; a pair with one arc yields
        // none.
        final XBRLResultSet employeeDTRElement = executeQuery("select xlinkrole, parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/all'"+
                                                                      "except all select distinct xlinkrole, parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/all'"+
                                                                      "order by xlinkrole, parentelement");
        String xlinkrole;

        if (employeeDTRElement != null)
        {
            ElementDecl parent;
            // 報告済みのxlink:roleとparentelementの組
            final Set over2allArc = new HashSet();
            // 同じ組を2回報告しないためのキー
            String value;
            while (employeeDTRElement.next())
            {
                result = false;
                xlinkrole = employeeDTRElement.getString("xlinkrole");
                parent = (ElementDecl)employeeDTRElement.getObject("parentelement");
                // The key pairs the role with the parent's identity, so a pair with several
                // surplus rows is reported once while result still turns false.
                value = xlinkrole + " " +System.identityHashCode(parent);
                if (!over2allArc.contains(value))
                {
                    over2allArc.add(value);
                    reportError("6.16.5",
                                            "The DTS of an instance must contain in each base set, for each source element, at most one effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all'.",
                                            MessageCreator.createMessage("edgarManual.err6_16_5",
                                            new String[]{xlinkrole,getElementDeclQName(parent)}),
                                            new Object[]{xlinkrole, parent},
                                            1);
                }
            }
        }
        return result;
    }
}
