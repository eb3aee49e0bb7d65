/*
 * Builds every combination of candidate segment and scenario fragments on top of a base context
 * and returns the resulting new contexts. The public createContexts overloads all lead to the
 * four-argument one: the first builds the base context from its parts, and the second collects the
 * ids already in the instance. Each combination gets a copied context, a new id, namespace
 * declarations and the merged fragments; any combination equal to an existing context is left out.
 * An optional state handler is told about progress, and an optional id generator replaces the
 * default suffix-based ids.
 */
package com.belnonex.xml.xbrl.tool.dimension.context;

import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DimensionContextCreator {

	/**
	 * Namespace URI that DOM requires for xmlns declaration attributes.
	 */
	private static final String XMLNS_NS_URI = "http://www.w3.org/2000/xmlns/";

	/**
	 * Instance that creates every new context, scenario and segment, and supplies the namespaces
	 * and the existing contexts.
	 */
	private Instance instance;
	private DimensionContextCreatorStateHandler stateHandler;
	/**
	 * When this is null, each id is the base id plus a suffix derived from the fragment contents.
	 */
	private DimensionContextIdGenerator contextIdGenerator;

	/**
	 * コンストラクタ
	 * @param instance
	 */
	public DimensionContextCreator(Instance instance) {
		this.instance = instance;
	}

	/**
	 * 様々なパターンのDimensionを利用できるContextを自動的に作成します。
	 * @param baseId 作成のベースとなるId(実際の作成IDはsuffixが付加されます)
	 * @param period 作成するContextに適用したいPeriod
	 * @param entity 作成するContextに適用したいContextEntity
	 * @param scenario 作成するContextに適用したいScenario
	 * @param segFrags セグメントとして適用したいElementsを含むDocumentFragencyへの参照の配列
	 * @param scFrags シナリオとして適用したいElementsを含むDocumentFragencyへの参照の配列
	 * @return 作成したContextの配列
	 */
	public Context[] createContexts(
		String baseId,
		Period period,
		ContextEntity entity,
		Scenario scenario,
		DocumentFragment[] segFrags,
		DocumentFragment[] scFrags) {
		// This context only serves as the base, and its id is the starting point for the generated
		// ids.
		Context context = instance.createContext(baseId, entity, period);
		context.setScenario(scenario);
		return createContexts(context, segFrags, scFrags);
	}

	/**
	 * 様々なパターンのDimensionを利用できるContextを自動的に作成します。
	 * @param context base context
	 * @param segFrags セグメントとして適用したいElementsを含むDocumentFragencyへの参照の配列
	 * @param scFrags シナリオとして適用したいElementsを含むDocumentFragencyへの参照の配列
	 * @return 作成したContextの配列
	 */
	public Context[] createContexts(
		Context context,
		DocumentFragment[] segFrags,
		DocumentFragment[] scFrags) {
		// Ids of every context in the instance, passed on so that the generated ids can avoid
		// them.
		Set existingIds = new HashSet();
		ContextList contexts = instance.getContexts();
		for (int i = 0, l = contexts.size(); i < l; i++) {
			existingIds.add(contexts.get(i).getId());
		}
		return createContexts(context, segFrags, scFrags, existingIds);
	}

	/**
	 * 様々なパターンのDimensionを利用できるContextを自動的に作成します。
	 * @param context base context
	 * @param segFrags セグメントとして適用したいElementsを含むDocumentFragencyへの参照の配列
	 * @param scFrags シナリオとして適用したいElementsを含むDocumentFragencyへの参照の配列
	 * @param existingIds 作成時にcontext idが重複しないようにするため、既存のcontext idやユーザーが作成するcontext idのリスト<br>
	 *  ※ 重複したcontext idが作成されないよう、ユーザーが作成し保持している新しいcontext idを渡す必要があります
	 * @return 作成したContextの配列
	 */
	public Context[] createContexts(
		Context context,
		DocumentFragment[] segFrags,
		DocumentFragment[] scFrags,
		Set existingIds) {
		List result = new ArrayList();
		// Null or empty input gives a single null slot, so the loops below still run once and
		// produce a combination with no extra content.
		DocumentFragment[] segFragments =
			(segFrags != null && segFrags.length != 0) ? new DocumentFragment[segFrags.length] : new DocumentFragment[1];
		if (segFrags != null) {
			for (int i = 0; i < segFrags.length; i++) {
				DocumentFragment df = segFrags[i];
				if (df == null) {
					continue;
				}
				// Deep clones are used so that appending the base fragment below leaves the
				// caller's fragments unchanged; null entries stay null.
				segFragments[i] = (DocumentFragment)df.cloneNode(true);
			}
		}
		DocumentFragment[] scFragments =
			(scFrags != null && scFrags.length != 0) ? new DocumentFragment[scFrags.length] : new DocumentFragment[1];
		if (scFrags != null) {
			for (int i = 0; i < scFrags.length; i++) {
				DocumentFragment df = scFrags[i];
				if (df == null) {
					continue;
				}
				scFragments[i] = (DocumentFragment)df.cloneNode(true);
			}
		}
		DocumentFragment segFragment = null;
		DocumentFragment scFragment = null;
		// The base context's own segment and scenario elements, which are added to every
		// combination.
		Scenario scenario = context.getScenario();
		if (scenario != null) {
			scFragment = scenario.getScenarioElements();
		}
		if (context.getEntity() != null) {
			Segment segment = context.getEntity().getSegment();
			if (segment != null) {
				segFragment = segment.getSegmentElements();
			}
		}
		for (int i = 0, l = segFragments.length; i < l; i++) {
			DocumentFragment df = segFragments[i];
			if (segFragment != null) {
				// An empty slot takes the base fragment as it is; otherwise a deep import of it is
				// appended after the candidate's elements, in the candidate's owner document.
				if (df == null) {
					segFragments[i] = segFragment;
				} else {
					df.appendChild(df.getOwnerDocument().importNode(segFragment, true));
				}
			}
		}
		for (int i = 0, l = scFragments.length; i < l; i++) {
			DocumentFragment df = scFragments[i];
			if (scFragment != null) {
				if (df == null) {
					scFragments[i] = scFragment;
				} else {
					df.appendChild(df.getOwnerDocument().importNode(scFragment, true));
				}
			}
		}
		// Nested loops over both arrays: 2 segment slots and 3 scenario slots give 6 candidate
		// contexts, each combining one of each.
		for (int i = 0, l = segFragments.length; i < l; i++) {
			DocumentFragment sf = segFragments[i];
			for (int j = 0, l2 = scFragments.length; j < l2; j++) {
				DocumentFragment sc = scFragments[j];
				Context newContext = createCopiedContext(instance, context);
				String newId = null;
				// The default id is the base id plus a suffix. For example, base C1 with the
				// segment member dim:A gives C1_A, which is then passed with existingIds to
				// createNonConflictId.
				if (contextIdGenerator == null) {
					String suffix = createIdSuffix(sf, sc);
					String idBase = context.getId() + suffix;
					newId = XWandUtils.createNonConflictId(instance, idBase, existingIds);
				} else {
					newId = contextIdGenerator.createContextId(instance, context.getId(), sf, sc, existingIds);
				}
				// Reserving the id here stops later combinations in this call from reusing it,
				// even when this context turns out to be a duplicate.
				existingIds.add(newId);
				newContext.setId(newId);
				// A scenario is always attached first and then removed again when the fragment is
				// null or has no children; the segment below follows the same pattern.
				Scenario newScenario = instance.createScenario();
				newContext.setScenario(newScenario);
				// Declaring the instance's namespaces on each top-level element keeps the prefixes
				// on those elements resolvable once they are placed in the context.
				if (sc != null && sc.hasChildNodes()) {
					addNamespaceDecls(instance, sc);
					newScenario.setScenarioElements(sc);
				} else {
					newContext.setScenario(null);
				}
				ContextEntity ce = newContext.getEntity();
				Segment newSegment = instance.createSegment();
				ce.setSegment(newSegment);
				if (sf != null && sf.hasChildNodes()) {
					addNamespaceDecls(instance, sf);
					newSegment.setSegmentElements(sf);
				} else {
					ce.setSegment(null);
				}
				// A candidate that s_equals any context already in the instance is left out of the
				// result but still counts for progress.
				ContextList allContexts = instance.getContexts();
				boolean duplicated = false;
				for (int cidx = 0, cl = allContexts.size(); cidx < cl; cidx++) {
					Context c = allContexts.get(cidx);
					if (newContext.s_equals(c)) {
						duplicated = true;
						break;
					}
				}
				if (!duplicated) {
					result.add(newContext);
				}
				if (stateHandler != null) {
					// Count and total run over all combinations starting from 1: with l = 2 and l2
					// = 3, i = 1 and j = 2 report 6 of 6.
					stateHandler.contextCreated(i * l2 + j + 1, l2 * l);
				}
			}
		}
		return (Context[])result.toArray(new Context[result.size()]);
	}

	/**
	 * idに追記する文字列生成
	 * @param segFrag
	 * @param scFrag
	 * @return
	 */
	private static String createIdSuffix(
		DocumentFragment segFrag,
		DocumentFragment scFrag) {
		StringBuffer suffix = new StringBuffer();

		// Segment elements come before scenario elements. Each element child adds an underscore
		// and its string, and an empty string adds nothing.
		if (segFrag != null) {
			NodeList nodes = segFrag.getChildNodes();
			for (int i = 0, l = nodes.getLength(); i < l; i++) {
				Node node = nodes.item(i);
				if (node.getNodeType() != Element.ELEMENT_NODE) {
					continue;
				}
				String elementString = getStringForElement((Element)node);
				if (elementString != null && elementString.length() > 0) {
					suffix.append("_");
					suffix.append(elementString);
				}
			}
		}

		if (scFrag != null) {
			NodeList nodes = scFrag.getChildNodes();
			for (int i = 0, l = nodes.getLength(); i < l; i++) {
				Node node = nodes.item(i);
				if (node.getNodeType() != Element.ELEMENT_NODE) {
					continue;
				}
				String elementString = getStringForElement((Element)node);
				if (elementString != null && elementString.length() > 0) {
					suffix.append("_");
					suffix.append(elementString);
				}
			}
		}

		return suffix.toString();
	}

	private static String getStringForElement(Element element) {
		// For explicitMember, the greedy pattern removes everything up to the last colon, so
		// dim:MemberA becomes MemberA.
		if ("explicitMember".equals(element.getLocalName())) {
			String elementContent = XMLUtils.getElementContent(element);
			return elementContent.replaceAll("^.*:", "");
		} else if ("typedMember".equals(element.getLocalName())) {
			Element intElement = null;
			NodeList childNodes = element.getChildNodes();
			for (int i = 0, l = childNodes.getLength(); i < l; i++) {
				Node node = childNodes.item(i);
				if (node.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				intElement = (Element)node;
				break;
			}
			if (intElement == null) {
				return "";
			}
			// Characters other than letters, digits and underscore are removed. If nothing
			// remains, the joined names of the child elements are used, filtered the same way.
			String ret = XMLUtils.getElementContent(intElement).replaceAll("[^A-Za-z0-9_]", "");
			if (ret.length() == 0) {
				ret =
					XMLUtils
						.getElementNameJoinedString(intElement.getChildNodes())
						.replaceAll("[^A-Za-z0-9_]", "");
			}
			return ret;
		} else {
			// Any other element uses its own content, with the same filtering and fallback.
			String ret = XMLUtils.getElementContent(element).replaceAll("[^A-Za-z0-9_]", "");
			if (ret.length() == 0) {
				ret =
					XMLUtils
						.getElementNameJoinedString(element.getChildNodes())
						.replaceAll("[^A-Za-z0-9_]", "");
			}
			return ret;
		}
	}

	/**
	 * コピーしたContextを生成する。
	 */
	private static Context createCopiedContext(Instance sinst, Context sctxt) {
		Map mapUriToPrifix = new HashMap();
		for (Enumeration e = sinst.getNamespaceURIs(); e.hasMoreElements();) {
			String uri = (String)e.nextElement();
			String prefix = sinst.getNamespacePrefix(uri);
			mapUriToPrifix.put(uri, prefix);
		}

		// Builds a new context from the instance with a new period of the same type and a new
		// entity with the same identifier value and scheme. New segment and scenario objects are
		// given the source's fragments.
		Context result = sinst.createContext();

		// set period. (period type 3: duration, 1: instant)
		Period scPeriod = sctxt.getPeriod();
		Period newPeriod;
		// Any period that is neither a duration nor an instant becomes forever.
		if (scPeriod.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
			Duration dp = (Duration)scPeriod;
			newPeriod = sinst.createDuration(dp.getStartDate(), dp.getEndDate());
		} else if (scPeriod.getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
			newPeriod = sinst.createInstant(((Instant)scPeriod).getDate());
		} else {
			newPeriod = sinst.createForever();
		}
		result.setPeriod(newPeriod);

		// create entity.
		ContextEntity scEntity = sctxt.getEntity();
		Identifier scIden = scEntity.getIdentifier();
		ContextEntity newEntity = sinst.createContextEntity();
		Identifier newIden = sinst.createIdentifier(scIden.getValue(), scIden.getScheme());
		newEntity.setIdentifier(newIden);
		result.setEntity(newEntity);

		// create segment
		Segment scSegment = scEntity.getSegment();
		if (scSegment != null) {
			Segment newSegment = sinst.createSegment();
			DocumentFragment df = scSegment.getSegmentElements();
			newSegment.setSegmentElements(df);
			newEntity.setSegment(newSegment);
		}

		// scenario
		Scenario scScenario = sctxt.getScenario();
		if (scScenario != null) {
			Scenario newScenario = sinst.createScenario();
			DocumentFragment df = scScenario.getScenarioElements();
			newScenario.setScenarioElements(df);
			result.setScenario(newScenario);
		}
		return result;
	}

	/**
	 * 対象DocumentFragmentにxmlns:*属性を可能な限り追加する。
	 * @param target
	 */
	private void addNamespaceDecls(Instance instance, DocumentFragment target) {
		NodeList nodes = target.getChildNodes();
		for (int ni = 0, nl = nodes.getLength(); ni < nl; ni++) {
			Node node = nodes.item(ni);
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element element = (Element)node;
			for (Enumeration e = instance.getNamespaceURIs(); e.hasMoreElements();) {
				String uri = (String)e.nextElement();
				String prefix = instance.getNamespacePrefix(uri);
				if (prefix == null) {
					continue;
				}
				// An empty prefix gives a default namespace declaration. Null prefixes are
				// skipped, and an existing declaration with the same name is kept.
				String attrName = prefix.length() > 0 ? ("xmlns:" + prefix) : "xmlns";
				if (element.getAttributeNode(attrName) != null) {
					continue;
				}
				element.setAttributeNS(XMLNS_NS_URI, attrName, uri);
			}
		}
	}

	public DimensionContextCreatorStateHandler getStateHandler() {
		return stateHandler;
	}

	/**
	 * Set this to null to stop progress callbacks; CreateDimensionContextTask does so after
	 * creation.
	 */
	public void setStateHandler(DimensionContextCreatorStateHandler handler) {
		this.stateHandler = handler;
	}

	public DimensionContextIdGenerator getContextIdGenerator() {
		return contextIdGenerator;
	}

	public void setContextIdGenerator(DimensionContextIdGenerator generator) {
		this.contextIdGenerator = generator;
	}
}
