/*
 * A payload type that adds no fields of its own to CidEntity; HistoryEntryDeserializer maps type
 * 1, subtype 104 to it.
 */
package app.model;

public final class ActionEntryData extends CidEntity {

}
