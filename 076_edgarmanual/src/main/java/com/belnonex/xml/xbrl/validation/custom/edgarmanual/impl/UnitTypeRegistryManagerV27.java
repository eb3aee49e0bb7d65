/*
 * Checks that an XBRL unit suits the data type of the element it is used with, returning a label
 * for the failing type or null. The manager keeps an ordered list of checker objects, one per item
 * type. isValidUnit asks each checker in turn whether the element's type is, or derives from, its
 * type, and only the first checker that claims the element judges the unit. Single-measure
 * checkers compare one measure against a set of allowed local names and, for most, a fixed
 * namespace; divide checkers test numerator and denominator separately. The currency-code set
 * given to the constructor is shared by the monetary, pure, per-share and per-unit checkers.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * ２７版と互換性のある検証クラス．<br>
 * 引数の unit要素が，定められた unitTypes が持つ要素名と一致しているか確認する．<br>
 */
public class UnitTypeRegistryManagerV27 implements UnitTypeRegistryManager {

	
	/**
	 * Checkers in the order isValidUnit tries them. PerUnitItemType also walks this list, using
	 * the Pure, Shares and Monetary checkers in it to judge denominators.
	 */
	List types = new ArrayList();
	
	/**
	 * The order sets precedence: when an element's type chain matches several checkers, only the
	 * earliest one judges it. The currency-code set is stored by reference, so the checkers that
	 * receive it all hold the same Set object and see any later change to it.
	 */
	public UnitTypeRegistryManagerV27(Set iso4217List){
		
		//TODO: 適切な順番が必要
		types.add(new PerShareItemType(iso4217List)); 
		types.add(new PerUnitItemType(iso4217List));
		types.add(new AreaItemType());
		types.add(new EnergyItemType());
		types.add(new LengthItemType());
		types.add(new MassItemType());
		types.add(new MemoryItemType());
		types.add(new PowerItemType());
		types.add(new VolumeItemType());
		types.add(new PercentItemType());
		types.add(new ElectricCurrentItemType());
		types.add(new VoltageItemType());
		types.add(new FrequencyItemType());
		types.add(new DurationItemType()); //for utr:Y
		types.add(new SharesItemType());
		types.add(new PureItemType(iso4217List));
		// FlowItemType_VolumePerDuration builds its own volume and duration checkers and does not
		// reuse the instances in this list.
		types.add(new FlowItemType_VolumePerDuration());
		types.add(new MonetaryItemType(iso4217List));
	}
	
	/**
	 * Returns null when no checker claims the element's type or when the claiming checker accepts
	 * the unit; otherwise returns that checker's title. Example: an element of type
	 * xbrli:sharesItemType whose unit is a single xbrli:pure measure is claimed by SharesItemType,
	 * fails, and yields "Unit of Ownership (Stock)".
	 */
	public String isValidUnit(ElementDecl elem, Unit unit) {
		for(Iterator i=types.iterator(); i.hasNext();){
			TypeChecker checker = (TypeChecker) i.next();
			if(checker.isRestrictedItemType(elem)){
				if(!checker.validate(unit)){
					return checker.getTitle(); //エラー時はユニット型名を返す
				}
				// Stops at the first claiming checker even when it accepts the unit, so later
				// checkers never see that element.
				break;
			}
		}
		return null;
	}
	
	/* ====================================================================== */

	private abstract class TypeChecker {
		/**
		 * Both are set by init(). A typeURI of null means the type is matched by local name in any
		 * namespace.
		 */
		protected String typeURI;
		protected String typeName;

		/**
		 * init() runs here, before subclass field initializers and constructor bodies. Subclasses
		 * therefore assign fields such as iso4217List only after it returns, and init() must not
		 * rely on them.
		 */
		public TypeChecker() {
			init();
		}

		protected abstract void init();

		/**
		 * Compares a content type's QName with the target type; used for the ancestors found while
		 * walking the derivation chain.
		 */
		private boolean isItemType(String uri, String localName, String typeURI_, String typeName_) {
			// typeURI_==null の場合は，対象のURIを問わない(utr利用)
			boolean result = (typeURI_ == null || XWandUtils.s_equals(typeURI_, uri))
					&& XWandUtils.s_equals(typeName_, localName);
			return result;
		}

