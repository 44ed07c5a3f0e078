/*
 * A payload type that adds no fields to CidEntity; HistoryEntryDeserializer maps type 1, subtype
 * 105 to it.
 */
package app.model;

public final class SystemEntryData extends CidEntity {

}
