package pub.devrel.fireboy;

public class Events {

    // Event triggered when the user selects a table.
    public static final String EVENT_TABLE_SELECTED = "event_table_selected";
    /**
     * Key for the chosen table, sent with EVENT_TABLE_SELECTED.
     */
    public static final String VALUE_SELECTED_TABLE = "value_selected_table";

    // Event for all NFC scans.
    public static final String EVENT_NFC = "event_nfc";
    /**
     * Keys for the table, player and team values carried by EVENT_NFC.
     */
    public static final String VALUE_NFC_TABLE = "value_nfc_table";
    public static final String VALUE_NFC_PLAYER = "value_nfc_player";
    public static final String VALUE_NFC_TEAM = "value_nfc_team";
}
