/*
 * Collects HTML forms whose input and select fields classify into a complete set. beginForm starts
 * a fresh PairedSlots, and each visited field is sorted into one of its four slots by kind.
 * endForm then records the form and applies the slots, but only when the set is complete.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.html.HTMLElement;
import org.w3c.dom.html.HTMLFormElement;
import org.w3c.dom.html.HTMLInputElement;
import org.w3c.dom.html.HTMLSelectElement;

public class FormCollector2 extends DefaultHtmlHandler implements ItemSource {
    public HTMLFormElement[] getItems() {
        if (forms.size() == 0) {
            return ItemSource.EMPTY;
        }
        // Passing the zero-length EMPTY array makes toArray allocate a new array of the right size
        // and runtime type.
        return (HTMLFormElement[])forms.toArray(ItemSource.EMPTY);
    }

    public void refresh() {
        forms.clear();
    }

    public void visitInput(HTMLInputElement element) {
        classifyElement((HTMLElement)element);
    }

    public void visitSelect(HTMLSelectElement element) {
        classifyElement((HTMLElement)element);
    }

    /**
     * Elements that DateFieldBinder.create turns down are skipped, as are kinds outside 0 to 3.
     * beginForm must run first, or the classifier field is still null.
     */
    private final void classifyElement(HTMLElement element) {
        DateFieldBinder field = DateFieldBinder.create(element);
        if (field != null) {
            switch (field.getKind()) {
                case 0:
                    classifier.addPrimary(field);
                    break;
                case 1:
                    classifier.addSecondary(field);
                    break;
                case 2:
                    classifier.addTertiary(field);
                    break;
                case 3:
                    classifier.addQuaternary(field);
                    break;
                default:
                    break;
            }
        }
    }

    public boolean endForm() {
        if (classifier.isComplete()) {
            forms.add(form);
            // The slots receive the window start computed in the constructor and today's date.
            classifier.applyTo(date, CheckConstants.today);
            return true;
        } else {
            return false;
        }
    }

    public void beginForm() {
        classifier = new PairedSlots();
    }

    public FormCollector2(DateKey earliest) {
        // Without an earliest date the window starts three months before today; otherwise it
        // starts three days before the given date.
        if (earliest == null) {
            date = DateUtils.addMonths(CheckConstants.today, -3);
        } else {
            date = DateUtils.addDays(earliest, -3);
        }
        forms = new ArrayList();
    }

    private DateKey date;
    private PairedSlots classifier;
    private List forms;
}
