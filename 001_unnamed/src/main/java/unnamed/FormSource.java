package unnamed;

/**
 * The same view as ItemSource, under the name FormCollector3 uses.
 */
public interface FormSource extends ItemSource {
}
