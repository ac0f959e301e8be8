/*
 * Wraps NormalStrategyService's callback API in suspend functions and keeps the latest assets in
 * LiveData for observers. Both service calls first resolve the local user id from the account_info
 * table, so App.instance and its database must be ready. A successful mission claim can trigger an
 * assets refresh, which publishes a new assets value.
 */
package com.eltedor.video.api

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.eltedor.video.App
import com.eltedor.video.db.entity.AccountInfo
import com.richox.strategy.normal.NormalStrategyService
import com.richox.strategy.normal.bean.NormalAssetsInfo
import com.we.modoo.model.MissionResponse
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/** The user's missions and assets at the reward service. */
object RichOXManager {
    private val assets = MutableLiveData<NormalAssetsInfo>()

    fun assetsInfo(): LiveData<NormalAssetsInfo> = assets

    /** Claims the mission for this user; on success the assets are refreshed too when refreshAssets is true. */
    suspend fun fetchNewerBag(missionId: String, refreshAssets: Boolean): MissionResponse? {
        val userId = userId()
        // Suspends until the service callback fires; a null result becomes a failed response
        // carrying the service's code and message.
        val response = suspendCoroutine<MissionResponse> { continuation ->
            NormalStrategyService.doMission(userId, missionId) { result, code, msg ->
                continuation.resume(if (result != null) MissionResponse.success(result) else MissionResponse.fail(code, msg))
            }
        }
        if (refreshAssets && response.isSuccess) {
            refreshAssets()
        }
        return response
    }

    suspend fun refreshAssets() {
        val userId = userId()
        // LiveData.setValue must run on the main thread, so callers need a main-thread coroutine
        // context.
        assets.value = suspendCoroutine { continuation ->
            NormalStrategyService.queryAssets(userId) { continuation.resume(it) }
        }
    }

    /** The user id kept in account_info; a new one is made on first use. */
    suspend fun userId(): String {
        val dao = App.instance.database.accountInfoDao()
        val key = AccountInfo.AccountKey.USER_ID.value
        // Returns the stored id when present; otherwise a random UUID is saved, so later calls
        // return that same id.
        dao.getValue(key)?.let { return it }
        val userId = UUID.randomUUID().toString()
        dao.insert(AccountInfo(key, userId))
        return userId
    }
}
