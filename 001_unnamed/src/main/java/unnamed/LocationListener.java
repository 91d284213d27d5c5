package unnamed;

/**
 * Told when a script sets or reloads a window's location.
 */
public interface LocationListener {

    public void locationChanged(String url);
}
