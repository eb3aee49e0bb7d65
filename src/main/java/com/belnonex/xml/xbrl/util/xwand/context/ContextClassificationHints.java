/*
 * Scans every context of an instance once and records whether identifier values, identifier
 * schemes, segment contents and scenario contents take more than one distinct value. ContextUtils
 * reads these flags to choose which grouping steps to chain. A missing value counts as one
 * distinct value of its own through a shared marker object. Segment and scenario fragments are
 * wrapped in ComparableDocumentFragment, whose equals and hashCode decide which contents the
 * HashSets treat as the same.
 */
package com.belnonex.xml.xbrl.util.xwand.context;

import com.belnonex.xml.xbrl.util.xml.ComparableDocumentFragment;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;

import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.DocumentFragment;

public class ContextClassificationHints {

	boolean defaultFlag = true;
	boolean differentIdentifiers;
	boolean differentSchemes;
	boolean differentSegments;
	boolean differentScenarios;
	
	// stands for a missing value in the sets below
	private static final Object NULL_MARKER = new Object();
	
	public ContextClassificationHints(Instance instance) {
		
		Set identifiers = new HashSet();
		Set schemes = new HashSet();
		Set segmentsContent = new HashSet();
		Set scenariosContent = new HashSet();
		
		
		
		ContextList contexts = instance.getContexts();
		int size = contexts.size();
		for (int i = 0; i < size; ++i){
			Context context = contexts.get(i);
			ContextEntity entity = context.getEntity();
			// A missing entity means the identifier, scheme and segment are all missing. The
			// scenario is still checked because it hangs off the context, not the entity.
			if (entity == null){
				identifiers.add(NULL_MARKER);
				schemes.add(NULL_MARKER);
				segmentsContent.add(NULL_MARKER);		
			} else {
				Identifier identifier = entity.getIdentifier();
				// A missing identifier records both value and scheme as missing, but the segment
				// is still read.
				if (identifier == null){
					identifiers.add(NULL_MARKER);
					schemes.add(NULL_MARKER);					
				} else {
					String value = identifier.getValue();
					if (value == null){
						identifiers.add(NULL_MARKER);
					} else {
						identifiers.add(value);
					}
					String scheme = identifier.getScheme();
					if (scheme == null){
						schemes.add(NULL_MARKER);
					} else {
						schemes.add(scheme);
					}							
				}
				Segment segment = entity.getSegment();
				if (segment == null){
					segmentsContent.add(NULL_MARKER);
				} else {
					DocumentFragment df = segment.getSegmentElements();
					if (df == null){
						segmentsContent.add(NULL_MARKER);
					} else {
						segmentsContent.add(new ComparableDocumentFragment(df));
					}
				}					
			}
			Scenario scenario = context.getScenario();
			if (scenario == null){
				scenariosContent.add(NULL_MARKER);
			} else {
				DocumentFragment df = scenario.getScenarioElements();
				if (df == null){
					scenariosContent.add(NULL_MARKER);
				} else {
					scenariosContent.add(new ComparableDocumentFragment(df));
				}					
			}				
		}
		// More than one entry means the values differ. For example, two contexts, one with
		// identifier "X" and one without, give {"X", marker}, size 2, so the flag is true. An
		// instance with no contexts leaves every set empty and every flag false.
		this.differentIdentifiers = (identifiers.size() > 1);
		this.differentSchemes = (schemes.size() > 1);
		this.differentSegments = (segmentsContent.size() > 1);
		this.differentScenarios = (scenariosContent.size() > 1);
	}
	
	public boolean hasDifferentIdentifiers(){
		return this.differentIdentifiers;		
	}
	
	public boolean hasDifferentSchemes(){
		return this.differentSchemes;		
	}

	public boolean hasDifferentSegments(){
		return this.differentSegments;		
	}

	public boolean hasDifferentScenarios(){
		return this.differentScenarios;		
	}
}
