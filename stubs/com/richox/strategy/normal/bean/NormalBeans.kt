package com.richox.strategy.normal.bean

import com.richox.strategy.base.bean.StrategyWithdrawRecord

/** Stand-in for the reward service's answer to a granted mission. */
class NormalMissionResult(val missionId: String)

/** Stand-in for the reward service's assets of a user: here, the user's withdraw records. */
class NormalAssetsInfo(val withdrawRecords: List<StrategyWithdrawRecord>)