		/**
		 * Checks the element's declared type directly. equals is called on typeName_, which every
		 * concrete checker sets in init().
		 */
		private boolean isItemType(ElementDecl elem, String typeURI_, String typeName_) {
			// typeURI_==null の場合は，対象のURIを問わない(utr利用)
			boolean result = (typeURI_ == null || typeURI_
					.equals(elem.getTypeNamespaceURI()))
					&& typeName_.equals(elem.getTypeLocalName());
			return result;
		}

		/**
		 * Matches the element's own type first, then follows base types upward, so a type derived
		 * from the target type through any number of steps is also claimed.
		 */
		public boolean isRestrictedItemType(ElementDecl elem) {
			if (isItemType(elem, typeURI, typeName))
				return true;
			ContentType parent = XWandUtils.getContentType(elem);
			if (parent == null)
				return false;
			do {
				// Ancestor names are compared using the target namespace of the schema that owns,
				// or includes, the content type.
				if (isItemType(parent.getOwnerXMLSchema()
						.getTargetNamespaceOfIncludingSchema(), parent.getName(),
						typeURI, typeName))
					return true;
				// The walk ends at a type that has no recorded base. It also ends at the loop
				// condition when the base cannot be resolved.
				if (parent.getBaseNamespaceURI() == null
						|| parent.getBaseLocalName() == null)
					break;
				// Bases are looked up across the whole taxonomy set of the element's schema,
				// because a base can be declared in another schema.
				parent = XWandUtils.getContentType(elem.getOwnerXMLSchema()
						.getOwnerTaxonomySet(), parent.getBaseNamespaceURI(),
						parent.getBaseLocalName());
			} while (parent != null);
			return false;
		}
		
		/**
		 * validate(Unit) judges a whole unit. validate(Measure) judges a single measure and lets
		 * other checkers, such as the flow and per-unit ones, reuse this checker's measure rule.
		 */
		public abstract boolean validate(Unit unit);
		public abstract boolean validate(Measure measure);
		/**
		 * ユニット型名
		 * @return
		 */
		public abstract String getTitle();
		/**
		 * divide/denominator に指定可能
		 * @return
		 */
		public abstract boolean isPerItemTypeOnly();
	}

	/**
	 * Qname で unit の measure を検証する抽象クラス
	 */
	private abstract class QNameTypeChecker extends TypeChecker {
		
		/**
		 * The namespace a measure must have. init() sets it to empty, and each fixed-namespace
		 * subclass replaces it. Like localNames, it has no initializer, so the value init() sets
		 * during the super constructor stays in place.
		 */
		protected String namespaceURI;
		
		/**
		 * 許可する measure の localName の集合
		 */
		protected Set localNames;

		protected void init() {
			localNames = new HashSet();
			namespaceURI = "";
		}

		/**
		 * Accepts only a multiply unit (type 1) with exactly one measure; for example, a unit
		 * holding both utr:m and utr:s fails.
		 */
		public boolean validate(Unit unit) {
			//ベースとなる Unit は Multiply でなければならない
			if (unit.getUnitType() != 1) {
				return false;
			}
			MeasureList measures = ((Multiply) unit).getMeasures();
			if (measures.size() != 1)
				return false;
			return validate(measures.get(0));
		}
		
		/**
		 * Local name and namespace must both match. A listed local name in any other namespace, or
		 * with no namespace, is rejected.
		 */
		public boolean validate(Measure m) {
			String localeName = m.getLocalName();
			if (localNames.contains(localeName)) {
				String namespace = m.getNamespaceURI();
				if (namespaceURI.equals(namespace))
					return true;
			}
			return false;
		}
		
		public boolean isPerItemTypeOnly() {
			return false;
		}
	}

	/**
	 * xbrli:... で unit の measure を検証する抽象クラス(xbrli は NameSpace 固定)
	 */
	private abstract class XBRLI_QNameTypeChecker extends QNameTypeChecker {

		protected void init() {
			super.init();
			namespaceURI = "http://www.xbrl.org/2003/instance";//固定
		}
	}

	/**
	 * utr... で unit の measure を検証する抽象クラス(utr は NameSpace 固定)
	 */
	private abstract class UTR_QNameTypeChecker extends QNameTypeChecker {

		protected void init() {
			super.init();
			namespaceURI = "http://www.xbrl.org/2009/utr";//固定
		}
	}

