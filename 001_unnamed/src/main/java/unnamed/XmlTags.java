/*
 * Holds the literal start and end tags of an XML vocabulary as string constants, one OPEN/CLOSE
 * pair per element. Each pair is "<name>" and "</name>", where name is the constant's prefix in
 * lower case; for example, ACCOUNT_ID gives "<account_id>". The tags carry no attributes,
 * namespaces or spaces, so text compared with them must match character for character. All members
 * are static, and the private constructor prevents instances.
 */
package unnamed;

public class XmlTags {

    // Constant resource declarations

    public static final String DATA_VERSION_OPEN = "<data_version>";
    /**
     * Each CLOSE constant is its OPEN constant with '/' inserted after '<', making it one
     * character longer: "<data_version>" has 14 characters and "</data_version>" has 15.
     */
    public static final String DATA_VERSION_CLOSE = "</data_version>";

    /**
     * "<account>" is not a prefix of "<account_id>", "<account_metadata>", "<account_store>" or
     * "<accounts>", because '>' follows the name directly. A literal search for ACCOUNT_OPEN
     * therefore skips those elements.
     */
    public static final String ACCOUNT_OPEN = "<account>";
    public static final String ACCOUNT_CLOSE = "</account>";

    public static final String ACCOUNT_ID_OPEN = "<account_id>";
    public static final String ACCOUNT_ID_CLOSE = "</account_id>";

    public static final String ACCOUNT_METADATA_OPEN = "<account_metadata>";
    public static final String ACCOUNT_METADATA_CLOSE = "</account_metadata>";

    public static final String ACCOUNT_STORE_OPEN = "<account_store>";
    public static final String ACCOUNT_STORE_CLOSE = "</account_store>";

    /**
     * The plural "<accounts>" differs from "<account>" only by the 's' before '>', and
     * "</account>" does not occur inside "</accounts>". The same holds for CHECK_TYPE and
     * CHECK_TYPES, UNDOABLE and UNDOABLES, USER and USERS, and WEB_SITE and WEB_SITES.
     */
    public static final String ACCOUNTS_OPEN = "<accounts>";
    public static final String ACCOUNTS_CLOSE = "</accounts>";

    public static final String ACTIVE_OPEN = "<active>";
    public static final String ACTIVE_CLOSE = "</active>";

    /**
     * Static final String fields with literal values are compile-time constants, and classes that
     * use them copy the text when they are compiled. A changed tag here takes effect in those
     * classes only after they are recompiled too.
     */
    public static final String AMOUNT_OPEN = "<amount>";
    public static final String AMOUNT_CLOSE = "</amount>";

    public static final String AUTOMATOR_OPEN = "<automator>";
    public static final String AUTOMATOR_CLOSE = "</automator>";

    public static final String AVAILABLE_CREDIT_OPEN = "<available_credit>";
    public static final String AVAILABLE_CREDIT_CLOSE = "</available_credit>";

    public static final String BACKUP_FILE_OPEN = "<backup_file>";
    public static final String BACKUP_FILE_CLOSE = "</backup_file>";

    /**
     * Every tag name is lower case with underscores. XML names are case-sensitive, so "<Balance>"
     * would be a different element from BALANCE_OPEN.
     */
    public static final String BALANCE_OPEN = "<balance>";
    public static final String BALANCE_CLOSE = "</balance>";

    public static final String BUDGET_OPEN = "<budget>";
    public static final String BUDGET_CLOSE = "</budget>";

    public static final String BUDGET_CATEGORY_OPEN = "<budget_category>";
    public static final String BUDGET_CATEGORY_CLOSE = "</budget_category>";

    public static final String CACHE_OPEN = "<cache>";
    public static final String CACHE_CLOSE = "</cache>";

    /**
     * "<category>" does not occur inside "<budget_category>", because the '<' there is followed by
     * "budget". A search for CATEGORY_OPEN finds only the bare element.
     */
    public static final String CATEGORY_OPEN = "<category>";
    public static final String CATEGORY_CLOSE = "</category>";

    public static final String CHALLENGE_OPEN = "<challenge>";
    public static final String CHALLENGE_CLOSE = "</challenge>";

    /**
     * The check and stub layout and printer tags form two parallel sets with different prefixes,
     * so a search for one set never matches the other.
     */
    public static final String CHECK_LAYOUT_DATA_OPEN = "<check_layout_data>";
    public static final String CHECK_LAYOUT_DATA_CLOSE = "</check_layout_data>";

    public static final String CHECK_PRINTER_DATA_OPEN = "<check_printer_data>";
    public static final String CHECK_PRINTER_DATA_CLOSE = "</check_printer_data>";

