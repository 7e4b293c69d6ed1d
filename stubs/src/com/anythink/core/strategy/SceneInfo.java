package com.anythink.core.strategy;

/**
 * Stand-in for the AnyThink/TopOn SDK's scene (scenario) info (not served): the scene an event is recorded under; no
 * member is called.
 */
public class SceneInfo {
}
