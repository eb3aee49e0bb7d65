/*
 * Converts a parsed formula model into a FormulaOutputSetting, then writes that setting back out
 * as formula-namespace DOM elements. The first half reads the formula's accuracy, every aspect
 * group and its instance links, and gives each aspect a numeric mode (for example concept 0 qname,
 * 1 expression, 2 unspecified). The second half switches on those modes to decide which child
 * elements and attributes to write. For concept, period, entity, unit and OCC aspects, the
 * aspect's own source is used as its variable name; otherwise the group's source is used, but only
 * when it differs from the formula's own source. Every element is built through
 * createFormulaElement, which may register a formula prefix on the XBRL document, so writing
 * changes xdoc's namespace state.
 */
package com.belnonex.xml.xbrl.tool.formula.model.aspect;

import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.formula.model.rule.accuracy.FLAccuracy;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectList;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspects;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectsList;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.FLAspectConcept;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectExplicitDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectTypedDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRuleMember;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleValue;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleXpath;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.entity.FLAspectEntityIdentifier;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOcc;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccFragments;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccXpath;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLAspectPeriod;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleDuration;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleInstant;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLAspectUnit;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRuleList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * FLFormulaモデルの情報からFormulaOutputSetting情報を生成するクラス。
 *
 */
public class FormulaOutputSettingCreator {

  /**
   * FLFormulaモデルの情報からFormula OutputSetting情報を生成する。
   * @param formula FLモデル
   * @return 出力情報
   */
  public static final FormulaOutputSetting createFormulaOutputSetting(FLFormula formula) {
    FormulaOutputSetting setting = new FormulaOutputSetting();
    // source
    setting.setSource(formula.getSource());
    // accuracy
    FormulaAccuracy accuracy = setting.getAccuracy();
    updateFormulaAccuracy(formula.getAccuracy(), accuracy);
    // apectlist
    FLAspectsList flAspectsList = formula.getAspectsList();
    // Aspects are flattened into one list of the setting, in group order and then aspect order, so
    // group boundaries are not kept.
    int aspectsCount = flAspectsList.size();
    for (int i = 0; i < aspectsCount; i++) {
      FLAspects flAspects = flAspectsList.get(i);
      // aspectsに変数名が個別に設定されており、formulaの変数名と一致しない場合のみ個別の変数名をセットする
      QName valName = null;
      // Example: formula source v:a and group source v:b give valName v:b. A group source of v:a,
      // or none, gives null, so a child aspect without its own source ends up with no variable
      // name and later no source attribute.
      if (flAspects.getSource() != null && (!flAspects.getSource().equals(formula.getSource()))) {
        valName = flAspects.getSource();
      }

      FLAspectList aspectList = flAspects.getAspectList();
      int aspectListSize = aspectList.size();
      for (int j = 0; j < aspectListSize; j++) {
        // createFormulaAspect returns null for an unrecognised rule type, and also for a dimension
        // that is neither explicit nor typed; such aspects are dropped rather than stored.
        FormulaAspect targetAspect = createFormulaAspect(aspectList.get(j), valName);
        // aspectが存在しない場合があるのでnullチェックを行う
        if (targetAspect != null) {
          setting.addAspect(targetAspect);
        }
      }
    }

    // linkbase refs
    GNLLinkModelList links = formula.getInstanceLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING);
    List<QName> targetQNameList = new ArrayList<QName>(5);

