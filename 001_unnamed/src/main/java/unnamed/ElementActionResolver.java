package unnamed;

import com.jalvito.dom.util.HTMLFormUtils;
import com.jalvito.js.obj.Frame;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.html.dom.HTMLFormControl;
import org.w3c.dom.html.HTMLAnchorElement;
import org.w3c.dom.html.HTMLAreaElement;
import org.w3c.dom.html.HTMLDocument;
import org.w3c.dom.html.HTMLElement;
import org.w3c.dom.html.HTMLFormElement;
import org.w3c.dom.html.HTMLInputElement;
import org.w3c.dom.html.HTMLOptionElement;
import org.w3c.dom.html.HTMLSelectElement;
import org.w3c.dom.html.HTMLTableRowElement;

/**
 * Resolves client actions to requests to be processed by the client.
 *
 **/
public class ElementActionResolver {

	/**
	 * Only static methods; no instances.
	 */
	private ElementActionResolver() {}

	/**
	 * Resolves the specified object to any form requests which it initiates.
	 * The object can be a FormRequest, an HTMLAnchorElement,
	 * an HTMLAreaElement, an HTMLTableRowElement, an HTMLOptionElement,
	 * an HTMLFormElement or an HTMLInputElement.  For options and inputs,
	 * the owning form is used to build the request.
	 *
	 * @param object		the object to resolve to any requests listed by the
	 *				result
	 * @param tracker		the object used to detect unique form submission
	 *				events
	 * @param registry		an object used to manage the targets of the
	 *				<code>location</code> and <code>form</code> properties.
	 * @return			a valid array will always be returned, though the
	 *				array will be empty if it cannot be explicitly resolved
	 *				as a FormRequest.
	 **/
	public static FormRequest[] resolveActions(Object object, FormSubmissionTracker tracker, ResourceRegistry registry) {

		// Null and unsupported objects both yield FormRequest.NONE, so callers always get an
		// array.
		if (object == null) {
			return FormRequest.NONE;
		}

		if (object instanceof FormRequest) {
			return new FormRequest[] { (FormRequest) object };
		}

		if (object instanceof HTMLAnchorElement) {
			HTMLAnchorElement a = (HTMLAnchorElement) object;
			return resolveAnchor(a, tracker, registry);
		}

		if (object instanceof HTMLAreaElement) {
			HTMLAreaElement area = (HTMLAreaElement) object;
			return resolveArea(area, tracker, registry);
		}

		if (object instanceof HTMLOptionElement) {
			HTMLOptionElement option = (HTMLOptionElement) object;
			return resolveOption(option, tracker, registry);
		}

		if (object instanceof HTMLFormElement) {
			HTMLFormElement form = (HTMLFormElement) object;
			return resolveForm(form, HTMLFormUtils.getSubmitElement(form, null), tracker, registry);
		}

		if (object instanceof HTMLTableRowElement) {
			HTMLTableRowElement row = (HTMLTableRowElement) object;
			return resolveTableRow(row, tracker, registry);
		}

		if (object instanceof HTMLInputElement) {
			HTMLInputElement button = (HTMLInputElement) object;
			if (button.getForm() == null) {
				return resolveClick(button, tracker, registry);
			}
			return resolveForm(button.getForm(), button, tracker, registry);
		}

		return FormRequest.NONE;
	}

	// region: helper methods for resolving objects.
	public static FormRequest[] resolveAnchor(HTMLAnchorElement anchor, FormSubmissionTracker tracker, ResourceRegistry registry) {
		// Requests from the click handlers come first, followed by those from the href.
		FormRequest[] test1 = resolveClick(anchor, tracker, registry);
		FormRequest[] test2 = resolveHref(anchor, tracker, registry);
		return concatRequests(test1, test2);
	}

	public static FormRequest[] resolveArea(HTMLAreaElement area, FormSubmissionTracker tracker, ResourceRegistry registry) {
		FormRequest[] test1 = resolveClick(area, tracker, registry);
		FormRequest[] test2 = resolveHref(area, tracker, registry);
		return concatRequests(test1, test2);
	}

	public static FormRequest[] resolveTableRow(HTMLTableRowElement row, FormSubmissionTracker tracker, ResourceRegistry registry) {
		return resolveClick(row, tracker, registry);
	}

	public static FormRequest[] resolveOption(HTMLOptionElement option, FormSubmissionTracker tracker, ResourceRegistry registry) {
		// Requires the option's direct parent to be a select element.
		HTMLSelectElement combo = (HTMLSelectElement) option.getParentNode();
		// The option is selected before onchange runs, so the script and the form content see the
		// new value.
		combo.setSelectedIndex(option.getIndex());

		// check to verify that the current form has been submitted.
		HTMLFormElement form = combo.getForm();
		if (form == null) {
			return runScript(combo, "this.onchange()", tracker, registry);
		}

		// A form already marked is not submitted again, so one action yields at most one
		// submission.
		if (tracker != null && tracker.wasSubmitted(form)) {
			return FormRequest.NONE;
		}

		FormRequest[] fr1 = runScript(combo, "this.onchange()", tracker, registry);

		// Fall back to submitting the owning form only when onchange produced no request.
		if (fr1.length == 0) {
			fr1 = resolveForm(form, HTMLFormUtils.getSubmitElement(form, (HTMLFormControl) combo), tracker, registry);
		}

		// Marked only after resolveForm, because marking earlier would make resolveForm's own
		// check return nothing.
		if (tracker != null) {
			tracker.markSubmitted(form);
		}

		return fr1;
	}