    public static final String CHECK_TYPE_OPEN = "<check_type>";
    public static final String CHECK_TYPE_CLOSE = "</check_type>";

    public static final String CHECK_TYPES_OPEN = "<check_types>";
    public static final String CHECK_TYPES_CLOSE = "</check_types>";

    public static final String CHECKS_PER_PAGE_OPEN = "<checks_per_page>";
    public static final String CHECKS_PER_PAGE_CLOSE = "</checks_per_page>";

    public static final String COUNT_OPEN = "<count>";
    public static final String COUNT_CLOSE = "</count>";

    public static final String CREDIT_LINE_OPEN = "<credit_line>";
    public static final String CREDIT_LINE_CLOSE = "</credit_line>";

    /**
     * "<date>" is not contained in any longer date tag, such as "<trans_date>", "<post_date>",
     * "<statement_date>" or "<last_pay_date>", because each of those has text between '<' and
     * "date".
     */
    public static final String DATE_OPEN = "<date>";
    public static final String DATE_CLOSE = "</date>";

    public static final String DAY_OPEN = "<day>";
    public static final String DAY_CLOSE = "</day>";

    public static final String DEADLINE_OPEN = "<deadline>";
    public static final String DEADLINE_CLOSE = "</deadline>";

    public static final String DESCRIPTION_OPEN = "<description>";
    public static final String DESCRIPTION_CLOSE = "</description>";

    public static final String DPI_HORIZONTAL_OPEN = "<dpi_horizontal>";
    public static final String DPI_HORIZONTAL_CLOSE = "</dpi_horizontal>";

    public static final String DPI_VERTICAL_OPEN = "<dpi_vertical>";
    public static final String DPI_VERTICAL_CLOSE = "</dpi_vertical>";

    public static final String EARLIEST_TRANS_DATE_OPEN = "<earliest_trans_date>";
    public static final String EARLIEST_TRANS_DATE_CLOSE = "</earliest_trans_date>";

    public static final String FIELD_ARRAY_OPEN = "<field_array>";
    public static final String FIELD_ARRAY_CLOSE = "</field_array>";

    public static final String FRAME_OPEN = "<frame>";
    public static final String FRAME_CLOSE = "</frame>";

    public static final String FREQUENCY_OPEN = "<frequency>";
    public static final String FREQUENCY_CLOSE = "</frequency>";

    public static final String FROM_OPEN = "<from>";
    public static final String FROM_CLOSE = "</from>";

    public static final String HEIGHT_OPEN = "<height>";
    public static final String HEIGHT_CLOSE = "</height>";

    /**
     * "<id>" is likewise distinct from "<account_id>", "<internal_id>" and "<lookup_id>"; a search
     * for ID_OPEN finds only the bare element.
     */
    public static final String ID_OPEN = "<id>";
    public static final String ID_CLOSE = "</id>";

    public static final String INTERNAL_ID_OPEN = "<internal_id>";
    public static final String INTERNAL_ID_CLOSE = "</internal_id>";

    public static final String ITEM_OPEN = "<item>";
    public static final String ITEM_CLOSE = "</item>";

    public static final String ITERATION_COUNT_OPEN = "<iteration_count>";
    public static final String ITERATION_COUNT_CLOSE = "</iteration_count>";

    /**
     * ALGORITHM is declared after ITERATION_COUNT, outside the otherwise alphabetical order from
     * ACCOUNT to YEAR. Declaration order has no effect, because no constant refers to another.
     */
    public static final String ALGORITHM_OPEN = "<algorithm>";
    public static final String ALGORITHM_CLOSE = "</algorithm>";

    public static final String KEY_TYPE_OPEN = "<key_type>";
    public static final String KEY_TYPE_CLOSE = "</key_type>";

    public static final String LAST_CHECK_NUM_OPEN = "<last_check_num>";
    public static final String LAST_CHECK_NUM_CLOSE = "</last_check_num>";

    public static final String LAST_PAYMENT_OPEN = "<last_payment>";
    public static final String LAST_PAYMENT_CLOSE = "</last_payment>";

    public static final String LAST_PAY_DATE_OPEN = "<last_pay_date>";
    public static final String LAST_PAY_DATE_CLOSE = "</last_pay_date>";

    public static final String LAST_SYNC_DATE_OPEN = "<last_sync_date>";
    public static final String LAST_SYNC_DATE_CLOSE = "</last_sync_date>";

    public static final String LOGGED_IN_OPEN = "<logged_in>";
    public static final String LOGGED_IN_CLOSE = "</logged_in>";

