/*
 * Draws a login bonus plate in Compose: a rounded, shadowed card with a title and a points row,
 * overlapped on its left by an image. All of the moving parts come from LoginBonusViewParams: the
 * plate's vertical offset, the alpha and offset of the "+N" label, and the scale and color of the
 * current count. The caller animates the plate by recomposing with new params. Most colors are
 * looked up by theme attribute name through themeColor, which turns an attribute into a color
 * resource.
 */
package app.dialog.loginbonus

import android.util.TypedValue

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/** ログインボーナスダイアログ */
@Composable
internal fun LoginBonusContent(viewParams: LoginBonusViewParams) {
    // The fixed 140dp height reserves the plate's space, and the inner box is shifted within it by
    // plateOffset.y, read as dp.
    Box(
        modifier = Modifier.fillMaxWidth().height(140.dp),
    ) {
        // widthIn caps the plate at 400dp. Because offset comes before padding, the whole plate
        // moves together with its 16dp margin.
        Box(
            modifier = Modifier.widthIn(min = 0.dp, max = 400.dp)
                .offset(x = 0.dp, y = viewParams.plateOffset.y.dp)
                .align(Alignment.Center)
                .padding(16.dp),
        ) {
            // The 84dp start padding clears the image, which sits 8dp in and is 72dp wide, so the
            // text begins 4dp past the image's right edge (8 + 72 = 80). Shadow and background
            // share the same 12dp shape, so the shadow follows the rounded corners.
            Row(
                modifier = Modifier.fillMaxWidth().height(60.dp).align(Alignment.Center)
                    .shadow(
                        elevation = 12.dp,
                        shape = RoundedCornerShape(12.dp),
                    ).background(
                        color = themeColor("CommonDialogLoginBonusBgColor"),
                        shape = RoundedCornerShape(12.dp),
                    ).padding(start = 84.dp, end = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(
                    modifier = Modifier.padding(vertical = 10.dp).fillMaxWidth(),
                ) {
                    // The font is loaded from assets under "font/" plus the file name held in a
                    // string resource.
                    Text(
                        text = stringResource(R.string.dialog_get_kupo_title),
                        fontSize = 12.sp,
                        color = themeColor("CommonDialogLoginBonusTxtColor"),
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily(Font("font/" + stringResource(R.string.font_axis), LocalContext.current.assets)),
                        modifier = Modifier.height(20.dp),
                    )

                    /** ポイント */
                    Row(
                        modifier = Modifier.fillMaxWidth().height(20.dp)
                            .background(
                                color = themeColor("ThemeBlackPer20Color"),
                                shape = RoundedCornerShape(10.dp),
                            ).padding(horizontal = 10.dp),
                        verticalAlignment = Alignment.Bottom,
                    ) {
                        // weight(1f) lets this label take the leftover width, which pushes the
                        // count slot and the maximum to the right end of the row.
                        Text(
                            text = stringResource(R.string.common_currency_point),
                            fontSize = 11.sp,
                            color = themeColor("ThemeWhiteColor"),
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier.weight(1f),
                        )

                        // Both the "+N" label and the current count are drawn centered at the top
                        // of this one 20dp slot, so they overlap. The label's own alpha and y
                        // offset let it fade and drift separately from the count.
                        Box(
                            modifier = Modifier.size(20.dp),
                            contentAlignment = Alignment.TopCenter,
                        ) {
                            Text(
                                text = "+${viewParams.kupoNutsCountAcquired}",
                                fontSize = 14.sp,
                                color = themeColor("PaymentTxtPointColor"),
                                fontWeight = FontWeight.Bold,
                                modifier = Modifier.alpha(viewParams.addedCountAlpha)
                                    .offset(x = 0.dp, y = viewParams.addedCountOffset.y.dp),
                            )

                            // The count is shown as a plain integer. Its color and scale come from
                            // params, so the caller can pulse or recolor it.
                            val countText = viewParams.kupoNutsCount.toString()
                                Text(
                                    text = countText,
                                    fontSize = 16.sp,
                                    color = viewParams.kupoNutsCountColor,
                                    fontWeight = FontWeight.Bold,
                                    modifier = Modifier.scale(viewParams.kupoNutsCountScale)
                                        .offset(x = 0.dp, y = (-1).dp),
                                )
                        }//END Box

                        // This color is read straight from the theme attribute with
                        // ResourceUtil.getAttrColor, rather than through themeColor's resource id
                        // lookup.
                        Text(
                            text = "/${viewParams.kupoNutsCountMax}",
                            color = Color(ResourceUtil.getAttrColor(LocalContext.current, "ThemeWhitePer50Color")),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }//END ポイント Row
                }//END Column
            }//END Row

            // 獲得数が2のときは専用の画像を使う
            val moogleIconId = when (viewParams.kupoNutsCountAcquired) {
                // Every other count, including 0 and 1, falls through to the default drawable.
                2 -> R.drawable.bg_popup_kupo_2
                else -> R.drawable.bg_popup_kupo
            }
            // The image is declared after the card, so it paints on top of it. CenterStart centers
            // it vertically against the plate.
            Image(
                painter = painterResource(moogleIconId),
                contentDescription = "Moogle",
                modifier = Modifier.padding(start = 8.dp)
                    .size(width = 72.dp, height = 64.dp)
                    .align(Alignment.CenterStart),
            )
        }//END Box
    }
}

/** 色の取得 */
@Composable
fun themeColor(id: String): Color {
    // The attribute id is found by name and then resolved against the current theme, following
    // references. Only outValue.resourceId is passed on, so the attribute must end in a color
    // resource, not a literal color value.
    val attr = ResourceUtil.getResourceId("attr", id)
    val outValue = TypedValue()
    LocalContext.current.theme.resolveAttribute(attr, outValue, true)
    val colorId = outValue.resourceId
    return colorResource(colorId)
}
