/*
 * Concrete, final CidEntity subtype that also adds no fields of its own.
 */
package app.model;

public final class CidRecordB extends CidEntity {
}
