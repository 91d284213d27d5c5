/*
 * Runs JavaScript for a browser frame with Rhino, and turns script-driven navigation and form
 * submission into FormRequest objects. While code runs, both fetch methods point output at the
 * caller's buffer, so document writes passed to wrote land there; output is cleared afterwards.
 * Compiled scripts fetched by URL are kept in a static map shared by every instance. Navigation
 * leaves the new request in currentPage, which callers read through getCurrentPage after
 * runScript.
 */
package unnamed;

import com.jalvito.dom.DocumentListener;
import com.jalvito.js.obj.Frame;
import com.jalvito.js.obj.Location;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;
import org.w3c.dom.html.HTMLDocument;
import org.w3c.dom.html.HTMLFormElement;

public class ScriptLoader implements Source, DocumentListener, TextSink
{
	// cache
	// of
	// reusable
	// scripts
	private static final Map scriptCache = new HashMap();
	private FunctionIndex interpreter;
	private Frame frame;
	private StringBuffer output;
	private FormRequest currentPage;
	private FormSubmissionTracker formHandler;
	private final ResourceRegistry listener;

	public ScriptLoader(Frame frame, ResourceRegistry listener)
	{
		this.frame = frame;
		this.listener = listener;
		Location location = (Location) frame.get("location", frame);
		interpreter = new FunctionIndex();
	}

	public Object fetch(String fill, StringBuffer target)
	{
		Object result = null;
		this.output = target;
		List functions = Collections.EMPTY_LIST;
		try
		{
			// If extraction fails, the trace is printed and nothing runs. Otherwise each non-blank
			// function is evaluated in the frame, and the last result is returned.
			functions = interpreter.extractFunctions(fill);
		}
		catch (Exception e)
		{ e.printStackTrace(); }

		for (Iterator iter = functions.iterator(); iter.hasNext();)
		{
			String function = iter.next().toString().trim();
			if (function.length() > 0)
				result = ScriptEngine.evaluate(function, frame);
		}
		output = null;
		return result;
	}

	public Object fetch(URL url, StringBuffer target)
	{
		Object result = null;
		output = target;
		// Keyed by URL. A compile that returns null is not cached, so the next fetch of that URL
		// tries again.
		Script script = (Script) scriptCache.get(url);
		if (script == null)
		{
			StringBuffer code = new StringBuffer();
			FormRequest page = new FormRequest(url, frame.getHTMLDocument());
			try
			{
				// The fetched page body is the script source, and the URL's file part names it
				// when compiling.
				PageFetcher.getInstance().fetch(page, code, null, true);
				String program = code.toString();
				script = interpreter.compile(program, url.getFile());
				if (script != null)
					scriptCache.put(url, script);
				else
				{
					output = null;
					return null;
				}
			}
			catch (IOException ioe)
			{
				ioe.printStackTrace();
			}
		}
		result = ScriptEngine.execScript(script, frame);
		output = null;
		return result;
	}

	public String getName()
	{
		return "text/javascript";
	}

	public String getHost()
	{
		return "javascript";
	}

	public String getPath()
	{
		return "1.2 1.3 1.4 1.5";
	}

	public void streamOpened(HTMLDocument doc)
	{
		// Gives wrote a buffer when none is set; the fetch methods set output back to null when
		// they finish.
		if (output == null)
			output = new StringBuffer();
	}

	public void streamClosed(HTMLDocument doc)
	{
	}

	public void wrote(HTMLDocument doc, String output)
	{
		// Writes that arrive while output is null are dropped.
		if (this.output != null)
			this.output.append(output);
	}

	public void formSubmitted(HTMLFormElement form)
	{
		// A form the tracker already reports as submitted is not sent again, and currentPage is
		// cleared.
		if (formHandler != null && formHandler.wasSubmitted(form))
			currentPage = null;
		else
		{
			String location = form.getAction();
			// Cleared first, so a malformed action leaves it null and the form fill is skipped.
			currentPage = null;
			navigate(location);
			if (currentPage != null)
				ElementActionResolver.fillRequest(currentPage, form, null);
			if (formHandler != null)
				formHandler.markSubmitted(form);
		}
	}

	public void logWarning(String url)
	{
		navigate(url);
		if (currentPage != null)
		{
			String name = (String) frame.get("name", frame);
			// The request targets the frame's own name, whereas logInfo targets _blank instead.
			currentPage.setTarget(name);
		}
	}

	public void logInfo(String location)
	{
		navigate(location);
		if (currentPage != null)
			currentPage.setTarget("_blank");
	}

	public FunctionIndex getInterpreter()
	{ return interpreter; }

	public void runScript(String script, Scriptable scope,
		FormSubmissionTracker formHandler)
	{
		// Clearing currentPage first makes getCurrentPage report only navigation caused by this
		// script. The tracker is installed only while the script runs.
		currentPage = null;
		this.formHandler = formHandler;
		ScriptEngine.evaluate(script, scope);
		this.formHandler = null;
	}

	public FormRequest getCurrentPage()
	{ return currentPage; }

	public void reset()
	{ currentPage = null; }

	private void navigate(String url)
	{
		try
		{
			HTMLDocument doc = frame.getHTMLDocument();
			URL real;
			// Relative URLs resolve against the frame's document; without a document, the string
			// must be absolute. A malformed URL is printed and leaves currentPage unchanged.
			if (doc != null)
				real = UrlUtil.resolveDocumentUrl(doc, url);
			else
				real = new URL(url);
			currentPage = new FormRequest(real, doc);
			if (listener != null)
				listener.register(currentPage);
		}
		catch (MalformedURLException mURL)
		{ mURL.printStackTrace(); }
	}
}
