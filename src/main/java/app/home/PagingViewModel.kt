/*
 * Holds paging state as three LiveData values, each starting at zero.
 */
package app.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class PagingViewModel : ViewModel() {
    val pageSize = MutableLiveData(0)
    val page = MutableLiveData(0)
    val pageCount = MutableLiveData(0)
}
