/*
 * Sits in a NekoHTML filter chain, takes script elements out of the event stream and feeds their
 * text back into the parser. A SCRIPT accepted by isJavaScript is not passed on. Its inline
 * content collects in scriptBuffer, and a src attribute is remembered. At the end tag the inline
 * text goes through scriptHandler.fetch(String, StringBuffer). Otherwise the src is resolved
 * against the document's system id and read with fetch(URL, StringBuffer). Any non-empty result is
 * pushed onto the HTMLConfiguration as a new input source. Everything inside NOSCRIPT is dropped,
 * and startDocument resets the state for each document.
 */
package unnamed;

import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.xerces.xni.Augmentations;
import org.apache.xerces.xni.NamespaceContext;
import org.apache.xerces.xni.QName;
import org.apache.xerces.xni.XMLAttributes;
import org.apache.xerces.xni.XMLDocumentHandler;
import org.apache.xerces.xni.XMLLocator;
import org.apache.xerces.xni.XMLString;
import org.apache.xerces.xni.XNIException;
import org.apache.xerces.xni.parser.XMLInputSource;
import org.cyberneko.html.HTMLConfiguration;
import org.cyberneko.html.filters.DefaultFilter;

public class ScriptFilter extends DefaultFilter implements XMLDocumentHandler {

    private StringBuffer scriptBuffer;
    private HTMLConfiguration configuration;
    /**
     * Set only by an accepted SCRIPT start, so the end tag of a rejected script still goes
     * downstream.
     */
    private boolean inScript;
    private String scriptSrc;
    private Source scriptHandler;
    /**
     * Literal system id of the current document; it is the base for relative src values and the
     * prefix of generated inline script ids.
     */
    private String baseSystemId;
    private int scriptCount;
    /**
     * A plain flag, so the first NOSCRIPT end tag turns it off even inside nested NOSCRIPT
     * elements.
     */
    private boolean inNoscript;

    public ScriptFilter( HTMLConfiguration config, Source scriptHandler ) {
        this.configuration = config;
        this.scriptHandler = scriptHandler;
    }
    
    public void startDocument( XMLLocator loc, String encName, NamespaceContext nsContext, Augmentations augs ) throws XNIException {
        this.scriptBuffer = null;
        this.inScript = false;
        this.inNoscript = false;
        this.scriptCount = 0;
        this.baseSystemId = null;
        if ( loc != null ) this.baseSystemId = loc.getLiteralSystemId();
        super.startDocument( loc, encName, nsContext, augs );
    }
    
    public void startElement( QName ele, XMLAttributes attrs, Augmentations augs ) throws XNIException {
        if ( this.inNoscript ) return;
        // Element names are compared case-sensitively with upper-case literals, here as well as in
        // endElement and isJavaScript.
        if ( ele.rawname.equals( "NOSCRIPT" ) ) {
            this.inNoscript = true;
            return;
        }        
        if ( isJavaScript( ele, attrs ) ) {
            this.inScript = true;
            this.scriptSrc = attrs.getValue( "src" );
            // With src present no buffer is made, so any text between the tags flows on to the
            // next filter.
            if ( scriptSrc == null ) {
                this.scriptBuffer = new StringBuffer();
            }
            return;
        }
        super.startElement( ele, attrs, augs );
    }
    
    public void endElement( QName ele, Augmentations augs ) throws XNIException {
        // Checked before the inNoscript guard so the closing tag can clear the flag; the tag
        // itself is not passed on.
        if ( ele.rawname.equals( "NOSCRIPT" ) ) {
            this.inNoscript = false;
            return;
        }        
        if ( this.inNoscript ) return;
        
        if ( ele.rawname.equals( "SCRIPT" ) && inScript ) {
            this.inScript = false;
            // Inline text takes precedence over src, and each field is cleared before its handler
            // runs.
            if ( this.scriptBuffer != null ) {
                String script = this.scriptBuffer.toString();
                this.scriptBuffer = null;
                handleInlineScript( script );
            } else if ( this.scriptSrc != null ) {
                String src = this.scriptSrc;
                this.scriptSrc = null;
                loadExternalScript( src );
            }
            return;
        }
        super.endElement( ele, augs );
    }

