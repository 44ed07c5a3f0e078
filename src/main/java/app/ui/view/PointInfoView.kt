/*
 * Adds no members to ListBaseView, so implementers supply exactly the calls of that interface.
 */
package app.ui.view

interface PointInfoView : ListBaseView