    public static final String LOOKUP_ID_OPEN = "<lookup_id>";
    public static final String LOOKUP_ID_CLOSE = "</lookup_id>";

    public static final String MASKED_OPEN = "<masked>";
    public static final String MASKED_CLOSE = "</masked>";

    public static final String MEMO_OPEN = "<memo>";
    public static final String MEMO_CLOSE = "</memo>";

    public static final String MIN_PAYMENT_OPEN = "<min_payment>";
    public static final String MIN_PAYMENT_CLOSE = "</min_payment>";

    public static final String MODE_OPEN = "<mode>";
    public static final String MODE_CLOSE = "</mode>";

    /**
     * MONTH_OPEN and MONTH_STORE_OPEN share the text "<month", but the next character differs ('>'
     * against '_'), so neither matches where the other is written.
     */
    public static final String MONTH_OPEN = "<month>";
    public static final String MONTH_CLOSE = "</month>";

    public static final String MONTH_STORE_OPEN = "<month_store>";
    public static final String MONTH_STORE_CLOSE = "</month_store>";

    public static final String NAME_OPEN = "<name>";
    public static final String NAME_CLOSE = "</name>";

    public static final String NEXT_PAY_DATE_OPEN = "<next_pay_date>";
    public static final String NEXT_PAY_DATE_CLOSE = "</next_pay_date>";

    public static final String PADDING_OPEN = "<padding>";
    public static final String PADDING_CLOSE = "</padding>";

    /**
     * PAGE_HEIGHT and PAGE_WIDTH end in "height>" and "width>", yet "<height>" and "<width>" are
     * not substrings of them, because "page_" follows the '<'.
     */
    public static final String PAGE_HEIGHT_OPEN = "<page_height>";
    public static final String PAGE_HEIGHT_CLOSE = "</page_height>";

    public static final String PAGE_WIDTH_OPEN = "<page_width>";
    public static final String PAGE_WIDTH_CLOSE = "</page_width>";

    public static final String PASSWORD_DATA_OPEN = "<password_data>";
    public static final String PASSWORD_DATA_CLOSE = "</password_data>";

    public static final String PERIOD_OPEN = "<period>";
    public static final String PERIOD_CLOSE = "</period>";

    public static final String PERIODIC_TASK_OPEN = "<periodic_task>";
    public static final String PERIODIC_TASK_CLOSE = "</periodic_task>";

    public static final String PORTRAIT_OPEN = "<portrait>";
    public static final String PORTRAIT_CLOSE = "</portrait>";

    public static final String POST_DATE_OPEN = "<post_date>";
    public static final String POST_DATE_CLOSE = "</post_date>";

    public static final String PREFERENCES_OPEN = "<preferences>";
    public static final String PREFERENCES_CLOSE = "</preferences>";

    public static final String PRIMARY_FILE_OPEN = "<primary_file>";
    public static final String PRIMARY_FILE_CLOSE = "</primary_file>";

    public static final String PRINT_PREFERENCE_OPEN = "<print_preference>";
    public static final String PRINT_PREFERENCE_CLOSE = "</print_preference>";

    public static final String SALT_OPEN = "<salt>";
    public static final String SALT_CLOSE = "</salt>";

    public static final String SIGNATURE_FILE_OPEN = "<signature_file>";
    public static final String SIGNATURE_FILE_CLOSE = "</signature_file>";

    public static final String STATEMENT_DATE_OPEN = "<statement_date>";
    public static final String STATEMENT_DATE_CLOSE = "</statement_date>";

    public static final String STATUS_OPEN = "<status>";
    public static final String STATUS_CLOSE = "</status>";

    public static final String STUB_LAYOUT_DATA_OPEN = "<stub_layout_data>";
    public static final String STUB_LAYOUT_DATA_CLOSE = "</stub_layout_data>";

    public static final String STUB_PRINTER_DATA_OPEN = "<stub_printer_data>";
    public static final String STUB_PRINTER_DATA_CLOSE = "</stub_printer_data>";

    public static final String STUBS_PER_CHECK_OPEN = "<stubs_per_check>";
    public static final String STUBS_PER_CHECK_CLOSE = "</stubs_per_check>";

    public static final String TEMPLATE_OPEN = "<template>";
    public static final String TEMPLATE_CLOSE = "</template>";

    public static final String TO_OPEN = "<to>";
    public static final String TO_CLOSE = "</to>";

    public static final String TRACKING_METADATA_OPEN = "<tracking_metadata>";
    public static final String TRACKING_METADATA_CLOSE = "</tracking_metadata>";

    public static final String TRANS_DATE_OPEN = "<trans_date>";
    public static final String TRANS_DATE_CLOSE = "</trans_date>";

