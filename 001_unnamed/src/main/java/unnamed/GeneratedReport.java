/*
 * Runs a FormRequest through the shared PageFetcher once during construction, keeping the text
 * written into the buffer and the returned PageRequest for the two getters.
 */
package unnamed;

import java.io.IOException;

public class GeneratedReport {

    private String text;
    private PageRequest renderResult;

    public GeneratedReport(FormRequest request, ResourceRegistry context) throws IOException {
        StringBuffer sb = new StringBuffer();
        context.accepts(request.getKey());
        renderResult = PageFetcher.getInstance().fetch(request, sb, context, true);
        text = sb.toString();
    }

    public String getText() {
        return text;
    }

    public PageRequest getRenderResult() {
        return renderResult;
    }

}
