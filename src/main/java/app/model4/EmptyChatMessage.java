/*
 * ChatMessage subtype with no fields of its own, passing cid and text upward.
 */
package app.model4;

public final class EmptyChatMessage extends ChatMessage {
    public EmptyChatMessage(String cid, String text) {
        super(cid, text);
    }
}