	/**
	 * iso4217:... で unit の measure を検証する抽象クラス(iso4217 は NameSpace 固定)
	 */
	private abstract class ISO4217_QNameTypeChecker extends QNameTypeChecker {

		protected void init() {
			super.init();
			namespaceURI = "http://www.xbrl.org/2003/iso4217";//固定
		}
	}
	
	/* ====================================================================== */
	
	/**
	 * iso4217:... で unit の measure を検証するクラス(iso4217 は NameSpace 固定)
	 */
	private class MonetaryItemType extends ISO4217_QNameTypeChecker {
		public MonetaryItemType(Set iso4217List) {
			super();
			// Replaces the empty set from init() with the caller's currency-code set, so monetary
			// units accept exactly those codes in the iso4217 namespace.
			this.localNames = iso4217List;
		}
		protected void init() {
			super.init();
			typeURI = "http://www.xbrl.org/2003/instance";//固定
			typeName = "monetaryItemType"; 
		}
		public String getTitle() {
			return "xbrli:" + typeName;
		}
	}

	/* ====================================================================== */

	/**
	 * utr:volumeItemType / xbrli:durationItemType を指定する（合成）
	 */
	private class FlowItemType_VolumePerDuration extends TypeChecker {
		
		/**
		 * These checkers are used only for their measure rules; their type names play no part
		 * here.
		 */
		TypeChecker typeChecker_volume = new VolumeItemType();
		
		TypeChecker typeChecker_duration = new DurationItemType();
		
		protected void init() {
			typeURI = null; //制約なし
			typeName = "flowItemType"; 
		}
		
		public String getTitle() {
			return "utr:volumeItemType/xbrli:durationItemType";
		}

		/**
		 * Accepts a divide unit (type 2) with one volume measure over one duration measure, for
		 * example utr:bbl / utr:D. A multiply unit, or a numerator with two measures, fails.
		 */
		public boolean validate(Unit unit) {
			//ベースとなる Unit は Divide でなければならない
			if (unit.getUnitType() != 2) {
				return false;
			}
			Divide div = (Divide) unit;
			MeasureList mlist = div.getNumeratorMeasures();
			if (mlist.size() != 1)
				return false;
			if(!typeChecker_volume.validate(mlist.get(0))){
				return false;
			}
			mlist = div.getDenominatorMeasures();
			if (mlist.size() != 1)
				return false;
			if(!typeChecker_duration.validate(mlist.get(0))){
				return false;
			}
			return true;
		}
		/**
		 * Only whole divide units can be judged. PerUnitItemType skips per-only checkers such as
		 * this one before it calls validate(Measure).
		 */
		public boolean validate(Measure m) {
			throw new UnsupportedOperationException("FlowItemType_VolumePerDuration#validate(Measure measure) isn't supported.");
		}
		public boolean isPerItemTypeOnly() {
			return true;
		}

	}
	
	/* ====================================================================== */
	
	/**
	   * utr:Rate または xbrli:pure で unit の measure を検証する
	   */
	  private class PureItemType extends TypeChecker {
	    
	    /**
		 * iso4217(通貨コード)のリスト
		 */
	    private Set iso4217List;
	    
	    public PureItemType(Set iso4217List) {
			super();
			this.iso4217List = iso4217List;
		}

		/**
		 * Tests membership in the shared currency-code set; a null name is rejected before the
		 * lookup.
		 */
		private boolean checkiso4217(String localName) {
		  if (localName == null) {
		    return false;
		  }
		  
		  if (iso4217List.contains(localName)) {
		    return true;
		  } else {
		    return false;
		  }
		}
	    
	    public String getTitle() {
	      return "xbrli:pureItemType";
	    }
	    
	    protected void init() {
	      typeURI = "http://www.xbrl.org/2003/instance"; 
	      typeName = "pureItemType"; 
	    }

	    
	    /**
	     * Type 1 goes to the multiply rule; any other unit type is cast to Divide and checked by
	     * the divide rule.
	     */
	    public boolean validate(Unit unit) {
	      if (unit.getUnitType() == 1) {
	        return validate((Multiply) unit);
	      } else {
	        return validate((Divide) unit);
	      }
	    }
	    
