/*
 * Wraps a Swing spinner model and turns its change events into Observer notifications. The setting
 * flag marks changes made by setValue, so stateChanged passes on only the ones the user makes.
 * Observers get a null argument and read getValue.
 */
package unnamed;

import java.awt.BorderLayout;
import java.util.Observer;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A spinner for a size in inches between a minimum and a maximum. Observers hear of edits by the
 * user through an ObservableValue holding this selector; setValue tells nobody.
 */
public class NumberSelector extends JPanel implements ObserverRegistry, ChangeListener {

    private ObservableValue notifier = new ObservableValue(this);

    private SpinnerNumberModel model;

    /**
     * True only while setValue runs, since the model fires stateChanged on the same thread during
     * that call.
     */
    private boolean setting;

    public NumberSelector(float maximum, float minimum) {
        super(new BorderLayout());
        // Starts at the minimum and steps by 0.05 inch.
        model = new SpinnerNumberModel(minimum, minimum, maximum, 0.05);
        JSpinner spinner = new JSpinner(model);
        spinner.setEditor(new JSpinner.NumberEditor(spinner, "0.00"));
        model.addChangeListener(this);
        add(spinner, BorderLayout.CENTER);
        // Keeps layouts that honour the maximum size from stretching the spinner.
        setMaximumSize(getPreferredSize());
    }

    public float getValue() {
        return model.getNumber().floatValue();
    }

    public void setValue(float value) {
        setting = true;
        try {
            model.setValue(Double.valueOf(value));
        } finally {
            setting = false;
        }
    }

    public void stateChanged(ChangeEvent e) {
        if (!setting)
            notifier.notifyEvent(null);
    }

    public void addObserver(Observer o) {
        notifier.addObserver(o);
    }

    public void removeObserver(Observer o) {
        notifier.deleteObserver(o);
    }
}
