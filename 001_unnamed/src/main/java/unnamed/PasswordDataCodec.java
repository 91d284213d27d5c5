package unnamed;

/**
 * The password_data element: the wrapped data key with its salt, iteration count and key type,
 * and the algorithm, mode and padding of the data cipher. Bytes are written in hex.
 * RequestData's accessors cross: setPath is read by getTitle, setTitle by getLabel, setLabel by
 * getPath; so algorithm, mode and padding are set with setPath, setTitle, setLabel and read with
 * getTitle, getLabel, getPath, as UserStore does.
 */
public class PasswordDataCodec {

    /**
     * Returns null when the text holds no password_data element: the data is not encrypted.
     */
    public static BinaryRecord parsePasswordData(String text, byte[] scratch) {
        String data = TextUtil.substringBetween("<password_data>", "</password_data>", text);
        if (data == null) {
            return null;
        }
        BinaryRecord record = new RequestData();
        record.setBytes(TextUtil.fromHex(TextUtil.substringBetween("<salt>", "</salt>", data)));
        record.setCount(Integer.parseInt(
            TextUtil.substringBetween("<iteration_count>", "</iteration_count>", data)));
        record.setExtra(TextUtil.fromHex(
            TextUtil.substringBetween("<wrapped_key>", "</wrapped_key>", data)));
        record.setSize(Integer.parseInt(TextUtil.substringBetween("<key_type>", "</key_type>", data)));
        record.setPath(TextUtil.substringBetween("<algorithm>", "</algorithm>", data));
        record.setTitle(TextUtil.substringBetween("<mode>", "</mode>", data));
        record.setLabel(TextUtil.substringBetween("<padding>", "</padding>", data));
        return record;
    }

    public static StringBuffer toXml(BinaryRecord record) {
        StringBuffer sb = new StringBuffer("<password_data>");
        sb.append("<salt>").append(TextUtil.toHex(record.getBytes())).append("</salt>");
        sb.append("<iteration_count>").append(record.getCount()).append("</iteration_count>");
        sb.append("<wrapped_key>").append(TextUtil.toHex(record.getExtra())).append("</wrapped_key>");
        sb.append("<key_type>").append(record.getSize()).append("</key_type>");
        sb.append("<algorithm>").append(record.getTitle()).append("</algorithm>");
        sb.append("<mode>").append(record.getLabel()).append("</mode>");
        sb.append("<padding>").append(record.getPath()).append("</padding>");
        return sb.append("</password_data>");
    }
}
