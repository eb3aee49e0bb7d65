/*
 * Merges reference resources with equal content inside one reference link, so that several arcs
 * point at one shared locator and resource. processReference groups each optional arc's model
 * first by the destination locator's role, then by content equality, using DiffUtils with the
 * innerInformation and diffOption built in the constructor. For each group of two or more, the
 * first model is the master. Every other model is removed and relinked to the master's locator and
 * resource at its old positions through moveReference and insertResource.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.optres.task;

import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.taxeditor2.plugin.optres.OptimizeResourcePlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.optres.res.OptimizeResourceResourceKeys;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class IntegrateReferenceTask extends ReferenceTaskBase {

    static {
        MessageCreator.addResourceBundle(
            OptimizeResourceResourceKeys.RESOURCE_NAME,
            OptimizeResourcePlugin.class.getClassLoader()
            );
    }

    /**
     * The same instance is passed to every DiffUtils.equals comparison made by this task.
     */
    private InnerInformation innerInformation;
    private DiffOption diffOption;

    /**
     * 統合タスクを構築します．
     * @param root タクソノミを指定します．
     * @param editability 所有権情報を指定します．
     */
    public IntegrateReferenceTask(TaxonomySet root, TaxonomyEditability editability) {
        super(root, editability);
        setName(MessageCreator.createMessage(OptimizeResourceResourceKeys.MENU_INTEGRATE_REFERENCE));
        innerInformation = new InnerInformation();
        diffOption = new DiffOption();
        // These options are switched on before any comparison, and DiffUtils decides equality
        // under them.
        diffOption.setUseDocumentationValuesEnabled(true);
        diffOption.setUseOwnerDocumentOfLinkEnabled(true);
        diffOption.setUseResourceValuesEnabled(true);
    }


    // ReferenceTaskBaseのテンプレートメソッド。
    protected void processReference(XLinkDecl ownerLink) throws TaskException {

        // ownerLinkに対して、dstPartLocatorのrole属性がどの値になっているか。
        // roleごとに内容が同じReferenceを指すものが複数あれば同一リソースとみなすことができる。
        Map<String, Map<Reference, List<ResourceLinkModel>>> modelMap = new LinkedHashMap<String, Map<Reference, List<ResourceLinkModel>>>();

        // とりあえず全てのarcをrole でグルーピングする。
        LinkInformationList linkInfoList = ownerLink.getLinkInformationList();
        // Grouping ends before any change is made, so an early return leaves this link untouched.
        int size = linkInfoList.size();
        for(int i = 0 ; i < size ; i++) {
            LinkInformation linkInfo = linkInfoList.get(i);
            // On an entry of any other type the method returns at once, so nothing in this link is
            // merged.
            if(linkInfo.getLinkType() != 5) {
                // リファレンスlinkは必ずリファレンスarcしか張ってないはずなので。ここにくるならおかしいので終了。
                return;
            }
            ResourceLinkModel model = (ResourceLinkModel) linkInfo.getOwnerLinkModel();
            if(model == null) {
                throw new TaskException(this, new Exception("INTERNAL ERROR: linkInfo not registered. " + linkInfo.toString()));
            }

            // Only arcs whose use is "optional" get into a group.
            groupOptionalModel(model, modelMap);
        }

        // 統合して構築。
        for(Map<Reference, List<ResourceLinkModel>> models : modelMap.values()) {
            // The LinkedHashMaps keep insertion order, so in each group the model that was seen
            // first comes first in the list.
            for(List<ResourceLinkModel> seqs : models.values()) {
                if(seqs.size() < 2) {
                    // リンクが1つしかないグループは処理しない。
                    continue;
                }
                // The master is the earliest arc of the group in the link's order, and every other
                // arc is moved onto its locator and resource.
                ResourceLinkModel masterModel = seqs.get(0);
                // seqsの先頭を残して後は削除、紐付けつけ直し。
                int size2 = seqs.size();
                for(int i = 1; i< size2;i++) {
                    ResourceLinkModel currentModel = seqs.get(i);
                    // Identity comparison: a model that already shares both objects with the
                    // master is left in place.
                    if(currentModel.getLinkInformation().getDestLocator()== masterModel.getLinkInformation().getDestLocator() &&
                            currentModel.getResource()== masterModel.getResource()) {
                        // 既に同じロケータ・リソースを指しているので処理不要。
                        continue;
                    }
                    // ただし、削除して張りなおすと順番がおかしくなる可能性があるので。
                    // indexを記録しておく。
                    int resourceIndex = indexOfResource(currentModel);
                    int linkIndex = indexOfLinkInfo(currentModel);

                    removeReference(currentModel);
                    // ここで記録したindexも参考に。
                    moveReference(currentModel, masterModel, resourceIndex, linkIndex);
                    // The flag is set only when at least one model is really moved.
                    setModified(true);
                }
            }
        }


    }

    private void groupOptionalModel(ResourceLinkModel model, Map<String, Map<Reference, List<ResourceLinkModel>>> group) {

        // A null use or any value other than "optional" skips the model, because the constant is
        // compared against it.
        if("optional".equals(model.getLinkInformation().getArc().getUse())) {
            // 同一のroleで、内容が同じReferenceを指すものごとにグループ化する。
            List<ResourceLinkModel> seqs = findGroup(model, group);
            int size = seqs.size();
            boolean containsSameAnchor = false;
            for(int i = 0; i< size; i++) {
                // Anchors are compared by identity, so each anchor appears at most once in a
                // group.
                if(seqs.get(i).getAnchor() == model.getAnchor()) {
                    containsSameAnchor = true;
                    break;
                }
            }
            if(!containsSameAnchor) {
                // 同じAnchorのものは含めないようにする。
                seqs.add(model);
            }
        }

    }

    private List<ResourceLinkModel> findGroup ( ResourceLinkModel current,  Map<String, Map<Reference, List<ResourceLinkModel>>> models) {

        // The role is normalized through getNonNullString before being used as the outer map key.
        String role = StringUtils.getNonNullString(current.getLinkInformation().getDestLocator().getRole());
        Reference reference = (Reference)current.getResource();

        Map<Reference, List<ResourceLinkModel>> roleGroup = models.get(role);
        if(roleGroup == null) {
            // まだこのroleのグループがなければ追加。
            roleGroup = new LinkedHashMap<Reference, List<ResourceLinkModel>>();
            models.put(role, roleGroup);
        }
        // 「同一リソース」を保持しているものがなければ登録。あればそのリストに追加。うーんすこし時間かかるかも。
        for(Reference ref : roleGroup.keySet()) {
            if(DiffUtils.equals(ref, reference, this.innerInformation, this.diffOption)) {
                return roleGroup.get(ref);
            }
        }
        // なければ新規グループ。
        List<ResourceLinkModel> retval =  new ArrayList<ResourceLinkModel>();
        // A new group is keyed by the current reference, so its model's resource is used as the
        // key for later comparisons.
        roleGroup.put(reference, retval);
        return retval;

    }

    /**
     * @param modelToMove
     * @param modelAsMaster
     * @param indexOfResource
     * @param indexOfLinkInfo
     */
    private void moveReference(ResourceLinkModel modelToMove, ResourceLinkModel modelAsMaster, int indexOfResource, int indexOfLinkInfo) {
        // リンクをする際に使用する情報を取り出す。
        ResourceLink resourceLink = modelToMove.getResourceLink();
        Anchor srcAnchor = modelToMove.getAnchor();
        Resource referencePart = modelAsMaster.getResource();

        XLinkDecl srcXLinkDecl = modelToMove.getLinkInformation().getOwnerXLinkDecl();
        Locator srcLocator = modelToMove.getLinkInformation().getSrcLocator();
        Arc arc = modelToMove.getLinkInformation().getArc();
        // The master's destination locator is reused as is, not cloned, so the moved arc shares
        // it.
        Locator dstPartLocator = modelAsMaster.getLinkInformation().getDestLocator();
        // 新しくarcを引くlinkinfoを作成。
        LinkInformation beforeLinkInfo = null;
        // When the recorded index is past the end of the list after removal, null is passed as the
        // insert position.
        if(indexOfLinkInfo < srcXLinkDecl.getLinkInformationList().size() ) {
            beforeLinkInfo = srcXLinkDecl.getLinkInformationList().get(indexOfLinkInfo);
        }
        LinkInformation linkInfo = srcXLinkDecl.createLinkInformation(
                srcLocator,
                dstPartLocator,
                arc
                );
        srcXLinkDecl.insertLinkInformation(linkInfo, beforeLinkInfo);
        // リソースが未登録なら元の位置に挿入。
        if(!resourceLink.getResources(srcAnchor).contains(referencePart)) {
            insertResource(resourceLink, srcAnchor, referencePart, indexOfResource);
        }
        // Ties the new link information to the anchor and the master's resource.
        resourceLink.addLinkInformation(srcAnchor, referencePart, linkInfo);

    }

    private int indexOfLinkInfo(ResourceLinkModel model) {
        LinkInformation i = model.getLinkInformation();
        // Gives the model's position within its owning declaration's link information list.
        return XWandUtils.indexOf(i.getOwnerXLinkDecl().getLinkInformationList(), i);
    }

    private int indexOfResource(ResourceLinkModel model) {
        ResourceLink l = model.getResourceLink();
        Anchor a = model.getAnchor();
        Resource r = model.getResource();
        // Gives the position of the model's resource among those held under its anchor.
        return XWandUtils.indexOf(l.getResources(a), r);
    }

    /**
     * リソースを追加した後、indexの位置にあるリソースの再追加を繰り返して
     * 追加したリソースがindexの位置に来るようにする。
     * @param link
     * @param anchor
     * @param resource
     * @param index
     */
    private void insertResource(ResourceLink link, Anchor anchor, Resource resource, int index) {
        // The loop runs size - 1 - index times. For example, four resources with index 1 re-add
        // the entry at position 1 twice, while index 3 re-adds nothing.
        link.addResource(anchor, resource);
        ResourceList list = link.getResources(anchor);
        int size = list.size();
        for(int i = index ; i< size - 1; i++) {
            link.addResource(anchor, list.get(index));
        }

    }

}
