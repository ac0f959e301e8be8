/*
 * Loads the drama lists that the short-video pages show and exposes them as read-only LiveData.
 * The history and the first binge page come from the same DAO query, which is observed for as long
 * as a given LifecycleOwner lives. Later binge pages are appended from a coroutine. The home lists
 * are built at once from the catalogue, one list per type.
 */
package com.eltedor.video.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bytedance.sdk.dp.DramaCatalogue
import com.eltedor.video.App
import com.we.modoo.entity.BingeDramaInfo
import com.we.modoo.entity.HisDramaInfo
import com.we.modoo.model.DramaHomeListBean
import kotlinx.coroutines.launch

/** The drama home's lists, the watch history and the binge list, shared by the activity's pages. */
class ShortVideoViewModel : ViewModel() {
    /**
     * Taken from the App singleton's database when the view model is built, so App.instance must
     * already be set by then.
     */
    private val bingeDramaDao = App.instance.database.bingeDramaDao()

    private val hisDramaList = MutableLiveData<List<HisDramaInfo>>()
    private val bingeDramaList = MutableLiveData<List<BingeDramaInfo>>()
    private val homeDramaLists = MutableLiveData<List<DramaHomeListBean>>()

    fun getHisDramaList(): LiveData<List<HisDramaInfo>> = hisDramaList

    fun getBingeDramaList(): LiveData<List<BingeDramaInfo>> = bingeDramaList

    fun getHomeDramaLists(): LiveData<List<DramaHomeListBean>> = homeDramaLists

    /** The newest dramas watched, kept up to date while the owner lives. */
    fun loadHisDramas(owner: LifecycleOwner) {
        bingeDramaDao.observeRecentDramas(HIS_LIMIT).observe(owner) { hisDramaList.value = it }
    }

    /** The first page of the binge list, reloaded whenever the table changes. */
    fun loadBingeDramas(owner: LifecycleOwner) {
        bingeDramaDao.observeRecentDramas(PAGE_SIZE).observe(owner) { bingeDramaList.value = it }
    }

    /** Appends the page that starts at row start. */
    fun loadMoreBingeDramas(start: Int) {
        viewModelScope.launch {
            val page = bingeDramaDao.getDramasPage(start).orEmpty()
            // The current value is read only when the page arrives. A later change seen by
            // loadBingeDramas's observer replaces the whole list with the first page, which drops
            // the appended pages.
            bingeDramaList.value = bingeDramaList.value.orEmpty() + page
        }
    }

    /** One list a drama type, each a page of the catalogue. */
    fun loadHomeDramas() {
        // The page number is index + 1, so type 1 gets catalogue page 1 and type 2 gets page 2,
        // each of HOME_PAGE_SIZE dramas.
        homeDramaLists.value = HOME_DRAMA_TYPES.mapIndexed { index, type ->
            DramaHomeListBean(DramaCatalogue.requestDramas(index + 1, HOME_PAGE_SIZE), type)
        }
    }

    companion object {
        const val PAGE_SIZE = 10
        const val HIS_LIMIT = 10
        const val HOME_PAGE_SIZE = 8
        val HOME_DRAMA_TYPES = listOf(1, 2)
    }
}
