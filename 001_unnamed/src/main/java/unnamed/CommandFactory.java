package unnamed;

/**
 * The user's profile (UserData) in a user_data element, one element per field named as in
 * UserData.FIELD_NAMES.
 */
public class CommandFactory {

    /**
     * Cuts the user_data element from the buffer. Without one the profile is empty, never null.
     */
    public static PropertyIds create(StringBuffer buffer) {
        PropertyIds profile = new UserData();
        String text = TextUtil.cutBetween("<user_data>", "</user_data>", buffer);
        if (text == null) {
            return profile;
        }
        try {
            for (int i = 0; i < UserData.FIELD_NAMES.length; i++) {
                String name = UserData.FIELD_NAMES[i];
                String value = TextUtil.substringBetween("<" + name + ">", "</" + name + ">", text);
                if (value != null) {
                    profile.setField(i, value);
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return profile;
    }

    public static StringBuffer serialize(PropertyIds profile) {
        StringBuffer sb = new StringBuffer("<user_data>");
        try {
            for (int i = 0; i < UserData.FIELD_NAMES.length; i++) {
                String name = UserData.FIELD_NAMES[i];
                sb.append('<').append(name).append('>').append(profile.getField(i));
                sb.append("</").append(name).append('>');
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return sb.append("</user_data>");
    }
}
