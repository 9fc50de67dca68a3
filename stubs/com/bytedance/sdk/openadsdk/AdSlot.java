/*
 * Stand-in for the Pangle (穿山甲) ad SDK, not served: an ad service is not rebuilt. Loads answer
 * "no ad" through the listener's onError; a reward video reports loaded, then completed at once.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    public static class Builder {
        private final AdSlot adSlot = new AdSlot();

        /**
         * Every setter ignores its argument and returns the builder, unlike the Pangle SDK, whose
         * AdSlot keeps these values.
         */
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType loadType) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public AdSlot build() {
            return adSlot;
        }
    }
}
