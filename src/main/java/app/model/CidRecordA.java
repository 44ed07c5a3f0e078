/*
 * Concrete, final CidEntity subtype that adds no fields of its own.
 */
package app.model;

public final class CidRecordA extends CidEntity {

}
