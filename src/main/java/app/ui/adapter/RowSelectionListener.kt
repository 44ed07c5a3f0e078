/*
 * Adds no members and only names ChatMessageListAdapter.ChatRowListener in this package.
 */
package app.ui.adapter

interface RowSelectionListener : ChatMessageListAdapter.ChatRowListener