	    /**
	     * Accepts one currency over one currency, each a listed code in the iso4217 namespace. The
	     * two codes need not differ, so USD/EUR and USD/USD both pass if both codes are listed.
	     */
	    private boolean validate(Divide div) {
	      //Divide の分子部分
	      MeasureList mlist = div.getNumeratorMeasures();
	      if (mlist.size() != 1) {
	        return false;
	      }
	      String namespace = mlist.get(0).getNamespaceURI();
	      String localName = mlist.get(0).getLocalName();
	      
	      // The empty then-branch lets a match fall through to the denominator check.
	      if ("http://www.xbrl.org/2003/iso4217".equals(namespace) && checkiso4217(localName)) {
	      } else {
	        return false;
	      }
	      
	      //Divide の分母部分
	      mlist = div.getDenominatorMeasures();
	      if (mlist.size() != 1) {
	        return false;
	      }
	      namespace = mlist.get(0).getNamespaceURI();
	      localName = mlist.get(0).getLocalName();

	      if ("http://www.xbrl.org/2003/iso4217".equals(namespace) && checkiso4217(localName)) {
	      } else {
	        return false;
	      }
	      
	      return true;
	    }
	    
	    public boolean validate(Multiply mul)
	    {
	      //ベースとなる Unit は Multiply でなければならない
	      MeasureList measures = mul.getMeasures();
	      if (measures.size() != 1)
	        return false;
	      return validate(measures.get(0));
	    }
	    
	    /**
	     * Used for multiply units and by PerUnitItemType's denominator test; accepts only utr:Rate
	     * or xbrli:pure.
	     */
	    public boolean validate(Measure m) {
	      String localName = m.getLocalName();
	      String namespace = m.getNamespaceURI();
	      if ("Rate".equals(localName) && "http://www.xbrl.org/2009/utr"
	          .equals(namespace)) {
	        return true;
	      }
	      if ("pure".equals(localName) && "http://www.xbrl.org/2003/instance"
	          .equals(namespace)) {
	        return true;
	      }
	      return false;
	    }
	    public boolean isPerItemTypeOnly() {
			return false;
		}
	  }
	
	  /* ====================================================================== */
	
	/**
	 * xbrli:shares で unit の numerator/measure を検証する
	 */
	private class SharesItemType extends XBRLI_QNameTypeChecker {

		protected void init() {
			super.init();
			typeURI = "http://www.xbrl.org/2003/instance"; 
			typeName = "sharesItemType";
			// Only the local name "shares" passes, and only in the xbrli namespace fixed by
			// XBRLI_QNameTypeChecker.
			localNames.add("shares"); 
		}

		public String getTitle() {
			return "Unit of Ownership (Stock)";
		}
	}

	/* ====================================================================== */

	/**
	 * utr:D などで unit の measure を検証する
	 */
	private class DurationItemType extends UTR_QNameTypeChecker {

		/**
		 * Claims elements of xbrli:durationItemType but checks measures against the utr names
		 * below. The flow checker uses only this measure set.
		 */
		protected void init() {
			super.init();
			typeURI = "http://www.xbrl.org/2003/instance";
			typeName = "durationItemType"; 
			localNames.add("D"); 
			localNames.add("H"); 
			localNames.add("M"); 
			localNames.add("MM"); 
			localNames.add("Q"); 
			localNames.add("S"); 
			localNames.add("WK"); 
			localNames.add("Y"); 
		}

		public String getTitle() {
			return "a measure of duration";
		}
	}

	/* ====================================================================== */

	/**
	 * LocalName で unit の measure を検証する抽象クラス
	 */
	private abstract class LocalNameTypeChecker extends TypeChecker {

		protected Set localNames;

		/**
		 * No namespace is kept, so measures are matched on local name alone.
		 */
		protected void init() {
			localNames = new HashSet();
		}

		public boolean validate(Unit unit) {
			//ベースとなる Unit は Multiply でなければならない
			if (unit.getUnitType() != 1) {
				return false;
			}
			MeasureList measures = ((Multiply) unit).getMeasures();
			if (measures.size() != 1)
				return false;
			return validate(measures.get(0));
		}
		
		/**
		 * Any measure whose local name is listed passes, whatever its namespace.
		 */
		public boolean validate(Measure m) {
			String localeName = m.getLocalName();
			if (localNames.contains(localeName)) {
				return true;
			}
			return false;
		}
		
