/*
 * The abstract base of every payload a HistoryEntry can carry; HistoryEntryDeserializer picks the
 * concrete subclass from the entry's type and subType.
 */
package app.model;

import java.io.Serializable;

public abstract class HistoryData implements Serializable {

}
