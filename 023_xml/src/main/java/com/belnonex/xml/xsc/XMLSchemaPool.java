/*
 * Keeps a pool of compiled XML Schemas by wrapping the xwand XMLSchemaPool delegate and compiling
 * a fixed set of built-in schemas into it before it is used. A static initializer reads two
 * bundled schema files into byte arrays once, when the class is loaded. The building constructors
 * then install a SchemaCompilerEntityResolver on the delegate and attach an optional user
 * resolver. Next they compile the built-ins through SchemaCompiler and map the XBRL instance
 * namespace to its external schema location. Lookups and further loads go straight to the
 * delegate, keyed by system ID URI.
 */
package com.belnonex.xml.xsc;

import com.belnonex.xml.xbrl.xwand.xmlschema.component.XMLSchemaException;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCSchema;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.xml.sax.InputSource;

/**
 * This class provides a pool of XML Schemas.
 */


public class XMLSchemaPool
{
  /**
   * Schema storage and lookup are forwarded to this delegate; this class adds built-in loading and
   * resolver wiring around it.
   */
  private final com.belnonex.xml.xbrl.xwand.xmlschema.XMLSchemaPool delegate;
  /**
   * Compiler-level resolver installed on the delegate; it holds the user EntityResolverEx that
   * getEntityResolver and setEntityResolver read and replace.
   */
  private final SchemaCompilerEntityResolver entityResolver;
  private static final byte[] instanceSchemaBytes;
  /**
   * String form of the bundled resource URL, used both as the system ID when the instance schema
   * is compiled and as the key getInstanceSchema looks it up by, so the two always agree.
   */
  private static final String instanceSchemaUri;

  private static final byte[] xpathDatatypesBytes;

  /**
   * Class used to locate bundled resources, filled lazily on first use in the static initializer.
   */
  static Class resourceClass;


  static
    {
      // Load XMLSchema-instance.xsd
      final int BUFFER_SIZE = 1024;
      // One buffer serves both resource reads below.
      byte[] buffer = new byte[BUFFER_SIZE];
      // A relative name given to Class.getResource resolves against this class's package, so the
      // file is looked for under com/belnonex/xml/xsc/schemas.
      final URL resourceUrl = (resourceClass==null
                               ? (resourceClass=classForName("com.belnonex.xml.xsc.XMLSchemaPool"))
                               : resourceClass)
        .getResource("schemas/XMLSchema-instance.xsd");
      instanceSchemaUri = resourceUrl.toString();
      ByteArrayOutputStream os = new ByteArrayOutputStream();
      int size = -1;
      try
        {
          InputStream is = resourceUrl.openStream();
          while ((size = is.read(buffer)) != -1)
            {
              // A zero-length read carries no data, so it is skipped rather than written.
              if (size == 0)
                continue;
              os.write(buffer, 0, size);
            }
          os.close();
          instanceSchemaBytes = os.toByteArray();
        } catch(IOException ex)
        {
          // Throwing an Error here aborts class initialization, so the class cannot be used if the
          // bundled file cannot be read.
          throw new SchemaCompilerLinkageError("Failed to load '" + resourceUrl.toString() + "'.", null);
        }

      // Load xpath-datatypes.xsd
      final URL xpathResourceUrl = (resourceClass==null
                               ? (resourceClass=classForName("com.belnonex.xml.xsc.XMLSchemaPool"))
                               : resourceClass)
        .getResource("schemas/xpath-datatypes.xsd");
      ByteArrayOutputStream os2 = new ByteArrayOutputStream();
      int size2 = -1;
      try
        {
          InputStream is = xpathResourceUrl.openStream();
          while ((size2 = is.read(buffer)) != -1)
            {
              if (size2 == 0)
                continue;
              os2.write(buffer, 0, size2);
            }
          os2.close();
          // The resource URL is not kept for this file; loadBuiltinSchemas compiles these bytes
          // under the w3.org xpath-datatypes URI, which getXpathDatatypesSchema uses as its key.
          xpathDatatypesBytes = os2.toByteArray();
        } catch(IOException ex)
        {
          throw new SchemaCompilerLinkageError("Failed to load '" + xpathResourceUrl.toString() + "'.", null);
        }
      // end load xpath-datatypes.xsd
    }

