/*
 * Passes each acceptEvent call to a replaceable TargetEventResolver that starts as a
 * DefaultTargetEventResolver; setting null installs a fresh default instead of storing null.
 */
package com.belnonex.xml.xbrl.ver.util;

import com.belnonex.xml.xbrl.ver.processor.TargetEventResolver;

/**
 * The TargetEventResolverWrapper is a wrapper class for TargetEventResolver.
 */
public final class TargetEventResolverWrapper implements TargetEventResolver
{



  private TargetEventResolver resolver = new DefaultTargetEventResolver();

  public TargetEventResolverWrapper()
  {
  }

  public TargetEventResolver getTargetEventResolver()
  {
    return resolver;
  }

  public void setTargetEventResolver(TargetEventResolver resolver)
  {
    // Replacing null here, rather than storing it, lets acceptEvent call the resolver without a
    // check.
    if (resolver == null)
    {
      resolver = new DefaultTargetEventResolver();
    }
    this.resolver = resolver;
  }

  // Internally resolver is not null.
  public boolean acceptEvent(final String targetType, final String eventType, final String targetId)
  {
    return resolver.acceptEvent(targetType, eventType, targetId);
  }
}
