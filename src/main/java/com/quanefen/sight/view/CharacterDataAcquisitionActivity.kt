/*
 * Shows a loading screen with a crystal animation and a looping chocobo icon while a presenter
 * acquires the character's data. The presenter is started in onCreate and stored as sessionHolder.
 * The animation follows the lifecycle: it starts in onResume, stops in onPause and releases its
 * images in onDestroy. When the presenter delivers a character through saveCharacter, the screen
 * fills in the name and face portrait and then reveals the content area.
 */
package com.quanefen.sight.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import activity.tracker.GameDataCache
import app.image.ImageUtil
import app.image.LoadImageWithFallback
import app.image.SuccessCallbackHolder
import app.listeners.SplashBaseActivity
import app.market.CharacterDataAcquisitionPresenter
import app.model.CharacterProfile
import app.ui.view.DataAcquisitionView
import com.quanefen.sight.common.ui.app.CrystalAnimation
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import java.util.Arrays

class CharacterDataAcquisitionActivity : SplashBaseActivity(), DataAcquisitionView {

    var crystalAnimation: CrystalAnimation? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        skinApplied = true
        super.onCreate(savedInstanceState)
        if (!isFinishing) {
            overrideExitAnimation(R.anim.fade_in)
            overrideEnterAnimation(R.anim.fade_out)
            setContentView(R.layout.activity_character_data_acquisition)

            crystalAnimation = findViewById(R.id.view_animation)
            initViews()
            // The loading icon is expected to be set up by initViews; the !! throws if it is not.
            loadingIcon!!.setAnimationAndVisibility(R.drawable.loading_chocobo, false)
            findViewById<TextView>(R.id.txt_guide).text = ResourceUtil.ResourceHelper.resolveString(
                this, "l014_announce_normal", null)

            val presenter = CharacterDataAcquisitionPresenter(this, this)
            sessionHolder = presenter
            presenter.start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        crystalAnimation?.clearImages()
    }

    override fun onPause() {
        super.onPause()
        crystalAnimation?.stopAnimations()
    }

    override fun onResume() {
        super.onResume()
        crystalAnimation?.startAnimations()
    }

    override fun saveCharacter(loginCharacterDto: CharacterProfile) {
        super.saveCharacter(loginCharacterDto)
        // A null character gives a null name, so the text view shows nothing.
        findViewById<TextView>(R.id.txt_character_name).text = loginCharacterDto.character?.characterName
        val faceUrl = loginCharacterDto.character?.portraitUrl ?: ""
        // The face URL template comes from game strings first and falls back to general strings
        // when that lookup returns empty.
        var urlTemplate = GameDataCache.instance.getGameStringByKey("IMG_CHARACTER_FACE")
        if (urlTemplate.isEmpty()) {
            urlTemplate = GameDataCache.instance.getStringByKey("IMG_CHARACTER_FACE")
        }
        // The template's two placeholders are filled with the face path and the image update time
        // as a string.
        val imageUrl = ResourceUtil.ResourceHelper.resolveString(
            this, urlTemplate, Arrays.asList(
                faceUrl,
                SettingUtil.getCharacterImageUpdatedTime().toString()
            ))
        val imgCharacter = findViewById<ImageView?>(R.id.img_character)
        val placeholder: Int? = R.drawable.pic_portrait_none
        val errorImage = placeholder ?: R.drawable.common_null
        try {
            val request = Picasso.get().load(imageUrl)
            // Picasso neither reads from nor writes to its memory cache here, so each visit
            // downloads the portrait again.
            request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
            request.error(errorImage)
            // The result handler receives a fallback loader for the same URL and error drawable,
            // to be used if this request fails.
            request.into(imgCharacter, ImageUtil.Companion.LoadResultHandler(
                SuccessCallbackHolder(null), LoadImageWithFallback(imageUrl, errorImage, imgCharacter, null)))
        } catch (e: Exception) {
            // Show the fallback image when the request cannot be started
            if (imgCharacter != null) {
                imgCharacter.setImageResource(errorImage)
            }
        }
        // The content area becomes visible whether or not the portrait loaded.
        findViewById<LinearLayout>(R.id.view_content).visibility = View.VISIBLE
    }
}
