/*
 * Finds the first tag name in a text buffer and hands the whole buffer to the parser chosen by
 * that name, returning its result. The Session kept by serialize is read only when an accounts
 * section is parsed, so it must be set before then.
 */
package unnamed;

public class SectionParser implements Parser {
    public void serialize(Session ctx) {
        this.context = ctx;
    }

    public Object deserialize(StringBuffer buf) {
        return parseSection(sectionName(buf), buf);
    }

    //----------------------------------------------------------------
    //   Parser Operations
    //----------------------------------------------------------------

    public String sectionName(StringBuffer buf) {
        // A '<' starts collecting and a '?' or '!' inside a tag stops it until the next '<'. For
        // "<?xml a?><budget>" the prolog adds nothing and the result is "<budget>". Everything
        // between the brackets is kept, so attributes become part of the name.
        int size = buf.length();
        if(size == 0) return "";
        StringBuffer sectionName = new StringBuffer();
        for(int state=0,i=0;i<size;i++) {
            char c = buf.charAt(i);
            if(c == '<') {
                state = 1;
            }
            else if(c == '>') {
                state = 0;
                if(sectionName.length() > 0) break;
            }
            else if(state != 0) {
                if(c == '?' || c == '!') {
                    state = 0;
                }
                else {
                    sectionName.append(c);
                }
            }
        }
        return sectionName.length() > 0 ? "<" + sectionName + ">" : "";
    }

    public Object parseSection(String name, StringBuffer buf) {
        if(name.equals("<automator>")) {
        	return AutomatorXml.parse(buf);
        }
        else 
        if(name.equals("<budget>")) {
            return BudgetXml.parseBudget(buf);
        }
        else
        if(name.equals("<accounts>")) {
            // The only branch that uses the stored Session.
            return AccountListCodec.readAccounts(buf, context.getTask());
        }
        else 
        if(name.equals("<web_sites>")) {
            return WebSiteParser.parse(buf);
        }
        else 
        if(name.equals("<preferences>")) {
            return PreferencesParser.parse(buf);
        }
        else 
        if(name.equals("<undoables>")) {
            return UndoableListXml.parseUndoables(buf);
        }
        // An empty or unknown name gives null.
        return null;
    }
    //----------------------------------------------------------------
    //   State
    //----------------------------------------------------------------

    private Session context;
}
