/*
 * Holds fifteen string fields of personal contact data addressed by index, with FIELD_NAMES giving
 * the name for each index from 0 to 14. Every field starts as an empty string. Both accessors
 * reject any index outside 0 to 14 with NoSuchFieldException.
 */
package unnamed;

//----------------------------------------------------------------------------

public class UserData
    implements PropertyIds
{
    //------------------------------------------------------------------------

    public static final String[] FIELD_NAMES = {
        "id",
        "familyname",
        "givennames",
        "gender",
        "address",
        "city",
        "state",
        "postalcode",
        "country",
        "homephone",
        "workphone",
        "celphone",
        "fax",
        "primaryemail",
        "secondaryemail"
    };

    //------------------------------------------------------------------------

    private String[] values;

    //------------------------------------------------------------------------

    public String getField(int i)
        throws NoSuchFieldException
    {
        // The bound 15 matches the length of FIELD_NAMES and of values. For example, 15 or -1
        // throws before the array is touched.
        if ((i < 0) || (i >= 15))
            throw new NoSuchFieldException(
                "Field number " + i + " is not valid in UserData.");

        return values[i];
    }

    public void setField(int i, String value)
        throws NoSuchFieldException
    {
        if ((i < 0) || (i >= 15))
            throw new NoSuchFieldException(
                "Field number " + i + " is not valid in UserData.");

        // A null value is stored as given.
        values[i] = value;
    }

    //------------------------------------------------------------------------
    // ctors
    //------------------------------------------------------------------------

    public UserData()
    {
        values = new String[15];
        // Fields start as empty strings, not null.
        for (int i = 0; i < 15; i++)
            values[i] = "";
    }
}

// end of UserData.java
//----------------------------------------------------------------------------
