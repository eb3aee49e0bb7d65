/*
 * Builds the undoable command for a drop onto the assertion tab of the formula editor.
 * createCommand first lets the base handler try the drop and returns its result when that is
 * non-null. Otherwise it requires the first editable formula linkbase and unwraps a relationship
 * node to its destination object. A single concept dropped from the output taxonomy pane onto a
 * formula rewrites that formula's output concept aspect. Input taxonomy pane drops onto a variable
 * set add fact variables, or group filters when mode is 1, collecting them in a sequence command
 * whose arc-add commands become selection targets; any failed step yields null.
 */
package com.belnonex.xml.xbrl.tool.formula.pane;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaCommandHolder;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaOutputSettingEditCommand;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaRelationLinkAddCommandArgumentProvider;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaSequenceCommand;
import com.belnonex.xml.xbrl.tool.formula.command.SimpleCommandArgumentProvider;
import com.belnonex.xml.xbrl.tool.formula.command.VariableSetArcAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.VariableSetFilterArcAddCommand;
import com.belnonex.xml.xbrl.tool.formula.model.DefaultVariableNameSetting;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.model.aspect.FormulaConceptAspect;
import com.belnonex.xml.xbrl.tool.formula.model.aspect.FormulaOutputSetting;
import com.belnonex.xml.xbrl.tool.formula.model.aspect.FormulaOutputSettingCreator;
import com.belnonex.xml.xbrl.tool.formula.transfer.FormulaTransferObject;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.DocumentFragment;

/**
 * Formulaアサーションタブ用ドラッグドロップイベント処理
 */
