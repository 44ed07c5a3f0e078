package app.market

import app.ui.view.StartNavigator

/**
 * Presenter of the title screen: holds the screen that the start button and the token check
 * route from.
 */
class StartViewHolder(val view: StartNavigator)
