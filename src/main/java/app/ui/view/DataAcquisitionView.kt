package app.ui.view

/**
 * The character data acquisition screen as its presenter drives it: the start-up screen's view,
 * whose saveCharacter also shows the fetched character.
 */
interface DataAcquisitionView : ListBaseView
