/*
 * Builds one compound command that resets arc titles to values computed by a DefaultValueResolver.
 * The constructor walks every XLink declaration of the document and each link information inside
 * it. It filters the arcs by arc type and asks the resolver for a title from the source anchor and
 * either the destination anchor or the destination resource. For each arc whose computed title
 * differs from its current one, it queues an ArcTitleEditCommand through addCommand. All selection
 * happens at construction, so the queued edits reflect the document as it was then.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XBRLDocumentModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;

import java.util.HashSet;
import java.util.Set;

/**
 * アークのタイトルを再作成するコマンドを表す
 *
 */
public class ArcTitleRemakeCommand extends ExtendedSequenceCommand {

	/**
	 * Sentinel arc type that turns off the type filter, so every arc is considered.
	 */
	public static final short LINK_TYPE_ALL = -1;
	
    static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

	public ArcTitleRemakeCommand(Object source, XBRLDocumentModel model, DefaultValueResolver resolver ) {
		// Defaults to all arc types, and through the next constructor also to including arcs whose
		// type is 0.
		this(source,model,resolver,LINK_TYPE_ALL);
	}
	/**
	 * @param source コマンド生成元
	 * @param model 編集対象となるモデル
	 * @param resolver デフォルト値発行者
	 */
	public ArcTitleRemakeCommand(Object source, XBRLDocumentModel model, DefaultValueResolver resolver ,  short arcType ) {
		// remakeArcTypeNone defaults to true, so arcs of type 0 are processed.
		this(source,model,resolver,arcType, true );
	}
	
	/**
	 * @param source コマンド生成元
	 * @param model 編集対象となるモデル
	 * @param resolver デフォルト値発行者
	 */
	public ArcTitleRemakeCommand(Object source, XBRLDocumentModel model, DefaultValueResolver resolver , short arcType , boolean remakeArcTypeNone) {
		// One localised description is given to the superclass for the whole sequence.
		super(source, MessageCreator.createMessage("taxeditor.command.remakeArcTitle"));

		XLinkDeclList decls = model.getDocument().getXLinkDecls();
		int dsize = decls.size();
		for(int i = 0; i < dsize; i++){

			LinkInformationList infolist = decls.get(i).getLinkInformationList();
			// A fresh set for each declaration: an arc reached through several link information
			// entries of the same declaration is titled only once, at its first occurrence. The
			// raw HashSet relies on Arc's equals and hashCode.
			Set titled = new HashSet(); // タイトル処理が済んだarcを集合として保持する 
			int lsize = infolist.size();
			for(int j = 0; j < lsize; j++){

				LinkInformation info = infolist.get(j);
				Arc arc = info.getArc();

				// アークの種別が 0 の場合処理をスキップ
				if(!remakeArcTypeNone && arc.getArcType()==0){
					continue;
				}

				// 処理すべきLinkTypeでない場合処理をスキップ
				// LINK_TYPE_ALL は全てのアークを処理する 
				if(arcType != LINK_TYPE_ALL){
					if(arc.getArcType() != arcType){
						continue;
					}
				}
				
				// The destination may be an anchor or a resource; the branches below pick the
				// resolver method by which of them is non-null.
				Anchor from = LinkbaseUtils.getSrcAnchor(info);
				Anchor to = LinkbaseUtils.getDestAnchor(info);
				Resource toRes = LinkbaseUtils.getDestResource(info);

				// The destination locator's role is only used in the resource branch, where it is
				// passed to the resolver as toHref.
				String toHref = info.getDestLocator().getRole();

				// 編集対象のアークが所属しているリンクモデルを取得
				LinkModel linkModel = info.getOwnerLinkModel();

				// 処理済みのアークはスキップする
				if( titled.contains(arc) == false ){

					String defaultTitle = arc.getTitle();
					String calculatedTitle = null;

					// If neither pair is present, calculatedTitle stays null and takes part in the
					// comparison below as null.
					if( from != null && to != null ){
						calculatedTitle = resolver.getArcTitle( arc.getArcType() , from, to );
					}else if(from != null && toRes != null){
						calculatedTitle = resolver.getArcTitleRes(arc.getArcType(), from, toRes , toHref );
					}

					// 自動生成されたタイトルと設定されているタイトルが違う場合はタイトルをセットする
					if(!XWandUtils.s_equals2( calculatedTitle ,  defaultTitle )){
						// Each edit gets its own ArcModel, which wraps a taxeditor LinkModel
						// created from the xwand LinkModel together with the link information and
						// the arc.
						this.addCommand(new ArcTitleEditCommand( source, new ArcModel(com.belnonex.xml.xbrl.taxeditor2.model.LinkModel.createLinkModel(linkModel), info, arc) , calculatedTitle));
					}

					// The arc is marked whether or not an edit was queued, so its later duplicates
					// in this declaration are skipped either way.
					titled.add(arc);
				}
			}
		}
	}
}
