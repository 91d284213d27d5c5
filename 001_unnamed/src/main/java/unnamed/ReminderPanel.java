/*
 * Shows a "Remind me" check box and a frequency combo box in one row, with the combo enabled only
 * while the box is checked. User clicks on either control reach actionPerformed. It syncs the
 * combo's enabled state and notifies observers through an ObservableValue that wraps this panel.
 * setSettings raises the updating flag so the event its own selection causes is swallowed, and the
 * frequency list comes from Frequency.all.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observer;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Whether a transaction is a reminder, and how often it comes due. Observers hear SELECTION_CHANGED
 * from an ObservableValue that holds this panel.
 */
public class ReminderPanel extends JPanel implements ObserverRegistry, ActionListener {

    private JCheckBox remindBox;
    private JComboBox frequencyBox;
    private ObservableValue notifier;
    /**
     * True only inside setSettings, because JComboBox fires an action event even when
     * setSelectedItem is called from code.
     */
    private boolean updating;

    public Frequency getSettings() {
        return (Frequency) frequencyBox.getSelectedItem();
    }

    public void setSettings(Frequency frequency) {
        updating = true;
        frequencyBox.setSelectedItem(frequency);
        updating = false;
    }

    public boolean isReminderEnabled() {
        return remindBox.isSelected();
    }

    public void setReminderEnabled(boolean enabled) {
        remindBox.setSelected(enabled);
        // The combo's state is set here directly because a programmatic setSelected on the check
        // box fires no action event, so actionPerformed never runs for it.
        frequencyBox.setEnabled(enabled);
    }

    public void actionPerformed(ActionEvent e) {
        if (updating) {
            return;
        }
        frequencyBox.setEnabled(remindBox.isSelected());
        // The value sent is the component that fired, check box or combo, so an observer can tell
        // which control changed.
        notifier.notifyTypeWithValue(EventType.SELECTION_CHANGED, e.getSource());
    }

    public void addObserver(Observer o) {
        notifier.addObserver(o);
    }

    public void removeObserver(Observer o) {
        notifier.deleteObserver(o);
    }

    public ReminderPanel() {
        notifier = new ObservableValue(this);
        remindBox = new JCheckBox("Remind me");
        frequencyBox = new JComboBox(Frequency.all.toArray());
        // The selection is made before any listener is added, so this default of monthly notifies
        // nobody.
        frequencyBox.setSelectedItem(Frequency.monthly);
        frequencyBox.setEnabled(false);
        // only the user's changes reach the observers, not setSettings and setReminderEnabled
        remindBox.addActionListener(this);
        frequencyBox.addActionListener(this);

        JPanel row = SwingUtils.createHorizontalPanel(null);
        row.add(remindBox);
        row.add(Box.createHorizontalStrut(6));
        row.add(frequencyBox);
        row.add(Box.createHorizontalGlue());
        setLayout(new java.awt.BorderLayout());
        add(row, java.awt.BorderLayout.CENTER);
    }
}
