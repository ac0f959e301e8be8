package com.richox.strategy.base.bean

/** Stand-in for the reward service's withdraw record: which withdraw task, and the day (yyyy-MM-dd). */
data class StrategyWithdrawRecord(val withdrawTaskId: String, val requestDay: String)
