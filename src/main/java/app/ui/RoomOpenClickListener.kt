/*
 * Opens the chat room for the clicked item: TALK rooms go to the talk activity and every other
 * type goes to the group activity. The room's rid is passed under the "RID" extra, the activity is
 * started from the fragment, and on releases below Android 14 a slide-in transition is applied to
 * the hosting activity.
 */
package app.ui

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.View
import app.chat.data.FirestoreChatRoomData
import app.enums.ChatRoomType
import com.quanefen.sight.view.FirestoreGroupRoomActivity
import com.quanefen.sight.view.FirestoreTalkRoomActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class RoomOpenClickListener(
	private val fragment: ScheduleDetailFragment,
	private val item: FirestoreChatRoomData
) : View.OnClickListener {

	override fun onClick(v: View) {
		val context = fragment.context
		val roomType = item.room.getChatType()
		val destClass = when (roomType) {
			ChatRoomType.TALK -> FirestoreTalkRoomActivity::class.java
			else -> FirestoreGroupRoomActivity::class.java
		}

		val intent = Intent(context, destClass).apply {
			// The receiving activity reads the room id under this exact "RID" key.
			putExtra("RID", item.room.rid)
		}
		fragment.startActivity(intent)

		// Apply animation if Android < UPSIDE_DOWN_CAKE
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			(fragment.context as Activity?)!!.overridePendingTransition(R.anim.slide_from_right, R.anim.hold)
		}
	}
}
