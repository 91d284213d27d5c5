/*
 * Converts periodic tasks to and from text wrapped in <periodic_task> tags. Parsing hands the raw
 * inner text to XmlTaskItem; writing emits the frequency, a deadline, the active flag, the
 * template and the tracking metadata, in that order.
 */
package unnamed;

public class PeriodicTaskXml {
  public static LedgerItem parsePeriodicTask(StringBuffer buffer) {
    String content = TextUtil.between("<periodic_task>", "</periodic_task>", buffer);
    return content != null ? new XmlTaskItem(content) : null;
  }

  public static StringBuffer toXml(LedgerItem task) {
    StringBuffer buffer = new StringBuffer();
    // A task that is not a ListItem yields an empty buffer rather than null.
    if (task instanceof ListItem) {
      ListItem timer = (ListItem)task;
      buffer.append("<periodic_task>");
      Frequency template = timer.getFrequency();
      StringBuffer storage = FrequencyXml.formatFrequency(template);
      buffer.append(storage).append('\n');
      DateKey goal = task.getCategory();
      storage = DateXml.format(goal);
      buffer.append("<deadline>").append(storage).append("</deadline>");
      buffer.append("<active>").append(task.isSelected()).append("</active>");
      ReportSource t = timer.getCategory2();
      storage = TemplateIO.formatTemplate(t);
      buffer.append(storage).append('\n');
      StringBuffer metadata = TrackingMetadataXml.toXml(timer);
      buffer.append(metadata);
      buffer.append("</periodic_task>");
    }

    return buffer;
  }
}
