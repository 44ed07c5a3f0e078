/*
 * Checks the Retrofit ItemService against the StandInServer, with the base URL read from the
 * release properties file. Responses are set up per method and path with server.put. The read test
 * maps one JSON set of storages into the inventory model field by field. The merge test turns the
 * items of a bulkMerge answer into cached items. The move tests compare the exact request bodies
 * the server recorded. No Robolectric runner is used, so Retrofit runs on the plain JVM.
 */
package com.quanefen.sight.api

import com.quanefen.sight.dto.request.BulkMergeRequest
import com.quanefen.sight.dto.request.ItemRequest
import java.io.File
import java.util.Properties
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import standin.StandInServer

/** The item service on the shipped api.base.url: storages read into InventoryModels, moves sent to the server. */
class ItemServiceTest {
    private lateinit var server: StandInServer
    private lateinit var service: ItemService
    /**
     * Passed as the header map on every call; no test here checks that it arrives.
     */
    private val headers = mapOf("token" to "t-1")

    @Before
    fun setUp() {
        server = StandInServer.start()
        // The path is relative, so the test must run from the module root.
        val settings = Properties().apply { File("src/main/assets/config.release.properties").inputStream().use { load(it) } }
        // No client is set, so Retrofit uses a default OkHttp client without any of the app's
        // interceptors.
        service = Retrofit.Builder().baseUrl(settings.getProperty("api.base.url"))
            .addConverterFactory(GsonConverterFactory.create()).build().create(ItemService::class.java)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Every item gets materia [{grade "3", key 12}] and stain [5]; the merge test rewrites the
     * stain text to try both of its shapes.
     */
    private fun item(id: String, catalog: Int, stack: Int, hq: Int = 0) =
        """{"itemId":"$id","stack":$stack,"catalogId":$catalog,"hq":$hq,"masterpiece":0,"durability":10000,"refine":0,"materia":[{"grade":"3","key":12}],"stain":[5],"pattern":0,"eorzeadbItemId":"edb$catalog","icon":"i$catalog"}"""

    @Test
    fun everyStorageOfTheCharacterArrives() = runBlocking {
        // chocoboBagPaid is JSON null and equipment an empty list, so the model is read with both
        // shapes.
        server.put("GET", "/items/character", """{"bag":[${item("b1", 5111, 99)},${item("b2", 5111, 12, hq = 1)}],
            "armoryChest":[${item("a1", 3001, 1)}],"equipment":[],"chocoboBagFree":[${item("c1", 5057, 3)}],"chocoboBagPaid":null,
            "currency":${item("g", 1, 15000)},"crystal":[${item("k1", 2, 500)}],"recycle":[${item("r1", 4001, 1)}]}""")
        val inv = service.getCharacterItems(headers).body()!!
        assertEquals(listOf("b1" to 99, "b2" to 12), inv.bag.map { it.itemId to it.stack })
        // Only b2, the second bag item, was given hq 1.
        assertEquals(1, inv.bag[1].hq)
        assertEquals("a1", inv.armoryChest!![0].itemId)
        assertEquals(5057, inv.chocoboBagFree!![0].catalogId)
        // A JSON null is left as null, not turned into an empty list.
        assertEquals(null, inv.chocoboBagPaid)
        assertEquals(15000, inv.currency!!.stack)
        assertEquals("r1", inv.recycle!![0].itemId)
        // The materia key is a JSON number and comes back as 12.
        assertEquals(12, inv.bag[0].materia!![0].key)
        assertEquals(listOf(5), inv.bag[0].stain)
    }

    /** A merged stack's dye comes as one id or as a list of ids; either way the cached item keeps it as ids. */
    @Test
    fun aMergedStacksDyeIsKeptWhetherOneIdOrSeveral() = runBlocking {
        // Replacing "[5]" with "5" gives b1 a single dye id, and "[5,2]" gives b2 two.
        server.put("PUT", "/items/bulkMerge", """{"from":{"cid":"c-1","isRetainer":false,"storage":"bag","itemList":[]},"to":{"cid":"c-1",
            "isRetainer":false,"storage":"bag","itemList":[${item("b1", 5111, 99).replace("[5]", "5")},${item("b2", 3001, 1).replace("[5]", "[5,2]")}]}}""")
        val request = BulkMergeRequest(BulkMergeRequest.BulkMergeFromRequest("c-1", false, "bag", listOf("b3")),
            BulkMergeRequest.BulkMergeToRequest("c-1", false, "bag", listOf(listOf("b1"), listOf("b2"))))
        // Only the "to" side is read; its cid and storage are passed into each item's toCacheItem.
        val to = service.bulkMerge(headers, request).body()!!.to
        assertEquals(listOf(listOf(5), listOf(5, 2)), to.itemList.map { it.toCacheItem(to.cid, to.storage).stain })
    }

    @Test
    fun itemAndGilMovesReachTheServer() = runBlocking {
        // The path carries type, cid and storage ("character", "c-1", "bag"), and the body names
        // the target.
        service.moveItems(headers, "character", "c-1", "bag", ItemRequest.MoveItem("r-1", "bag", "retainer", listOf("b1", "b2")))
        // The exact string is compared, so field order and any extra field would make the test
        // fail.
        assertEquals("""{"to":{"cid":"r-1","storage":"bag","type":"retainer"},"itemIdList":["b1","b2"]}""",
            server.last("PUT", "/items/character/c-1/bag")!!.body)
        service.moveGil(headers, "character", "c-1", ItemRequest.MoveGil("r-1", "retainer", 2500))
        // Gil moves use the same path shape but end in "gil" instead of a storage.
        assertEquals("""{"to":{"cid":"r-1","type":"retainer"},"gil":2500}""", server.last("PUT", "/items/character/c-1/gil")!!.body)
    }
}
