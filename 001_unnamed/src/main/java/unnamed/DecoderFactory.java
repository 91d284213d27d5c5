/*
 * Picks a ZipDecoder by version string: "1.0" wraps a DataFile built from the settings, "zip-1.0"
 * builds the decoder from the settings alone, and any other value or null yields null.
 */
package unnamed;

public class DecoderFactory {
    public static Session createDecoder(CacheSettings settings, String version)
        throws Exception {
        if (version != null) {
            if (version.equals("1.0")) {
                DataFile datafile = new DataFile(settings);
                return new ZipDecoder(datafile, settings);
            }
    else if (version.equals("zip-1.0")) {
        return new ZipDecoder(settings);
    }
        }

        return null;
    }
}
