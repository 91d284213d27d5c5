package unnamed;

/**
 * ObservableValue under the name the panels use.
 */
public class SettingsModel extends ObservableValue {

    public SettingsModel(Object value) {
        super(value);
    }
}
