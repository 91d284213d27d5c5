/*
 * Declares a named store of secrets that callers pass in as char arrays and refer to by string
 * ids.
 */
package unnamed;

/**
 * Stores named secrets.
 */

public interface SecretStore {

	public String getName();

	public String[] getNames();

	public int size();

	public boolean store( CacheSettings locker, char[] secret );

	public String lookup( String secretId );

	public boolean save( String keyId, char[] secret );

	public boolean verify( String secretId, char[] secret );

	public boolean contains( String secretId );

	public void clear();

	public boolean isLocked();

}
