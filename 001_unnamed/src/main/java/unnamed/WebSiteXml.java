package unnamed;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public	class	WebSiteXml
{

	/**
	 * Parses a &lt;web_site> element with its description, url, accounts and cache.
	 * 
	 * @param source characters describing XML to be parsed - contents are not cleared or reset before parsing starts.
	 * @return specification of web site found in source doc, or null if none is found or its url is malformed.
	 */
	public	static	Account3	readWebSite( StringBuffer source )
	{
		// get value contained inside web_site and return if not found
		String	xmlText=	TextUtil.between(	"<web_site>","</web_site>",source	);

		// nothing to return if segment does not exist.
		if(	xmlText==	null	)
		{
			return	null;
		}

		// convert result into buffer for parsing
		StringBuffer	buffer=	new	StringBuffer(	xmlText	);

		// read description and url
		String	description=	TextUtil.between(	"<description>","</description>",buffer	);
		URL		baseUrl=		null;

		try
		{
			baseUrl=	new	URL(	TextUtil.between(	"<url>","</url>",buffer	)	);
		} 
		catch( MalformedURLException e )
		{
			e.printStackTrace();

			// A malformed url drops the whole site, including its accounts and cache.
			return	null;
		}
		TreeNode	bankRequest;
		ArrayList	resources=	new	ArrayList();

		// consume account elements until they are all read up
		for( ; (bankRequest = WebAccountXml.parseWebAccount( buffer )) != null; ) 
		{
			// The loop ends only when parseWebAccount returns null, so each call must move buffer
			// past the account it returned.
			resources.add( bankRequest );
		}
		Account3	result=	SourceFactory.create(	description,baseUrl,(TreeNode[])	resources.toArray(	TreeNode.EMPTY	)	);

		// cached values are stored in the site's property map
		xmlText=	TextUtil.between(	"<cache>","</cache>",buffer	);
		// Cached values are written straight into the site's own property map.
		Map	keyValues=	result.getProperties();
		
		if(	xmlText	!=	null	)
		{
			buffer	=	new	StringBuffer(	xmlText	);

			// parse and iterate until all match items are added or updated
			for( String	item; (item = TextUtil.between( "<item>", "</item>", buffer )) != null; )
			{
				// Each item needs both an id and a value element, or trim throws. A later item
				// with the same id overwrites an earlier one.
				String	id=		TextUtil.between(	"<id>",		"</id>",		item	).trim();
				String	value=	TextUtil.between(	"<value>",	"</value>",		item	).trim();
				
				// don't bother recording empty values.
				if(	value.length()	>	0	)
				{
					keyValues.put(	id,value	);
				}
			}
		}
		return	result;
	}

	public	static	StringBuffer	writeWebSite( Account3 site	)
	{
		StringBuffer original=	new	StringBuffer();

		original.append(	"<web_site>"	);
		original.append(	"<description>" ).append(	site.getName()	).append(	"</description>"	).append(	'\n'	);
		original.append(	"<url>"			).append(	site.getUrl()	).append(	"</url>"			).append(	'\n'	);

		// contains TreeNode objects
		TreeNode[]	items=	site.getTransactions();

		// add account xml to wrapper
		for(	int	bankCount=	0;	bankCount	<	items.length;	bankCount++	)
		{
			original.append(	WebAccountXml.toXml(	items[	bankCount	]	)	);
		}

		// add cached data from property table
		Map keyValues=	site.getProperties();
		// The cache element is always written, even when empty. Empty values are skipped, matching
		// readWebSite, which never stores them.
		original.append(	"<cache>"	);

		for( String key : (Set<String>) keyValues.keySet() )
		{
			String id=	key.trim();

			String	value=	((String)	keyValues.get(	id	)).trim();

			// keep empty values out of cache
			if(	value.length()	<=	0	)
			{
				continue;
			}
			original.append(	"<item>"	);
			original.append(	"<id>"		);
			original.append(	id	);
			original.append(	"</id>"		);
			original.append(	"<value>"	);
			original.append(	value		);
			original.append(	"</value>"	);
			original.append(	"</item>"	);
		}
		original.append(	"</cache>"	);

		original.append(	"</web_site>"	);
		return	original;
	}

}
