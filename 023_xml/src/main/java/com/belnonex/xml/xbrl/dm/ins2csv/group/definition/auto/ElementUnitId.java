/*
 * Groups the units of an XBRL instance for a unitId element of a generated group definition.
 * Parsing keeps only a name attribute, which must be in UNIT_ID_NAME_SET, and rejects every child
 * element. getUnitGroups turns that name into a UnitComparator, loaded by reflection and cached
 * per name. It then puts each unit into the first group whose first member the comparator calls
 * equal, giving one set per group.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.group.UnitGroupList;
import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * Unitが定義されている要素。
 * 自動生成したgroup定義XML内の{@code &lt;unitId&gt;}要素に対応する。
 * 
 */
public final class ElementUnitId extends ChildElementUC
{
	/**
	 * 指定された要素が、本クラス{@code ElementUnitId}に定義された要素かどうか判定する。
	 * 具体的には、{@code &lt;unitId&gt;}要素かどうか判定する。
	 * 
	 * @param element  要素
	 * @return 本クラス{@code ElementUnitId}に定義された要素であれば{@code true}、そうでなければ{@code false}
	 */
	public static boolean accept(Element element)
	{
		return "unitId".equals(element.getNodeName());
	}

	/**
	 * 指定されたDOM Elementに対応するインスタンスを準備する。
	 *
	 * @param element  group定義を構成する要素
	 * @throws MappingProcessorException  初期化できなかった場合
	 */
	public ElementUnitId(Element element) throws MappingProcessorException
	{
		super(element);
	}
	
	/**
	 * 指定された要素を初期化する。
	 *
	 * @param element  group定義を構成する要素
	 * @throws MappingProcessorException  初期化できなかった場合
	 */
	protected void initialize(Element element) throws MappingProcessorException
	{
		super.initialize(element);
		m_nameToComparatorMap = new HashMap();
	}
	
	/**
	 * 指定された要素の属性を処理する。
	 * 
	 * @param element  要素
	 * @throws MappingProcessorException  処理できなかった場合
	 */
	protected void processAttributes(Element element) throws MappingProcessorException
	{
		// Only name is allowed. An absent attribute reads as an empty string from getAttribute, so
		// the length test catches a missing name.
		checkAttributes(element, new String[] { "name" } );

		String name = element.getAttribute("name");
		if(name == null || name.length() == 0)
			GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8195,
					new String[] { element.getNodeName(), "name" } );
		if( ! UNIT_ID_NAME_SET.contains(name) )
			GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8198,
					new String[] { element.getNodeName(), "name", name } );

		m_name = name;
	}
	
	/**
	 * 子要素がないことを確認する。<p>
	 * 本クラス{@code ElementUnitId}では、子要素が存在しないことを確認し、子要素が一つでもあれば例外とする。
	 *
	 * @param element  group定義を構成する要素
	 * @throws MappingProcessorException  本クラスでは常に例外
	 */
	protected void processChild(Element element) throws MappingProcessorException
	{
		// Any child element at all is an error, reported with that child's name.
		GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8194,
				new String[] { element.getNodeName() } );
	}

	/**
	 * {@code UnitGroup}オブジェクトのリストを取得する。
	 * 
	 * @param inst  Instance
	 * @return {@code UnitGroup}オブジェクトのリスト
	 */
	public UnitGroupList getUnitGroups(Instance inst) throws MappingProcessorException
	{
		// A name whose comparator class cannot be loaded gives null here, and so the empty group
		// list rather than an error.
		UnitComparator comp = getComparator(m_name);
		if(comp != null)
		{
			List groups = new ArrayList();
			UnitList units = inst.getUnits();
			// The comparator is initialized with this instance before any comparison and disposed
			// in finally, so dispose runs even when a comparison throws.
			comp.initialize(inst);
			try
			{
				for(int i= 0,l = units.size();i<l;++i) embedUnit(units.get(i), groups, comp);
			}
			finally
			{
				comp.dispose();
			}
			// Groups keep the order in which their first unit appeared in the instance.
			Set[] result = new Set[groups.size()];
			groups.toArray(result);
			return GDUtils.toUnitGroupList(result);
		}
		else
			return EMPTY_UNIT_GROUP_LIST;
	}

	/**
	 * 指定されたUnitをしかるべきグループに所属させる。<p>
	 * 指定されたUnitは、これまで処理してきたUnitのリストと{@code UnitComparator}を利用して、
	 * しかるべきグループに所属させる。
	 * 
	 * @param unit  Unit
	 * @param groups  UnitからなるSetからなるList
	 * @param comp  {@code UnitComparator}
	 */
	private void embedUnit(Unit unit, List groups, UnitComparator comp) throws MappingProcessorException
	{
		boolean isUnitEmbedded = false;
		for(int i= 0,l = groups.size();i<l;++i)
		{
			Set group = (Set)groups.get(i);
			// A unit is compared only with a group's first member and joins the first group that
			// matches. Example: if the comparator pairs U1 with U3 only, units U1, U2, U3 give
			// groups {U1, U3} and {U2}.
			if(comp.equals(unit, (Unit)group.iterator().next()))
			{
				group.add(unit);
				isUnitEmbedded = true;
				break;
			}
		}
		if( ! isUnitEmbedded )
		{
			// LinkedHashSet keeps encounter order, so the first unit stays the member that later
			// units are compared with.
			Set newGroup = new LinkedHashSet();
			newGroup.add(unit);
			groups.add(newGroup);
		}
	}

	/**
	 * 指定されたタイプに対応する{@code UnitComparator}を取得する。
	 * 
	 * @param name  グループ化の種別
	 * @return {@code UnitComparator}
	 */
	private UnitComparator getComparator(String name)
	{
		String key = name;
		// A null result is stored too, but get returns null for it as for a missing key, so the
		// reflective lookup runs again on the next call.
		UnitComparator comp = (UnitComparator)m_nameToComparatorMap.get(key);
		if(comp == null)
		{
			comp = getComparator_int(name);
			m_nameToComparatorMap.put(key, comp);
		}
		return comp;
	}
	
	/**
	 * 指定されたタイプに対応する{@code UnitComparator}を取得する。<p>
	 * 仮にそのタイプの{@code UnitComparator}が存在しなければ、{@code null}を返す。
	 * 
	 * @param name  グループ化の種別
	 * @return {@code UnitComparator}
	 */
	private UnitComparator getComparator_int(String name)
	{
		try
		{
			// The class name is built from this class's package, so name UnitId resolves to
			// comparator.ComparatorUnitId, which needs a public no-argument constructor.
			return (UnitComparator)Class.forName(
				new StringBuffer().append(getClass().getPackage().getName())
				.append(".comparator.Comparator")
				.append(name)
				.toString()
				)
				.getConstructor()
				.newInstance();
		}
		catch(Exception e)
		{
			// Any Exception, such as a missing class or a class that is not a UnitComparator,
			// yields null.
			return null;
		}
	}

	/**
	 * グループ化の種別
	 * 
	 */
	private String m_name;

	/**
	 * グループ化の種別とそれに対応する{@code UnitComparator}からなるMap。キーはグループ化の種別（String）、値は{@code UnitComparator}。
	 */
	private Map m_nameToComparatorMap;
}
