/*
 * Final MessageBase subtype that adds no fields of its own.
 */
package app.model;

public final class MessageRecordA extends MessageBase {
}