public class FormulaAssertionPaneDnDHandlerImpl
    extends FormulaPaneDnDHandlerBase
{

   /**
    * コンストラクタ
    *
    * @param pane Formulaエディタ用ペイン
    */
   public FormulaAssertionPaneDnDHandlerImpl (EditorPane pane)
   {
      // The base class keeps the pane; the inherited editorPane and formulaEditorView used below
      // come from it.
      super (pane);
      return;

   }


   /**
    * ドロップ処理用コマンドを生成する
    * 
    * @param obj        ドラッグビヘイビアが提供する転送オブジェクト
    * @param acc        アクセサ
    * @param targetObj  ドロップ先
    * @param mode       ドロップ動作
    * 
    * @return コマンド（エラーの場合null）
    */
   public FormulaCommandHolder createCommand (FormulaTransferObject   obj,
                                              FormulaLinkbaseEditability  acc,
                                              Object                  targetObj, 
                                              int                     mode)
   {
      // The view and its default variable name setting are fetched before delegating so every
      // assertion branch below can use them to generate variable names.
      FormulaEditorView               view       = getFormulaEditorView();
      DefaultVariableNameSetting      nSet       = view.getDefaults().getDefaultVariableNameSetting();
      /*
       *  一般的な処理の実行
       */
      FormulaCommandHolder  holder = super.createCommand (obj, acc, targetObj, mode);
      // A non-null holder means the generic handling already produced a command for this drop, so
      // the assertion-specific handling is skipped entirely.
      if (holder != null) {
         return holder;
      }
      /*
       *  アサーション用処理の実行
       */
      Linkbase  formulaDoc = acc.getFirstEditableFormulaLinkbase();
      // Without an editable formula linkbase there is nowhere to write new arcs or settings, so
      // the drop is refused with null.
      if (formulaDoc == null) {
         return null;
      }
      /*
       *  関係ノードが選択されたのでその移動先のリンクオブジェクトを取り出す。
       */
      if (targetObj instanceof GNLLinkModel) {
         // When a relationship node is the target, the drop applies to the object at the arc's
         // destination, so the instanceof checks below test that object instead of the link.
         targetObj = ((GNLLinkModel) targetObj).getDestinationLinkObject();
      }
      /*
       * Formulaに対する要素のドロップ時処理
       * 出力タクソノミペインから単一のコンセプトがドロップされた場合は
       * 出力設定のコンセプトアスペクトを変更する
       */
      if (targetObj instanceof FLFormula) {
         FLFormula      formula = (FLFormula) targetObj;
         ElementDecl[]  decls   = getElementDeclsFromTransferObj(obj, false, true, false, false);
         // All three conditions must hold: the drag came from the output taxonomy pane, exactly
         // one declaration was extracted, and the formula lives in the same document as formulaDoc
         // (compared by reference). Otherwise control falls through to the variable-set check.
         if (obj.getSource() instanceof OutputTaxonomyPane  &&
             decls.length == 1  &&
             FormulaResourceUtils.getXBRLDocument(formula) == formulaDoc) {
            ElementDecl  dcl = decls [0];
            // The concept's namespace needs a prefix in formulaDoc before its QName can be written
            // into the output setting.
            FormulaResourceUtils.registerNamespacePrefixWhenNeeded (formulaDoc, dcl);
            // The setting is rebuilt from the formula, and the aspect of type 0 is cast to a
            // concept aspect; a missing one is created and added below.
            FormulaOutputSetting  setting = FormulaOutputSettingCreator.createFormulaOutputSetting (formula);
            FormulaConceptAspect  aspect  = (FormulaConceptAspect) setting.getAspectByType (0);
            /*
             * コンセプトアスペクトが存在しなければ追加する
             */
            if (aspect == null) {
               aspect = new FormulaConceptAspect();
               setting.addAspect (aspect);
            }
            // The previous variable name is cleared and the specify mode set to 0 before the
            // dropped declaration's namespace and local name are stored as the concept.
            aspect.setVariableName (null);
            aspect.setSpecifyMode (0);
            aspect.setConceptName (new QName (dcl.getNamespace(), dcl.getName()));
            /*
             * 出力設定の編集コマンドを作成する
             */
            DocumentFragment  fragment = FormulaOutputSettingCreator.createOutputSettingFragment (
                  acc.getDocumentBuilder().newDocument(), FormulaResourceUtils.getXBRLDocument(formula), setting);
            FormulaOutputSettingEditCommand  cmd = new FormulaOutputSettingEditCommand (editorPane,
                  FormulaResourceUtils.getAnchor(formula), formula.getSource(), fragment);
            return new FormulaCommandHolder (cmd);
         }
      }
      /*
       * Formulaタブペインに対する要素のドロップ時処理
       * 変数を追加する
       */
      if (targetObj instanceof FLVariableSet) {
         FLVariableSet  set = (FLVariableSet) targetObj;
         /*
          * 入力タクソノミペインからのドロップの場合はファクトバリアブル
          * を追加する
          */
         if (obj.getSource() instanceof InputTaxonomyPane  &&
             FormulaResourceUtils.getXBRLDocument(set) == formulaDoc) {
            ElementDecl[]  decls  = getElementDeclsFromTransferObj(obj, false, true, true, false);
            // Mode 1 selects filter mode; any other mode adds fact variables.
            boolean        filter = (mode == 1) ? true : false;
            /* 
             * コンセプトが存在すれば、バリアブル追加コマンドを作成する
             * 
             * コンセプトが存在しなければ、ノードを取得して
             * フィルタ追加コマンドを作成する
             */
            if (decls.length > 0) {
               if (filter == false) {
                  /*
                   * ファクトバリアブル追加モード
                   */
                  DefaultSequenceCommand  cmd = new FormulaSequenceCommand (
                        this, MessageCreator.createMessage("formulaEditor.menuAddVariable") );
                  FormulaCommandHolder    sel = new FormulaCommandHolder (cmd);
                  // nst starts as the variable names already in the set and is passed to the name
                  // generator, then extended after each success, so names generated later in this
                  // loop take the earlier ones into account.
                  Set                     nst = FormulaResourceUtils.getVariableNameSet (set);

                  for  (int i = 0; i < decls.length; ++ i) {
                     ElementDecl  dcl   = decls [i];        // コンセプト宣言
                     QName        name  = FormulaResourceUtils.getDefaultVariableNameFromConcept ( dcl,
                           view.getInputTaxonomyEditorView(),
                           nSet, nst );
                     // A single failure aborts the whole drop with null, discarding the commands
                     // already added to cmd.
                     if ( addFactVariableCommand (cmd, set, new SimpleCommandArgumentProvider (FormulaResourceUtils.getAnchor(set)), acc,
                           formulaDoc, FormulaResourceUtils.getXLinkDecl(set).getRole(),
                           dcl, name )  == false ) {
                        /*
                         * コマンド作成に失敗した場合は終了する。
                         */
                        return null;
                     }
                     nst.add (name);
                  }
                  /*
                   * 成功
                   */
                  int n = cmd.getCommandCount();
                  for  (int i = 0; i < n; ++ i) {
                     Command          cd   = cmd.getCommand (i);
                     if (cd instanceof VariableSetArcAddCommand) {
                        sel.addSelectionTarget (new FormulaRelationLinkAddCommandArgumentProvider (cd));
                     }
                  }
                  return sel;
               } else {
                  /*
                   * フィルタ追加モード
                   */
                  DefaultSequenceCommand  cmd = new FormulaSequenceCommand (
                        this, MessageCreator.createMessage("formulaEditor.menuAddVariable") );
                  FormulaCommandHolder    sel = new FormulaCommandHolder (cmd);
                  /*
                   * コマンドを作成する
                   */
                  addGroupFilterCommand (cmd, set, 
                                         new SimpleCommandArgumentProvider (FormulaResourceUtils.getAnchor(set)), acc, formulaDoc, 
                                         FormulaResourceUtils.getXLinkDecl(set).getRole(), decls);
                  /*
                   * 成功
                   */
                  int n = cmd.getCommandCount();
                  // Here only the filter arc commands become selection targets.
                  for  (int i = 0; i < n; ++ i) {
                     Command          cd   = cmd.getCommand (i);
                     if (cd instanceof VariableSetFilterArcAddCommand) {
                        sel.addSelectionTarget (new FormulaRelationLinkAddCommandArgumentProvider (cd));
                     }
                  }
                  return sel;
               }
            } else {
               /*
                * ディメンションが存在しなければなにもしない
                */
               if (obj.getNodeObjects() != null) {
                  DefaultSequenceCommand  cmd = new FormulaSequenceCommand (
                        acc, MessageCreator.createMessage("formulaEditor.menuAddFilter") );
                  FormulaCommandHolder    sel = new FormulaCommandHolder (cmd);
                  Object[]                nds = obj.getNodeObjects();
                  /*
                   * フィルタモードによる処理
                   */
                  if (filter == false) {
                     /*
                      * ファクトバリアブルを構築する
                      */
                     Set     nst       = FormulaResourceUtils.getVariableNameSet (set);
                     int     n         = nds.length;
                     for  (int i = 0; i < n; ++ i) {
                        /*
                         * コンセプト宣言の情報を得て、コマンドを作成する
                         */
                        DefaultMutableTreeNode  node = (DefaultMutableTreeNode) nds [i];
                        // A non-null result means the node is a concept; otherwise the node is
                        // tried as a domain member.
                        DimensionItem           dim  = getDimensionItem (node, false);
                        /*
                         * コンセプトが選択された場合
                         */
                        if (dim != null) {
                           QName     name = FormulaResourceUtils.getDefaultVariableNameFromConcept ( dim.getElementDecl(),
                                                                                                     view.getInputTaxonomyEditorView(),
                                                                                                     nSet, nst );
                           // The concept case passes null for the member and the axis, unlike the
                           // domain-member case below.
                           if ( addFactVariableCommand (cmd, set, new SimpleCommandArgumentProvider (FormulaResourceUtils.getAnchor(set)), acc,
                                                        formulaDoc, FormulaResourceUtils.getXLinkDecl(set).getRole(),
                                                        dim, null, null, name )  == false ) {
                              /*
                               * コマンド作成に失敗した場合は終了する。
                               */
                              return null;
                           }
                           nst.add(name);
                        } else {
                           /*
                            * ドメイン項目が選択された場合
                            */
                           DomainMember  mem    = getDomainMember (node);
                           if (mem != null) {
                              // A domain member needs both its dimension item and its hypercube
                              // relationship; if either is missing the node is skipped silently
                              // rather than aborting.
                              DimensionItem           md   = getDimensionItem (node);
                              HasHypercubeRelationship    hr   = getHasHypercubRelationship (node);
                              if ( md != null  &&  hr != null ) {
                                 // A member without a filter axis aborts the whole drop with null.
                                 String  axis = getExplicitDimensionFilterAxis (formulaEditorView.getInputTaxonomyEditorView(), mem);
                                 if (axis == null) {
                                    return null;
                                 }
                                 QName     name = FormulaResourceUtils.getDefaultVariableNameFromConcept ( mem.getElementDecl(),  
                                       view.getInputTaxonomyEditorView(),
                                       nSet, nst );
                                 /*
                                  * コマンドを作成する
                                  */
                                 if ( addFactVariableCommand ( cmd, set, new SimpleCommandArgumentProvider (FormulaResourceUtils.getAnchor(set)), acc,
                                       formulaDoc, 
                                       FormulaResourceUtils.getXLinkDecl(set).getRole(),
                                       md, mem, axis, name ) == false ) {
                                    return null;
                                 }
                                 nst.add (name);
                              }
                           }
                        }
                     }
                     /*
                      * 成功
                      */
                     if (cmd.getCommandCount() > 0) {
                        int n2 = cmd.getCommandCount();
                        for  (int i = 0; i < n2; ++ i) {
                           Command          cd   = cmd.getCommand (i);
                           if (cd instanceof VariableSetArcAddCommand) {
                              sel.addSelectionTarget (new FormulaRelationLinkAddCommandArgumentProvider (cd));
                           }
                        }
                        return sel;
                     }
                  } else {
                     /*
                      * フィルタを構築する
                      */
                     List    glst = new ArrayList();
                     DimensionItem  md = null;
                     List    alst = new ArrayList();
                     int     n = nds.length;
                     for  (int i = 0; i < n; ++ i) {
                        /*
                         * コンセプト宣言の情報を得て、コマンドを作成する
                         */
                        DefaultMutableTreeNode  node = (DefaultMutableTreeNode) nds [i];
                        DimensionItem        dim  = getDimensionItem (node, false);
                        /*
                         * グループフィルタ追加コマンド作成。
                         * -> ドメイン項目が選択された場合、ドメイン追加コマンドとして動作する
                         */
                        if (dim != null) {
                           // Each concept node gets its own group filter command immediately;
                           // domain members are collected and added together after the loop.
                           addGroupFilterCommand (cmd, set, 
                                                  new SimpleCommandArgumentProvider (FormulaResourceUtils.getAnchor(set)), acc, formulaDoc, 
                                                  FormulaResourceUtils.getXLinkDecl(set).getRole(),
                                                  dim, null, null);
                        } else {
                           /*
                            * ドメインリストを構築する
                            */
                           DomainMember  mem    = getDomainMember (node);
                           if (mem != null) {
                              // The dimension is looked up only while md is still null; once it is
                              // set, later members are collected under it without looking up their
                              // own dimension or hypercube relationship.
                              if (md == null) {
                                 md = getDimensionItem (node);
                                 HasHypercubeRelationship  hr = getHasHypercubRelationship (node);
                                 if (md == null  ||  hr == null) {
                                    continue;
                                 }
                              }
                              String  axis = getExplicitDimensionFilterAxis (formulaEditorView.getInputTaxonomyEditorView(), mem);
                              if (axis == null) {
                                 // As in the fact-variable path, a missing axis aborts the whole
                                 // drop.
                                 return null;
                              }
                              alst.add (axis);
                              glst.add (mem);
                           }
                        }
                     }
                     /*
                      * ドメインフィルタを追加する
                      */
                     if (glst.isEmpty() == false  &&  md != null) {
                        DomainMember []  objs = (DomainMember[]) glst.toArray (new DomainMember [glst.size()]);
                        String []        axes = (String[]) alst.toArray (new String [alst.size()]);
                        addGroupFilterCommand (cmd, set,   
                                               new SimpleCommandArgumentProvider (FormulaResourceUtils.getAnchor(set)), acc, formulaDoc, 
                                               FormulaResourceUtils.getXLinkDecl(set).getRole(),
                                               md, objs, axes);
                     }
                     /*
                      * 成功
                      */
                     if (cmd.getCommandCount() > 0) {
                        int n2 = cmd.getCommandCount();
                        for  (int i = 0; i < n2; ++ i) {
                           Command          cd   = cmd.getCommand (i);
                           if (cd instanceof VariableSetFilterArcAddCommand) {
                              sel.addSelectionTarget (new FormulaRelationLinkAddCommandArgumentProvider (cd));
                           }
                        }
                        return sel;
                     }
                  }
               }
            }
         }
      }
      // Reached when no branch produced a command, for example a drop on an unsupported target or
      // from an unsupported pane.
      return null;
   }

}
