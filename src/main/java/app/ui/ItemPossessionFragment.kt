/*
 * Shows how many of one item a character holds across the character's storages and each enabled
 * retainer, with totals per quality. onCreate looks up the entry for itemId and builds the adapter
 * with adapterListener, so both fields must be set before then. onStart binds the Views holder
 * once per view and calls populate. populate fills a BagContents with one StorageBox per storage,
 * counts repository entries into them, hands the boxes to the adapter and writes the NQ, HQ and
 * masterpiece totals. onDestroyView drops the holder, so the next view binds and populates again.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.database.RetainerDao
import app.database.StorageRepository
import app.home.ItemListViewModel
import app.listeners.ViewClickDispatcher
import app.listeners.ViewClickHandler
import app.model.BagContents
import app.model.InventoryModels
import app.ui.adapter.PossessionAdapter
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.SimpleItemDetails
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import java.text.NumberFormat
import util001.framework.init.ResourceKeys

class ItemPossessionFragment : Fragment() {
    /**
     * Scoped to the hosting activity, so other fragments of that activity get the same instance.
     */
    val viewModel: ItemListViewModel by activityViewModels()

    /**
     * Null before onStart binds it and after onDestroyView; populate returns early while it is
     * null.
     */
    var views: Views? = null

    /**
     * Only isChecked is read, as the flag in populate; when this is null the flag is false.
     */
    var checkable: Checkable2? = null

    var adapter: PossessionAdapter? = null

    /**
     * Key for the repository lookup; after it, populate counts entries by the found item's
     * catalogId.
     */
    var itemId: String = ""

    var adapterListener: PossessionAdapter.OnItemSelectedListener? = null

    /**
     * Once set, populate no longer queries the repository for the entry.
     */
    var selectedItem: InventoryModels.ItemEntry? = null

    fun populate() {
        val views = views ?: return
        // makes sure the shared view model is created
        viewModel
        // The screen's load empties the stored items until the server answers: the page reads its item once stored.
        val selectedItem = selectedItem ?: StorageRepository.getItem(itemId)?.also { selectedItem = it; views.simpleDetails.setItemPossession(it) } ?: return
        val itemId = selectedItem.item.catalogId

        val isGoldSaucerBound = checkable?.isChecked ?: false
        // A character id must be set here; the !! throws otherwise.
        val characterId = SightApplication.instance.getCharacterId()!!

        val bagContents = BagContents()
        val characterStorages = StorageRepository.loadStorages(characterId)
        // For example, with character storages loaded and the flag on, the bag, armory and buyback
        // boxes get CHOCOBO_BAG; with no storages loaded they get ARMORY_CHEST.
        val goldSaucer = if (characterStorages.isNotEmpty()) {
            if (isGoldSaucerBound) BagContents.CHOCOBO_BAG else BagContents.BAG
        } else BagContents.ARMORY_CHEST
        val gil = StorageRepository.getCharacterGil(characterId)
        bagContents.bag = BagContents.StorageBox(itemId, characterId, R.string.ICON_storage_character_bag, ItemListViewModel.localize("storage_name_bag"), goldSaucer, gil)
            bagContents.armoryChest = BagContents.StorageBox(itemId, characterId, R.string.ICON_storage_character_ac, ItemListViewModel.localize("storage_name_armory"), goldSaucer, gil)

        // A missing character record counts as enabled, so the chocobo box takes the shared type;
        // a disabled one gets RECYCLE.
        val chocoboFree = StorageRepository.getCharacter(SightApplication.instance.getCharacterId()!!)?.enabled ?: true
        bagContents.chocoboBag = BagContents.StorageBox(
            itemId,
            characterId,
            R.string.ICON_storage_chocobo,
            ItemListViewModel.localize("storage_name_chocobo_bag_all"),
            if (chocoboFree) goldSaucer else BagContents.RECYCLE,
            gil
        )
        bagContents.recycle = BagContents.StorageBox(itemId, characterId, R.string.ICON_storage_character_buyback, ItemListViewModel.localize("storage_name_buyback"), goldSaucer, gil)

        // Each entry goes to the box named by its storageType; entries of any other storage type
        // are not counted.
        StorageRepository.getItemsByIndex(itemId, characterId).forEach {
            when(it.item.storageType) {
                "bag", "crystal" -> ItemListViewModel.applyCounters(bagContents.bag, it)
                "armoryChest", "equipment" -> ItemListViewModel.applyCounters(bagContents.armoryChest, it)
                "chocoboBagFree", "chocoboBagPaid" -> ItemListViewModel.applyCounters(bagContents.chocoboBag, it)
                "recycle" -> ItemListViewModel.applyCounters(bagContents.recycle, it)
            }
        }

        bagContents.retainer = arrayListOf()

        val retainers = RetainerDao.getEnabledRetainers()!!
        // With no enabled retainers, one box of type RETAINER with zero gil is listed in their
        // place.
        if (!retainers.isEmpty()) {
            retainers.forEachIndexed { index, retainer ->
                val retainerId = retainer.retainerId
                val retainerStorages = StorageRepository.loadStorages(retainerId)
                val retainerGil = StorageRepository.getCharacterGil(retainerId)
                // The resource is looked up by name, so the first retainer uses
                // ICON_storage_retainer1; getIdentifier returns 0 when no such name exists.
                val icon = SightApplication.instance.applicationContext.resources.getIdentifier(
                    "ICON_storage_retainer" + (index + 1),
                    "string",
                    SightApplication.instance.applicationContext.packageName
                )
                // Branches are tried in order: a renamed retainer is always UNKNOWN_TYPE; one with
                // storages loaded and gil 200 while the character has 500 gets CHOCOBO_BAG.
                val type = when {
                    retainer.isRenamed -> BagContents.UNKNOWN_TYPE
                    retainerStorages.isEmpty() -> BagContents.ARMORY_CHEST
                    gil > retainerGil || isGoldSaucerBound -> BagContents.CHOCOBO_BAG
                    else -> BagContents.BAG
                }
                val storageBox = BagContents.StorageBox(
                    itemId,
                    retainer.retainerId,
                    icon,
                    retainer.retainerName,
                    type,
                    retainerGil
                )
                // Entries whose storageType is "listing" are left out; all others add to this
                // retainer's single box.
                StorageRepository.getItemsByIndex(itemId, retainerId).forEach { entry ->
                    if (entry.item.storageType!="listing") ItemListViewModel.applyCounters(storageBox, entry)
                }
                // forEachIndexed counts up from 0, so each insert lands at the end and the boxes
                // keep the retainers' order.
                bagContents.retainer.add(index, storageBox)
            }
        }
        else bagContents.retainer.add(
            BagContents.StorageBox(
                itemId,
                characterId,
                R.string.ICON_storage_retainer,
                ItemListViewModel.localize("storage_name_retainer_bag"),
                BagContents.RETAINER,
                0
            )
        )

        // The list may hold nulls, which the totals loop below skips.
        @Suppress("UNCHECKED_CAST")
        val storages = bagContents.getStorages() as ArrayList<BagContents.StorageBox?>
        adapter?.setItems(storages)

        var totalNq = 0
        var totalHq = 0
        var totalMasterpiece = 0
        storages.forEach {
            if (it == null) return@forEach
            totalNq += it.stackNq
            totalHq += it.stackHq
            totalMasterpiece += it.stackMasterpiece
        }
        // Uses the device's default locale, so grouping separators follow the device setting.
        val numberInstance = NumberFormat.getNumberInstance()
        views.totalNq.text = numberInstance.format(totalNq)
        // A stepValue of 0 in the item config shows NO_VALUE in place of the HQ total, even when
        // HQ stacks were counted.
        views.totalHq.text = if (selectedItem.config?.stepValue == 0) ResourceKeys.NO_VALUE
        else numberInstance.format(totalHq)
        views.totalMasterpiece.let {
            // For example, a total of 0 with offsetValue 2 or a null config shows NO_VALUE, while
            // a total of 0 with offsetValue 1 shows "0".
            if (totalMasterpiece < 1 && selectedItem.config?.offsetValue != 1) it.text = ResourceKeys.NO_VALUE
            else it.text = numberInstance.format(totalMasterpiece)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // makes sure the shared view model is created
        viewModel
        // Null when the repository holds no entry yet; populate repeats the lookup.
        selectedItem = StorageRepository.getItem(itemId)
        // The listener is read only here, so assigning adapterListener after onCreate does not
        // reach this adapter.
        adapter = PossessionAdapter(requireContext(), adapterListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_item_possession, container, false)
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it is detached here to stop it referencing the old
        // RecyclerView.
        views?.possessionList?.adapter = null
        views = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()

        view ?: return
        // Views are built once per view, so populate runs only on the first start of each view.
        if (views != null) return

        val progressBar = view?.findViewById<LoadingIcon>(R.id.progress_bar)

        // Header details are set here only if onCreate found the entry; otherwise populate sets
        // them when its own lookup succeeds.
        views = Views(requireView()).also {
            selectedItem?.let { item -> it.simpleDetails.setItemPossession(item) }
            it.possessionList.layoutManager = LinearLayoutManager(context)
            it.possessionList.adapter = adapter

            it.previousIcon.setOnClickListener(ViewClickDispatcher(this, 28))
            it.nextIcon.setOnClickListener(ViewClickHandler(this, 22))
        }

        populate()
    }

    /**
     * Each child is looked up once per view; every id must exist in the inflated layout.
     */
    class Views(view: View) {
        val simpleDetails: SimpleItemDetails = view.findViewById(R.id.simple_item_details)
        val possessionList: RecyclerView = view.findViewById(R.id.item_possession_list)
        val totalNq: TextView = view.findViewById(R.id.total_nq)
        val totalHq: TextView = view.findViewById(R.id.total_hq)
        val totalMasterpiece: TextView = view.findViewById(R.id.total_masterpiece)
        val previousIcon: QUANEFENAppIcon = view.findViewById(R.id.icon_previous)
        val nextIcon: QUANEFENAppIcon = view.findViewById(R.id.icon_next)
    }

    interface Checkable2 {
        var isChecked: Boolean
        fun movePage(next: Boolean)
    }

    companion object {
                const val ZERO = 0
    }
}
