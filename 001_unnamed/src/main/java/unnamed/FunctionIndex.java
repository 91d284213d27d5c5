/*
 * Splits JavaScript source into function definitions and the code between them, records each named
 * function in an index, and answers queries over that index. extractFunctions finds each function
 * keyword with indexOfFunction and grows the text until ScriptEngine says it compiles. compile
 * runs that split before compiling the whole source, and this is the path that fills the index.
 * findByName and findContaining then search the recorded bodies.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.mozilla.javascript.Script;

public class FunctionIndex {
    /**
     * Holds FunctionSource entries from every extractFunctions call. A redefinition replaces the
     * entry equal to it in place.
     */
    private List functions;

    /**
     * Returns the names of indexed functions whose body SourceUtil.isCallOf reports as calling
     * funcName. The list is empty when none match or nothing has been extracted yet.
     */
    public List findByName(String funcName) {
        List result = new LinkedList();
        for (Iterator i = functions.iterator(); i.hasNext();) {
            FunctionSource s = (FunctionSource) i.next();
            if (SourceUtil.isCallOf(s.getBody(), funcName)) {
                result.add(s.getName());
            }
        }
        return result;
    }

    public List findContaining(String phrase) {
        List result = new LinkedList();
        for (Iterator i = functions.iterator(); i.hasNext();) {
            FunctionSource s = (FunctionSource) i.next();
            // Plain substring match on the body, so the phrase may fall inside a string or an
            // identifier.
            if (s.getBody().indexOf(phrase) >= 0) {
                result.add(s.getName());
            }
        }
        return result;
    }


    /**
     * Returns a list in which each named function's text is followed by the code that came before
     * it, with the code after the last function at the end.
     */
    public List extractFunctions(String source) {
        List result = new LinkedList();
        int previousEnd = 0;
        int start = 0;
        int functionIndex = 0;

        String code = SourceUtil.stripComments(source);
        int codeLen = code.length();

        while ((start = indexOfFunction(code, start)) >= 0) {
            functionIndex = start;
            // Skips the eight letters of the keyword so that the name starts right after it.
            start += 8;

            // get function name
            int paramStart = code.indexOf('(', start);
            String funcName = code.substring(start, paramStart).trim();

            // extract parameters
            start = code.indexOf('{', paramStart);
            // The parameter text runs from the opening parenthesis up to the opening brace,
            // parentheses included.
            String params = code.substring(paramStart, start).trim();

            // read until the collected text compiles
            int openBracket = start;
            boolean endedLine = false;
            char currentChar = '\r';
            StringBuffer testFunc = new StringBuffer("function ");
            testFunc.append(funcName).append(params);


            while (start < codeLen) {
                currentChar = code.charAt(start++);
                testFunc.append(currentChar);

                // Compilation is tried at the first line-break character of a run and at each
                // closing brace, so a \r\n pair costs one check. The loop stops at the first
                // prefix that compiles; for example, 'function f(a){return a;}' stops at its final
                // brace.
                if (!endedLine && (currentChar == '\r' || currentChar == '\n')) {
                    endedLine = true;
                    if (ScriptEngine.isCompilable(testFunc.toString())) break;
                } else {
                    endedLine = false;
                    if (currentChar == '}' && ScriptEngine.isCompilable(testFunc.toString())) break;
                }

            }

            String funcCode = testFunc.toString();

            // Anonymous functions are not recorded and previousEnd does not move, so their text
            // stays inside the next code chunk.
            if (funcName.length() != 0) {
                String text = "";

                // function code
                funcCode = new StringBuffer(String.valueOf(text)).append(funcCode).toString();

                // add function code
                result.add(funcCode);

                // The body runs from the opening brace to just past the last character read.
                String body = code.substring(openBracket, start);
                FunctionSource functionSource = new FunctionSource(funcName, params, body);

                // record this function
                int index = functions.indexOf(functionSource);
                if (index < 0) {
                    functions.add(functionSource);
                } else {
                    functions.set(index, functionSource);
                }

                // add non-function code
                String js = code.substring(previousEnd, functionIndex);
                int length = js.length();
                if (length > 0) {
                    if (length > 2000) {
                        js = SourceUtil.mergeAssignments(js);
                    }
                    result.add(js);
                }

                previousEnd = start;

            }
        }

        // rest of code
        String text = code.substring(previousEnd, codeLen);
        int length = text.length();
        if (length > 0) {
            if (length > 2000) {
                text = SourceUtil.mergeAssignments(text);
            }
            result.add(text);
        }
        return result;
    }

    /**
     * Returns the index of the next 'function' keyword at or after start that lies outside quoted
     * text, or -1. A match needs a preceding character that is neither an identifier part nor a
     * dot, and a following character that is not an identifier part. So 'function f' matches,
     * while 'myfunction', 'obj.function' and 'functional' do not.
     */
    public int indexOfFunction(String s, int start) {
        boolean quoting = false;
        char quoteChar = '"';
        // Starting as a newline lets a keyword at index 0 match.
        char lastChar = '\n';
        int length = s.length();

        for (; start < length; start++) {
            char c = s.charAt(start);

            // The character after a backslash is skipped and lastChar is reset. So an escaped
            // quote never toggles quoting, and a doubled backslash escapes only itself.
            if (lastChar == '\\') {
                lastChar = ' ';
                continue;
            }

            if (c == quoteChar) {
                // end of quote
                quoting = !quoting;
            } else if ((c == '"' || c == '\'') && !quoting) {
                quoting = true;
                quoteChar = c;
            }

            if (!quoting && c == 'f' && !Character.isJavaIdentifierPart(lastChar) && lastChar != '.') {
                int end = start + 8;
                if (s.indexOf("function", start) == start
                        && (end >= length || !Character.isJavaIdentifierPart(s.charAt(end))))
                    return start;
            }

            lastChar = c;
        }

        return -1;
    }

    public Script compile(String source, String filename) {
        // If extraction throws, the stack trace is printed and only the whole source is compiled.
        List result = Collections.EMPTY_LIST;
        try {
            result = extractFunctions(source);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        for (Iterator i = result.iterator(); i.hasNext();) {
            ScriptEngine.compileScript(i.next().toString(), filename);
        }
        // Each piece is compiled on its own first, but only the script for the full source is
        // returned.
        return ScriptEngine.compileScript(source, filename);
    }

    public FunctionIndex() {
        functions = new ArrayList();
    }
}
