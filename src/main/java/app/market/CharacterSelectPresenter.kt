/*
 * Loads a character list for a location in the view, in a fixed order. loadLoginRegion runs the
 * login request first. On success it fetches the locations and passes them to the view, and only
 * then calls loginToLocation to fetch that location's characters. Each failure path turns the
 * server error key into a view action or an error dialog, and these dialogs get retry callbacks
 * that hold this presenter and the location.
 */
package app.market

import app.image.ErrorDialogs
import app.provider.BaseApiProvider
import app.provider.LoginLocationCallback
import app.provider.LoginProvider
import app.ui.view.LocationView
import com.quanefen.sight.SightApplication

class CharacterSelectPresenter(
    val characterSelectionView: LocationView
) {
    /**
     * Shows the overlay and requests the characters with the provider's headers.
     * disablePresetErrorDialog is true, so onFailure picks the reaction itself: an invalid
     * session, an invalid data centre and an empty character list each have their own view call.
     * Any other key opens a dialog with a NamedCallback built from this presenter and the
     * location.
     */
    fun loginToLocation(location: String) {
        characterSelectionView.setLoadingOverlay(true)
        LoginProvider.getInstance().launchRequest(
                BaseApiProvider.ApiRequestData(
                        requestApi = { headers ->
                            SightApplication.instance.loginService.getCharacters(headers, location)
                        },
                        onSuccess = {
                            it?.let {
                                // A null result is dropped without a view call. The overlay is
                                // hidden in onCompleted, not here.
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
     * locations result shows the data centres and loads the characters of this location.
     */
    fun loadLoginRegion(location: String) {
        // A failed login goes to LoginRegionErrorHandler for the same location, so the retry
        // callback it builds keeps that location.
        LoginProvider.getInstance().loginRequest(
                onSuccess = {
                    LoginProvider.getInstance().launchRequest(
                            BaseApiProvider.ApiRequestData(
                                    requestApi = { headers ->
                                        SightApplication.instance.loginService.getLocations(headers)
                                    },
                                    onSuccess = LoginLocationCallback {
                                // The data centre list is shown, then the characters of the
                                // chosen one are loaded.
                                characterSelectionView.onLocationsLoaded(location, it.locations)
                                // onFailure is null and disablePresetErrorDialog is false, so a
                                // failed locations request is left to the provider and never
                                // reaches loginToLocation's error mapping.
                                loginToLocation(location)
                            },
                                    onFailure = null,
                                    onCompleted = null,
                                    disablePresetErrorDialog = false
                            )
                    )
                },
                onFailure = LoginRegionErrorHandler(location),
                isSilence = true
        )
    }

    /**
     * Runs the same sequence. It does not show the overlay itself; the overlay only appears once
     * loginToLocation starts.
     */
    fun reloadLoginRegion(location: String) {
        loadLoginRegion(location)
    }

    /**
     * リージョン情報の読み込みに失敗した場合に、リトライを出す。
     */
    inner class LoginRegionErrorHandler(private val location: String) : (Exception) -> Unit {
        /**
         * Hides the overlay first. An invalid session goes to onSessionExpired, and every other
         * key shows a dialog whose LoginRegionRetryCallback holds the outer presenter and the
         * location.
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