    /**
     * TRANSACTION, TRANS_DATE and the three TRANSFER tags all begin with "<trans", so a match must
     * use the full constant rather than a shared prefix.
     */
    public static final String TRANSACTION_OPEN = "<transaction>";
    public static final String TRANSACTION_CLOSE = "</transaction>";

    public static final String TRANSFER_CREDIT_OPEN = "<transfer_credit>";
    public static final String TRANSFER_CREDIT_CLOSE = "</transfer_credit>";

    public static final String TRANSFER_DEBIT_OPEN = "<transfer_debit>";
    public static final String TRANSFER_DEBIT_CLOSE = "</transfer_debit>";

    public static final String TRANSFER_TRACKER_OPEN = "<transfer_tracker>";
    public static final String TRANSFER_TRACKER_CLOSE = "</transfer_tracker>";

    public static final String TYPE_OPEN = "<type>";
    public static final String TYPE_CLOSE = "</type>";

    public static final String UNCLEARED_STORE_OPEN = "<uncleared_store>";
    public static final String UNCLEARED_STORE_CLOSE = "</uncleared_store>";

    public static final String UNDOABLE_OPEN = "<undoable>";
    public static final String UNDOABLE_CLOSE = "</undoable>";

    public static final String UNDOABLES_OPEN = "<undoables>";
    public static final String UNDOABLES_CLOSE = "</undoables>";

    public static final String URL_OPEN = "<url>";
    public static final String URL_CLOSE = "</url>";

    /**
     * USER_INFO_OPEN begins with "<user" followed by '_', so USER_OPEN, whose next character is
     * '>', does not match it.
     */
    public static final String USER_OPEN = "<user>";
    public static final String USER_CLOSE = "</user>";

    public static final String USERS_OPEN = "<users>";
    public static final String USERS_CLOSE = "</users>";

    public static final String USER_INFO_OPEN = "<user_info>";
    public static final String USER_INFO_CLOSE = "</user_info>";

    public static final String VALUE_OPEN = "<value>";
    public static final String VALUE_CLOSE = "</value>";

    public static final String WEB_ACCOUNT_OPEN = "<web_account>";
    public static final String WEB_ACCOUNT_CLOSE = "</web_account>";

    public static final String WEB_SITE_OPEN = "<web_site>";
    public static final String WEB_SITE_CLOSE = "</web_site>";

    public static final String WEB_SITES_OPEN = "<web_sites>";
    public static final String WEB_SITES_CLOSE = "</web_sites>";

    public static final String WIDTH_OPEN = "<width>";
    public static final String WIDTH_CLOSE = "</width>";

    /**
     * The _array suffix makes a separate element from the singular tag, as with WIDTH and
     * WIDTH_ARRAY, X and X_ARRAY, and Y and Y_ARRAY.
     */
    public static final String WIDTH_ARRAY_OPEN = "<width_array>";
    public static final String WIDTH_ARRAY_CLOSE = "</width_array>";

    public static final String WRAPPED_KEY_OPEN = "<wrapped_key>";
    public static final String WRAPPED_KEY_CLOSE = "</wrapped_key>";

    /**
     * The shortest tags, "<x>" and "<y>", have three characters each and do not occur inside
     * "<x_array>", "<x_offset>", "<y_array>", "<y_increment>" or "<y_offset>".
     */
    public static final String X_OPEN = "<x>";
    public static final String X_CLOSE = "</x>";

    public static final String X_ARRAY_OPEN = "<x_array>";
    public static final String X_ARRAY_CLOSE = "</x_array>";

    public static final String X_OFFSET_OPEN = "<x_offset>";
    public static final String X_OFFSET_CLOSE = "</x_offset>";

    public static final String Y_OPEN = "<y>";
    public static final String Y_CLOSE = "</y>";

    public static final String Y_ARRAY_OPEN = "<y_array>";
    public static final String Y_ARRAY_CLOSE = "</y_array>";

    public static final String Y_INCREMENT_OPEN = "<y_increment>";
    public static final String Y_INCREMENT_CLOSE = "</y_increment>";

    public static final String Y_OFFSET_OPEN = "<y_offset>";
    public static final String Y_OFFSET_CLOSE = "</y_offset>";

    /**
     * A new tag needs both an OPEN and a CLOSE constant written out, because nothing here builds
     * one from the other.
     */
    public static final String YEAR_OPEN = "<year>";
    public static final String YEAR_CLOSE = "</year>";


    /**
     * Keeps the class from being instantiated; only its static fields are used.
     */
    private XmlTags() {
    }

}
