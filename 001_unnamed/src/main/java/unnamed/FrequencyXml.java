package unnamed;

/**
 * A frequency as two elements: frequency holds the interval and period the unit's position in
 * PeriodUnit.ALL. Monthly is written <frequency>1</frequency><period>2</period>.
 */
public class FrequencyXml {

    /**
     * A null frequency writes nothing.
     */
    public static StringBuffer formatFrequency(Frequency frequency) {
        StringBuffer sb = new StringBuffer();
        if (frequency != null) {
            sb.append("<frequency>").append(frequency.getInterval()).append("</frequency>");
            sb.append("<period>").append(PeriodUnit.ALL.indexOf(frequency.getPeriod())).append("</period>");
        }
        return sb;
    }

    /**
     * Cuts both elements from the buffer; null when either is missing.
     */
    public static Frequency parseFrequency(StringBuffer buffer) {
        String interval = TextUtil.cutBetween("<frequency>", "</frequency>", buffer);
        String period = TextUtil.cutBetween("<period>", "</period>", buffer);
        if (interval == null || period == null) {
            return null;
        }
        return Frequency.of(Integer.parseInt(interval.trim()),
            (PeriodUnit) PeriodUnit.ALL.get(Integer.parseInt(period.trim())));
    }
}
