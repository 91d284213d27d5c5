/*
 * Defines or puts JavaScript properties on a Rhino scope from parallel arrays, pairing the entries
 * by index.
 */
package unnamed;

import org.mozilla.javascript.PropertyException;
import org.mozilla.javascript.ScriptableObject;

public class ScriptableProperties
{
	public static void defineProperties( ScriptableObject scope,
		String[] names, Object[] values, int[] attributes )
	{
		// Only as many entries as the shortest array are used, so 3 names, 2 values and 4
		// attributes define 2 properties.
		int count = Math.min( names.length, values.length );
		count = Math.min( count, attributes.length );
		for ( int i = 0; i < count; i++ )
		{
			scope.defineProperty( names[ i ], values[ i ], attributes[ i ] );
		}
	}

	public static void defineClassProperties( ScriptableObject scope,
		String[] names, Class[] values, int[] attributes )
		throws PropertyException
	{
		int count = Math.min( names.length, values.length );
		count = Math.min( count, attributes.length );
		for ( int i = 0; i < count; i++ )
		{
			scope.defineProperty( names[ i ], values[ i ], attributes[ i ] );
		}
	}

	public static void putProperties( ScriptableObject scope, String[] names,
		Object[] values )
	{
		int count = Math.min( names.length, values.length );
		for ( int i = 0; i < count; i++ )
		{
			// put stores each value on the scope itself without passing attributes, unlike the
			// defineProperty calls above.
			scope.put( names[ i ], scope, values[ i ] );
		}
	}
}
