package com.anythink.core.common;

import com.anythink.core.common.entity.UnitHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AnyThink/TopOn SDK's placement load controller (not served): only its unit-group manager, which
 * lists the unit handlers of a placement.
 */
public class LoadController {
    private final UnitGroupManager unitGroupManager = new UnitGroupManager();

    public UnitGroupManager getUnitGroupManager() {
        return unitGroupManager;
    }

    public static class UnitGroupManager {
        private final Map<String, List<UnitHandler>> handlers = new HashMap<>();

        public synchronized List<UnitHandler> getUnitHandlers(String placementId) {
            List<UnitHandler> list = handlers.get(placementId);
            return list == null ? null : new ArrayList<>(list);
        }
    }
}
