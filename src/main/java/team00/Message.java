/*
 * Encodes radio messages as text: either a type alone, or the type, a "$" and an
 * AdvancedMapPoint's text. Parsing splits at the first "$". The equals overloads compare only the
 * type.
 */
package team00;

public class Message {

    public static final String A_MAP_POINT = "amappoint";
    public static final String I_NEED_A_HOME = "ineedahome";
    private static final String SPACER = "$";
    private String messageType;
    private AdvancedMapPoint aMapPoint;

    public Message(String mType, AdvancedMapPoint amp) {
        messageType = mType;
        aMapPoint = amp;
    }

    public String toString() {
        // A message with no point is sent as the bare type, and the parser reads it back with a
        // null point.
        if (aMapPoint == null) {
            return messageType;
        }
        return new StringBuffer().append(messageType).append(SPACER).append(aMapPoint.toString()).toString();
    }

    public boolean equals(String message) {
        return messageType.equals(message);
    }

    public boolean equals(Message message) {
        return messageType.equals(message.getType());
    }

    public String getType() {
        return messageType;
    }

    public AdvancedMapPoint getAMapPoint() {
        return aMapPoint;
    }

    public Message(String string) {
        // Text with no "$" becomes a type with no point, so getAMapPoint returns null for it.
        if (string.indexOf(SPACER) < 0) {
            messageType = string;
            aMapPoint = null;
        } else {
            messageType = string.substring(0, string.indexOf(SPACER));
            String amp = string.substring(string.indexOf(SPACER) + SPACER.length());
            aMapPoint = new AdvancedMapPoint(amp);
        }
    }
}
