/*
 * Shows one wallpaper category as a full-height bottom sheet with a grid of wallpapers and a
 * scroll-to-top button. onCreateView inflates the bound layout, sets the title from the category's
 * string tag and fills the grid through WallpaperAdapter, which receives this sheet and the
 * selection listener. onViewCreated then stretches the sheet to the display height and opens it
 * expanded. The binding is held only between onCreateView and onDestroyView, and Picasso requests
 * tagged with this sheet are cancelled in onDestroy.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BackgroundListBaseBinding
import app.listeners.ViewClickHandler
import app.listeners.WallpaperCategoryData
import app.listeners.WallpaperSelectionListener
import app.ui.adapter.WallpaperAdapter
import com.squareup.picasso.Picasso
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.square_enix.android_googleplay.ffxivcomapp_n.R

// 壁紙選択ボトムシート
class WallpaperSelectionSheet(
	private val category : WallpaperCategoryData? = null,
	private val wallpaperCategoryHandler : WallpaperSelectionListener? = null
                             ) : BottomSheetDialogFragment()
{
	/**
	 * Applies the custom bottom sheet dialog style to the dialog this fragment creates.
	 */
	override fun getTheme() : Int = R.style.CustomBottomSheetDialog

	// A sheet re-created by the system has no category or listener passed, so it closes.
	override fun onCreate(savedInstanceState : Bundle?)
	{
		super.onCreate(savedInstanceState)
		if(category == null) dismiss()
	}

	private var binding : BackgroundListBaseBinding? = null

	/**
	 * Defers requireContext until its first use in onCreateView, when the fragment is attached;
	 * the value is then cached for the fragment's life.
	 */
	private val contextLazy = lazy { requireContext() }

	override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?) : View
	{

		val dialogBinding : BackgroundListBaseBinding =
			DataBindingUtil.inflate(
				inflater,
				R.layout.fragment_background_selection,
				container,
				false
			                       )
		binding = dialogBinding

		dialogBinding.toolbar.setTitle(ResourceUtil.resolveString(contextLazy.value, category!!.categoryStringTag, null))

		val recyclerView : RecyclerView = dialogBinding.recyclerBackgroundList
		val density : Float = SightApplication.instance.resources.displayMetrics.density
		// Converts the display width to dp; for example 1080 divided by density 2.625 gives about
		// 411, which picks two columns.
		val dpWidth : Float = SightApplication.instance.displayWidth / density
		// 画面幅 600dp 以下は2列、それより広ければ3列
		val spanCount : Int = if(dpWidth.toInt() <= 600)
		                      {
			                      // Exactly 600 still gives two columns, and toInt truncates, so
			                      // 600.9 also gives two.
			                      2
		                      } else {
			                      3
		                             }


		recyclerView.layoutManager = GridLayoutManager(context, spanCount)
		// category is smart-cast to non-null after the !! above; wallpaperCategoryHandler!! throws
		// if the sheet was built without a listener.
		recyclerView.adapter = WallpaperAdapter(contextLazy.value,
		                                        category.wallpaperDataList,
		                                        this@WallpaperSelectionSheet,
		                                        wallpaperCategoryHandler!!)

		dialogBinding.btnScrollTop.setOnClickListener(ViewClickHandler(recyclerView, 18))

		return binding!!.root
	}

	override fun onDestroy()
	{
		super.onDestroy()

		// Cancels image loads tagged with this sheet so that none of them complete after it is
		// destroyed.
		Picasso.get().cancelTag(this@WallpaperSelectionSheet)
	}

	override fun onDestroyView()
	{
		super.onDestroyView()

		// Drops the binding together with the view, so the fragment does not keep the destroyed
		// view hierarchy.
		binding = null
	}

	override fun onViewCreated(view : View, savedInstanceState : Bundle?)
	{
		super.onViewCreated(view, savedInstanceState)

		// Each lookup returns early if it finds nothing, so a dialog that is not a bottom sheet
		// keeps its default sizing.
		val bottomSheetDialog : BottomSheetDialog = (dialog as? BottomSheetDialog) ?: return

		val bottomSheetBehavior : BottomSheetBehavior<*> = bottomSheetDialog.behavior ?: return

		val bottomSheet : View = dialog?.findViewById<View>(R.id.design_bottom_sheet) ?: return

		val layoutParams = bottomSheet.layoutParams

		// Sets the sheet to the full display height before it is expanded.
		layoutParams.height = SightApplication.instance.displayHeight

		// 3 is BottomSheetBehavior.STATE_EXPANDED; with skipCollapsed set, dragging down does not
		// stop at the collapsed height.
		bottomSheetBehavior.state = 3
		bottomSheetBehavior.skipCollapsed = true
		bottomSheetBehavior.isDraggable = true

	}
}
