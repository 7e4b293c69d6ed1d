package com.priratra.chengziqipao

/** The listener that MainActivity hands to the built-in ad sequence (BuiltInAdManager.startRewardAdSequence). */
class RewardSequenceCallback : RewardAdCompleteListener