		public boolean isPerItemTypeOnly() {
			return false;
		}
	}

	/* ====================================================================== */

	/**
	 * utr:Hz で unit の measure を検証する
	 */
	private class FrequencyItemType extends UTR_QNameTypeChecker {

		protected void init() {
			super.init();
			// As in the other utr checkers below, a null typeURI means a type with this local name
			// in any namespace is claimed, while the measure itself must still be in the utr
			// namespace.
			typeURI = null; //制約なし(instance, utr利用)
			typeName = "frequencyItemType"; 
			localNames.add("Hz"); 
		}

		public String getTitle() {
			return "a measure of frequency";
		}
	}

	/* ====================================================================== */

	/**
	 * utr:V,kV,MV,GV で unit の measure を検証する
	 */
	private class VoltageItemType extends UTR_QNameTypeChecker {

		protected void init() {
			super.init();
			typeURI = null; //制約なし(instance, utr利用)
			typeName = "voltageItemType"; 
			localNames.add("V"); 
			localNames.add("kV"); 
			localNames.add("MV"); 
			localNames.add("GV"); 
		}

		public String getTitle() {
			return "a measure of voltage";
		}
	}

	/* ====================================================================== */

	/**
	 * utr:A で unit の measure を検証する
	 */
	private class ElectricCurrentItemType extends UTR_QNameTypeChecker {

		protected void init() {
			super.init();
			typeURI = null; //制約なし(instance, utr利用)
			typeName = "electricCurrentItemType"; 
			localNames.add("A"); 
		}

		public String getTitle() {
			return "a measure of electric current";
		}
	}

	/* ====================================================================== */

	/**
	 * pure (LocalName のみ) で unit の measure を検証する
	 */
	private class PercentItemType extends LocalNameTypeChecker {

		/**
		 * With a null typeURI and local-name-only matching, a single measure named "pure" in any
		 * namespace is accepted for any type named percentItemType.
		 */
		protected void init() {
			super.init();
			typeURI = null; //制約なし(utr型といっしょに利用)
			typeName = "percentItemType"; 
			localNames.add("pure"); 
		}

		public String getTitle() {
			return "a measure of percentage";
		}
	}

	/* ====================================================================== */

	/**
	 * utr:... で unit の measure を検証する
	 */
	private class VolumeItemType extends UTR_QNameTypeChecker {

		protected void init() {
			super.init();
			// This measure set also judges the numerator of flow units.
			typeURI = null; //制約なし(instance, utr利用)
			typeName = "volumeItemType"; 
			localNames.add("aft"); 
			localNames.add("bbl"); 
			localNames.add("Bcf"); 
			localNames.add("bu"); 
			localNames.add("ft3"); 
			localNames.add("gal"); 
			localNames.add("l"); 
			localNames.add("m3"); 
			localNames.add("MBbls"); 
			localNames.add("Mcf"); 
			localNames.add("MMBbls"); 
			localNames.add("MMcf"); 
			localNames.add("Tcf"); 
		}

		public String getTitle() {
			return "a measure of volume";
		}
	}

	/* ====================================================================== */

	/**
	 * utr:hp などで unit の measure を検証する
	 */
	private class PowerItemType extends UTR_QNameTypeChecker {

		protected void init() {
			super.init();
			typeURI = null; //制約なし(instance, utr利用)
			typeName = "powerItemType"; 
			localNames.add("hp"); 
			localNames.add("TW"); 
			localNames.add("MW"); 
			localNames.add("GW"); 
			localNames.add("kW"); 
			localNames.add("W"); 
		}

		public String getTitle() {
			return "a measure of power";
		}
	}

	/* ====================================================================== */

	/**
	 * utr:B,GB,kB,MB,TB で unit の measure を検証する
	 */
	private class MemoryItemType extends UTR_QNameTypeChecker {

		protected void init() {
			super.init();
			typeURI = null; //制約なし(instance, utr利用)
			typeName = "memoryItemType"; 
			localNames.add("B"); 
			localNames.add("GB"); 
			localNames.add("kB"); 
			localNames.add("MB"); 
			localNames.add("TB"); 
		}

		public String getTitle() {
			return "a measure of memory";
		}
	}

	/* ====================================================================== */

	/**
	 * utr:... で unit の measure を検証する
	 */
	private class MassItemType extends UTR_QNameTypeChecker {