    /**
     * A self-closed script has no body, so only an external src is loaded.
     */
    public void emptyElement( QName ele, XMLAttributes attrs, Augmentations augs ) throws XNIException {
        if ( this.inNoscript ) return;        
        if ( isJavaScript( ele, attrs ) ) {
            String src = attrs.getValue( "src" );
            if ( src != null ) {
                loadExternalScript( src );
            }
            return;
        }
        super.emptyElement( ele, attrs, augs );
    }

    public void characters( XMLString content, Augmentations augs ) throws XNIException {
        if ( this.inNoscript ) return;
        if ( this.scriptBuffer != null ) {
            this.scriptBuffer.append( content.ch, content.offset, content.length );
            return;
        }
        super.characters( content, augs );
    }

    public void comment( XMLString content, Augmentations augs ) throws XNIException {
        if ( this.inNoscript ) return;
        if ( this.scriptBuffer != null ) {
            // Comment content inside an inline script is kept as script text rather than forwarded
            // as a comment.
            this.scriptBuffer.append( content.ch, content.offset, content.length );
            return;
        }
        super.comment( content, augs );
    }
    
    /**
     * A missing type or language attribute counts as a match. The type must equal getName()
     * ignoring case. The language is compared by lower-case prefix: with getHost() returning
     * "abc", language "ABC1.5" passes and "xyz" fails.
     */
    private boolean isJavaScript( QName ele, XMLAttributes attrs ) {
        if ( !ele.rawname.equals( "SCRIPT" ) ) return false;
        if ( attrs == null ) return false;
        String type = attrs.getValue( "type" );
        String language = attrs.getValue( "language" );
        if ( ( type != null ) && !type.equalsIgnoreCase( this.scriptHandler.getName() ) ) {
            return false;
        }
        if ( ( language != null ) && !language.toLowerCase().startsWith( this.scriptHandler.getHost().toLowerCase() ) ) {
            return false;
        }
        return true;
    }
    
    private void loadExternalScript( String src ) {
        URL url;
        try {
            // Without a base, src must be an absolute URL. A malformed src or base is printed and
            // the script is skipped.
            if ( this.baseSystemId == null ) {
                url = new URL( src );
            } else {
                URL baseUrl = new URL( this.baseSystemId );
                url = UrlUtil.resolveUrl( baseUrl, src );
            }
        } catch ( MalformedURLException e ) {
            e.printStackTrace();
            return;
        }
        StringBuffer source = new StringBuffer();
        this.scriptHandler.fetch( url, source );
        // An empty fetch result pushes nothing.
        if ( source.length() > 0 ) {
            pushScript( url.toString(), source );
        }
    }
    
    private void handleInlineScript( String script ) {
        StringBuffer intoBuffer = new StringBuffer();
        this.scriptHandler.fetch( script, intoBuffer );
        if ( intoBuffer.length() > 0 ) {
            // With base "page.html" the first two non-empty inline scripts get the ids
            // page.html_script1 and page.html_script2; without a base they get script1 and
            // script2. Empty results do not advance the count.
            String prefix = ( this.baseSystemId == null ? "" : this.baseSystemId + "_" );
            this.scriptCount++;
            String newSystemId = prefix + "script" + this.scriptCount;
            pushScript( newSystemId, intoBuffer );
        }
    }
    
    private void pushScript( String systemId, StringBuffer intoBuffer ) {
        StringReader reader = new StringReader( intoBuffer.toString() );
        XMLInputSource source = new XMLInputSource( null, systemId, null, reader, "US-ASCII" );
        this.configuration.pushInputSource( source );
    }
}
