package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Account-summary values found on a page (balance, name, number, card figures and dates), kept
 * as label/value pairs until they are applied to the account being scouted.
 */
public class ValidationRules {

    private List labels = new ArrayList();
    private List values = new ArrayList();

    public void addRule(DataLabel label, KeyParser value) {
        labels.add(label);
        values.add(value);
    }

    public boolean hasRules() {
        return !labels.isEmpty();
    }

    public void applyTo(CreditAccount account) {
        for (int i = 0, n = labels.size(); i < n; i++) {
            InputHandler.applyInput(account, (DataLabel) labels.get(i), (KeyParser) values.get(i));
        }
    }
}
