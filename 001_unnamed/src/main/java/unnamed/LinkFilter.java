package unnamed;

import org.w3c.dom.html.HTMLAnchorElement;
import org.w3c.dom.html.HTMLAreaElement;
import org.w3c.dom.html.HTMLButtonElement;
import org.w3c.dom.html.HTMLInputElement;
import org.w3c.dom.html.HTMLOptionElement;

/**
 * Extends <code>KeywordFormScanner</code> to also match elements whose link
 * or script text contains "https" or one of the keywords.
 */
public class LinkFilter
    extends KeywordFormScanner
{

    /**
     * Matches anchors by their href.
     */
    public boolean matchesLink( HTMLAnchorElement element )
    {
        // The superclass check runs first; the link pattern is tried only when that check did not
        // match.
        boolean isBlocked = super.matchesLink(element);

        if (!isBlocked)
        {
            isBlocked = matchesLinkPattern(element.getHref());
        }
        return isBlocked;
    }
    
    /**
	* Matches areas by their href.
	*/
	public boolean matchesArea( HTMLAreaElement element )
	{
		boolean isBlocked = super.matchesArea( element );

		if( !isBlocked ) 
		{
			isBlocked = matchesLinkPattern( element.getHref() );
		}
		return isBlocked;
	}

	/**
	* Matches buttons by their onclick or onmousedown script.
	*/
	public boolean matchesButton( HTMLButtonElement element )
	{
		boolean isBlocked = super.matchesButton( element );

		if( !isBlocked ) 
		{
			// DOM getAttribute returns an empty string for a missing attribute, so trim is safe
			// here. An absent onclick then falls through to onmousedown.
			String href = element.getAttribute("onclick").trim();

			//try onmousedown if no onclick value found
			if( href.length() == 0 )
			{
				// This value is not trimmed here; matchesLinkPattern trims it.
				href = element.getAttribute( "onmousedown" );
			}
			isBlocked = matchesLinkPattern( href );
		}
		return isBlocked;
	}

	/**
	* Matches inputs by their onclick or onmousedown script.
	*/
	public boolean matchesInput( HTMLInputElement element )
	{
		boolean isBlocked = super.matchesInput( element );

		if( !isBlocked ) 
		{
			String href = element.getAttribute("onclick").trim();

			// try onmousedown if no onclick value found
			if( href.length() == 0 )
			{
				href = element.getAttribute( "onmousedown" );
			}
			isBlocked = matchesLinkPattern( href );
		}
		return isBlocked;
	}

	/**
	* Matches options by their value.
	*/
	public boolean matchesOption( HTMLOptionElement element )
	{
		boolean isBlocked = super.matchesOption( element );

		if( !isBlocked ) 
		{
			isBlocked = matchesLinkPattern( element.getValue() );
		}
		return isBlocked;
	}

	/**
	 * Test for link patterns in target attribute. A target matches if it
	 * contains "https" or any of the keywords used to construct this object.
	 * 
	 * @param inputText link text to investigate
	 * 
	 * @return true if sanitized value matches
	 */
	public boolean matchesLinkPattern( String inputText )
	{
		// reduce to trimmed, lowercase comparison value
		String sanitized = inputText.trim().toLowerCase();

		// any https link matches
		if( sanitized.indexOf( "https" ) >= 0 )
		{
			// inputText must not be null. It is lowercased before this test, so "HTTPS" matches
			// too.
			return true;
		}

		// probe for special keywords contained in link 
		for( int scan = 0, max = keywords.length; scan < max; scan++ )
		{
			// Keywords are matched as plain substrings of the lowercased text, so only lowercase
			// keywords can match. An empty keyword matches every input.
			if( sanitized.indexOf( keywords[scan] ) >= 0 )
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * @param clickables search keywords used to identify urls
	 */
	public LinkFilter( String[] clickables, boolean isClickable )
	{
		super( clickables, isClickable );
	}
}