		protected void init() {
			super.init();
			typeURI = null; //制約なし(instance, utr利用)
			typeName = "massItemType"; 
			localNames.add("g"); 
			// Lookups are case-sensitive, so names that differ only in case, such as "kt" and
			// "kT", are separate entries.
			localNames.add("GT"); 
			localNames.add("Gt"); 
			localNames.add("kg"); 
			localNames.add("kT"); 
			localNames.add("kt"); 
			localNames.add("lb"); 
			localNames.add("MT"); 
			localNames.add("Mt"); 
			localNames.add("oz"); 
			localNames.add("ozt"); 
			localNames.add("T"); 
			localNames.add("t"); 
		}

		public String getTitle() {
			return "a measure of mass";
		}
	}

	/* ====================================================================== */

	/**
	 * unit の measure が length ( mile, inch, meter, foot, ...)の場合に有効
	 */
	private class LengthItemType extends UTR_QNameTypeChecker {
	 
		protected void init() {
			super.init();
			typeURI = null; //制約なし(instance, utr利用)
			typeName = "lengthItemType"; 
			localNames.add("cm"); 
			localNames.add("dm"); 
			localNames.add("ft"); 
			localNames.add("in"); 
			localNames.add("km"); 
			localNames.add("m"); 
			localNames.add("mi"); 
			localNames.add("mm"); 
			localNames.add("nmi"); 
			localNames.add("yd"); 
		}

		public String getTitle() {
			return "a measure of length";
		}
	}

	/* ====================================================================== */

	/**
	 * utr:Btu などで unit の measure を検証する
	 */
	private class EnergyItemType extends UTR_QNameTypeChecker {
	
		protected void init() {
			super.init();
			typeURI = null; //制約なし(instance, utr利用)
			typeName = "energyItemType"; 
			localNames.add("Bcfe"); 
			localNames.add("Boe"); 
			localNames.add("Btu"); 
			localNames.add("Cal"); 
			localNames.add("ft_lb"); 
			localNames.add("GWh"); 
			localNames.add("GWM"); 
			localNames.add("J"); 
			localNames.add("kJ"); 
			localNames.add("kWh"); 
			localNames.add("MBoe"); 
			localNames.add("Mcfe"); 
			localNames.add("mJ"); 
			localNames.add("MMBoe"); 
			localNames.add("MMBTU"); 
			localNames.add("MMcfe"); 
			localNames.add("MWh"); 
			localNames.add("MWM"); 
			localNames.add("Tcfe"); 
			localNames.add("TWh"); 
		}

		public String getTitle() {
			return "a measure of energy";
		}
	}

	/* ====================================================================== */

	/**
	 * utr:acre などで unit の measure を検証する
	 */
	private class AreaItemType extends UTR_QNameTypeChecker {

		protected void init() {
			super.init();
			typeURI = null; //制約なし(instance, utr利用)
			typeName = "areaItemType"; 
			localNames.add("acre"); 
			localNames.add("ha"); 
			localNames.add("sqft"); 
			localNames.add("sqkm"); 
			localNames.add("sqm"); 
			localNames.add("sqmi"); 
			localNames.add("sqyd"); 
		}

		public String getTitle() {
			return "a measure of area";
		}
	}

	/* ====================================================================== */

	/**
	 * iso4217:.../anything other than pure, shares, or monetary unit を検証する
	 */
	private class PerUnitItemType extends TypeChecker {
	  
	  /**
	   * iso4217(通貨コード)のリスト
	   */
	  private Set iso4217List;
	  
	  public PerUnitItemType(Set iso4217List) {
		super();
		this.iso4217List = iso4217List;
	  }

	  /**
	   * Same currency-code membership test as in PureItemType.
	   */
	  private boolean checkiso4217(String localName) {
		if (localName == null) {
		  return false;
		}
		
		if (iso4217List.contains(localName)) {
		  return true;
		} else {
		  return false;
		}
	  }
	  
	  public String getTitle() {
		return "iso4217:.../anything other than pure, shares, or monetary unit";
	  }
		
		protected void init() {
			typeURI = null; //制約なし
			typeName = "perUnitItemType"; 
		}
	  
