package com.anythink.core.api;

/** Part of the AnyThink ad SDK stand-in: the scenario and extra a banner is shown with. */
public class ATShowConfig {
    public final String scenarioId;
    public final String customExt;

    ATShowConfig(String scenarioId, String customExt) {
        this.scenarioId = scenarioId;
        this.customExt = customExt;
    }

    public static class Builder {
        private String scenarioId = "";
        private String customExt = "";

        public Builder scenarioId(String id) {
            scenarioId = id;
            return this;
        }

        public Builder showCustomExt(String ext) {
            customExt = ext;
            return this;
        }

        public ATShowConfig build() {
            return new ATShowConfig(scenarioId, customExt);
        }
    }
}
