/*
 * Declares no methods, so implementing it adds only a type tag.
 */
package com.priratra.chengziqipao;

public interface RewardAdCompleteListener {}