  /**
   * Compiler error handler used while loading built-ins. Every issue is printed to standard error,
   * and fatal errors always throw SchemaCompilerLinkageError. Warnings and errors throw only when
   * failOnIssue is false; both callers in this class pass true, so there only fatal errors abort
   * compilation.
   */
  private static final class SchemaCompilerLinkageErrorHandler
    implements SchemaCompilerErrorHandler
  {
    private final boolean failOnIssue;
    private final String sourceName;

    SchemaCompilerLinkageErrorHandler
    (
     final boolean failOnIssue,
     final String sourceName
     )
    {
      this.failOnIssue = failOnIssue;
      this.sourceName = sourceName;
    }

    public void warning
    (
     final SchemaCompilerException exception
     ) throws SchemaCompilerException
    {
      reportException(exception);
      if (!failOnIssue)
        { 
        throw new SchemaCompilerLinkageError("Warning while compiling '" + sourceName + "'.", exception);
        }
    }

    public void error
    (
     final SchemaCompilerException exception
     ) throws SchemaCompilerException
    {
      reportException(exception);
      if (!failOnIssue)
        { 
        throw new SchemaCompilerLinkageError("Error while compiling '" + sourceName + "'.", exception);
        }
    }

    public void fatalError
    (
     final SchemaCompilerException exception
     ) throws SchemaCompilerException
    {
      reportException(exception);
      throw new SchemaCompilerLinkageError("Fatal error while compiling '" + sourceName + "'.", exception);
    }

    private void reportException
    (
     final SchemaCompilerException e
     )
    {
      // Prints the nested exception first, when there is one, then the compiler exception's own
      // stack trace.
      final Exception wrapped;
      if ((wrapped=e.getException())!=null)
        {
          System.err.println(wrapped.getMessage());
          wrapped.printStackTrace();
        }
      e.printStackTrace();
    }
  }

  public
  XMLSchemaPool()
  {
    // Includes the XBRL instance schema and starts with no user resolver.
    this(true, (EntityResolverEx)null);
  }

  public
  XMLSchemaPool
  (
   final EntityResolverEx entityResolver
   )
  {
    this(true, entityResolver);
  }

  /**
   * Each pool built this way gets its own new compiler resolver.
   */
  XMLSchemaPool(boolean includeInstanceSchema, EntityResolverEx entityResolver) {
      this(includeInstanceSchema, new SchemaCompilerEntityResolver(), entityResolver);
  }
  XMLSchemaPool
  (
   final boolean includeInstanceSchema,
   final SchemaCompilerEntityResolver entityResolver2,
   final EntityResolverEx entityResolver
   )
  {
    this.delegate = new com.belnonex.xml.xbrl.xwand.xmlschema.XMLSchemaPool();

    this.entityResolver = entityResolver2;
    // The resolver goes on the delegate before built-ins are loaded, because loadSchemaByLocation
    // resolves the namespace and XBRL schemas through it; the user resolver is attached before
    // that loading as well.
    this.delegate.setEntityResolver(entityResolver2);
    if (entityResolver!=null)
      setEntityResolver(entityResolver);
    // Passes this pool as the compile target, so the built-in schemas end up in this delegate; any
    // failure throws SchemaCompilerLinkageError out of the constructor.
    loadBuiltinSchemas(includeInstanceSchema, this, entityResolver2);
    configureExternalLocations();
  }

  public
  XMLSchemaPool
  (
   final XMLSchemaPool pool
   )
  {
    // Copy constructor: builds the delegate from the source pool's delegate and gives the copy a
    // fresh compiler resolver carrying the same user resolver. Unlike the other constructors, it
    // compiles no built-in schemas.
    this.delegate = new com.belnonex.xml.xbrl.xwand.xmlschema.XMLSchemaPool(pool.delegate);

    this.entityResolver = new SchemaCompilerEntityResolver();
    this.delegate.setEntityResolver(this.entityResolver);
    setEntityResolver(pool.getEntityResolver());
    configureExternalLocations();
  }

  private void
  configureExternalLocations()
  {
    // Maps the XBRL 2003 instance namespace to its published schema location on the delegate; the
    // building constructor sets this only after the built-ins are loaded.
    this.delegate.setExternalSchemaLocation
      (
       "http://www.xbrl.org/2003/instance",
       "http://www.xbrl.org/2003/xbrl-instance-2003-12-31.xsd"
       );
  }

  public
  EntityResolverEx
  getEntityResolver()
  {
    // Returns the user resolver held inside the compiler resolver, not the compiler resolver
    // itself.
    return this.entityResolver.getUserResolver();
  }

  public
  void
  setEntityResolver
  (
   final EntityResolverEx entityResolver
   )
  {
    this.entityResolver.setUserResolver(entityResolver);
  }

  XSCSchema
  getInstanceSchema()
  {
    return this.delegate.getSchemaByURI(instanceSchemaUri);
  }

   XSCSchema
  getXpathDatatypesSchema()
  {
    return this.delegate.getSchemaByURI("http://www.w3.org/2005/xpath-datatypes.xsd");
  }
  XSCSchema
  getXmlNamespaceSchema()
  {
    return this.delegate.getSchemaByURI("http://www.w3.org/XML/1998/namespace.xsd");
  }
  XSCSchema
  getSchemaByUri
  (
   String schemaUri
   )
  {
    return this.delegate.getSchemaByURI(schemaUri);
  }

