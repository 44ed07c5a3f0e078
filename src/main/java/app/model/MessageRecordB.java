/*
 * Final MessageBase subtype that likewise adds no fields of its own.
 */
package app.model;

public final class MessageRecordB extends MessageBase {
}
