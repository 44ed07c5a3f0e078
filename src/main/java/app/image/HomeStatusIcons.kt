/*
 * Top-level helpers style the home screen's login status icon and world label. setLoginStatusIcon
 * picks the glyph text and background from the status code, then the text colour and shadow, with
 * colours looked up by name through ResourceUtil against the current activity. It does nothing
 * when there is no current activity or the status is null. HOME_UPDATE_BADGE_MAX is read from
 * GameDataCache once, when this file's top-level values are first initialised.
 */
package app.image

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import activity.tracker.GameDataCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

val HOME_UPDATE_BADGE_MAX = GameDataCache.instance.getIdByName("HOME_UPDATE_BADGE_MAX")

fun setLoginStatusIcon(iconView: QUANEFENAppIcon, status: Int?) {
    val activity = SightApplication.instance.activityLifecycleCallbacks?.currentActivity ?: return
    status ?: return
    // Negative codes and 319201 are shown as an unknown status
    if ((status < 0) or (status == 319201)) {
        iconView.setText(R.string.ICON_app_status_unknown)
        iconView.setTextColor(ResourceUtil.ResourceHelper.getColor(activity, "HomeLoginStatusIconUnknownColor"))
        iconView.background = ContextCompat.getDrawable(activity, R.drawable.bg_oval)?.apply { DrawableCompat.setTint(this, 0) }
        iconView.setShadowLayer(0F, 0F, 0F, ResourceUtil.ResourceHelper.getColor(activity, "HomeLoginStatusShadowLoginColor"))
        return
    } else if ((status == 319214) or (status == 319206)) {
        iconView.setText(R.string.ICON_app_status_contents)
        iconView.background = ContextCompat.getDrawable(activity, R.drawable.bg_view_transparent)?.apply { DrawableCompat.setTint(this, 0) }
    } else {
        iconView.setText(R.string.ICON_app_status_online)
        iconView.background = ContextCompat.getDrawable(activity, R.drawable.bg_oval)?.apply { DrawableCompat.setTint(this, 0) }
    }

    // Colour is chosen apart from the glyph: 319214 gives the contents glyph in the login colour
    // with an 8px glow, 319206 the contents glyph in the logout colour with no shadow, and 319207
    // the online glyph lit.
    if ((status == 319207) or (status == 319214)) {
        iconView.setTextColor(ResourceUtil.ResourceHelper.getColor(activity, "HomeLoginStatusIconLoginColor"))
        iconView.setShadowLayer(8F, 0F, 0F, ResourceUtil.ResourceHelper.getColor(activity, "HomeLoginStatusShadowLoginColor"))
    } else {
        iconView.setTextColor(ResourceUtil.ResourceHelper.getColor(activity, "HomeLoginStatusIconLogoutColor"))
        iconView.setShadowLayer(0F, 0F, 0F, ResourceUtil.ResourceHelper.getColor(activity, "HomeLoginStatusShadowLoginColor"))
    }
}

fun setWorldName(view: AppCompatTextView, worldName: String?, homeName: String?) {
    // A null world name shows home, as a matching one does; a non-null world name with a null
    // homeName shows wanderer.
    if (worldName == null) {
        view.setText(R.string.ICON_app_world_home)
    } else if (worldName != homeName) {
        view.setText(R.string.ICON_app_world_wanderer)
    } else {
        view.setText(R.string.ICON_app_world_home)
    }
}
