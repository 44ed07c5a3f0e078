/*
 * Room entity holding one character's home screen style, with one row per cid.
 */
package app.dto

import androidx.room.ColumnInfo
import androidx.room.PrimaryKey

/**
 * ホーム スタイル設定
 */
@androidx.room.Entity("homeStyleSetting")
class HomeStyleSetting(
    /** キャラクターID */
    @ColumnInfo(name = "cid")
    @PrimaryKey
    var cid: String = "",
    /** 総ページ数 */
    var totalPage: Int = 0,
    /** ホームテキスト色 */
    var textColor: String = "",
    /** ボタン色 */
    var menuButtonColor: String = "",
    /** 背景アイテム のキー */
    var wallpaperNexKey: Int = 0,
) {
    /**
     * Gives a starting style of one page, wallpaper key 0, white text and blue menu buttons for
     * the given cid. The no-argument constructor instead leaves totalPage at 0 and both colour
     * strings empty.
     */
    companion object StyleFactory {
        fun createDefault(cid: String) = HomeStyleSetting(
            cid = cid,
            totalPage = 1,
            wallpaperNexKey = 0,
            textColor = "white",
            menuButtonColor = "blue",
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is app.dto.HomeStyleSetting &&
                this.cid == other.cid &&
                this.totalPage == other.totalPage &&
                this.textColor == other.textColor &&
                this.menuButtonColor == other.menuButtonColor &&
                this.wallpaperNexKey == other.wallpaperNexKey
    }

    /**
     * Folds cid, totalPage, textColor and menuButtonColor, multiplying the running total by 31
     * after each. wallpaperNexKey is then added last, with no final multiply.
     */
    override fun hashCode(): Int {
        var v = (this.cid.hashCode() * 31 + this.totalPage) * 31
        v = (this.textColor.hashCode() + v) * 31
        v = (this.menuButtonColor.hashCode() + v) * 31
        v += this.wallpaperNexKey
        return v
    }

    override fun toString(): String {
        return "HomeStyleSetting(cid=$cid, totalPage=$totalPage, textColor=$textColor, menuButtonColor=$menuButtonColor, wallpaperNexKey=$wallpaperNexKey)"
    }
}