    // When links exist but none has an FLInstance source, the list stays empty and an empty array
    // is stored. The standard output instance name is used only when there are no links at all.
    if (links.size() > 0) {
      int linkSize = links.size();
      for (int i = 0; i < linkSize; i++) {
        GNLLinkObject target = links.get(i).getSourceLinkObject();
        if (target instanceof FLInstance) {
          targetQNameList.add(((FLInstance)target).getName());
        }
      }
    } else {
      // リンクベースが1つもない場合は、固定のリンクベース名を出力対象とする
      targetQNameList.add(FormulaResourceUtils.QNAME_STANDARD_OUTPUT_INSTANCE);
    }
    // The array length equals the number of FLInstance sources found, or 1 in the fallback case.
    QName[] targetQNames = targetQNameList.toArray(new QName[targetQNameList.size()]);
    setting.setOutputInstanceQNames(targetQNames);
    return setting;
  }

  /**
   * 指定されたFLAccuracy情報をもとに、FormulaAccuracyの情報を設定する。
   * @param flAccuracy 追加元となるFLAccuracy（nullも可）
   * @param accuracy 出力対象となるFormulaAccuracy
   */
  public static void updateFormulaAccuracy(FLAccuracy flAccuracy, FormulaAccuracy accuracy) {
    // Mode 0 is the value that createFormulaAccuracyElement treats as "write nothing", so a null
    // source suppresses the precision/decimals element entirely.
    if (flAccuracy == null) {
      // 情報がないため、Formulaには出力しない
      accuracy.setOutputMode(0);
      accuracy.setOutputSameValueAsBaseVariable(false);
      accuracy.setAccuracyExpression(null);
    } else {
      // The same-as-base-variable flag is cleared in both branches; this method never sets it to
      // true.
      accuracy.setOutputSameValueAsBaseVariable(false);

      // The expression is copied before the type check, so it is stored even when the type matches
      // neither precision nor decimals.
      accuracy.setAccuracyExpression(flAccuracy.getValue());
      // 出力モード 1:precision 2:decimals
      if (flAccuracy.getAccuracyType() == FLAccuracy.ACCURACY_TYPE_PRECISION) {
        accuracy.setOutputMode(1);
      } else if (flAccuracy.getAccuracyType() == FLAccuracy.ACCURACY_TYPE_DECIMALS) {
        accuracy.setOutputMode(2);
      }
    }
  }

  /**
   * FLAspectの情報からFormulaAspectの情報を生成する。
   * @param flAspect 元となるFLAspect情報
   * @param valName 変数名
   * @return 生成したFormulaAspect
   */
  public static FormulaAspect createFormulaAspect(FLAspect flAspect, QName valName) {
    // Dispatch is on the reported rule type, not the Java class. Each cast assumes the subclass
    // matches its rule type; if it does not, a ClassCastException is thrown.
    switch (flAspect.getAspectRuleType()) {
        case FLAspect.ASPECT_RULE_TYPE_CONCEPT:
        return createFormulaConceptAspect(((FLAspectConcept)flAspect), valName);

        case FLAspect.ASPECT_RULE_TYPE_ENTITY_IDENTIFIER:
        return createFormulaEntityAspect((FLAspectEntityIdentifier)flAspect, valName);

        case FLAspect.ASPECT_RULE_TYPE_PERIOD:
        return createFormulaPeriodAspect((FLAspectPeriod)flAspect, valName);

        case FLAspect.ASPECT_RULE_TYPE_UNIT:
        return createFormulaUnitAspect((FLAspectUnit)flAspect, valName);

        case FLAspect.ASPECT_RULE_TYPE_OCC:
        return createFormulaOCCAspect(((FLAspectOcc)flAspect), valName);

        case FLAspect.ASPECT_RULE_TYPE_DIMENSION:
        return createFormulaDimensionAspect(((FLAspectDimension)flAspect), valName);

    }
    // Null marks an unhandled rule type; createFormulaOutputSetting skips it.
    return null;
  }

  /**
   * FLAspectConceptの情報からFormulaConceptAspectを生成する。
   * @param aspectConcept FLAspectConcept
   * @param valName 変数名
   * @return 生成したFormulaConceptAspect
   */
  public static final FormulaConceptAspect createFormulaConceptAspect(FLAspectConcept aspectConcept, QName valName) {
    FormulaConceptAspect formulaConceptAspect = new FormulaConceptAspect();

    // The aspect's own source takes precedence, and valName, which may itself be null, is only the
    // fallback.
    if (aspectConcept.getSource() != null) {
      formulaConceptAspect.setVariableName(aspectConcept.getSource());
    } else {
      // aspectのsourceが未指定の場合は親のsourceを設定する
      formulaConceptAspect.setVariableName(valName);
    }

    // 指定モード 0:qname 1:式 2:指定なし
    FLQNameInfo qnameInfo = aspectConcept.getQNameInfo();
    // Example: a rule naming a QName gives mode 0 with conceptName set, an expression gives mode
    // 1, and no QName info gives mode 2, which later writes only a source attribute. An info type
    // matching neither constant leaves the mode at the new object's default.
    if (qnameInfo == null) {
      formulaConceptAspect.setSpecifyMode(2);
    } else if (qnameInfo.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_TYPE) {
      formulaConceptAspect.setSpecifyMode(0);
      formulaConceptAspect.setConceptName(((FLQNameType) qnameInfo).getQName());
    } else if (qnameInfo.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_EXPRESSION) {
      formulaConceptAspect.setSpecifyMode(1);
      formulaConceptAspect.setConceptExpression(((FLQNameExpression) qnameInfo).getExpression());
    }

    return formulaConceptAspect;
  }

  /**
   * FLAspectPeriodからFormulaPeriodAspectを生成する。
   * @param aspectPeriod 元となる期間アスペクト
   * @param flSource valNameの変数名
   * @return 出力情報
   */
  public static final FormulaPeriodAspect createFormulaPeriodAspect(FLAspectPeriod aspectPeriod, QName flSource) {
    FormulaPeriodAspect formulaPeriodAspect = new FormulaPeriodAspect();
    // set name
    if (aspectPeriod.getSource() != null) {
      formulaPeriodAspect.setVariableName(aspectPeriod.getSource());
    } else {
      // aspectのSourceが未指定の場合は親のSourceを設定する
      formulaPeriodAspect.setVariableName(flSource);
    }

    // 指定モード 0:instant 1:duration 2:forever 3:指定なし
    FLPeriodRule rule = aspectPeriod.getPeriodRule();
    // Mode 3 means there is no period rule; the writer then emits an empty period element carrying
    // at most a source attribute.
    if (rule == null) {
      formulaPeriodAspect.setSpecifyMode(3);
    } else {
      // Duration keeps the start and end expressions as given, and either may be null. An unknown
      // rule type leaves the mode at its default.
      switch (rule.getPeriodRuleType()) {
        case FLPeriodRule.PERIOD_RULE_TYPE_DURATION:
          FLPeriodRuleDuration flduration = (FLPeriodRuleDuration)rule;
          formulaPeriodAspect.setSpecifyMode(1);
          formulaPeriodAspect.setStartDateExpression(flduration.getStart());
          formulaPeriodAspect.setEndDateExpression(flduration.getEnd());
          break;

        case FLPeriodRule.PERIOD_RULE_TYPE_FOREVER:
          formulaPeriodAspect.setSpecifyMode(2);
          break;

        case FLPeriodRule.PERIOD_RULE_TYPE_INSTANT:
          FLPeriodRuleInstant flinstant = (FLPeriodRuleInstant) rule;
          formulaPeriodAspect.setSpecifyMode(0);
          formulaPeriodAspect.setInstantExpression(flinstant.getValue());
          break;
        default :
          break;
      }
    }
    return formulaPeriodAspect;
  }

  /**
   * FLAspectEntityIdentifierからFormulaEntityAspectを生成する。
   * @param aspect 元となるFLエンティティアスペクト
   * @param valName 変数名
   * @return 生成した情報
   */
  public static final FormulaEntityAspect createFormulaEntityAspect(FLAspectEntityIdentifier aspect, QName valName) {
    FormulaEntityAspect formulaEntityAspect = new FormulaEntityAspect();
    //変数名の設定
    if (aspect.getSource() != null) {
      formulaEntityAspect.setVariableName(aspect.getSource());
    } else {
      formulaEntityAspect.setVariableName(valName); // 親の変数名
    }
    // Identifier value and scheme are copied as raw expression strings; the writer leaves out
    // whichever one is null.
    formulaEntityAspect.setIdentifierExpression(aspect.getValue());
    formulaEntityAspect.setSchemeExpression(aspect.getScheme());

    return formulaEntityAspect;
  }

  /**
   * FLAspectUnitから、FormulaUnitAspectを生成する。
   * @param aspect 元となるFLユニットアスペクト
   * @param valName 変数名
   * @return 生成した出力情報
   */
  public static final FormulaUnitAspect createFormulaUnitAspect(FLAspectUnit aspect, QName valName) {
    FormulaUnitAspect formulaUnitAspect = new FormulaUnitAspect();

    if (aspect.getSource() != null) {
      formulaUnitAspect.setVariableName(aspect.getSource());
    } else {
      formulaUnitAspect.setVariableName(valName); // 親の変数名
    }
    // Augment is set only when the argument is present. With no argument the object's default is
    // kept, and it is still written out as an explicit augment attribute later.
    if (aspect.getArgument()!= null) {
      formulaUnitAspect.setAugment(aspect.getArgument().booleanValue());
    }

    // 子要素の処理
    FLUnitRuleList meBy = aspect.getMultiplyByList();
    // Each multiplyBy rule becomes one measure aspect, in the same order. The list is then turned
    // into an array sized to its count, which is empty when there are no rules.
    List<FormulaMeasureAspect> tmp = new ArrayList<FormulaMeasureAspect>(meBy.size());
    for (int i = 0, n = meBy.size(); i < n; i++) {
      tmp.add(createFormulaMeasureAspect(meBy.get(i)));
    }
    formulaUnitAspect.setMultiplyByMeasures(tmp.toArray(
            new FormulaMeasureAspect[tmp.size()]));

    // meBy and tmp are reused for the divideBy list; a fresh list is allocated, so the multiply
    // array already stored is left untouched.
    meBy = aspect.getDivideByList();
    tmp = new ArrayList<FormulaMeasureAspect>(meBy.size());
    for (int i = 0, n = meBy.size(); i < n; i++) {
      tmp.add(createFormulaMeasureAspect(meBy.get(i)));
    }
    formulaUnitAspect.setDivideByMeasures(tmp.toArray(
            new FormulaMeasureAspect[tmp.size()]));
    return formulaUnitAspect;
  }

  /**
   * FLUnitRuleからMeasureAspectを生成する。
   * @param unitRule 元となるFLユニットルール
   * @return 生成したMeasureAspect
   */
  public static FormulaMeasureAspect createFormulaMeasureAspect(FLUnitRule unitRule) {
    // A measure takes its source only from the unit rule itself; it never falls back to the
    // enclosing variable name.
    FormulaMeasureAspect measureAspect = new FormulaMeasureAspect();
    measureAspect.setVariableName(unitRule.getSource());
    // The measure expression is copied unchanged; the writer skips it when it is null or empty.
    measureAspect.setMeasureExpression(unitRule.getMeasure());
    return measureAspect;
  }

  /**
   * FLAspectOccからFormulaOCCを生成する。
   * @param aspectOcc 元となるOCCアスペクト情報
   * @param valName 変数名
   * @return 生成した出力情報
   */
  public static final FormulaOCCAspect createFormulaOCCAspect(FLAspectOcc aspectOcc,
      QName valName) {
    FormulaOCCAspect occAspect = new FormulaOCCAspect();

    //Occ自体の変数名の設定
    if (aspectOcc.getSource() != null) {
      occAspect.setVariableName(aspectOcc.getSource());
    } else {
      occAspect.setVariableName(valName); // 親の変数名
    }

    //occの属性の設定 0:segment 1:scenario
    if ("segment".equals(aspectOcc.getOcc())) {
      occAspect.setOccType(0);
    } else {
      occAspect.setOccType(1);
    }

    //子要素の設定 0:fragment 1:xpath 2:empty
    switch (aspectOcc.getOccRuleType()) {
      case FLAspectOcc.OCC_RULE_TYPE_FRAGMENTS:
        FLAspectOccFragments occFra = (FLAspectOccFragments) aspectOcc;
        occAspect.setOccRule(0);
        occAspect.setFragment(occFra.getChildElements());
        break;

      case FLAspectOcc.OCC_RULE_TYPE_XPATH:
        FLAspectOccXpath occXpath = (FLAspectOccXpath) aspectOcc;
        occAspect.setOccRule(1);
        occAspect.setExpression(occXpath.getSelect());
        break;

      case FLAspectOcc.OCC_RULE_TYPE_EMPTY:
        occAspect.setOccRule(2);
        break;

      // An unknown rule type leaves the OCC rule unset here. That can make
      // createFormulaOCCAspectElement throw IllegalStateException, because it accepts only its
      // three rule constants.
      default :
        break;
    }

    return occAspect;
  }

  /**
   * FLAspectDimensionからFormulaDimensionAspectを生成する。
   * Explicitの場合は、FormulaExplicitDimensionAspect、Typedの場合はFormulaTypedDimensionAspectの
   * いずれかの情報を返す。
   * @param aspectDimension 元となるDimensionアスペクト情報
   * @param valName 変数名
   * @return 生成した情報
   */
  public static final FormulaAspect createFormulaDimensionAspect(FLAspectDimension aspectDimension, QName valName) {
    // Unlike the other aspect kinds, dimensions ignore valName: the variable name comes only from
    // the dimension's own source and otherwise stays unset.
    if (aspectDimension.getDimensionType() == FLAspectDimension.DIMENSION_TYPE_EXPLICIT) {
      // Explicit
      FormulaExplicitDimensionAspect formulaAspect = new FormulaExplicitDimensionAspect();
      FLAspectExplicitDimension explicitDimension = (FLAspectExplicitDimension)aspectDimension;

      // The dimension QName is read through the base type, so it is set the same way for both the
      // explicit and the typed case.
      formulaAspect.setDimensionName(aspectDimension.getDimension());

      if (explicitDimension.getSource() != null) {
        formulaAspect.setVariableName(explicitDimension.getSource());
      }

      // 指定モード 0:指定なし 1:member 2:式 3:omit
      FLExplicitDimensionRule flRule = explicitDimension.getDimensionRule();
      // Mode mapping: no rule, or a member rule without QName info, gives 0; a member given by
      // QName gives 1; a member given by expression gives 2; omit gives 3. An unrecognised rule
      // type leaves the mode at the object's default.
      if (flRule != null) {
        switch (flRule.getDimensionRuleType()) {
          case FLExplicitDimensionRule.DIMENSION_RULE_TYPE_MEMBER :
            FLExplicitDimensionRuleMember flMember = (FLExplicitDimensionRuleMember)flRule;
            FLQNameInfo qnameInfo = flMember.getQNameInfo();

            // This break leaves the outer switch early with mode 0, so a member rule lacking QName
            // info is treated like no rule at all.
            if (qnameInfo == null) {
              formulaAspect.setDimensionSpecifyMode(0);
              break;
            } else if (qnameInfo.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_TYPE) {
              formulaAspect.setDimensionSpecifyMode(1);
              formulaAspect.setMemberName(((FLQNameType)qnameInfo).getQName());
            } else if (qnameInfo.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_EXPRESSION) {
              formulaAspect.setDimensionSpecifyMode(2);
              formulaAspect.setExpression(((FLQNameExpression)qnameInfo).getExpression());
            }
            break;

          case FLExplicitDimensionRule.DIMENSION_RULE_TYPE_OMIT :
            formulaAspect.setDimensionSpecifyMode(3);
            break;
        }
      } else {
        formulaAspect.setDimensionSpecifyMode(0);
      }

      return formulaAspect;

    } else if (aspectDimension.getDimensionType() == FLAspectDimension.DIMENSION_TYPE_TYPED) {
      // Typed
      FormulaTypedDimensionAspect formulaAspect = new FormulaTypedDimensionAspect();
      FLAspectTypedDimension typedDimension = (FLAspectTypedDimension)aspectDimension;

      formulaAspect.setDimensionName(aspectDimension.getDimension());

      if (typedDimension.getSource() != null) {
        formulaAspect.setVariableName(typedDimension.getSource());
      }

      // 指定モード 0:指定なし 1:value 2:xpath 3:omit
      FLTypedDimensionRule flRule = typedDimension.getDimensionRule();
      // Typed mapping: no rule gives 0, a literal value fragment gives 1, an XPath expression
      // gives 2, and omit gives 3. An unrecognised rule type leaves the mode at its default.
      if (flRule != null) {
        switch (flRule.getDimensionRuleType()) {
          case FLTypedDimensionRule.DIMENSION_RULE_TYPE_XPATH :
            FLTypedDimensionRuleXpath flXpath= (FLTypedDimensionRuleXpath)flRule;
            formulaAspect.setDimensionSpecifyMode(2);
            formulaAspect.setExpression(flXpath.getValue());
            break;

          case FLTypedDimensionRule.DIMENSION_RULE_TYPE_VALUE :
            FLTypedDimensionRuleValue flRuleValue = (FLTypedDimensionRuleValue)flRule;
            formulaAspect.setDimensionSpecifyMode(1);
            formulaAspect.setFragment(flRuleValue.getChildElements());
            break;

          case FLTypedDimensionRule.DIMENSION_RULE_TYPE_OMIT :
            formulaAspect.setDimensionSpecifyMode(3);
            break;
        }
      } else {
        formulaAspect.setDimensionSpecifyMode(0);
      }

      return formulaAspect;
    }

    // Reached only when the dimension type is neither explicit nor typed; the caller discards the
    // null.
    return null;
  }

  /**
   * 指定された出力情報からOutputSettingのFormula情報を生成する。
   * @param doc ドキュメント
   * @param xdoc XBRLドキュメント
   * @param setting 出力情報
   * @return 生成したDocumentFragment
   */
  public static DocumentFragment createOutputSettingFragment(Document doc, XBRLDocument xdoc,
      FormulaOutputSetting setting) {
    // The fragment is created by doc but not attached anywhere; the caller decides where its
    // children go.
    DocumentFragment df  = doc.createDocumentFragment();

    // set accuracy
    Element accuracyElem = createFormulaAccuracyElement(doc, xdoc, setting.getAccuracy());
    if (accuracyElem != null) {
      df.appendChild(accuracyElem);
    }

    // set aspect
    if (setting.getAspectCount() > 0) {
      Element aspectsElement = createFormulaElement(doc, xdoc, "aspects");
      df.appendChild(aspectsElement);

      for (int i = 0, n = setting.getAspectCount(); i < n; i++) {
        FormulaAspect aspect = setting.getAspect(i);
        Element aspectElement = null;
        // The aspect type selects the writer. Explicit and typed dimensions have separate types
        // here, even though one creator method produced both. A type matching no case leaves
        // aspectElement null, and nothing is appended.
        switch (aspect.getAspectType()) {
          case FormulaAspect.ASPECT_CONCEPT :
            aspectElement = createFormulaConceptAspectElement(doc, xdoc, (FormulaConceptAspect)aspect);
            break;

          case FormulaAspect.ASPECT_PERIOD :
            aspectElement = createFormulaPeriodAspectElement(doc, xdoc, (FormulaPeriodAspect)aspect);
            break;

          case FormulaAspect.ASPECT_ENTITY :
            aspectElement = createFormulaEntityAspectElement(doc, xdoc, (FormulaEntityAspect)aspect);
            break;

          case FormulaAspect.ASPECT_UNIT :
            aspectElement = createFormulaUnitAspectElement(doc, xdoc, (FormulaUnitAspect)aspect);
            break;

          case FormulaAspect.ASPECT_OCC :
            aspectElement = createFormulaOCCAspectElement(doc, xdoc, (FormulaOCCAspect)aspect);
            break;

          case FormulaAspect.ASPECT_EXPLICIT_DIMENSION :
            aspectElement = createFormulaExplicitDimensionAspectElement(doc, xdoc, (FormulaExplicitDimensionAspect)aspect);
            break;

          case FormulaAspect.ASPECT_TYPED_DIMENSION :
            aspectElement = createFormulaTypedDimensionAspectElement(doc, xdoc, (FormulaTypedDimensionAspect)aspect);
            break;
        }
        if (aspectElement != null) {
          aspectsElement.appendChild(aspectElement);
        }
      }
    }
    return df;
  }

  /**
   * 指定されたFormulaAccuracy情報から、PrecisionないしはDecimalsの
   * 設定がされてるかどうかを調べ、どちらかの指定がある場合は対応する要素を、
   * いずれの指定もない（出力しない）場合はnullを返す。
   * @param doc ドキュメント
   * @param xdoc XBRLドキュメント
   * @param accuracy 出力対象となるFormulaの精度情報
   * @return 精度の情報の要素、精度情報を出力しない場合はnullを返す
   */
  public static Element createFormulaAccuracyElement(Document doc, XBRLDocument xdoc, FormulaAccuracy accuracy) {
    // Example: mode 2 with expression "2" gives a decimals element whose text is 2, and mode 1
    // gives a precision element. Mode 0, or any other value, gives null, and
    // createOutputSettingFragment then writes no accuracy element.
    switch (accuracy.getOutputMode()) {
      case 2 :
        Element decimals = createFormulaElement(doc, xdoc, "decimals");
        decimals.appendChild(doc.createTextNode(accuracy.getAccuracyExpression()));
        return decimals;

      case 1 :
        Element precision = createFormulaElement(doc, xdoc, "precision");
        precision.appendChild(doc.createTextNode(accuracy.getAccuracyExpression()));
        return precision;

       default :
        return null;
    }
  }

  /**
   * 指定されたPeriodAspect情報から、期間に関する要素を生成し、返す。
   * @param doc ドキュメント
   * @param xdoc XBRLドキュメント
   * @param periodAspect 元となる期間アスペクト
   * @return Period情報の出力情報
   */
  public static Element createFormulaPeriodAspectElement(Document doc, XBRLDocument xdoc, FormulaPeriodAspect periodAspect) {
    Element period = createFormulaElement(doc, xdoc, "period");

    // The source attribute is written here for every mode, unlike the concept writer, which writes
    // it only in mode 2.
    if (periodAspect.getVariableName() != null) {
      outputSourceAttribute(period, xdoc, periodAspect.getVariableName());
    }

    // Mode 3 (no rule), or any unlisted value, matches no case and returns the period element with
    // no child.
    switch (periodAspect.getSpecifyMode()) {
      case 2 :
        Element forever = createFormulaElement(doc, xdoc, "forever");
        period.appendChild(forever);
        break;

      case 0 :
        Element instant = createFormulaElement(doc, xdoc, "instant");
        period.appendChild(instant);
        // A null instant expression leaves an instant element with no value attribute.
        if (periodAspect.getInstantExpression() != null) {
          (instant).setAttributeNS(null, "value", periodAspect.getInstantExpression());
        }
        break;

      case 1 :
        Element duration = createFormulaElement(doc, xdoc, "duration");
        period.appendChild(duration);
        // Start and end are written independently, so a duration element may carry only one of
        // them.
        if (periodAspect.getStartDateExpression() != null) {
          duration.setAttributeNS(null, "start", periodAspect.getStartDateExpression());
        }
        if (periodAspect.getEndDateExpression() != null) {
          duration.setAttributeNS(null, "end", periodAspect.getEndDateExpression());
        }
        break;
    }

    return period;
  }

  /**
   * Identifier情報から設定された情報をもとに、ElementとScheme要素を生成する。
   * @param doc ドキュメント
   * @param xdoc XBRLドキュメント
   * @param entityAspect 元となるエンティティアスペクト情報
   * @return 生成された情報
   */
  public static Element createFormulaEntityAspectElement(Document doc, XBRLDocument xdoc, FormulaEntityAspect entityAspect) {
    Element entity = createFormulaElement(doc, xdoc, "entityIdentifier");
    // The entity identifier uses attributes only, with no child elements; each of source, value
    // and scheme is skipped when null.
    if (entityAspect.getVariableName() != null) {
      outputSourceAttribute(entity, xdoc, entityAspect.getVariableName());
    }

    if (entityAspect.getIdentifierExpression() != null) {
      entity.setAttributeNS(null, "value", entityAspect.getIdentifierExpression());
    }
    if (entityAspect.getSchemeExpression() != null) {
      entity.setAttributeNS(null, "scheme", entityAspect.getSchemeExpression());
    }
    return entity;
  }

  /**
   * FormulaConceptAspect情報から要素の情報を生成する。
   * @param doc ドキュメント
   * @param xdoc XBRLドキュメント
   * @param conceptAspect 元となるConceptアスペクト情報
   * @return 出力情報
   */
  public static Element createFormulaConceptAspectElement(Document doc, XBRLDocument xdoc, FormulaConceptAspect conceptAspect) {
    Element concept = createFormulaElement(doc, xdoc, "concept");
    // Only mode 2 writes a source attribute. Modes 0 and 1 write a qname or qnameExpression child
    // and drop any variable name the aspect holds. Mode 0 turns the concept QName into text
    // through getQNameString with xdoc.
    switch (conceptAspect.getSpecifyMode()) {
      case 0 :
        Element qname = createFormulaElement(doc, xdoc, "qname");
        concept.appendChild(qname);
        qname.appendChild(doc.createTextNode(FormulaResourceUtils.getQNameString(xdoc, conceptAspect.getConceptName())));
        break;

      case 1 :
        Element qnameExpression = createFormulaElement(doc, xdoc, "qnameExpression");
        concept.appendChild(qnameExpression);
        qnameExpression.appendChild(doc.createTextNode(conceptAspect.getConceptExpression()));
        break;

      case 2 :
        if (conceptAspect.getVariableName() != null) {
          // sourceのみ
          outputSourceAttribute(concept, xdoc, conceptAspect.getVariableName());
        }
        break;
    }
    return concept;
  }

  /**
   * Unitアスペクト情報から情報を生成し、返す。
   * @param doc ドキュメント
   * @param xdoc XBRLドキュメント
   * @param aspect 元となるユニットアスペクト情報
   * @return 生成された出力情報
   */
  public static Element createFormulaUnitAspectElement(Document doc , XBRLDocument xdoc, FormulaUnitAspect aspect) {
    Element unit = createFormulaElement(doc, xdoc, "unit");
    if (aspect.getVariableName() != null) {
      outputSourceAttribute(unit, xdoc, aspect.getVariableName());
    }
    // augment is always written, as "true" or "false", even when the source aspect had no
    // argument.
    unit.setAttributeNS(null, "augment", String.valueOf(aspect.isAugment()));

    //measure
    FormulaMeasureAspect[] multiplies = aspect.getMultiplyByMeasures();
    // All multiplyBy children are written before any divideBy children, each group in stored
    // order.
    for (FormulaMeasureAspect measure : multiplies ) {
      outputMeasureAspect(unit, xdoc, measure, "multiplyBy");
    }
    FormulaMeasureAspect [] divides = aspect.getDivideByMeasures();
    for (FormulaMeasureAspect measure : divides ) {
      outputMeasureAspect(unit, xdoc, measure, "divideBy");
    }

    return unit;
  }

  /**
   * Measureアスペクト情報から要素情報を生成し、aspectの親要素に追加する。
   * @param aspectElem アスペクトの親要素
   * @param doc ドキュメント
   * @param aspect 元となるMeasureアスペクト情報
   * @param elementName 要素名
   */
  private static void outputMeasureAspect(Element aspectElem,
      XBRLDocument doc, FormulaMeasureAspect aspect, String elementName) {
    // The element is built in the unit element's owner document; the parameter named doc here is
    // the XBRL document, used only for prefixes.
    Element measure = createFormulaElement(aspectElem.getOwnerDocument(), doc, elementName);
    aspectElem.appendChild(measure);
    if (aspect.getVariableName() != null) {
      outputSourceAttribute(measure, doc, aspect.getVariableName());
    }
    // An empty measure expression is treated like null, and no measure attribute is written.
    if (aspect.getMeasureExpression() != null && aspect.getMeasureExpression().length() > 0) {
      measure.setAttributeNS(null, "measure", aspect.getMeasureExpression());
    }
    aspectElem.appendChild(measure);
  }

  /**
   * OCC情報から情報を生成し、返す。
   * @param doc ドキュメント
   * @param xdoc XBRLドキュメント
   * @param occAspect 元となるOCCアスペクト
   * @return 生成した出力要素
   */
  public static Element createFormulaOCCAspectElement(Document doc, XBRLDocument xdoc, FormulaOCCAspect occAspect) {
    Element occElem = null;
    // The rule picks the element name (occFragments, occXpath or occEmpty). Any other rule value
    // throws IllegalStateException before any attributes are added.
    switch (occAspect.getOccRule()) {
      case FormulaOCCAspect.OCC_RULE_FRAGMENT :
        occElem = createFormulaOCCFragmentAspect(doc, xdoc, occAspect);
        break;
      case FormulaOCCAspect.OCC_RULE_XPATH :
        occElem = createFormulaOCCXPathAspect(doc, xdoc, occAspect);
        break;
      case FormulaOCCAspect.OCC_RULE_EMPTY :
        occElem = createFormulaElement(doc, xdoc, "occEmpty");
        break;
      default :
        throw new IllegalStateException("Unknown OCC Rule : " + occAspect.getOccRule());
    }
    // source
    if (occAspect.getVariableName() != null) {
      outputSourceAttribute(occElem, xdoc, occAspect.getVariableName());
    }
    // occ
    switch (occAspect.getOccType()) {
      case FormulaOCCAspect.OCC_TYPE_SEGMENT :
        occElem.setAttributeNS(null, "occ", "segment");
        break;

      case FormulaOCCAspect.OCC_TYPE_SCENARIO :
        occElem.setAttributeNS(null, "occ", "scenario");
        break;
    }
    return occElem;
  }

  /**
   * OCCアスペクトのFragment情報をもとに生成する。
   * @param doc ドキュメント
   * @param xdoc XBRLドキュメント
   * @param occAspect 元となるOCCアスペクト
   * @return 生成された出力情報
   */
  private static Element createFormulaOCCFragmentAspect(Document doc, XBRLDocument xdoc, FormulaOCCAspect occAspect) {
    Element occElement = createFormulaElement(doc, xdoc, "occFragments");
    // importNode with deep set to true copies the fragment and its descendants into doc. A null
    // fragment leaves occFragments empty.
    if (occAspect.getFragment() != null) {
      occElement.appendChild(doc.importNode(occAspect.getFragment(), true));
    }
    return occElement;
  }

  /**
   * OCCアスペクトのExpression情報をもとに生成する。
   * @param doc ドキュメント
   * @param xdoc XBRLドキュメント
   * @param occAspect 元となるOCC情報
   * @return 生成された出力情報
   */
  private static Element createFormulaOCCXPathAspect(Document doc,
      XBRLDocument xdoc, FormulaOCCAspect occAspect) {
    Element occElement = createFormulaElement(doc, xdoc, "occXpath");
    // A null expression leaves occXpath without a select attribute.
    if (occAspect.getExpression() != null) {
      occElement.setAttributeNS(null, "select", occAspect.getExpression());
    }
    return occElement;
  }

  /**
   * ExplicitDimensionアスペクトから要素情報を生成する。
   * @param doc ドキュメント
   * @param xdoc XBRLドキュメント
   * @param aspect 元となるExplicitDimensionアスペクト
   * @return 生成された出力情報
   */
  public static Element createFormulaExplicitDimensionAspectElement(Document doc, XBRLDocument xdoc, FormulaExplicitDimensionAspect aspect) {
    Element dimension = createFormulaElement(doc, xdoc, "explicitDimension");

    // The dimension attribute is the QName turned into text through getQNameString with xdoc, and
    // it is left out when the name is null.
    if (aspect.getDimensionName() != null) {
      dimension.setAttributeNS(null, "dimension",
          FormulaResourceUtils.getQNameString(xdoc, aspect.getDimensionName()));
    }
    // The source attribute is written only in the same-as-variable mode; the member and omit modes
    // drop any variable name.
    switch (aspect.getDimensionSpecifyMode()) {
      case FormulaExplicitDimensionAspect.DIMENSION_SAME_AS_VARIABLE:
        if (aspect.getVariableName() != null) {
          outputSourceAttribute(dimension, xdoc, aspect.getVariableName());
        }
        break;

      case FormulaExplicitDimensionAspect.DIMENSION_SPECIFY_MEMBER_NAME :
        Element member = createFormulaElement(doc, xdoc, "member");
        dimension.appendChild(member);

        Element qname = createFormulaElement(doc, xdoc, "qname");
        member.appendChild(qname);
        // A null member name still produces the member and qname elements, with the qname left
        // empty.
        if (aspect.getMemberName() != null) {
          qname.appendChild(doc.createTextNode(FormulaResourceUtils.getQNameString(xdoc, aspect.getMemberName())));
        }
        break;

      case FormulaExplicitDimensionAspect.DIMENSION_SPECIFY_MEMBER_EXPRESSION :
        // This reuses the member variable declared in the previous case. Both cases build a member
        // wrapper and differ only in using qname versus qnameExpression.
        member = createFormulaElement(doc, xdoc, "member");
        dimension.appendChild(member);

        Element qnameExpression = createFormulaElement(doc, xdoc, "qnameExpression");
        member.appendChild(qnameExpression);
        qnameExpression.appendChild(doc.createTextNode(aspect.getExpression()));
        break;

      case FormulaExplicitDimensionAspect.DIMENSION_OMIT :
        dimension.appendChild(createFormulaElement(doc, xdoc, "omit"));
        break;
    }
    return dimension;
  }

  /**
   * TypedDimensionAspectから要素情報を生成する
   * @param doc ドキュメント
   * @param xdoc XBRLドキュメント
   * @param aspect 元となるTypedDimensionアスペクト
   * @return 生成された要素情報
   */
  private static Element createFormulaTypedDimensionAspectElement(
      Document doc, XBRLDocument xdoc, FormulaTypedDimensionAspect aspect) {
    Element typedDim = createFormulaElement(doc, xdoc, "typedDimension");
    // dimension
    typedDim.setAttributeNS(null, "dimension",
        FormulaResourceUtils.getQNameString(xdoc, aspect.getDimensionName()));

    // In value mode the stored fragment is deep-imported into a value element. In expression mode
    // the XPath is written as the text of an xpath element.
    switch (aspect.getDimensionSpecifyMode()) {
      case FormulaTypedDimensionAspect.DIMENSION_SAME_AS_VARIABLE :
        if (aspect.getVariableName() != null) {
          outputSourceAttribute(typedDim, xdoc, aspect.getVariableName());
        }
        break;

      case FormulaTypedDimensionAspect.DIMENSION_SPECIFY_VALUE :
        Element valueElem = createFormulaElement(doc, xdoc, "value");
        typedDim.appendChild(valueElem);
        if (aspect.getFragment() != null) {
          valueElem.appendChild(doc.importNode(aspect.getFragment(), true));
        }
        break;

      case FormulaTypedDimensionAspect.DIMENSION_SPECIFY_MEMBER_EXPRESSION :
        Element xpathElem = createFormulaElement(doc, xdoc, "xpath");
        typedDim.appendChild(xpathElem);
        xpathElem.appendChild(doc.createTextNode(aspect.getExpression()));
        break;

      // Omit has no break and falls into default, which only breaks, so the result is the same as
      // breaking here.
      case FormulaTypedDimensionAspect.DIMENSION_OMIT :
        typedDim.appendChild(createFormulaElement(doc, xdoc, "omit"));
      default :
        break;
    }
    return typedDim;
  }

  /**
   * Formulaの名前空間に属する要素のインスタンスを生成し、返す。
   * 名前空間の接頭辞が未定義の場合は新たに登録する。
   * @param doc 生成対象となるドキュメント
   * @param xdoc XBRL Document
   * @param elementName 要素のローカル名
   * @return 生成した要素のインスタンス
   */
  public static Element createFormulaElement(Document doc, XBRLDocument xdoc, String elementName) {
    String elemName = elementName;
    // The prefix is looked up in xdoc's namespace bindings, not in doc. When none is bound,
    // putNewPrefix registers one with the suggested prefix "formula", and its return value is
    // used.
    String prefix = xdoc.getNamespacePrefix("http://xbrl.org/2008/formula");
    if (prefix == null) {
      prefix = FormulaXMLUtils.putNewPrefix(xdoc, "formula", "http://xbrl.org/2008/formula");
    }
    // An empty prefix means the bare local name is used. Example: prefix "formula" and name
    // "period" give formula:period, while an empty prefix gives period.
    if (prefix.length() > 0) {
      elemName = prefix + ":" + elemName;
    }
    // The element always carries the formula namespace URI whatever its prefix, so namespace-aware
    // readers see the same name either way.
    return doc.createElementNS("http://xbrl.org/2008/formula", elemName);
  }

  /**
   * 属性ソース（@source）の値をセットする。
   * @param element 出力要素
   * @param doc XML ドキュメント
   * @param sourceVarQName QName（変数名）
   */
  private static void outputSourceAttribute(Element element, XBRLDocument doc, QName sourceVarQName) {
    // The QName is turned into text by FormulaResourceUtils.getQNameString using the XBRL
    // document; a null name writes no attribute.
    if (sourceVarQName != null) {
      element.setAttributeNS(null, "source",
          FormulaResourceUtils.getQNameString(doc, sourceVarQName));
    }
  }

}
