package viewmodel

import androidx.lifecycle.ViewModel

/**
 * Scope of the market listing screen's settings (the commission toggle is kept in preferences);
 * created with the screen and cleared with it.
 */
class ListingSettingViewModel : ViewModel()
