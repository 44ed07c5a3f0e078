/*
 * ChatMessage built from a cid alone, starting with empty text.
 */
package app.model4;

public final class TextChatMessage extends ChatMessage {
    public TextChatMessage(String cid) {
        super(cid, "");
    }
}
