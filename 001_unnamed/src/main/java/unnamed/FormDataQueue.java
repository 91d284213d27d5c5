package unnamed;

import com.jalvito.dom.util.HTMLFormUtils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.html.HTMLFormElement;

public class FormDataQueue implements FormSource2
{

    private Map cache;

    private CacheDecider cachePolicy;

    private List forms;

    private List lists;

    private FormConfig config;

    private ResourceRegistry context;

    public void setItems( List pData )
    {
        lists.addAll( pData );
    }

    /**
     * Returns true when something is still queued, the opposite of what the name suggests.
     */
    public boolean isEmpty2()
    {
        boolean isEmpty = lists.isEmpty() && forms.isEmpty();

        return( !isEmpty );
    }

    /**
     * Returns one queued entry per call, draining data lists before forms. Returns Item.NONE when
     * both are empty.
     */
    public Item[] getItems()
    {
        Item[] items = Item.NONE;

        if (!lists.isEmpty())
        {
        	Object data = lists.remove( 0 );
            items = FormItems.resolveActions( data, config, context );
        }
        else
        if (!forms.isEmpty())
        {
            final HTMLFormElement document = (HTMLFormElement) forms.remove( 0 );
            List formItems = new LinkedList();

            HTMLFormUtils.fillForm( document, formItems, cache );

            // The cache is updated only with non-empty form data that the policy accepts.
            if (!formItems.isEmpty() && cachePolicy.accepts( formItems ))
            {
                HTMLFormUtils.putInCache( formItems, cache );
            }

            items = FormItems.resolveActions( document, config, context );
        }

        return( items );
    }

    public void setForms( HTMLFormElement[] pForms )
    {
        forms.addAll( Arrays.asList( pForms ) );
    }

    /**
     * Clears only the queued forms; queued data lists remain.
     */
    public void clear()
    {
        forms.clear();
    }

    public FormDataQueue(Map cache, CacheDecider filter, FormConfig config, ResourceRegistry formController)
    {
        this.cache = cache;
        cachePolicy = filter;
        this.config = config;
        this.context = formController;
        lists = new LinkedList();
        forms = new LinkedList();
    }
}
