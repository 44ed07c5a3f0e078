package app.market

import app.image.ErrorDialogs
import app.provider.BaseApiProvider
import app.provider.CharactersRequestData
import app.provider.LocationsRequestData
import app.provider.LoginLocationCallback
import app.provider.LoginProvider
import app.ui.view.LocationView

/**
 * Drives character selection for a login location and the region lookup that must succeed before
 * locations load.
 */
class CharacterSelectPresenter(
    val characterSelectionView: LocationView
) {
    fun loginToLocation(location: String) {
        characterSelectionView.setLoadingOverlay(true)
        LoginProvider.getInstance().execute(
                BaseApiProvider.ApiRequestData(
                        apiCall = CharactersRequestData(location),
                        onSuccess = {
                            it?.let {
                                // A null result shows nothing. The loading indicator is still
                                // hidden by onCompleted.
                                characterSelectionView.onCharactersLoaded(it, location)
                            }
                        },
                        onFailure = {
                            characterSelectionView.setLoadingOverlay(false)
                            val errorKey = ErrorDialogs.throwableErrorKey(it)
                            when(errorKey) {
                                "SERVER_ERROR_SESSION_INVALID" -> characterSelectionView.onSessionExpired()
                                "SERVER_ERROR_DATACENTER_INVALID" -> characterSelectionView.showAccountError()
                                "SERVER_ERROR_CHARACTER_EMPTY" -> characterSelectionView.showLoadError()
                                else -> characterSelectionView.showErrorDialog(it, NamedCallback(this, location))
                            }
                        },
                        onCompleted = {
                            characterSelectionView.setLoadingOverlay(false)
                        },
                        disablePresetErrorDialog = true
                )
        )
    }

    /**
     * Two steps in order: fetch the login region, and only on success request the locations. The
     * locations result reaches NamedLoadCallback with this location.
     */
    fun loadLoginRegion(location: String) {
        LoginProvider.getInstance().fetchLoginRegion(
                onSuccess = {
                    LoginProvider.getInstance().execute(
                            BaseApiProvider.ApiRequestData(
                                    apiCall = LocationsRequestData(),
                                    onSuccess = LoginLocationCallback {
                                // The data centre list is shown, then the characters of the
                                // chosen one are loaded.
                                characterSelectionView.onLocationsLoaded(location, it.locations)
                                loginToLocation(location)
                            }
                            )
                    )
                },
                onFailure = LoginRegionErrorHandler(location),
                keepOverlay = true
        )
    }

    /**
     * A retry runs the whole two-step flow again, region fetch included.
     */
    fun reloadLoginRegion(location: String) {
        loadLoginRegion(location)
    }

    /**
     * リージョン情報の読み込みに失敗した場合に、リトライを出す。
     */
    inner class LoginRegionErrorHandler(private val location: String) : (Exception) -> Unit {
        /**
         * An invalid session goes to its own handler. Every other error hides loading and offers a
         * retry with this presenter and location.
         */
        override fun invoke(it: Exception) {
            characterSelectionView.setLoadingOverlay(false)
            val errorKey = ErrorDialogs.throwableErrorKey(it)
            when (errorKey) {
                "SERVER_ERROR_SESSION_INVALID" -> characterSelectionView.onSessionExpired()
                else -> characterSelectionView.showErrorDialog(it, LoginRegionRetryCallback(
                        this@CharacterSelectPresenter,
                        location
                ))
            }
        }

    }
}
