/*
 * Gives each arc in a reference link its own copy of a reference resource that several arcs had
 * shared. ReferenceTaskBase calls processReference once per link. That method first removes every
 * arc's model in reverse order, then relinks the models in their original order through
 * relinkModel. relinkModel copies the Reference part by part with copyReference and clones the
 * destination locator into the link. It repairs the locator's id and label, then builds new link
 * information that reuses the old arc and registers the copy. The task is marked modified only
 * when a locator or resource turns up a second time, which means it had been shared.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.optres.task;

import com.belnonex.xml.xbrl.taxeditor2.plugin.optres.OptimizeResourcePlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.optres.res.OptimizeResourceResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class DivideReferenceTask extends ReferenceTaskBase {
    private DefaultValueResolver valueResolver;

    static {
        // Registers the plugin's bundle with MessageCreator before any constructor runs, so the
        // createMessage call below can resolve its key. The plugin's class loader is used because
        // the bundle classes live in the plugin.
        MessageCreator.addResourceBundle(
            OptimizeResourceResourceKeys.RESOURCE_NAME,
            OptimizeResourcePlugin.class.getClassLoader()
            );
    }

    /**
     * 分割タスクを構築します．
     * @param root タクソノミを指定します．
     * @param editability 所有権情報を指定します．
     * @param valueResolver デフォルト値決定ツールを指定します．
     */
    public DivideReferenceTask(
            TaxonomySet root,
            TaxonomyEditability editability,
            DefaultValueResolver valueResolver
            ) {
        super(root, editability);
        setName(MessageCreator.createMessage(OptimizeResourceResourceKeys.MENU_DIVIDE_REFERENCE));
        this.valueResolver = valueResolver;
    }


    // ReferenceTaskBaseのテンプレートメソッド。
    protected void processReference(XLinkDecl ownerLink) throws TaskException {

        // ownerLinkとその下にある全てのarcを削除。（removeするとarc()から外れるのでN-1から逆順に）
        List<ResourceLinkModel> models = new ArrayList<ResourceLinkModel>();// 追加はreverseでも順番はそのままなので。
        // Holds both the locators and the resources seen so far; finding either one again means it
        // was shared between arcs.
        Set<Object> loadedResources = new HashSet<Object>();
        LinkInformationList linkInfoList = ownerLink.getLinkInformationList();
        int size = linkInfoList.size();
        // Because the loop runs backwards, models fills in reverse order, for example C, B, A for
        // arcs A, B, C.
        for(int i = size -1; i >=0 ; i--) {
            LinkInformation linkInfo = linkInfoList.get(i);
            // An entry of any other type ends the loop, yet the models already collected are still
            // relinked below.
            if(linkInfo.getLinkType() != 5) {
                // リファレンスlinkは必ずリファレンスarcしか張ってないはずなので。ここにくるならおかしいので終了。
                break;
            }
            ResourceLinkModel model = (ResourceLinkModel) linkInfo.getOwnerLinkModel();
            if(model == null) {
                throw new TaskException(this, new Exception("INTERNAL ERROR: linkInfo not registered. " + linkInfo.toString()));
            }
            removeReference(model);
            models.add(model);
        }

        // 元の順番で再リンクし、共有されていたものがあるかチェックする。
        for(int i = models.size() - 1; i >= 0; i--) {
            ResourceLinkModel model = models.get(i);
            // 再度linkを張る。
            relinkModel(model);
            // チェック
            if(loadedResources.contains(model.getLinkInformation().getDestLocator()) || loadedResources.contains(model.getResource())) {
                // Every model is relinked either way; the flag only records that a split took
                // place.
                setModified(true);
            }else {
                loadedResources.add(model.getLinkInformation().getDestLocator());
                loadedResources.add(model.getResource());
            }

        }


    }

    /**
     * このモデルが指し示しているリソースから、新しいリソースのコピーを作って再リンクします。
     * @param modelOld
     */
    private void relinkModel(ResourceLinkModel modelOld) {

        // リンクをする際に使用する情報を取り出す。
        ResourceLink resourceLink = modelOld.getResourceLink();
        Anchor srcAnchor = modelOld.getAnchor();
        Reference referencePartOld = (Reference)modelOld.getResource();
        // The copy is made in the taxonomy set that owns the reference link, which relies on the
        // resource link being a ReferenceLink.
        Reference referencePartCopy = copyReference(
                ((ReferenceLink)resourceLink).getOwnerTaxonomySet(),
                referencePartOld
                );

        XLinkDecl srcXLinkDecl = modelOld.getLinkInformation().getOwnerXLinkDecl();
        Locator srcLocator = modelOld.getLinkInformation().getSrcLocator();
        Arc arcOld = modelOld.getLinkInformation().getArc();
        // Each relinked arc gets its own clone of the destination locator in the owning link, so
        // arcs that shared a locator no longer do.
        Locator dstPartLocator = modelOld.getLinkInformation().getDestLocator().clone(srcXLinkDecl);
        // ロケータのid属性が妥当でない場合、妥当になるように調整。
        Set<String> used = new HashSet<String>();
        // Only the source locator's id is reserved, so the computed id may not reuse it.
        if(srcLocator.getId() != null) {
            // srcLocator自身のid値を使用不可とする。（他のきるけーたとかぶってもいいように）
            used.add(srcLocator.getId());
        }
        String valid = LinkbaseUtils.createLocatorId(
                srcXLinkDecl,
                dstPartLocator,
                dstPartLocator.getId(),
                used,
                null
                );
        // setId is called only when the computed id differs from the current one.
        if(!XWandUtils.s_equals2(dstPartLocator.getId(), valid)) {
            // id属性の設定
            dstPartLocator.setId(valid);
        }
        // ロケータのlabel属性が妥当でない場合、妥当になるように調整。
        used = new HashSet<String>();
        if(srcLocator.getLabel() != null) {
            // srcLocator自身のlabel値を使用不可とする。（他のきるけーたとかぶってもいいように）
            used.add(srcLocator.getLabel());
        }
        valid = LinkbaseUtils.createLocatorLabel(
                        srcXLinkDecl,
                        dstPartLocator,
                        dstPartLocator.getLabel(),
                        used,
                        null
                        );
        if(!XWandUtils.s_equals2(dstPartLocator.getLabel(), valid)) {
            // label属性の設定
            dstPartLocator.setLabel(valid);
        }

        // リンクを張る。
        LinkInformation linkInfo = srcXLinkDecl.createLinkInformation(
                srcLocator,
                dstPartLocator,
                arcOld
                );
        // The entry is appended to the end of the list. Since processReference removes every entry
        // first and relinks in the original order, these appends rebuild that order.
        srcXLinkDecl.addLinkInformation(linkInfo);

        // コピーしたリソースとリンク情報を登録。
        if(!resourceLink.getResources(srcAnchor).contains(referencePartCopy)) {
            resourceLink.addResource(srcAnchor, referencePartCopy);
        }
        // Ties the new link information to the anchor and the copied resource in the resource
        // link.
        resourceLink.addLinkInformation(srcAnchor, referencePartCopy, linkInfo);



    }

    /**
     * Builds a new Reference in the given taxonomy set with one new Part for each original part,
     * copying its namespace, local name and value in the same order. A reference with no parts
     * yields an empty copy.
     */
    private Reference copyReference(TaxonomySet taxonomySet, Reference original) {
        Reference retval = taxonomySet.createReference();
        PartList parts = original.getParts();
        int size = parts.size();
        for(int i = 0; i < size; i++) {
            Part part = parts.get(i);
            retval.addPart(taxonomySet.createPart(
                    part.getNamespaceURI(),
                    part.getLocalName(),
                    part.getValue()
                    ));
        }
        return retval;
    }



}