  void
  loadSchema
  (
   final InputSource source,
   final org.xml.sax.ErrorHandler errorHandler
   )
       throws
       org.xml.sax.SAXException,
       IOException,
       XMLSchemaException
    {
      this.delegate.loadSchema(source, errorHandler);
    }

  InputSource
  createInstanceInputSource()
  {
    final InputSource source;

    source = new InputSource(instanceSchemaUri);
    // Each call wraps the shared bytes in a new stream positioned at the start, so a source can be
    // built again without re-reading the resource.
    source.setByteStream(new ByteArrayInputStream(instanceSchemaBytes));

    return source;
  }


  private static void loadSchemaByLocation(final SchemaCompiler compiler, final XMLSchemaPool pool, SchemaCompilerEntityResolver resolver, String uri)
    throws
    org.xml.sax.SAXException,
    IOException,
    SchemaCompilerException,
    XMLSchemaException
  {
    final InputSource source;
    InputStream stream = null;
    try
      {
        // The namespace URI is resolved to an InputSource by the compiler resolver; the resolved
        // system ID names the source in error messages.
        source = resolver.resolveEntity(null, null, uri);
        stream = source.getByteStream();
        compiler.setCompilerErrorHandler(new SchemaCompilerLinkageErrorHandler(true, source.getSystemId()));
        compiler.compile(source, pool);
    }
    finally
      {
        // Clearing the handler in finally keeps a later compile on the same shared compiler from
        // reporting under this source's name; close failures are swallowed so they cannot replace
        // the compile outcome.
        compiler.setCompilerErrorHandler(null);
        if (stream!=null)
          try { stream.close(); } catch(Exception e) { };
      }
  }

  static void loadSchemaFromInput(final SchemaCompiler compiler, final XMLSchemaPool pool, final InputSource source)
    throws
    org.xml.sax.SAXException,
    IOException,
    SchemaCompilerException,
    XMLSchemaException
    {
      InputStream stream = null;
      try
        {
          stream = source.getByteStream();
          compiler.setCompilerErrorHandler(new SchemaCompilerLinkageErrorHandler(true, source.getSystemId()));
          compiler.compile(source, pool);
        }
      finally
        {
          compiler.setCompilerErrorHandler(null);
          try
            {
              if (stream!=null)
                stream.close();
            }
          catch(Exception e) { }
        }
    }

  private void loadBuiltinSchemas
  (
   final boolean includeInstanceSchema,
   final XMLSchemaPool pool,
   final SchemaCompilerEntityResolver entityResolver
   )
  {
    // One compiler is shared by all loads, which run in this fixed order; the first failure stops
    // the rest by throwing SchemaCompilerLinkageError.
    final SchemaCompiler compiler = new SchemaCompiler();

    // Load XMLSchema-instance.xsd
    try
      {
        loadSchemaFromInput(compiler, pool, createInstanceInputSource());
    }
    catch(Exception e) {
      throw new SchemaCompilerLinkageError("Failed to load 'XMLSchema-instance.xsd'.", e);
    }

    // Load xpath-datatypes.xsd
    try
      {
        // This system ID is the key getXpathDatatypesSchema looks the schema up by.
        final InputSource source = new InputSource("http://www.w3.org/2005/xpath-datatypes.xsd");
        source.setByteStream(new ByteArrayInputStream(xpathDatatypesBytes));
        loadSchemaFromInput(compiler, pool, source);
    } catch(Exception e)
      {
      throw new SchemaCompilerLinkageError("Failed to load 'xpath-datatypes.xsd'.", e);
      }

    // Load the XML Schema for the XML Namespace
    try
      {
        loadSchemaByLocation(compiler, pool, entityResolver, "http://www.w3.org/XML/1998/namespace");
      }
    catch(Exception e)
      {
      throw new SchemaCompilerLinkageError("Failed to load 'xml.xsd'.", e);
      }

    // Load the XBRL instance document Schema
    if (includeInstanceSchema)
      {
        try
          {
              // Skipped when includeInstanceSchema is false, although the external location set
              // afterwards still names this schema.
              loadSchemaByLocation(compiler, pool, entityResolver, "http://www.xbrl.org/2003/instance");
          }
        catch(Exception e)
          {
          throw new SchemaCompilerLinkageError("Failed to load 'xbrl-instance.xsd'.", e);
          }
      }
  }

  /**
   * Turns the checked ClassNotFoundException into an Error, so the static initializer can call
   * this without a try block.
   */
  static Class
  classForName
  (
   String className
   )
  {
    try
      {
        return Class.forName(className);
      }
    catch(ClassNotFoundException e)
      {
        throw new NoClassDefFoundError(e.getMessage());
      }
  }
}