	public static FormRequest[] resolveForm(HTMLFormElement form, HTMLElement submit, FormSubmissionTracker tracker, ResourceRegistry registry) {

		if (tracker != null && tracker.wasSubmitted(form)) {
			return FormRequest.NONE;
		}

		// Tried in order: click the submit element, follow it as a link, run onsubmit, then use
		// the action URL with the form body.
		FormRequest[] test = FormRequest.NONE;

		if (submit != null) {
			test = resolveClick(submit, tracker, registry);
		}

		// if click failed, try to resolve the submit element as if it were a link.
		if (test.length == 0 && submit instanceof HTMLAnchorElement) {
			test = resolveAnchor((HTMLAnchorElement) submit, tracker, registry);
		}

		if (test.length == 0) {
			// run the form's submit handler.
			test = runScript(form, "this.onsubmit()", tracker, registry);
		}

		if (test.length == 0) {
			test = resolveUrl(form, form.getAction());

			int len = test.length;
			for (int i = 0; i < len; i++) {
				// Body, method and target are filled only for action-URL requests. Script results
				// are left unchanged.
				fillRequest(test[i], form, submit);
			}
		}

		if (tracker != null) {
			tracker.markSubmitted(form);
		}

		return test;
	}

	public static void fillRequest(FormRequest fr, HTMLFormElement form, HTMLElement submit) {
		if (fr != null) {
			fr.setBody(HTMLFormUtils.getFormContent(form, submit));
			fr.setMethod(form.getMethod());
			fr.setTarget(form.getTarget());
		}
	}
	// endregion: helper methods for resolving objects.

	// region: helper methods for resolving requests.
	private static FormRequest[] resolveClick(HTMLElement element, FormSubmissionTracker tracker,  ResourceRegistry registry) {
		// onmousedown is tried only when onclick produced no request.
		FormRequest[] req = runScript(element, "this.onclick()", tracker, registry);
		if (req.length == 0) {
			req = runScript(element, "this.onmousedown()", tracker, registry);
		}

		return req;
	}

	private static FormRequest[] resolveHref(HTMLElement element, FormSubmissionTracker tracker, ResourceRegistry registry) {
		if (!element.hasAttribute("href")) {
			return FormRequest.NONE;
		}
		String href = element.getAttribute("href").trim();

		String js = extractJavascript(href);

		FormRequest[] requests;
		if (js.length() > 0) {
			requests = runScript(element, js, tracker, registry);
		}
		else {
			requests = resolveUrl(element, href);
		}

		return requests;
	}

	private static String extractJavascript(String href) {
		String js = "";
		final String smallJSPrefix = "javascript:";

		// The prefix match ignores case and needs at least one character after it. "JavaScript:
		// go()" yields "go()".
		if (href.length() > smallJSPrefix.length() && href.substring(0, smallJSPrefix.length()).toLowerCase().equals(smallJSPrefix)) {
			// the link is javascript submitted; take the js from the href.
			js = href.substring(smallJSPrefix.length()).trim();
		}

		return js;
	}

	private static FormRequest[] resolveUrl(HTMLElement el, String href) {
		HTMLDocument document = (HTMLDocument) el.getOwnerDocument();

		// resolve against document base.

		try {
			// A relative href is resolved against the owning document. A malformed URL is printed
			// and gives no request.
			URL url = UrlUtil.resolveDocumentUrl(document, href);

			FormRequest fr = new FormRequest(url, document);
			fr.setTarget(el.getAttribute("target"));
			return new FormRequest[] { fr };
		}
		catch (MalformedURLException mue) {
			mue.printStackTrace();
		}

		return FormRequest.NONE;
	}
	// endregion: helper methods for resolving requests.

	// region: helper methods for running JS scripts.
	private static FormRequest[] runScript(HTMLElement el, String js, FormSubmissionTracker tracker, ResourceRegistry registry) {

		// Cleared before every run, even for an empty script, so the items read below come only
		// from this script.
		registry.clear();

		if (js.length() == 0) {
			return FormRequest.NONE;
		}

		// run the script in the frame associated with the element.
		Frame context = ScriptHelper.getFrame(el);
		context.getJSProcessor().runScript(js, ScriptHelper.getScriptable2(el), tracker);

		// check to see if a resource load request was made.  if not,
		// check for a load request in any of the other frames.

		List resources = registry.getItems();
		// If the script recorded nothing, each frame's current page is collected instead. Each
		// frame's processor is reset after it is read.
		if (resources.isEmpty()) {
			Frame top = (Frame) context.get("top", context);
			List frames = top.getFrames();

			resources = new ArrayList();
			Iterator iter = frames.iterator();
			while (iter.hasNext()) {
				HTMLElement frameEl = (HTMLElement) iter.next();

				Frame frameContext = (Frame) ScriptHelper.getScriptable2(frameEl);

				// check the frame context.
				ScriptLoader context2 = frameContext.getJSProcessor();
				FormRequest fr = context2.getCurrentPage();
				context2.reset();

				if (fr != null) {
					resources.add(fr);
				}
			}
		}

		return (FormRequest[]) resources.toArray(new FormRequest[resources.size()]);
	}
	// endregion: helper methods for running JS scripts.

	private static FormRequest[] concatRequests(FormRequest[] test1, FormRequest[] test2) {
		int len1 = test1.length;
		int len2 = test2.length;

		// Order is preserved, with all of test1 before test2.
		FormRequest[] tests = new FormRequest[len1 + len2];
		System.arraycopy(test1, 0, tests, 0, len1);
		System.arraycopy(test2, 0, tests, len1, len2);
		return tests;
	}
}
