package unnamed;

import com.jalvito.dom.util.HTMLFormUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.html.HTMLFormElement;

/**
 * Turns candidate forms and clickable elements into form requests. getItems hands out the current
 * form first, then pending entries one at a time.
 */
public class FormFillTask implements FormSelectionListener {

  private HTMLFormElement lastForm;
  private HTMLFormElement currentForm;
  private List pendingEntries;
  private boolean cancelled;
  private boolean submitted;
  private FormSubmissionTracker fillContext;
  private ResourceRegistry requestContext;
  private Validator validator;
  private Map cache;

  /**
   * Later forms win, so currentForm ends as the last form without the change-user phrases.
   * setEnabled(false) clears both flags but keeps both forms.
   */
  public void setIgnoredForms(HTMLFormElement[] forms) {

    for (int i = 0, length = forms.length; i < length; i++) {
      HTMLFormElement form = forms[i];
      if (!HTMLFormUtils.formContains(form,
                                      BankingKeywords.changeUserPhrases))
        currentForm = form;

      setEnabled(false);
    }
  }
  
  public void setMatchedForms(HTMLFormElement[] forms) {
    if (forms.length > 0)
      lastForm = forms[0];
  }

  public void setResults(List list) {
    // Results go to the front, so they are resolved before any earlier candidates.
    pendingEntries.addAll(0, list);
  }

  public void setCandidates(List list) {
    pendingEntries.addAll(list);
  }

  public void setEnabled(boolean set) {
    cancelled = set;
    submitted = false;

    // Enabling also drops both forms, so no form request is produced after it.
    if (set)
      currentForm = lastForm = null;
  }

  public boolean isApplicable() {
    return cancelled;
  }

  public boolean isComplete() {
    return submitted;
  }

  public boolean isEmpty2() {
    boolean result = false;

    // True while not cancelled and either a form or a pending entry is left.
    if (!cancelled && (currentForm != null
                      || (!cancelled && !pendingEntries.isEmpty())))
      result = true;

    return result;
  }

  public FormRequest[] getItems() {
    FormRequest[] result = FormRequest.NONE;

    // A current form takes priority. If validation rejects it, the form stays set and pending
    // entries are tried instead.
    if (currentForm != null && submitCurrentForm()) {
      submitted = true;
      result = ElementActionResolver.resolveActions(
        currentForm,
        null,
        requestContext);
      currentForm = null;
    }
    else
      while (!pendingEntries.isEmpty() && result.length == 0)
        result = ElementActionResolver.resolveActions(
          pendingEntries.remove(0),
          fillContext,
          requestContext);

    return result;
  }

  private final boolean submitCurrentForm() {
    List items = new LinkedList(); 

    // The matched form is filled first, but only when it differs from the current one, so no form
    // is filled twice.
    if (lastForm != null && lastForm != currentForm)
      HTMLFormUtils.fillForm(lastForm, items, cache);
      
    HTMLFormUtils.fillForm(currentForm, items, cache);

    if (!items.isEmpty()) {

      // Rejected items are never cached.
      if (!validator.accepts(items))
        return false;

      HTMLFormUtils.putInCache(items, cache);
    }

    return true;
  }

  public FormFillTask(Map cache,
                      Validator rules,
                      FormSubmissionTracker context,
                      ResourceRegistry network) {
    fillContext = context;
    requestContext = network;
    pendingEntries = new LinkedList();
    cancelled = false;
    validator = rules;
    this.cache = cache;
    submitted = false;
  }

}
