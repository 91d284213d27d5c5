/*
 * Queues raw data entries and HTML form elements and hands them out one per getItems call, as
 * FormRequest arrays built by ElementActionResolver with the shared tracker and registry. Callers
 * fill the queues through setItems and setForms, then poll getItems while isEmpty2 returns true;
 * each form taken is also passed to HTMLFormUtils along with the shared cache map.
 */
package unnamed;

import com.jalvito.dom.util.HTMLFormUtils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.html.HTMLFormElement;

public class FormDataQueue implements FormCollector
{

    private Map cache;

    private Validator cachePolicy;

    private List forms;

    private List lists;

    private FormSubmissionTracker config;

    private ResourceRegistry context;

    public void setItems( List pData )
    {
        lists.addAll( pData );
    }

    /**
     * Returns true while either queue still holds an entry, and false only when both are empty.
     */
    public boolean isEmpty2()
    {
        boolean isEmpty = lists.isEmpty() && forms.isEmpty();

        return( !isEmpty );
    }

    /**
     * Returns one queued entry per call, draining data lists before forms. Returns FormRequest.NONE when
     * both are empty.
     */
    public FormRequest[] getItems()
    {
        FormRequest[] items = FormRequest.NONE;

        if (!lists.isEmpty())
        {
        	Object data = lists.remove( 0 );
            items = ElementActionResolver.resolveActions( data, config, context );
        }
        else
        if (!forms.isEmpty())
        {
            final HTMLFormElement document = (HTMLFormElement) forms.remove( 0 );
            List formItems = new LinkedList();

            HTMLFormUtils.fillForm( document, formItems, cache );

            // The collected items go into the cache only when there are some and the validator
            // accepts the whole list; actions are resolved from the form either way.
            if (!formItems.isEmpty() && cachePolicy.accepts( formItems ))
            {
                HTMLFormUtils.putInCache( formItems, cache );
            }

            items = ElementActionResolver.resolveActions( document, config, context );
        }

        return( items );
    }

    public void setForms( HTMLFormElement[] pForms )
    {
        forms.addAll( Arrays.asList( pForms ) );
    }

    /**
     * Clears only the form queue; entries added with setItems remain.
     */
    public void clear()
    {
        forms.clear();
    }

    public FormDataQueue(Map cache, Validator filter, FormSubmissionTracker config, ResourceRegistry formController)
    {
        this.cache = cache;
        cachePolicy = filter;
        this.config = config;
        this.context = formController;
        // LinkedList keeps the remove(0) calls in getItems constant-time.
        lists = new LinkedList();
        forms = new LinkedList();
    }
}
