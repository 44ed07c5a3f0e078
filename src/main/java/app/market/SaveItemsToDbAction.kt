/*
 * After a completed call, copies a recruitment post's fields into one FreeCompanyInfo row, inserts
 * it inside a transaction on "app.db", then tells the host's view the post was saved.
 */
package app.market

import app.chat.serial.SightDatabaseHelper
import app.model.FreeCompanyInfo
import app.model.RecruitmentPost
import app.sqlcipher.ProtoUtil
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.FellowshipDao

class SaveItemsToDbAction(
  private val post: RecruitmentPost,
  private val host: FellowshipRecruitingDetailPresenter,
) : (Any?) -> Unit {
  override fun invoke(o: Any?) {
    // Only checks the argument's type: null passes, any other non-Void value throws.
    o as Void?
    val freeCompanyInfo =
      FreeCompanyInfo(
        post.mainActivity,
        post.subActivity1,
        post.freeCompanyFid,
        post.name,
        post.subActivity2,
      )
    // Throws if the helper lookup returns null.
    val helper = SightDatabaseHelper.getInstance(SightApplication.instance.applicationContext, "app.db")!!
    // Opens the database with the given pragma and starts a transaction
    val db = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
    try {
      val dao = FellowshipDao(db)
      dao.insertAll(
        mutableListOf<FreeCompanyInfo>().apply {
          add(freeCompanyInfo)
        },
      )
      // Reached only if insertAll returns; on an exception the transaction ends without being
      // marked successful and the view is never notified.
      db.setTransactionSuccessful()
    } finally {
      db.endTransaction()
    }
    val view = host.view
    view.onRecruitmentSaved(post)
  }
}
