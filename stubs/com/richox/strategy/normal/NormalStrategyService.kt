package com.richox.strategy.normal

import com.richox.strategy.base.bean.StrategyWithdrawRecord
import com.richox.strategy.normal.bean.NormalAssetsInfo
import com.richox.strategy.normal.bean.NormalMissionResult

/**
 * Stand-in for the reward and withdraw service, kept in memory: it grants each mission once per
 * user and refuses a repeat with [CODE_MISSION_DONE], and answers a user's assets. Withdraw
 * records and forced failures are set only by a test's own call.
 */
object NormalStrategyService {
    const val CODE_MISSION_DONE = 5405

    private val grantedMissions = HashMap<String, MutableSet<String>>()
    private val withdrawRecords = HashMap<String, MutableList<StrategyWithdrawRecord>>()
    private var nextFailure: Pair<Int, String>? = null

    fun doMission(userId: String, missionId: String, callback: (NormalMissionResult?, Int, String?) -> Unit) {
        val failure = nextFailure
        nextFailure = null
        when {
            failure != null -> callback(null, failure.first, failure.second)
            !grantedMissions.getOrPut(userId) { HashSet() }.add(missionId) ->
                callback(null, CODE_MISSION_DONE, "mission $missionId already done")
            else -> callback(NormalMissionResult(missionId), 0, null)
        }
    }

    fun queryAssets(userId: String, callback: (NormalAssetsInfo) -> Unit) {
        callback(NormalAssetsInfo(withdrawRecords[userId].orEmpty().toList()))
    }

    /** For tests: records a withdrawal of the user. */
    fun addWithdrawRecord(userId: String, record: StrategyWithdrawRecord) {
        withdrawRecords.getOrPut(userId) { ArrayList() }.add(record)
    }

    /** For tests: the next mission request fails with this code and message. */
    fun failNextMission(code: Int, msg: String) {
        nextFailure = code to msg
    }
}
