package unnamed;

/**
 * A periodic task read from the data file. Like LazyGrid it keeps the element's text and parses
 * it on first use.
 */
public class XmlTaskItem extends ListItem {

    private String content;

    /**
     * The template is cut first: the budget category of its transaction holds frequency, amount
     * and tracking_metadata elements of its own.
     */
    public void compute() {
        StringBuffer data = new StringBuffer(content);
        template = TemplateIO.parseTemplate(data);
        type = FrequencyXml.parseFrequency(data);
        source = DateXml.parseDate(TextUtil.cutBetween("<deadline>", "</deadline>", data));
        enabled = Boolean.valueOf(TextUtil.cutBetween("<active>", "</active>", data)).booleanValue();
        delegate = TrackingMetadataXml.parseTrackingMetadata(data);
        computed = true;
        content = null;
        refreshDisplay();
    }

    public boolean isSelected() {
        if (!computed)
            compute();

        return super.isSelected();
    }

    public XmlTaskItem(String content) {
        this.content = content;
    }
}