		/**
		 * Accepts a divide unit whose numerator is one listed currency and whose denominator is
		 * one measure that is not pure, shares or a currency. Example: with USD listed, USD /
		 * utr:bbl passes, but USD / xbrli:shares fails because SharesItemType accepts the
		 * denominator.
		 */
		public boolean validate(Unit unit) {
			//ベースとなる Unit は Divide でなければならない
			if (unit.getUnitType() != 2) {
				return false;
			}
			Divide div = (Divide) unit;

			//Divide の分子部分
			MeasureList mlist = div.getNumeratorMeasures();
			if (mlist.size() != 1)
				return false;
			String namespace = mlist.get(0).getNamespaceURI();
			String localName = mlist.get(0).getLocalName();
			
			if ("http://www.xbrl.org/2003/iso4217".equals(namespace) && checkiso4217(localName)) {
			} else {
				return false;
			}
			
			//Divide の分母部分
			mlist = div.getDenominatorMeasures();
			if (mlist.size() != 1)
				return false;
			Measure metric = mlist.get(0);

			// Walks the manager's own checker list, so the Pure, Shares and Monetary rules are the
			// same ones used elsewhere. Per-only checkers are skipped because their
			// validate(Measure) throws.
			for (Iterator i = types.iterator(); i.hasNext();) {
				TypeChecker checker = (TypeChecker) i.next();
				if (checker.isPerItemTypeOnly()) //perItemType専用はNG
					continue;
				// The instanceof test runs first, so validate(Measure) is called only on these
				// three checkers. USD / EUR fails here through MonetaryItemType.
				if((checker instanceof PureItemType || checker instanceof SharesItemType || checker instanceof MonetaryItemType)
						&& checker.validate(metric))
					return false; // pure, shares or a currency is not a per-unit denominator
			}
			// Any other single measure passes, including one that no checker lists, such as an
			// unknown local name.
			return true;
		}
		public boolean validate(Measure m) {
			throw new UnsupportedOperationException("PerUnitItemType#validate(Measure measure) isn't supported.");
		}
		public boolean isPerItemTypeOnly() {
			return true;
		}
	}

	/* ====================================================================== */

	/**
	 * iso4217:.../xbrli:shares で unit の measure を検証する
	 */
	private class PerShareItemType extends TypeChecker {
	  
	  /**
	   * iso4217(通貨コード)のリスト
	   */
	  private Set iso4217List;
	  
	  public PerShareItemType(Set iso4217List) {
			super();
			this.iso4217List = iso4217List;
		}

		private boolean checkiso4217(String localName) {
			if (localName == null) {
				return false;
			}
			if (iso4217List.contains(localName)) {
				return true;
			} else {
				return false;
			}
	  }
	  
	  public String getTitle() {
		return "iso4217:.../xbrli:shares";
	  }
		
		protected void init() {
			typeURI = null; //制約なし
			typeName = "perShareItemType"; 
		}
	  
		/**
		 * Accepts a divide unit of one listed currency over xbrli:shares only, for example USD /
		 * shares. EUR / utr:bbl fails at the denominator even when EUR is listed.
		 */
		public boolean validate(Unit unit) {
			//ベースとなる Unit は Divide でなければならない
			if (unit.getUnitType() != 2) {
				return false;
			}
			Divide div = (Divide) unit;

			//Divide の分子部分
			MeasureList mlist = div.getNumeratorMeasures();
			if (mlist.size() != 1)
				return false;
			String namespace = mlist.get(0).getNamespaceURI();
			String localName = mlist.get(0).getLocalName();

			if ("http://www.xbrl.org/2003/iso4217".equals(namespace) && checkiso4217(localName)) {
			} else {
				return false;
			}
			
			//Divide の分母部分
			mlist = div.getDenominatorMeasures();
			if (mlist.size() != 1)
				return false;
			namespace = mlist.get(0).getNamespaceURI();
			localName = mlist.get(0).getLocalName();

			// The shares test is written inline rather than delegated to SharesItemType, so
			// namespace and local name are compared here directly.
			if ("http://www.xbrl.org/2003/instance".equals(namespace) 
					&& "shares".equals(localName)) {
			} else {
				return false;
			}

			return true;
		}
		public boolean validate(Measure m) {
			throw new UnsupportedOperationException("PerShareItemType#validate(Measure measure) isn't supported.");
		}
		public boolean isPerItemTypeOnly() {
			return true;
		}

	}
}
