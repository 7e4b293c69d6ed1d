package com.priratra.chengziqipao

/** The pre-ad entry's idle state: no ad is running (AdSetupCoroutine's uiState, the tab callback ScaffoldSideEffect). */
object AdIdle
